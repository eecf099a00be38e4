/*
 * Carries a target URL for a web view as an Android Parcelable on top of the fields of
 * EcoTaeWebViewBaseVO. Deserialization reads the base fields and then the URL, matching
 * writeToParcel, and both patchable methods yield to the Robust patch hook when one is installed.
 */
package com.oblatia.ecobase.entitys;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EcoTaeWebViewVO extends EcoTaeWebViewBaseVO {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null; Parcel writeString and readString carry null through unchanged.
     */
    private String url; // 跳转目标地址

    public EcoTaeWebViewVO() {
    }

    /**
     * Must read exactly what writeToParcel writes, in the same order: base fields, then url.
     */
    public EcoTaeWebViewVO(Parcel in) {
        super(in);
        url = in.readString();
    }

    /**
     * Android finds this field by name when recreating instances from a parcel.
     */
    public static final Parcelable.Creator<EcoTaeWebViewVO> CREATOR = new Parcelable.Creator<EcoTaeWebViewVO>() {
        @Override
        public EcoTaeWebViewVO createFromParcel(Parcel in) {
            return changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 3452) ? (EcoTaeWebViewVO) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 3452) : new EcoTaeWebViewVO(in);
        }

        @Override
        public EcoTaeWebViewVO[] newArray(int size) {
            return changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 3453) ? (EcoTaeWebViewVO[]) PatchProxy.accessDispatch(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 3453) : new EcoTaeWebViewVO[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 3454)) {
            PatchProxy.accessDispatchVoid(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 3454);
        } else {
            // Base fields go first so that the base class's parcel constructor reads them at the
            // right positions.
            super.writeToParcel(dest, flags);
            dest.writeString(url);
        }
    }
}
