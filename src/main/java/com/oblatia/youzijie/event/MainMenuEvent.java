package com.oblatia.youzijie.event;

import com.quavolix.eco.model.EcoCatelogGroupDO;

import java.util.List;

/**
 * The left catalog menu's groups (null: the menu keeps the groups it shows), and whether its
 * drawer may open; it is locked while the menu has no groups.
 */
public class MainMenuEvent {

    public List<EcoCatelogGroupDO> groups;

    /** Whether the drawer may open (false while a tab other than the sale tab shows); null: as before. */
    public Boolean open;

    public MainMenuEvent(List<EcoCatelogGroupDO> groups) {
        this(groups, null);
    }

    public MainMenuEvent(List<EcoCatelogGroupDO> groups, Boolean open) {
        this.groups = groups;
        this.open = open;
    }
}
