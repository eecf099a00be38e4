package com.velmefen.seeyou.ui.activity.community.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Words associated with what the user is typing.
 */
public class SearchCircleInstantModel {
    public int search_type;
    public List<AssociateModel> associate = new ArrayList<AssociateModel>();

    public static class AssociateModel {
        public String word = "";
        public int search_type;
    }
}
