package com.oblatia.ecobase.proxy.model;

import java.io.Serializable;

/**
 * The params of an app link opened by EcoActivityCtrl (sent as Base64 JSON): the page title and
 * the caller's tag.
 */
public class BaseProxyDo implements Serializable {
    public String tltle;
    public String tag;
}
