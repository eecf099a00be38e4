package com.oblatia.youzijie.user.data;

import java.io.Serializable;
import java.util.List;

/**
 * An entry of the "Mine" page (GET ucenter_item: {"ucenter_item": [[entry...], ...]}, one list
 * per group): title, icon and the URI it opens; groupType is its group's index, showEmpty marks
 * the first of a group (a gap above it).
 */
public class MineItemDO implements Serializable {

    public String title;
    public String icon;
    public String uri;
    public String groupType;
    public boolean showEmpty;

    public static class MineItemDOJson {
        public List<MineItemDO>[] ucenter_item;
    }
}
