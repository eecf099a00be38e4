/*
 * Singleton that keeps the feed reading history through FeedsReadingHistoryManager and applies it
 * to feed lists. Saving and expiry cleanup run as background TaskManager tasks. markReadStatus
 * reads the history on the caller's thread and flags items whose topic id and type pair appears in
 * it.
 */
package com.velmefen.seeyou.ui.activity.community.controller;

import com.velmefen.seeyou.ui.activity.community.manager.FeedsReadingHistoryManager;
import com.velmefen.seeyou.ui.activity.community.model.FeedsReadingHistoryDO;
import com.velmefen.seeyou.ui.activity.community.model.IFeedsModel;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.sdk.common.task.TaskManager;

import java.util.Calendar;
import java.util.List;

public class CommunityHomeController {
    private static CommunityHomeController instance;

    public static CommunityHomeController getInstance() {
        if (instance == null) {
            synchronized (CommunityHomeController.class) {
                if (instance == null) {
                    instance = new CommunityHomeController();
                }
            }
        }
        return instance;
    }

    private FeedsReadingHistoryManager historyManager;

    private CommunityHomeController() {
        historyManager = new FeedsReadingHistoryManager(BeanManager.getInstance().getContext());
    }

    public void deleteExpiredHistory() {
        TaskManager.getInstance().submit("delete-invalid-feeds-reading-history", new Runnable() {
            @Override
            public void run() {
                Calendar now = Calendar.getInstance();

                List<FeedsReadingHistoryDO> list = historyManager.getAll();

                if (list != null) {
                    for (FeedsReadingHistoryDO history : list) {
                        Calendar last = (Calendar) Calendar.getInstance().clone();
                        last.setTimeInMillis(history.getLastTime());

                        // 超过 15 天的阅读记录视为过期
                        last.add(Calendar.DAY_OF_MONTH, 15);
                        // Example: a record last read 16 days ago lies one day in the past once 15
                        // days are added, so now is later and the record is deleted. A record read
                        // 10 days ago is still 5 days ahead and is kept.
                        if (now.compareTo(last) > 0) {
                            historyManager.delete(history.topicId, history.type);
                        }
                    }
                }
            }
        });
    }

    public <T extends IFeedsModel> void markReadStatus(List<T> data) {
        if (data != null) {
            List<FeedsReadingHistoryDO> readHistory = historyManager.getAll();
            // With no history at all, the items are left untouched rather than set to unread.
            if (readHistory == null || readHistory.size() == 0) return;

            for (T item : data) {
                for (FeedsReadingHistoryDO history : readHistory) {
                    if (item.getTopicId() == history.topicId && item.getType() == history.type) {
                        item.setHasRead(true);
                        break;
                    }
                    // Each non-matching history entry sets false, but a later match overwrites it
                    // with true and breaks. The final flag is therefore true exactly when some
                    // entry matches.
                    item.setHasRead(false);
                }
            }
        }
    }

    public void saveReadingHistory(final int topicId, final int type) {
        TaskManager.getInstance().submit("save-or-update-reading-history", new Runnable() {
            @Override
            public void run() {
                // lastTime is taken at save time, and the 15-day expiry in deleteExpiredHistory
                // counts from it; the user id comes from BeanManager's current context.
                FeedsReadingHistoryDO model = new FeedsReadingHistoryDO();
                model.topicId = topicId;
                model.userId = BeanManager.getInstance().getUserId(BeanManager.getInstance().getContext());
                model.lastTime = System.currentTimeMillis();
                model.type = type;

                historyManager.saveOrUpdate(model);
            }
        });
    }
}
