/*
 * Holds header data for a regular sale channel page: title, top-right icon and link, cart link and
 * flags, current tab, and notifications.
 */
package com.oblatia.ecobase.model;

import java.io.Serializable;
import java.util.List;

/**
 * 普通专场 顶部信息
 */

public class SaleChannelCommomDo implements Serializable {

    public int cur_tab;
    public String head_title;
    public String top_right_corner_icon;
    public String top_right_corner_uri;
    public String cart_url;
    public int redirect_cart;
    public int display_tab2_dot;
    public List<TodaySaleNotifyModel> notify_list;
}
