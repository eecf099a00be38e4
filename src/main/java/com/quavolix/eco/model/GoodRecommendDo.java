package com.quavolix.eco.model;

import com.oblatia.ecobase.model.ChannelBrandItemDo;

import java.io.Serializable;
import java.util.List;

/**
 * A batch of goods recommended to the user at the top of a channel's list: its title, the goods,
 * the batch to ask for next, until when that sequence holds ("end_at", after which it starts
 * over) and how many batches a day may be shown ("limit", 0: no limit) with the tip shown past it.
 */
public class GoodRecommendDo implements Serializable {
    public String title;
    public int next_page;
    public String end_at;
    public int limit;
    public String limit_tip;
    public List<ChannelBrandItemDo> item_list;
}
