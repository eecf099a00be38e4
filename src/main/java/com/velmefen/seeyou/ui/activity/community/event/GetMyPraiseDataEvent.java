/*
 * Carries one page of received praise with a success flag. isLoadMore tells a later page apart
 * from a reload of the first page.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.MyPraiseModel;
import java.util.List;

/**
 * A page of the praise the user received.
 */
public class GetMyPraiseDataEvent {
    public boolean success;
    public List<MyPraiseModel> praises;
    public boolean isLoadMore;

    public GetMyPraiseDataEvent(boolean success, List<MyPraiseModel> praises, boolean isLoadMore) {
        this.success = success;
        this.praises = praises;
        this.isLoadMore = isLoadMore;
    }
}
