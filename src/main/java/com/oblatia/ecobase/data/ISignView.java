package com.oblatia.ecobase.data;

import com.oblatia.framework.ui.views.RoundedImageView;

/**
 * The page hosting a SignView: shows the user's photo and the new coin total.
 */
public interface ISignView {

    void showUserPhoto(RoundedImageView userIconImage);

    void updateCoinNumber(String coinNumber);
}
