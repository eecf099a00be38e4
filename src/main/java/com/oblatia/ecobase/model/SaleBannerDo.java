package com.oblatia.ecobase.model;

import java.io.Serializable;

/**
 * One banner of a sale page: its picture and where it leads.
 */
public class SaleBannerDo implements Serializable {
    public long id;
    public String picture_url;
    public String redirect_url;
}
