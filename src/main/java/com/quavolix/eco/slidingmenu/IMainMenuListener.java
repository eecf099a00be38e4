package com.quavolix.eco.slidingmenu;

import com.quavolix.eco.model.EcoCatelogGroupDO;

/**
 * Told which catalog group of the left menu was tapped (the screen hosting the menu).
 */
public interface IMainMenuListener {
    void onMenuItemClick(EcoCatelogGroupDO catelogGroupDO, int position);
}
