/*
 * Carries an item detail page request between Android components as a Parcelable. The base class's
 * fields are written first, then item id, url and item type, and the Parcel constructor reads them
 * back in that same order.
 */
package com.oblatia.ecobase.entitys;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item's detail page: by item id (with its shop type), else by url.
 */
public class EcoTaeWebViewDetailVO extends EcoTaeWebViewBaseVO {

    private String itemId;
    private String url;
    private int itemTpye;

    public EcoTaeWebViewDetailVO() {
    }

    /**
     * Calls super first so the base fields are read before this class's own fields. A field added
     * here must be read at the same spot where writeToParcel writes it, or every later field is
     * read shifted.
     */
    public EcoTaeWebViewDetailVO(Parcel in) {
        super(in);
        itemId = in.readString();
        url = in.readString();
        itemTpye = in.readInt();
    }

    /**
     * Android finds this creator by the exact name CREATOR and uses it to rebuild objects through
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<EcoTaeWebViewDetailVO> CREATOR = new Parcelable.Creator<EcoTaeWebViewDetailVO>() {
        @Override
        public EcoTaeWebViewDetailVO createFromParcel(Parcel in) {
            return new EcoTaeWebViewDetailVO(in);
        }

        @Override
        public EcoTaeWebViewDetailVO[] newArray(int size) {
            return new EcoTaeWebViewDetailVO[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(itemId);
        dest.writeString(url);
        dest.writeInt(itemTpye);
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getItemTpye() {
        return itemTpye;
    }

    public void setItemTpye(int itemTpye) {
        this.itemTpye = itemTpye;
    }
}
