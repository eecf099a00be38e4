package com.oblatia.ecobase.entitys;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What every trade page is opened with: its title, whether it shows the close button, whether the
 * title follows the page, and the caller (subscriber) that hears its payment result. Subclasses
 * write their own fields after these.
 */
public abstract class EcoTaeWebViewBaseVO implements Parcelable {

    private String customTitle;
    private boolean showClose;
    private boolean noCustomTitle;
    private String subscriber;

    public EcoTaeWebViewBaseVO() {
    }

    public EcoTaeWebViewBaseVO(Parcel in) {
        customTitle = in.readString();
        showClose = in.readByte() != 0;
        noCustomTitle = in.readByte() != 0;
        subscriber = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(customTitle);
        dest.writeByte((byte) (showClose ? 1 : 0));
        dest.writeByte((byte) (noCustomTitle ? 1 : 0));
        dest.writeString(subscriber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public boolean isShowClose() {
        return showClose;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public boolean isNoCustomTitle() {
        return noCustomTitle;
    }

    public void setNoCustomTitle(boolean noCustomTitle) {
        this.noCustomTitle = noCustomTitle;
    }

    public String getSubscriber() {
        return subscriber;
    }

    public void setSubscriber(String subscriber) {
        this.subscriber = subscriber;
    }
}
