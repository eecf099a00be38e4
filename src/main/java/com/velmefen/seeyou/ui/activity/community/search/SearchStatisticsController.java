package com.velmefen.seeyou.ui.activity.community.search;

import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.velmefen.seeyou.ui.activity.community.api.API;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityHttpManager;
import com.velmefen.supportlib.BeanManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics of taps on search results, sent to the community's buried-point address.
 */
public class SearchStatisticsController {

    private static SearchStatisticsController instance;

    public static synchronized SearchStatisticsController getInstance() {
        if (instance == null) {
            instance = new SearchStatisticsController();
        }
        return instance;
    }

    private SearchStatisticsController() {
    }

    /**
     * One tap on a search result.
     *
     * @param pageSize  results per page
     * @param pageNo    the page of the tapped result (from 1)
     * @param key       the search's statistics key
     * @param clickStr  what was tapped (an id, a word, a goods name)
     * @param keyword   the words searched
     * @param type      the tapped topic's type, or 0
     * @param posInPage the result's place on its page (from 1)
     * @param position  its place in the whole list (from 1)
     * @param zone      what part was tapped (1 topic, 5 circle, 6 join, 8 related word, 9 goods,
     *                  10 a member's topic)
     * @param posId     where the search was started
     * @param source    the search's statistics source
     * @param subType   1 a search within a circle, 2 the others, 0 not a topic
     */
    public void postSearchStatistics(final int pageSize, final int pageNo, final String key, final String clickStr,
                                     final String keyword, final int type, final int posInPage, final int position,
                                     final int zone, final int posId, final String source, final int subType) {
        TaskManager.getInstance().submit(TaskManager.buildName("search-statistics"), new HttpRunnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "search_click");
                params.put("page_size", String.valueOf(pageSize));
                params.put("page", String.valueOf(pageNo));
                params.put("key", key == null ? "" : key);
                params.put("click", clickStr == null ? "" : clickStr);
                params.put("keyword", keyword == null ? "" : keyword);
                params.put("type", String.valueOf(type));
                params.put("pos_in_page", String.valueOf(posInPage));
                params.put("position", String.valueOf(position));
                params.put("zone", String.valueOf(zone));
                params.put("pos_id", String.valueOf(posId));
                params.put("source", source == null ? "" : source);
                params.put("sub_type", String.valueOf(subType));
                new CommunityHttpManager(BeanManager.getInstance().getContext()).request(getHttpHelper(),
                        API.buriedPoint.getUrl(), API.buriedPoint.getMethod(), new RequestParams(params));
            }
        });
    }
}
