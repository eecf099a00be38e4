package com.oblatia.ecobase.model;

import java.io.Serializable;
import java.util.List;

/**
 * 列表数据
 */

public class ChannelBrandListDo implements Serializable {
    //底部文案
    public String bottom_text;
    //底部图
    public String footer_picture;
    //是否有更多
    public boolean has_more;
    //全球专柜的历史标识
    public String history_icon;
    //全球专柜的历史文案
    public String history_descript;
    //下一场文案
    public String next_update_msg;
    //页码
    public int page;
    //品牌条文案
    public String slogan_picture;
    //当前场文案
    public String top_text;
    //品牌总数
    public int total;
    //文案
    public String update_msg;
    //1-单列，2-双列
    public int list_style;
    //样式ID，0-只有文字 1，2，3，4
    public int list_style_id;
    //0关闭，1开启
    public boolean list_style_switch;
    /**
     * No serialVersionUID is declared, so adding, removing or retyping a field changes the default
     * one.
     */
    public int user_ab_rule_id;
    //品牌列表
    public List<ChannelBrandItemDo> item_list;
}
