package com.oblatia.app.common.otherstatistics;

import android.content.Context;

import com.oblatia.app.common.imanager.SeeyouManager;
import com.oblatia.framework.biz.config.ConfigManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.task.TaskManager;
import com.velmefen.supportlib.BeanManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The statistics path: a stack of the pages the user went through ({@link StatisticsModel}, the
 * current page on top), and the events sent with it. Events are posted as JSON, off the main
 * thread, to the address under "statistics-url" in the app's configuration; without one nothing
 * is sent.
 */
public class AppStatisticsController {

    public static final String CONFIG_URL_KEY = "statistics-url";

    private static AppStatisticsController instance;

    private final LinkedList<StatisticsModel> models = new LinkedList<StatisticsModel>();
    private final List<String> events = new ArrayList<String>();

    public static synchronized AppStatisticsController getInstance() {
        if (instance == null) {
            instance = new AppStatisticsController();
        }
        return instance;
    }

    public synchronized void pushModel(StatisticsModel model) {
        models.addLast(model);
    }

    /**
     * Takes the current page off; null when the path is empty.
     */
    public synchronized StatisticsModel popModel() {
        return models.isEmpty() ? null : models.removeLast();
    }

    /**
     * The current page; null when the path is empty.
     */
    public synchronized StatisticsModel peekModel() {
        return models.isEmpty() ? null : models.getLast();
    }

    /**
     * Whether the current page has that code.
     */
    public synchronized boolean isTopPath(String path) {
        StatisticsModel top = peekModel();
        return top != null && top.path != null && top.path.equals(path);
    }

    /**
     * Takes every page of that code off the path.
     */
    public synchronized void removePath(String path) {
        for (int i = models.size() - 1; i >= 0; i--) {
            if (path.equals(models.get(i).path)) {
                models.remove(i);
            }
        }
    }

    public synchronized void removeModel(StatisticsModel model) {
        models.remove(model);
    }

    /**
     * An action's path: the code followed by the position, zero-padded to width digits
     * ("002000", 3, 6 gives "002000000003"); a negative position counts as 0.
     */
    public String buildActionPath(String pathCode, int position, int width) {
        return pathCode + String.format(java.util.Locale.ROOT, "%0" + width + "d", Math.max(position, 0));
    }

    /**
     * Records a click on the current page: its code with the position, and the clicked id.
     */
    public synchronized void setAction(String clickId, int position) {
        StatisticsModel top = peekModel();
        if (top == null) {
            return;
        }
        top.action = new StatisticsModel.ActionModel();
        top.action.path = buildActionPath(top.path, position, 6);
        top.action.params.put("click_id", clickId == null ? "" : clickId);
    }

    /**
     * Adds an event code to go out with the next send.
     */
    public synchronized void addEvent(String code) {
        events.add(code);
    }

    /**
     * Sends a single event.
     */
    public void send(StatisticsParam param) {
        try {
            JSONObject json = new JSONObject();
            json.put("path", param.pathCode);
            json.put("link_type", param.linkType);
            json.put("position", param.position);
            json.put("click_id", param.clickId);
            json.put("values", new JSONArray(param.values));
            post(BeanManager.getInstance().getContext(), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the path as it is.
     */
    public void sendCurrent(Context context) {
        sendWithSource(context, "");
    }

    /**
     * Sends the path (the enabled pages, each with its action and data) from the given source.
     */
    public void sendWithSource(Context context, String source) {
        try {
            JSONObject json = pathJson();
            json.put("source", source == null ? "" : source);
            post(context, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the view of a page (its full code) on the path.
     */
    public void sendPageStatistics(Context context, String pageCode) {
        try {
            JSONObject json = pathJson();
            json.put("page", pageCode);
            post(context, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an ad's show or click (code) with the ad's type, position, id and link.
     */
    public void postAdStatistics(Context context, int type, String code, int position, String id, String attrText, String attrId) {
        try {
            JSONObject json = pathJson();
            JSONObject ad = new JSONObject();
            ad.put("type", type);
            ad.put("code", code);
            ad.put("position", position);
            ad.put("id", id == null ? "" : id);
            ad.put("attr_text", attrText == null ? "" : attrText);
            ad.put("attr_id", attrId == null ? "" : attrId);
            json.put("ad", ad);
            post(context, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized JSONObject pathJson() throws Exception {
        JSONArray pages = new JSONArray();
        for (StatisticsModel model : models) {
            if (!model.enabled) {
                continue;
            }
            JSONObject page = new JSONObject();
            page.put("path", model.path);
            page.put("params", new JSONObject((Map) model.data.params));
            if (model.action != null) {
                page.put("action", model.action.path);
                page.put("action_params", new JSONObject((Map) model.action.params));
            }
            pages.put(page);
        }
        JSONObject json = new JSONObject();
        json.put("pages", pages);
        json.put("events", new JSONArray(events));
        events.clear();
        return json;
    }

    private void post(final Context context, final JSONObject json) {
        final String url = ConfigManager.getInstance(context).getValue(CONFIG_URL_KEY);
        if (url == null || url.length() == 0) {
            return;
        }
        TaskManager.getInstance().submit(TaskManager.buildName("statistics"), new Runnable() {
            @Override
            public void run() {
                new SeeyouManager(context).request(new HttpHelper(), url, HttpHelper.METHOD_POST, new JsonRequestParams(json.toString()));
            }
        });
    }
}
