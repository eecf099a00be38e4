/*
 * Exposes community settings and checks through one stub annotated with the protocol name
 * CommunityModuleExtraStub. Most getters forward to the CommunityManager singleton,
 * isNeedBindPhone forwards to BindPhoneController, and six return a fixed false or 0 without
 * reading any state. Each forwarding method first offers the call to the static
 * changeQuickRedirect, which returns its own result when it accepts; the constant getters have no
 * such check.
 */
package com.oblatia.youzijie.protocol;

import android.app.Activity;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.listener.OnMsgCountListener;
import com.oblatia.youzijie.community.CommunityManager;
import com.oblatia.youzijie.controller.BindPhoneController;

@Protocol("CommunityModuleExtraStub")
public class CommunityModuleExtraStub {
    /**
     * Static, so one redirect governs every instance of this stub.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The result arrives through the listener, not a return value; fromFeeds is boxed only for the
     * redirect's argument array and passed unchanged to queryMsgCount.
     */
    public void getMsgCount(Context context, int fromFeeds, final OnMsgCountListener listener) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, new Integer(fromFeeds), listener}, this, changeQuickRedirect, false, 4784)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, new Integer(fromFeeds), listener}, this, changeQuickRedirect, false, 4784);
        } else {
            CommunityManager.getInstance().queryMsgCount(context, fromFeeds, listener);
        }
    }

    /**
     * 是否解析说说的url
     */
    public boolean getIsParseShuoshuoUrl(Context mContext) {
        // Always false; the context is not used.
        return false;
    }

    public int getUserLevel(Context mContext) {
        // Always 0 regardless of the user; the context is not read.
        return 0;
    }

    public boolean getCanDelTopic(Context mContext) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{mContext}, this, changeQuickRedirect, false, 4785)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mContext}, this, changeQuickRedirect, false, 4785)).booleanValue();
        } else {
            // Reads the current manager setting on every call; nothing is cached here.
            return CommunityManager.getInstance().isDeleteTopicEnabled();
        }
    }

    /**
     * Pairs with getCanDelTopic, but is read independently: the count is returned even when
     * deletion is disabled.
     */
    public int getCanDelTopicTimes(Context mContext) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{mContext}, this, changeQuickRedirect, false, 4786)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{mContext}, this, changeQuickRedirect, false, 4786)).intValue();
        } else {
            return CommunityManager.getInstance().getDeleteTopicTimes();
        }
    }

    /**
     * Same pattern as the topic methods, using the review setting; unlike the later getters, these
     * manager calls take no context.
     */
    public boolean getCanDelReview(Context mContext) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{mContext}, this, changeQuickRedirect, false, 4787)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mContext}, this, changeQuickRedirect, false, 4787)).booleanValue();
        } else {
            return CommunityManager.getInstance().isDeleteReviewEnabled();
        }
    }

    public int getCanDelReviewTimes(Context mContext) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{mContext}, this, changeQuickRedirect, false, 4788)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{mContext}, this, changeQuickRedirect, false, 4788)).intValue();
        } else {
            return CommunityManager.getInstance().getDeleteReviewTimes();
        }
    }

    public boolean getShouldModeYqTransformCommunity(Context mContext) {
        // Fixed false, as is getShouldModeNotYqTransformCommunity, so neither mode is reported by
        // this stub.
        return false;
    }

    public int getPregnancyDays() {
        // Always 0, with no context parameter at all.
        return 0;
    }

    public boolean getCanFollowupTopic(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4789)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4789)).booleanValue();
        } else {
            // Passes the context through to the manager, as every getter below that forwards to
            // CommunityManager does.
            return CommunityManager.getInstance().isChasePostEnabled(context);
        }
    }

    public boolean getHotReviewStatus(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4790)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4790)).booleanValue();
        } else {
            return CommunityManager.getInstance().isHotReviewEnabled(context);
        }
    }

    public int getHotReviewDefaultCount(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4791)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4791)).intValue();
        } else {
            // The manager's default count is returned as is; no bounds are applied here.
            return CommunityManager.getInstance().getHotReviewDefaultNums(context);
        }
    }

    public boolean getShouldModeNotYqTransformCommunity(Context mContext) {
        return false;
    }


    public boolean isHomeFeedsShowTime(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4792)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4792)).booleanValue();
        } else {
            return CommunityManager.getInstance().isFeedsShowTime(context);
        }
    }

    public int getFeedsBottomContentType(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4793)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4793)).intValue();
        } else {
            // The int type code comes straight from the manager; this stub neither maps nor checks
            // it.
            return CommunityManager.getInstance().getFeedsBottomContent(context);
        }
    }

    public boolean getTopicCacheHourTimeStatus(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4794)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4794)).booleanValue();
        } else {
            return CommunityManager.getInstance().isTopicCacheEnabled(context);
        }
    }

    public int getTopicCacheHourTime(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4795)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4795)).intValue();
        } else {
            // Returned even when getTopicCacheHourTimeStatus is false; the two values are read
            // independently.
            return CommunityManager.getInstance().getTopicCacheTime(context);
        }
    }

    public boolean hasPregnancyTopicFeeds() {
        // Fixed false; no manager lookup.
        return false;
    }

    /**
     * Takes an Activity rather than a Context and hands it to BindPhoneController, the one call
     * here that does not go to CommunityManager.
     */
    public boolean isNeedBindPhone(Activity activity){
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 4796)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 4796)).booleanValue();
        } else {
            return BindPhoneController.getInstance().needsBinding(activity);
        }
    }

    public String getCopyRightTail(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4797)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4797);
        } else {
            // The string is returned without checks or defaults.
            return CommunityManager.getInstance().getCopyrightWords(context);
        }
    }
}
