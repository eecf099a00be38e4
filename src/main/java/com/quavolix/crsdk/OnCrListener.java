package com.quavolix.crsdk;

import com.quavolix.crsdk.model.CRModel;

import java.util.HashMap;
import java.util.List;

/** Hears an ad request's answer: the ads by slot id, or why there are none. */
public interface OnCrListener {
    void onSuccess(HashMap<Integer, List<CRModel>> adMap);

    void onFail(String message);
}
