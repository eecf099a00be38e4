package com.oblatia.ecobase.model;

import java.io.Serializable;

/**
 * One row of a channel's brand list; viewType tells the row's kind (10000 and above: rows the
 * list adds itself, such as its footer).
 */
public class ChannelBrandItemDo implements Serializable {
    public int viewType;
    /** The brand area or item the row stands for, and where a tap on it leads. */
    public long id;
    public String redirect_url;
    public String main_title;
    public String sub_title;
    public String item_text;
    public String picture;
    public String promotion_image;
    /** Footer row: its text and link, and whether the brands or the goods have all been shown. */
    public String footerStr;
    public String footerUrl;
    public boolean isItemEnd;
    public boolean isGoodsEnd;
}
