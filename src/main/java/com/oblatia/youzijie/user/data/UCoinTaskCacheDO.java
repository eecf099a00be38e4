package com.oblatia.youzijie.user.data;

import java.util.List;

/**
 * The coin tasks ({"tasks": [...]}), from the server or the stored copy.
 */
public class UCoinTaskCacheDO {

    public List<UCoinTaskDO> tasks;

    public List<UCoinTaskDO> getUCoinTasks() {
        return tasks;
    }

    public void setUCoinTaskDOList(List<UCoinTaskDO> tasks) {
        this.tasks = tasks;
    }
}
