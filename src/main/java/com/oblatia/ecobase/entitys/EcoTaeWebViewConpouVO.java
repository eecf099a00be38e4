/*
 * Carries a coupon page's settings between activities as a Parcelable. The base class writes its
 * title and flag fields first, and this class appends its own after them. The Parcel constructor,
 * which CREATOR calls, reads them back in the same order to rebuild the object.
 */
package com.oblatia.ecobase.entitys;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A coupon page: its url, the item and coupon it is for, its kind (TaoQuan or not) and whether
 * the item is for new members only.
 */
public class EcoTaeWebViewConpouVO extends EcoTaeWebViewBaseVO {

    private String url;
    private String module_name;
    private boolean noViceOnly;
    private boolean taoQuan;
    private String item_id;
    private long coupon_id;

    public EcoTaeWebViewConpouVO() {
    }

    public EcoTaeWebViewConpouVO(Parcel in) {
        // Must run first: the base fields come before this class's fields in the parcel, matching
        // the order writeToParcel uses.
        super(in);
        url = in.readString();
        module_name = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads as
        // true.
        noViceOnly = in.readByte() != 0;
        taoQuan = in.readByte() != 0;
        item_id = in.readString();
        // Reads must match writeToParcel field for field; adding a field on one side only shifts
        // every later read.
        coupon_id = in.readLong();
    }

    public static final Parcelable.Creator<EcoTaeWebViewConpouVO> CREATOR = new Parcelable.Creator<EcoTaeWebViewConpouVO>() {
        @Override
        public EcoTaeWebViewConpouVO createFromParcel(Parcel in) {
            return new EcoTaeWebViewConpouVO(in);
        }

        @Override
        public EcoTaeWebViewConpouVO[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new EcoTaeWebViewConpouVO[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the base fields first, so the constructor's super(in) finds them where it reads.
        super.writeToParcel(dest, flags);
        dest.writeString(url);
        dest.writeString(module_name);
        dest.writeByte((byte) (noViceOnly ? 1 : 0));
        dest.writeByte((byte) (taoQuan ? 1 : 0));
        dest.writeString(item_id);
        dest.writeLong(coupon_id);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public boolean isNoViceOnly() {
        return noViceOnly;
    }

    public void setNoViceOnly(boolean noViceOnly) {
        this.noViceOnly = noViceOnly;
    }

    public boolean isTaoQuan() {
        return taoQuan;
    }

    public void setTaoQuan(boolean taoQuan) {
        this.taoQuan = taoQuan;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public long getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(long coupon_id) {
        this.coupon_id = coupon_id;
    }
}
