package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

/**
 * One option of a poll: its text, its share of the votes in percent, and whether the user
 * picked it.
 */
public class VoteOptionModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public String name = "";
    public int rate;
    public boolean is_selected;
}
