package com.oblatia.ecobase.proxy.model;

/**
 * The params of a sale channel link.
 */
public class SaleChannelProxyDo extends BaseProxyDo {
    public String channel_name;
    public int channel_id;
    public int channel_type;
}
