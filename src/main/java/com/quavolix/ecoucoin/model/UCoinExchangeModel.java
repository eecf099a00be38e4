/*
 * Holds one exchange record, either empty from the no-arg constructor or filled from a JSON
 * object. Each field is read from the key of the same name, except detailUrl, which comes from
 * detail_url. The JSON constructor has no try block, so any exception from the helpers reaches the
 * caller.
 */
package com.quavolix.ecoucoin.model;

import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

/**
 * 兑换记录实体类
 *
 */
public class UCoinExchangeModel {

    /**
     * 兑换记录ID
     */
    public int id;

    /**
     * 兑换类型
     * 4 流量兑换
     * 5 期货
     * 6 记录
     */
    public int type;


    /**
     * 兑换状态,兑换中/兑换成功
     */
    public int status;

    /**
     * Kept as the server's string; nothing here parses it into a time value.
     */
    public String time;

    /**
     * 礼品名称
     */
    public String name;

    /**
     * 图片
     */
    public String images;

    public int pid;

    public int aid;

    /**
     * 优惠券
     */
    public String coupon;

    /**
     * 有效期
     */
    public String validity;


    public int star;

    /**
     * 兑换描述
     */
    public String content;

    public String url;

    /**
     * 跳转链接
     */
    public String detailUrl;

    /**
     * Leaves every field at its Java default, so code that builds a record by hand must fill it
     * in.
     */
    public UCoinExchangeModel() {
    }

    public UCoinExchangeModel(JSONObject jo) {
        // id is read as an int here, while the other models read their ids as longs through
        // EcoStringUtils.
        id = StringUtils.getJsonInt(jo, "id");
        type = StringUtils.getJsonInt(jo, "type");
        status = StringUtils.getJsonInt(jo, "status");
        time = StringUtils.getJsonString(jo, "time");
        name = StringUtils.getJsonString(jo, "name");
        images = StringUtils.getJsonString(jo, "images");
        pid = StringUtils.getJsonInt(jo, "pid");
        aid = StringUtils.getJsonInt(jo, "aid");
        coupon = StringUtils.getJsonString(jo, "coupon");
        validity = StringUtils.getJsonString(jo, "validity");
        star = StringUtils.getJsonInt(jo, "star");
        content = StringUtils.getJsonString(jo, "content");
        url = StringUtils.getJsonString(jo, "url");
        url = StringUtils.getJsonString(jo, "url");
        // The JSON key is snake_case but the field is camelCase, so this mapping must change if
        // either name changes.
        detailUrl = StringUtils.getJsonString(jo, "detail_url");
    }
}
