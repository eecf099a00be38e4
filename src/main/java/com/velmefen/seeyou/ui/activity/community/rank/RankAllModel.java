package com.velmefen.seeyou.ui.activity.community.rank;

import java.util.ArrayList;
import java.util.List;

/**
 * A circle's rank and the page explaining its rules.
 */
public class RankAllModel {
    public String rule_url = "";
    public List<RankModel> list = new ArrayList<RankModel>();
}
