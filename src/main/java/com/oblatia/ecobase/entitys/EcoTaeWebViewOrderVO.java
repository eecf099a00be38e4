/*
 * Carries order-page parameters for a web view as an Android Parcelable, adding an integer order
 * status and an all-orders flag to the fields of EcoTaeWebViewBaseVO. The parcel constructor and
 * writeToParcel must stay mirrored: base fields first, then the int, then the flag byte, because
 * Parcel reads are positional. Each patchable method first offers the call to the Robust patch
 * hook and runs its own body only when no patch claims it.
 */
package com.oblatia.ecobase.entitys;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EcoTaeWebViewOrderVO extends EcoTaeWebViewBaseVO {
    /**
     * Robust patch hook; while it is null, every method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private int orderStatus;
    private boolean isAllOrder;// 是否是全部订单

    public EcoTaeWebViewOrderVO() {
        super();
    }

    /**
     * Reads in the same order writeToParcel writes; reordering either side shifts every later
     * value.
     */
    public EcoTaeWebViewOrderVO(Parcel in) {
        super(in);
        orderStatus = in.readInt();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        isAllOrder = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<EcoTaeWebViewOrderVO> CREATOR = new Parcelable.Creator<EcoTaeWebViewOrderVO>() {
        @Override
        public EcoTaeWebViewOrderVO createFromParcel(Parcel in) {
            return changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 3449) ? (EcoTaeWebViewOrderVO) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 3449) : new EcoTaeWebViewOrderVO(in);
        }

        @Override
        public EcoTaeWebViewOrderVO[] newArray(int size) {
            return changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 3450) ? (EcoTaeWebViewOrderVO[]) PatchProxy.accessDispatch(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 3450) : new EcoTaeWebViewOrderVO[size];
        }
    };

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public boolean isAllOrder() {
        return isAllOrder;
    }

    public void setAllOrder(boolean allOrder) {
        isAllOrder = allOrder;
    }

    public static Parcelable.Creator<EcoTaeWebViewOrderVO> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 3451)) {
            PatchProxy.accessDispatchVoid(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 3451);
        } else {
            super.writeToParcel(dest, flags);
            dest.writeInt(orderStatus);
            dest.writeByte((byte) (isAllOrder ? 1 : 0));
        }
    }
}
