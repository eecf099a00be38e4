package com.oblatia.framework.biz.http;

import java.util.List;

/**
 * The servers' envelope around a list: {"code": 0, "message": "...", "data": [...]}. Code 0 is
 * success.
 */
public class LingganDataListWrapper<T> {
    public int code;
    public String message;
    public List<T> dataList;

    public boolean isSuccess() {
        return code == 0;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public String getMessage() {
        return message;
    }

    /** the list travels under "data": fastjson fills it through this setter when it parses an answer */
    public void setData(List<T> data) {
        this.dataList = data;
    }
}
