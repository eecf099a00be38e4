package com.quavolix.crsdk.model;

import com.quavolix.crsdk.OnCrListener;

import java.util.HashMap;
import java.util.List;

/**
 * An ad request's answer on its way to the main thread: the ads by slot id, the request and who
 * waits for it.
 */
public class TaskModel {

    public HashMap<Integer, List<CRModel>> adMap;
    public OnCrListener listener;
    public int adId;
    public CRRequestConfig config;
}
