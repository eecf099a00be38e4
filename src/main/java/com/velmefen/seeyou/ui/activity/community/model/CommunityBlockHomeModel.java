package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A circle's home: the circle and the tags its topics may carry.
 */
public class CommunityBlockHomeModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public BlockModel data;
    public List<String> tags = new ArrayList<String>();

    public boolean isEmpty() {
        return data == null;
    }
}
