package com.quavolix.eco.ui.view;

/**
 * The bar above a channel's goods: the new-goods text or the slogan picture.
 */
public interface ITopTextView {

    void setNewGoodsBar(String text, boolean isNewStatus);

    void showSlogan(String url);
}
