package com.quavolix.crsdk.manager;

import android.content.Context;

import com.quavolix.crsdk.model.CRConfigModel;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRule;
import com.quavolix.crsdk.model.CRValidateLog;
import com.oblatia.framework.biz.util.FastPersistenceDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the SDK keeps between requests: each page's last ads, the pages (and slots) refreshed since
 * their places were last reported ("marks"), the places the server wants reported and the queue of
 * places shown waiting to be reported, the ads known to have come from the server, the server's
 * config (also on disk) and check rule, and which interstitials this run has shown.
 */
public class CRCacheManager {

    private static final String CONFIG_FILE = "cr_config";

    private final Context context;
    private final Map<Integer, List<CRModel>> ads = new HashMap<Integer, List<CRModel>>();
    private final Set<String> marks = new HashSet<String>();
    private final Set<String> shownIds = new HashSet<String>();
    private final LinkedList<CRPositionModel> pendingPositions = new LinkedList<CRPositionModel>();
    private final List<CRPositionModel> sentPositions = new ArrayList<CRPositionModel>();
    private List<CRPositionModel> positionList;
    private List<CRModel> bannerModels = new ArrayList<CRModel>();
    private CRConfigModel config;
    private CRRule checkRule;
    private boolean homeInsertShown;
    private boolean communityInsertShown;

    public CRCacheManager(Context context) {
        this.context = context;
    }

    // ------------------------------------------------------------------ ads of each page

    /** The ids of the page's last ads ("id|id|"), or null. */
    public synchronized String getAdIds(int pageId) {
        List<CRModel> list = ads.get(pageId);
        if (list == null || list.isEmpty()) {
            return null;
        }
        StringBuilder ids = new StringBuilder();
        for (CRModel model : list) {
            ids.append(model.id).append("|");
        }
        return ids.toString();
    }

    public synchronized void saveAds(int pageId, List<CRModel> list) {
        ads.put(pageId, new ArrayList<CRModel>(list));
    }

    public synchronized void clearAds(int pageId) {
        ads.remove(pageId);
    }

    /** Drops every page's ads. */
    public synchronized void clearAds() {
        ads.clear();
    }

    /** Whether the ad came in a server answer (or was already reported): its show may go out. */
    public synchronized boolean isShown(String id) {
        if (id == null) {
            return false;
        }
        if (shownIds.contains(id)) {
            return true;
        }
        for (List<CRModel> list : ads.values()) {
            for (CRModel model : list) {
                if (id.equals(model.id)) {
                    return true;
                }
            }
        }
        return false;
    }

    public synchronized void markShown(String id) {
        if (id != null) {
            shownIds.add(id);
        }
    }

    // ------------------------------------------------------------------ refresh marks

    private static String mark(int pageId, int posId) {
        return pageId + "_" + posId;
    }

    /** The page's slots that came in its answer are marked refreshed. */
    public synchronized void saveMarks(int pageId, List<CRModel> list) {
        for (CRModel model : list) {
            marks.add(mark(pageId, model.position));
        }
    }

    public synchronized void clearMarks(int pageId) {
        for (Iterator<String> it = marks.iterator(); it.hasNext(); ) {
            if (it.next().startsWith(pageId + "_")) {
                it.remove();
            }
        }
    }

    /** A page (posId 0: all its slots) opened with fresh ads. */
    public synchronized void addPageRefresh(int pageId, int posId) {
        marks.add(mark(pageId, posId));
    }

    /** The page left: its places are not reported until it refreshes again. */
    public synchronized void resetPage(int pageId, int posId) {
        if (posId == 0) {
            clearMarks(pageId);
        } else {
            marks.remove(mark(pageId, posId));
        }
    }

    /** Whether the place's page (or slot) was refreshed. */
    public synchronized boolean hasMarkCache(CRPositionModel position) {
        return marks.contains(mark(position.getPage_id(), 0)) || marks.contains(mark(position.getPage_id(), position.getPos_id()));
    }

    // ------------------------------------------------------------------ places to report

    /** The server's list, null until it answered. */
    public synchronized List<CRPositionModel> getPositionList() {
        return positionList;
    }

    public synchronized void setPositionList(List<CRPositionModel> list) {
        this.positionList = list;
    }

    /** Copies of the server's entries for a page and slot (a list consumes their ordinals). */
    public synchronized List<CRPositionModel> getPositionModels(int pageId, int posId) {
        List<CRPositionModel> result = new ArrayList<CRPositionModel>();
        if (positionList != null) {
            for (CRPositionModel position : positionList) {
                if (position.getPage_id() == pageId && position.getPos_id() == posId) {
                    CRPositionModel copy = new CRPositionModel();
                    copy.copy(position);
                    result.add(copy);
                }
            }
        }
        return result;
    }

    /**
     * Where long-tail ordinals start for an entry: its highest listed ordinal (from there every
     * configured interval counts).
     */
    public int getOrdinalOffset(CRPositionModel position) {
        int offset = 0;
        for (String ordinal : position.getOrdinalToList()) {
            try {
                offset = Math.max(offset, Integer.parseInt(ordinal));
            } catch (NumberFormatException e) {
                // not a number: no offset from it
            }
        }
        return offset;
    }

    public synchronized void addPosition(CRPositionModel position) {
        pendingPositions.add(position);
    }

    /** Takes the next place to report off the queue (null: none). */
    public synchronized CRPositionModel nextPosition() {
        CRPositionModel next = pendingPositions.poll();
        if (next != null) {
            sentPositions.add(next);
        }
        return next;
    }

    public synchronized void removePosition(CRPositionModel position) {
        sentPositions.remove(position);
    }

    public synchronized void clearSentPositions() {
        sentPositions.clear();
    }

    // ------------------------------------------------------------------ server settings

    public synchronized void saveConfig(Context context, CRConfigModel config) {
        this.config = config;
        FastPersistenceDAO.save(context, config, CONFIG_FILE);
    }

    /** The server's config: the last one kept (also from an earlier run), or all zeros. */
    public synchronized CRConfigModel getConfig() {
        if (config == null) {
            config = FastPersistenceDAO.load(context, CONFIG_FILE, CRConfigModel.class);
            if (config == null) {
                return new CRConfigModel();
            }
        }
        return config;
    }

    public synchronized void setCheckRule(CRRule rule) {
        this.checkRule = rule;
    }

    /**
     * A check log of the ad's title and links, when the rule covers its source (null otherwise);
     * it names the first of the rule's words that they hold.
     */
    public synchronized CRValidateLog createValidateLog(CRModel ad, String title, String attr) {
        if (checkRule == null || ad == null) {
            return null;
        }
        if (checkRule.sources != null && !checkRule.sources.isEmpty() && !checkRule.sources.contains(ad.source)) {
            return null;
        }
        CRValidateLog log = new CRValidateLog();
        log.ad_id = ad.id;
        log.source = ad.source;
        log.planid = ad.planid;
        log.position = ad.position;
        log.title = title;
        log.attr = attr;
        if (checkRule.keywords != null) {
            for (String keyword : checkRule.keywords) {
                if (keyword != null && keyword.length() > 0
                        && ((title != null && title.contains(keyword)) || (attr != null && attr.contains(keyword)))) {
                    log.keyword = keyword;
                    break;
                }
            }
        }
        return log;
    }

    public synchronized void setBannerModels(List<CRModel> models) {
        this.bannerModels = new ArrayList<CRModel>(models);
    }

    /** The home interstitial shows once a run. */
    public synchronized boolean canShowHomeInsert() {
        if (homeInsertShown) {
            return false;
        }
        homeInsertShown = true;
        return true;
    }

    /** The community interstitial shows once a run. */
    public synchronized boolean canShowCommunityInsert() {
        if (communityInsertShown) {
            return false;
        }
        communityInsertShown = true;
        return true;
    }
}
