/*
 * Keeps one lazily created, shared holder whose page list setPages replaces whole.
 */
package com.oblatia.app.common.behaviorstatistics;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the pages counted in the behaviour statistics.
 */
public class BehaviorController {

    private static BehaviorController instance;

    private List<BehaviorPageModel> pages = new ArrayList<BehaviorPageModel>();

    public static synchronized BehaviorController getInstance() {
        if (instance == null) {
            instance = new BehaviorController();
        }
        return instance;
    }

    /**
     * Keeps the caller's list itself, not a copy, so the caller's later edits show here.
     */
    public synchronized void setPages(List<BehaviorPageModel> pages) {
        this.pages = pages;
    }
}
