package com.oblatia.youzijie.event;

import com.quavolix.eco.model.EcoCatelogGroupDO;

import java.util.List;

/**
 * The left catalog menu's groups (null when there are none to show; the drawer is then locked).
 */
public class MainMenuEvent {

    public List<EcoCatelogGroupDO> groups;

    /** Whether the drawer is to open (false: a tab other than the sale tab was chosen). */
    public boolean open;

    public MainMenuEvent(List<EcoCatelogGroupDO> groups) {
        this(groups, true);
    }

    public MainMenuEvent(List<EcoCatelogGroupDO> groups, boolean open) {
        this.groups = groups;
        this.open = open;
    }
}
