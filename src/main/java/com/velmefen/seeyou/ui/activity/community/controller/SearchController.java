/*
 * Singleton that keeps the community search history in SharedPreferences and runs friend searches
 * over HTTP. The history is one string of keywords joined by a separator, newest first.
 * saveSearchHistory moves a keyword to the front, getSearchHistory splits the string and returns
 * at most ten entries, and clearSearchHistory removes it. searchFriends fetches results in a
 * network task and reports the parsed list through an EventBus event instead of a return value.
 */
package com.velmefen.seeyou.ui.activity.community.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.velmefen.seeyou.ui.activity.community.common.CommunityBaseController;
import com.velmefen.seeyou.ui.activity.community.event.SearchFriendResultEvent;
import com.velmefen.seeyou.ui.activity.community.manager.SearchHttpManager;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchFriendModel;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchController extends CommunityBaseController {

    private static final String PREFS_NAME = "search_community";

    private static final String KEY_HISTORY = "history";
    /**
     * This joins keywords in the stored history string, and both getSearchHistory and
     * saveSearchHistory split the string on it.
     */
    private static final String HISTORY_SEPARATOR = "--imspider--";
    /**
     * The limit is applied only when reading, and saveSearchHistory keeps every entry.
     */
    private static final int MAX_HISTORY_SIZE = 10;

    private static SearchController instance;

    private SearchHttpManager httpManager;

    public static SearchController getInstance() {
        if (instance == null) {
            synchronized (SearchController.class) {
                if (instance == null) {
                    instance = new SearchController();
                }
            }
        }
        return instance;
    }

    private SearchController() {
        httpManager = new SearchHttpManager(BeanManager.getInstance().getContext());
    }

    public String[] getSearchHistory(Context context) {
        String historyStr = null;
        String[] historys = null;
        try {
            SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

            // This is null when nothing has been saved yet, and the method then returns null
            // instead of an empty array.
            historyStr = preferences.getString(KEY_HISTORY, null);

            if (historyStr != null) {
                historys = historyStr.split(HISTORY_SEPARATOR);
            }

            String[] searchHistoryStrings = null;
            if (historys != null) {
                // Example: twelve stored keywords come back as the first ten. Those are the most
                // recent ones, because saving puts new keywords at the front.
                if (historys.length > MAX_HISTORY_SIZE) {
                    searchHistoryStrings = new String[MAX_HISTORY_SIZE];
                    for (int i = 0; i < MAX_HISTORY_SIZE; i++) {
                        searchHistoryStrings[i] = historys[i];
                    }
                } else {
                    searchHistoryStrings = new String[historys.length];
                    for (int i = 0; i < historys.length; i++) {
                        searchHistoryStrings[i] = historys[i];
                    }
                }
            }

            return searchHistoryStrings;

        } catch (Exception e) {
            // Failures are printed and reported as null, the same as an empty history.
            e.printStackTrace();
        }

        return null;
    }

    public void clearSearchHistory(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        preferences.edit().remove(KEY_HISTORY).commit();
    }

    public String saveSearchHistory(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String HISTORYS = preferences.getString(KEY_HISTORY, null);


        // There are three cases. A missing or empty history stores the key alone. A single stored
        // entry gets the key put in front unless it is the same keyword. A multi-entry history is
        // split, the key is removed if present, and it is reinserted at the front.
        if (HISTORYS != null && !HISTORYS.equals("")) {
            if (HISTORYS.contains(HISTORY_SEPARATOR)) {
                String[] s = HISTORYS.split(HISTORY_SEPARATOR);
                StringBuilder result = new StringBuilder();
                List<String> list = new LinkedList<>(Arrays.asList(s));
                // Example: stored a, b, c with key b gives a, c after removal, then b, a, c, which
                // is written back joined by the separator.
                if (list.indexOf(key) != -1) {
                    list.remove(list.indexOf(key));
                }
                list.add(0, key);
                for (int i = 0; i < list.size(); i++) {
                    if (i < list.size() - 1) {
                        result.append(list.get(i) + HISTORY_SEPARATOR);
                    } else {
                        result.append(list.get(i));
                    }
                }
                key = result.toString();

            } else if (!key.equals(HISTORYS)) {
                key += HISTORY_SEPARATOR + HISTORYS;
            }
        }
        // commit writes synchronously, and the method returns the whole joined history it stored,
        // not just the keyword.
        preferences.edit().putString(KEY_HISTORY, key).commit();
        return key;
    }

    public void searchFriends(final Context context, final String keyWords, final int start, final int size, final boolean isPull) {
        submitNetworkTask("get-search-friend-result", new HttpRunnable() {
            @Override
            public void run() {
                List<SearchFriendModel> datas = new ArrayList<>();
                try {
                    // Without a network no request is made, and an empty list is still posted.
                    if (NetWorkStatusUtil.isNetworkAvailable(context)) {
                        // getHttpHelper comes from the inherited controller, and start and size
                        // are passed to SearchHttpManager unchanged.
                        HttpResult result = httpManager.searchFriends(getHttpHelper(), keyWords, start, size);
                        if (result.isSuccess()) {
                            // The payload is parsed as a JSON array of friend objects; anything
                            // else makes the JSONArray constructor throw into the catch.
                            String data = result.getResult().toString();

                            if (!StringUtils.isNull(data)) {
                                JSONArray array = new JSONArray(data);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    datas.add(new SearchFriendModel(object));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Clearing drops entries parsed before the failure, so subscribers get either
                    // the complete list or an empty one.
                    datas.clear();
                }
                // Also posted when parsing throws, with an empty list.
                EventBus.getDefault().post(new SearchFriendResultEvent(datas, isPull));
            }
        });
    }
}
