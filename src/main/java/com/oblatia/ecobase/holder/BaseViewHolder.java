/*
 * Keeps one view and one data item of type T for a list row. The constructor builds the view once
 * through the subclass's createItemView. Each bind call stores the new item before handing it to
 * onBind, so onBind and later code both see it in the data field.
 */
package com.oblatia.ecobase.holder;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseViewHolder<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected View itemView;
    protected T data;

    public Context context;

    public BaseViewHolder(Context context) {
        this.context = context;
        // createItemView runs inside the superclass constructor, before any subclass field
        // initialisers or constructor body, so an override must not depend on subclass state.
        itemView = createItemView();
    }

    abstract protected View createItemView();

    public View getItemView() {
        return itemView;
    }
    
    public void bind(T data) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 3482)) {
            PatchProxy.accessDispatchVoid(new Object[]{data}, this, changeQuickRedirect, false, 3482);
            return;
        }
        this.data = data;
        onBind(data);
    }
    
    protected abstract void onBind(T data);
}
