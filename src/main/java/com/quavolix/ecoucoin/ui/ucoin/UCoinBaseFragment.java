/*
 * Base fragment for the UCoin screens. It registers the instance on the default EventBus when
 * attached and unregisters it when detached, and both steps are gated by the same configSwitch
 * check. It also restyles the shared title bar through SkinEngine in beforeInitView and again
 * whenever a SkinSwitchEvent arrives. Most methods first ask PatchProxy whether robustRedirect
 * handles the call; if it does, the call is dispatched there and the normal body, including any
 * super call, is skipped.
 */
package com.quavolix.ecoucoin.ui.ucoin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.quavolix.ecoucoin.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.event.SkinSwitchEvent;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.framework.biz.ui.VelmefenFragment;

/**
 * Comments 底层fragment
 */
public class UCoinBaseFragment extends VelmefenFragment {
    /**
     * Static, so one redirect serves every instance; while it is null, each guarded method runs
     * its own body.
     */
    public static ChangeQuickRedirect robustRedirect;
    /**
     * Set from getActivity() in onCreate, so it is null before that callback has run.
     */
    public Activity activity;

    static class EmptyEvent {
        public EmptyEvent() {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (robustRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, robustRedirect, false, 926)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, robustRedirect, false, 926);
        } else {
            super.onCreate(savedInstanceState);
            activity = getActivity();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        if (robustRedirect != null && PatchProxy.isSupport(new Object[]{activity}, this, robustRedirect, false, 927)) {
            PatchProxy.accessDispatchVoid(new Object[]{activity}, this, robustRedirect, false, 927);
        } else {
            super.onAttach(activity);
            // Registration comes after super.onAttach, so any event delivered to this fragment
            // finds getActivity() already available.
            registerEventBus();
        }
    }

    /**
     * Registers only when configSwitch is non-null and isEnabled(1) holds. Otherwise no event reaches this
     * fragment, SkinSwitchEvent included. onDetach tests the same condition, so it must give the
     * same answer at attach and at detach.
     */
    protected void registerEventBus() {
        if (robustRedirect != null && PatchProxy.isSupport(new Object[0], this, robustRedirect, false, 928)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, robustRedirect, false, 928);
        } else if (configSwitch != null && configSwitch.isEnabled(1)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
    }

    @Override
    protected int getLayout() {
        return 0;
    }

    @Override
    protected void beforeInitView(View contentView) {
        if (robustRedirect != null && PatchProxy.isSupport(new Object[]{contentView}, this, robustRedirect, false, 929)) {
            PatchProxy.accessDispatchVoid(new Object[]{contentView}, this, robustRedirect, false, 929);
        } else {
            // contentView itself is unused; this hook only styles the title bar.
            applySkin();
        }
    }

    @Override
    protected void initView(View contentView) {
    }

    protected void applySkin() {
        if (robustRedirect != null && PatchProxy.isSupport(new Object[0], this, robustRedirect, false, 930)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, robustRedirect, false, 930);
        } else {
            // Both calls go through getActivity() and dereference titleBarCommon directly, so this
            // must run only while attached and after the title bar has been set.
            SkinEngine.getInstance().setViewBackground(getActivity(), this.titleBarCommon, R.drawable.apk_default_titlebar_bg);
            SkinEngine.getInstance().setTextColor(getActivity(), this.titleBarCommon.getTitle(), R.color.top_tab_text_color_nor);
        }
    }

    @Override
    public void onDetach() {
        if (robustRedirect != null && PatchProxy.isSupport(new Object[0], this, robustRedirect, false, 931)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, robustRedirect, false, 931);
        } else {
            if (configSwitch != null && configSwitch.isEnabled(1)) {
                // Unregistering before super.onDetach stops event delivery before the fragment
                // loses its activity.
                de.greenrobot.event.EventBus.getDefault().unregister(this);
            }
            super.onDetach();
        }
    }

    @Override
    public void onDestroy() {
        if (robustRedirect != null && PatchProxy.isSupport(new Object[0], this, robustRedirect, false, 932)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, robustRedirect, false, 932);
        } else {
            // No cleanup beyond super here, because the event bus registration is undone in
            // onDetach.
            super.onDestroy();
        }
    }

    public void onEventMainThread(EmptyEvent event) {
    }

    public void onEventMainThread(SkinSwitchEvent event) {
        if (robustRedirect != null && PatchProxy.isSupport(new Object[]{event}, this, robustRedirect, false, 933)) {
            PatchProxy.accessDispatchVoid(new Object[]{event}, this, robustRedirect, false, 933);
        } else {
            // Re-styles the title bar after a skin change, but only if registerEventBus actually
            // registered this instance.
            applySkin();
        }
    }
}
