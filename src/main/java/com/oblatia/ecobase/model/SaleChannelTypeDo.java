/*
 * Describes one channel menu entry by its id, type, name, picture, redirect link, style and
 * position. A nested holder pairs a version number with a list of entries.
 */
package com.oblatia.ecobase.model;

import java.io.Serializable;
import java.util.List;

/**
 * 频道菜单
 */

public class SaleChannelTypeDo implements Serializable {

    /**
     * A fixed serialVersionUID keeps the serialized form readable across recompiles, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 0L;
    /**
     * 该频道是否有更新。在接接口时是否有更新，客户端自动判断
     */
    public boolean isSign;

    public long id;
    // -2-首页
    public long channel_type;
    /**
     * 频道名字
     */
    public String channel_name;

    public String picture;

    /**
     * 跳转协议
     */
    public String redirect_url;

    /**
     * 0-图标+文字;1,2,3-只有图标；4-只有文字
     */
    public int style_type;
    /**
     * 位置
     */
    public int position;


    /**
     * Returns this so calls can be chained, for example new
     * SaleChannelTypeDo().setChannel_type(-2) for the home page type.
     */
    public SaleChannelTypeDo setChannel_type(long channel_type) {
        this.channel_type = channel_type;
        return this;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing SaleChannelTypeDo.
     */
    public class SaleChannelTypeDoJson implements Serializable {


        public long version;
        public List<SaleChannelTypeDo> channel_list;
    }


}
