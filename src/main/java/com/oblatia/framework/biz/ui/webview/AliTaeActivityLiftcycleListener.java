package com.oblatia.framework.biz.ui.webview;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps what the shop module records when it opens an item in the trade SDK (the item and its
 * commission type) and the shop's handler for failed item checks, which screens call when the
 * trade SDK reports a failed check (result code 651).
 */
public class AliTaeActivityLiftcycleListener {
    private static final AliTaeActivityLiftcycleListener instance = new AliTaeActivityLiftcycleListener();

    private AliTaeActivityCustomDelegate delegate;
    private String itemID;
    private String commissionType;
    private final Map<String, String> orderLogMap = new HashMap<String, String>();

    /** The shop's handling of trade-page outcomes. */
    public interface AliTaeActivityCustomDelegate {
        /** Reports an item whose check failed in the trade SDK. */
        void uploadItemIDErrorLog(Activity activity, String itemID, String commissionType);
    }

    public static AliTaeActivityLiftcycleListener getInstance() {
        return instance;
    }

    /** Set by the shop module when it starts. */
    public void registerAliTaeActivityCustomDelegate(AliTaeActivityCustomDelegate delegate) {
        this.delegate = delegate;
    }

    public AliTaeActivityCustomDelegate getAliTaeActivityCustomDelegate() {
        return delegate;
    }

    /** Set by the shop module when it opens an item. */
    public void setItemInfo(String itemID, String commissionType) {
        this.itemID = itemID;
        this.commissionType = commissionType;
    }

    public String getItemID() {
        return itemID;
    }

    public String getCommissionType() {
        return commissionType;
    }

    /**
     * What the shop module records of the item it last opened, sent with the order log when a
     * payment ends (the shop module fills it).
     */
    public Map<String, String> getOrderLogMap() {
        return orderLogMap;
    }
}
