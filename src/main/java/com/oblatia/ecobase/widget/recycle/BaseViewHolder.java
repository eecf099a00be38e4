/*
 * Base view holder that has subclasses find their child views in initView and carries an optional
 * context and an integer type tag.
 */
package com.oblatia.ecobase.widget.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ViewHolder 基类
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    protected abstract void initView(View itemView);

    private Context context;

    public int getHolderType() {
        return holderType;
    }

    public void setHolderType(int holderType) {
        this.holderType = holderType;
    }

    private int holderType;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public BaseViewHolder(View itemView) {
        super(itemView);
        // initView runs during this constructor, before a subclass's own field initializers and
        // constructor body, and before the two-argument constructor sets holderType, so it sees
        // holderType as 0.
        initView(itemView);
    }

    public BaseViewHolder(View itemView, int holderType) {
        this(itemView);
        setHolderType(holderType);
    }
}
