package com.quavolix.ecoucoin.event;

import com.oblatia.app.common.model.UCoinSignInModel;

/**
 * Posted after the daily sign-in answered, with the server's answer.
 */
public class EcoUcoinSignEvent {
    public UCoinSignInModel signInModel;

    public EcoUcoinSignEvent(UCoinSignInModel signInModel) {
        this.signInModel = signInModel;
    }
}
