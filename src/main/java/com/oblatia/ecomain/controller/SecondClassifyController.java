package com.oblatia.ecomain.controller;

import android.content.Context;

import com.oblatia.framework.biz.control.VelmefenController;

/**
 * Keeps the given context; adds no other members to VelmefenController.
 */
public class SecondClassifyController extends VelmefenController {

    private Context context;

    public SecondClassifyController(Context context) {
        this.context = context;
    }

}
