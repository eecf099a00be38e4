/*
 * Carries the users found by name with an isPull flag. The list reference is kept as given, not
 * copied.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.search.model.SearchFriendModel;
import java.util.List;

/**
 * Users found by name.
 */
public class SearchFriendResultEvent {
    public List<SearchFriendModel> friends;
    public boolean isPull;

    public SearchFriendResultEvent(List<SearchFriendModel> friends, boolean isPull) {
        this.friends = friends;
        this.isPull = isPull;
    }
}
