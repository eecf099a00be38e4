package com.oblatia.ecobase.event;

import com.oblatia.ecobase.data.UCoinSignInModel;

/**
 * The answer of a sign-in; signInModel is null when it failed.
 */
public class UCoinSignEvent {

    public UCoinSignInModel signInModel;

    public UCoinSignEvent(UCoinSignInModel signInModel) {
        this.signInModel = signInModel;
    }
}
