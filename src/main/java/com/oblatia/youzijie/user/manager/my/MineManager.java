package com.oblatia.youzijie.user.manager.my;

import com.oblatia.youzijie.common.data.FamilyDO;
import com.oblatia.youzijie.common.manager.PsManager;

import java.util.List;

import javax.inject.Inject;

/**
 * The "Mine" page's stored data.
 */
public class MineManager extends PsManager {

    @Inject
    public MineManager() {
    }

    /** The app family's other apps, as the app settings stored them. */
    public List<FamilyDO> getFamilyList() {
        return baseDAO.queryAll(FamilyDO.class);
    }
}
