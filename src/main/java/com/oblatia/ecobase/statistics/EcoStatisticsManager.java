/*
 * Keeps a stack of StatisticsModel entries inside the shared AppStatisticsController in step with
 * the path codes a caller is on, and turns click events into StatisticsParam objects or action
 * records sent through that controller. Callers first select a root path (selectController,
 * selectManager, popUntilPath), which drops a stale top model whose action path is not a positive
 * number and then pushes the root if it is not already on top. Event methods then write an action
 * path and params into the top model and optionally send it with a source code. Most methods first
 * ask PatchProxy whether an installed redirect handles them and, if so, return the redirect's
 * result instead of running their own body. The static depth counter tracks only models pushed
 * through the private pushModel and limits them to two.
 */
package com.oblatia.ecobase.statistics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.velmefen.supportlib.BeanManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.app.common.otherstatistics.StatisticsParam;
import com.oblatia.app.common.util.PathUtil;
import com.oblatia.ecobase.utils.EcoStringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 获取对应的统计实例
 */


public class EcoStatisticsManager {

    /**
     * When this is null, or PatchProxy reports no support for a method's id, that method runs its
     * own body; otherwise the arguments go to PatchProxy.accessDispatch and its result is returned
     * unchanged.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "EcoStatisticsManager";

    /**
     * Private, so only Header creates the instance; any second construction finds created already
     * true and throws.
     */
    private EcoStatisticsManager() {
        synchronized (this) {
            if (created) {
                throw new RuntimeException("EcoStatisticsManager Can't be repeated to create");
            }
            // Flips false to true; because the check above throws when it is already true, this
            // line runs at most once.
            created = !created;
        }
    }

    /**
     * Returns the instance held by Header, built the first time Header is touched; JVM class
     * initialisation makes that creation happen once even with several threads.
     */
    public static EcoStatisticsManager getInstance() {
        return Header.INSTANCE;
    }

    /**
     * Read and set only by the constructor.
     */
    private static boolean created = false;


    /**
     * Static, so every instance method reaches the same AppStatisticsController, and with it the
     * same model stack, through here.
     */
    public static AppStatisticsController getController() {

        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3720)) {
            return AppStatisticsController.getInstance();
        } else {
            return (AppStatisticsController) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3720);
        }
    }

    /**
     * Prepares the stack for rootCode without pushing it. It returns at once when rootCode is
     * empty or already on top; otherwise it discards at most one top model whose recorded action
     * path is missing or not a positive number. Example: a top model with action path "12" stays,
     * while a path of "0" or "abc", or a null action, is popped. The controller is returned in
     * every case.
     */
    public AppStatisticsController resolveController(String rootCode) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{rootCode}, this, changeQuickRedirect, false, 3721)) {
            return (AppStatisticsController) PatchProxy.accessDispatch(new Object[]{rootCode}, this, changeQuickRedirect, false, 3721);
        }
        if (TextUtils.isEmpty(rootCode)) return getController();
        // If rootCode already heads the stack, its model is kept even when no action was recorded
        // on it.
        if (getController().isTopPath(rootCode)) return getController();
        StatisticsModel lastModel = getController().peekModel();
        if (lastModel == null) {
            return getController();
        }
        // A model with no action or no action path has not had recordActionModel run on it, so it
        // is dropped.
        if (lastModel.action == null || lastModel.action.path == null) {
            getController().popModel();
        } else {
            // Keeps the model only when the path is non-empty, all digits, and parses through
            // EcoStringUtils.toLong to a value above zero.
            if (!(TextUtils.isEmpty(lastModel.action.path)
                    || !TextUtils.isDigitsOnly(lastModel.action.path)
                    || EcoStringUtils.toLong(lastModel.action.path) <= 0L)) {
                return getController();
            }
            getController().popModel();// 由于上一个路径未添加到统计队列中,移除
        }
        return getController();
    }

    /**
     * Runs the same stale-top check as resolveController but takes no root code, so the current
     * top is judged even when it is the path the caller is on.
     */
    public AppStatisticsController resolveCurrentController() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3722)) {
            StatisticsModel lastModel = getController().peekModel();
            if (lastModel == null) {
                return getController();
            }
            if (lastModel.action == null || lastModel.action.path == null) {
                getController().popModel();
            } else {
                if (!(TextUtils.isEmpty(lastModel.action.path)
                        || !TextUtils.isDigitsOnly(lastModel.action.path)
                        || EcoStringUtils.toLong(lastModel.action.path) <= 0L)) {
                    return getController();
                }
                getController().popModel();// 由于上一个路径未添加到统计队列中,移除
            }
            return getController();
        } else {
            return (AppStatisticsController) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3722);
        }
    }

    /**
     * Pushes a fresh StatisticsModel for rootCode directly onto the controller unless isTopPath
     * already reports it, so repeated calls with the same code push only once; this push does not
     * go through the depth counter.
     */
    private AppStatisticsController ensureController(String rootCode) {
        if (!(changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{rootCode}, this, changeQuickRedirect, false, 3723))) {
            return (AppStatisticsController) PatchProxy.accessDispatch(new Object[]{rootCode}, this, changeQuickRedirect, false, 3723);
        }
        if (TextUtils.isEmpty(rootCode)) return getController();
        if (!getController().isTopPath(rootCode)) {
            getController().pushModel(new StatisticsModel(rootCode));
        }
        return getController();
    }


    /**
     * Discards a stale top first, then makes sure rootCode is on top. Example: with "005" on top
     * and no action recorded, selectController("025") pops "005" and pushes "025"; if "025" is
     * already on top, neither step changes the stack.
     */
    public AppStatisticsController selectController(String rootCode) {
        if (!(changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{rootCode}, this, changeQuickRedirect, false, 3724))) {
            return (AppStatisticsController) PatchProxy.accessDispatch(new Object[]{rootCode}, this, changeQuickRedirect, false, 3724);
        }
        resolveController(rootCode);
        return ensureController(rootCode);
    }

    /**
     * Same as selectController but returns the manager, so a send call can be chained straight
     * after it.
     */
    public EcoStatisticsManager selectManager(String rootCode) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{rootCode}, this, changeQuickRedirect, false, 3725)) {
            return (EcoStatisticsManager) PatchProxy.accessDispatch(new Object[]{rootCode}, this, changeQuickRedirect, false, 3725);
        }
        selectController(rootCode);
        return Header.INSTANCE;
    }

    /**
     * Unwinds the stack from the top until path heads it; if path is not on the stack, the loop
     * empties it. With bEnsure true, path is then pushed if it is not on top, so the stack ends at
     * path either way.
     */
    public void popUntilPath(boolean bEnsure, String path) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{Boolean.valueOf(bEnsure), path}, this, changeQuickRedirect, false, 3726)) {
            if (!TextUtils.isEmpty(path)) {
                while (getController().peekModel() != null && !getController().isTopPath(path)) {
                    getController().popModel();
                }
                if (bEnsure) ensureController(path);
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{Boolean.valueOf(bEnsure), path}, this, changeQuickRedirect, false, 3726);
        }
    }

    /**
     * Pushes an "003" model through the depth-limited pushModel only when "003" is not already on
     * top.
     */
    public void pushHomeIfAbsent() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3727)) {
            if (!getController().isTopPath("003")) {
                getInstance().pushModel(new StatisticsModel("003"));
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 3727);
        }
    }

    /**
     * True only when rootCode is the top path and its model exists but has no action or no action
     * path yet; any other top gives false.
     */
    public boolean isActionEmpty(String rootCode) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{rootCode}, this, changeQuickRedirect, false, 3728)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{rootCode}, this, changeQuickRedirect, false, 3728)).booleanValue();
        } else if (!getController().isTopPath(rootCode)) return false;
        else {
            StatisticsModel statisticsModel = getController().peekModel();
            // Equivalent to model != null && (action == null || action.path == null).
            return !(statisticsModel == null || !(statisticsModel.action == null || statisticsModel.action.path == null));
        }
    }

    /**
     * Clears a stale top first, then pushes a new "003" model through pushModel, even if "003" is
     * already on top, because resolveController returns early in that case. With autoSend the
     * model is pushed with enabled set to false. Returns true when the push did not displace an
     * earlier model, and false when the depth cap made it pop first.
     */
    public boolean pushHome(boolean autoSend) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{Boolean.valueOf(autoSend)}, this, changeQuickRedirect, false, 3729)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Boolean.valueOf(autoSend)}, this, changeQuickRedirect, false, 3729)).booleanValue();
        }
        resolveController("003");
        StatisticsModel home = new StatisticsModel("003");
        if (autoSend) home.enabled = false;
        return getInstance().pushModel(home);
    }

    /**
     * Number of models currently counted as pushed through pushModel, from 0 to 2.
     */
    public int getDepth() {
        return depth;
    }

    /**
     * Static, so all callers share it; only pushModel raises it, and popModel lowers it without
     * going below zero.
     */
    private static int depth = 0;

    /**
     * Caps depth at two. With depth 2, popModel lowers it to 1 and pops the controller top only if
     * it is "003"; the recursive call then pushes and raises depth back to 2, and this call
     * returns false. With depth 0 or 1 the model is pushed, depth rises by one and true is
     * returned.
     */
    private boolean pushModel(StatisticsModel statisticsModel) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{statisticsModel}, this, changeQuickRedirect, false, 3730)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{statisticsModel}, this, changeQuickRedirect, false, 3730)).booleanValue();
        }
        if (depth > 1) {
            popModel();
            pushModel(statisticsModel);
            return false;
        }
        getController().pushModel(statisticsModel);
        depth++;
        return true;
    }

    /**
     * Always lowers depth, clamped at zero, so 0 stays 0 and 2 becomes 1. It removes a controller
     * model only when "003" is on top and returns that model; otherwise the stack is untouched and
     * null is returned.
     */
    public StatisticsModel popModel() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3731)) {
            return (StatisticsModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3731);
        }
        depth = depth - 1 < 0 ? 0 : depth - 1;
        return getController().isTopPath("003") ? getController().popModel() : null;
    }

    public void popAllPushed() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3732)) {
            // popModel() lowers depth, so the count is taken once up front
            int count = depth;
            // Runs count times; each popModel removes a controller model only if "003" is on top
            // at that moment.
            for (int i = 1; i <= count; i++) {
                popModel();
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 3732);
        }
    }

    /**
     * Makes sure an "003" model is on top, then sends the empty marker param built by
     * sendEmptyStatistics.
     */
    public void restart() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3733)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 3733);
        } else {
            pushHomeIfAbsent();
            sendEmptyStatistics();
        }
    }

    /**
     * Clears a stale top, then pops pathCode if it is now on top. If pathCode was already on top,
     * resolveController returns early and only that model is popped; otherwise a stale model may
     * go first, and pathCode is popped only if it lay directly beneath.
     */
    public void popIfMatch(String pathCode) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{pathCode}, this, changeQuickRedirect, false, 3734)) {
            if (!TextUtils.isEmpty(pathCode)) {
                resolveController(pathCode);
                if (getController().isTopPath(pathCode)) {
                    getController().popModel();
                }
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{pathCode}, this, changeQuickRedirect, false, 3734);
        }
    }

    /**
     * Hands a non-empty pathCode to the controller's removePath; the coded senders call it with
     * their root path when sending throws.
     */
    public void recordAction(String pathCode) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{pathCode}, this, changeQuickRedirect, false, 3735)) {
            if (!TextUtils.isEmpty(pathCode)) {
                getController().removePath(pathCode);
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{pathCode}, this, changeQuickRedirect, false, 3735);
        }
    }

    /**
     * Pops until peekModel returns null, without changing depth, so getDepth can still be above
     * zero afterwards.
     */
    public void popAllModels() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3736)) {
            while (getController().peekModel() != null) {
                getController().popModel();
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 3736);
        }
    }

    /**
     * Pops top entries for as long as isTopPath matches rootCode, stopping at the first other
     * entry or at an empty stack. Example: with "030", "030", "005" from the top, rootCode "030"
     * leaves "005" on top.
     */
    public void popWhileMatching(String rootCode) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{rootCode}, this, changeQuickRedirect, false, 3737)) {
            if (!TextUtils.isEmpty(rootCode)) {
                while (getController().peekModel() != null && getController().isTopPath(rootCode)) {
                    getController().popModel();
                }
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{rootCode}, this, changeQuickRedirect, false, 3737);
        }
    }

    /**
     * strategy for adding into taskQueue
     */
    @Deprecated
    public void sendParam(StatisticsParam param) {
        // A null param is dropped and nothing is sent.
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, 3738)) {
            if (param != null) {
                getController().send(param);
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{param}, this, changeQuickRedirect, false, 3738);
        }
    }

    /**
     * just for pathCode statistics
     */
    @Deprecated
    public void sendStatistics(String attrView) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{attrView}, this, changeQuickRedirect, false, 3739)) {
            // linkType and clickId are null and position is 0; the five-argument overload turns a
            // null clickId into "".
            sendStatistics(attrView, null, null, 0);
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{attrView}, this, changeQuickRedirect, false, 3739);
        }
    }

    @Deprecated
    public void sendStatistics(String attrView, int position) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{attrView, Integer.valueOf(position)}, this, changeQuickRedirect, false, 3740)) {
            // Same as the one-argument form but with the given position.
            sendStatistics(attrView, null, null, position);
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{attrView, Integer.valueOf(position)}, this, changeQuickRedirect, false, 3740);
        }
    }

    @Deprecated
    public void sendStatistics(String pathCode, String linkType, int position) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{pathCode, linkType, Integer.valueOf(position)}, this, changeQuickRedirect, false, 3741)) {
            // clickId is null; the call is forwarded with an empty extras array.
            sendStatistics(pathCode, linkType, null, position);
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{pathCode, linkType, Integer.valueOf(position)}, this, changeQuickRedirect, false, 3741);
        }
    }

    @Deprecated
    public void sendStatistics(String pathCode, String linkType, String clickId, int position) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{pathCode, linkType, clickId, Integer.valueOf(position)}, this, changeQuickRedirect, false, 3742)) {
            // Passes an empty extras array, so the builder receives no extra values.
            sendStatistics(pathCode, linkType, clickId, position, new String[]{});
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{pathCode, linkType, clickId, Integer.valueOf(position)}, this, changeQuickRedirect, false, 3742);
        }
    }

    /**
     * Builds one StatisticsParam and sends it straight to the controller without touching the
     * model stack; an empty pathCode sends the empty marker instead and ignores the other
     * arguments.
     */
    @Deprecated
    public void sendStatistics(String pathCode, String linkType, String clickId, int position, String... extraValues) {
        String value;
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{pathCode, linkType, clickId, Integer.valueOf(position), extraValues}, this, changeQuickRedirect, false, 3743)) {
            Log.d(TAG, "sendStatistics: pathCode = " + pathCode + "  linkType = " + linkType + "  id = " + clickId + "  position = " + position);
            StatisticsParam.Builder builder = StatisticsParam.newBuilder();
            if (TextUtils.isEmpty(pathCode)) {
                sendEmptyStatistics();
                return;
            }
            builder.setPathCode(pathCode);
            // linkType is passed through resolveLinkTypeFromUrl before it is stored.
            builder.setLinkType(UrlToLinkType.resolveLinkTypeFromUrl(linkType));
            builder.setPosition(position);
            // A null or empty clickId, and each null extra value, become "", so the builder never
            // receives null from this method.
            builder.setClickId(emptyIfNull(clickId));
            if (extraValues != null) {
                for (String str : extraValues) {
                    value = emptyIfNull(str);
                    builder.addValue(value);
                }
            }
            getController().send(builder.build());
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{pathCode, linkType, clickId, Integer.valueOf(position), extraValues}, this, changeQuickRedirect, false, 3743);
        }
    }

    /**
     * With a non-null context, this sets the click id and position on the controller's action and
     * sends it. A non-empty path is used as the source; otherwise sendCurrent is called. A null
     * context does nothing.
     */
    @Deprecated
    public void sendStatistics(Context context, String clickId, int position, String path) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{context, clickId, Integer.valueOf(position), path}, this, changeQuickRedirect, false, 3744)) {
            if (context != null) {
                getController().setAction(clickId, position);
                if (!TextUtils.isEmpty(path)) {
                    getController().sendWithSource(context, path);
                } else {
                    getController().sendCurrent(context);
                }
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{context, clickId, Integer.valueOf(position), path}, this, changeQuickRedirect, false, 3744);
        }
    }

    /**
     * Ensures rootCode is on top, pushing it if needed, and then sends the empty marker; an empty
     * rootCode does nothing.
     */
    public void sendStatisticsAndReset(String rootCode) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{rootCode}, this, changeQuickRedirect, false, 3745)) {
            PatchProxy.accessDispatchVoid(new Object[]{rootCode}, this, changeQuickRedirect, false, 3745);
        } else if (!TextUtils.isEmpty(rootCode)) {
            ensureController(rootCode);
            sendEmptyStatistics();
        }
    }

    /**
     * Sends a param with path code "0" and position -1; the path-code senders fall back to it when
     * they are given an empty code.
     */
    public void sendEmptyStatistics() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3746)) {
            getController().send(StatisticsParam.newBuilder().setPathCode("0").setPosition(-1).build());
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 3746);
        }
    }

    /**
     * Records the event on the current top model and sends it, with a source derived from sid,
     * only when flush is true. With flush false the method only records. An empty eventPathCode
     * sends the empty marker instead.
     */
    public void sendStatistics(String eventPathCode, String sid, String clickId, int position, Map paramsMap, boolean flush) {
        String sourceStr;
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{eventPathCode, sid, clickId, Integer.valueOf(position), paramsMap, Boolean.valueOf(flush)}, this, changeQuickRedirect, false, 3747)) {
            Log.d(TAG, "sendStatistics: pathCode = " + eventPathCode + "  linkType = " + sid + "  id = " + clickId + "  position = " + position);
            if (TextUtils.isEmpty(eventPathCode)) {
                sendEmptyStatistics();
                return;
            }
            if (paramsMap == null) paramsMap = new HashMap<>();
            // When the caller passed a map, the "click_id" entry is written into that same map, so
            // the caller sees it.
            if (!TextUtils.isEmpty(clickId)) paramsMap.put("click_id", clickId);
            recordActionModel(eventPathCode, position, paramsMap);
            if (!TextUtils.isEmpty(sid)) {
                // Up to five digits are read as an int and mapped by PathUtil.toPath; five digits
                // is at most 99999, so Integer.valueOf cannot overflow. Example: sid "12" becomes
                // PathUtil.toPath(12), while "123456789" or "abc" is used as the source unchanged.
                if (TextUtils.isDigitsOnly(sid) && sid.length() <= 5) {
                    sourceStr = PathUtil.toPath(Integer.valueOf(sid).intValue());
                } else {
                    sourceStr = sid;
                }
            } else {
                sourceStr = "";
            }
            // The context comes from BeanManager because this overload takes none.
            if (flush) getController().sendWithSource(BeanManager.getInstance().getContext(), sourceStr);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{eventPathCode, sid, clickId, Integer.valueOf(position), paramsMap, Boolean.valueOf(flush)}, this, changeQuickRedirect, false, 3747);
    }

    /**
     * Record-only form: there is no link id and flush is false, so nothing is sent.
     */
    public void sendStatistics(String pathCode, int position, String clickId, Map paramsMap) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{pathCode, Integer.valueOf(position), clickId, paramsMap}, this, changeQuickRedirect, false, 3748)) {
            sendStatistics(pathCode, "", clickId, position, paramsMap, false);
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{pathCode, Integer.valueOf(position), clickId, paramsMap}, this, changeQuickRedirect, false, 3748);
        }
    }

    /**
     * Record-only like the form above, but with clickId "0", so "click_id" is set to "0" in the
     * map.
     */
    public void sendStatistics(String pathCode, int position, Map paramsMap) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{pathCode, Integer.valueOf(position), paramsMap}, this, changeQuickRedirect, false, 3749)) {
            sendStatistics(pathCode, "", "0", position, paramsMap, false);
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{pathCode, Integer.valueOf(position), paramsMap}, this, changeQuickRedirect, false, 3749);
        }
    }

    /**
     * Works like the six-argument form but always sends. A digit-only linkId is first passed
     * through resolveLinkTypeFromUrl before the five-digit check.
     */
    public void sendStatistics(String pathCode, String linkId, String clickId, int position, Map<String, String> paramsMap) {
        String sourceStr;
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{pathCode, linkId, clickId, Integer.valueOf(position), paramsMap}, this, changeQuickRedirect, false, 3750)) {
            Log.d(TAG, "sendStatistics: pathCode = " + pathCode + "  linkType = " + linkId + "  id = " + clickId + "  position = " + position);
            if (TextUtils.isEmpty(pathCode)) {
                sendEmptyStatistics();
                return;
            }
            if (paramsMap == null) paramsMap = new HashMap<>();
            if (!TextUtils.isEmpty(clickId)) paramsMap.put("click_id", clickId);
            recordActionModel(pathCode, position, paramsMap);
            if (!TextUtils.isEmpty(linkId)) {
                if (TextUtils.isDigitsOnly(linkId)) {
                    linkId = UrlToLinkType.resolveLinkTypeFromUrl(linkId);
                }
                // If the resolved value is still at most five digits, it goes to PathUtil.toPath;
                // a longer result, such as nine digits, is used as the source unchanged.
                if (TextUtils.isDigitsOnly(linkId) && linkId.length() <= 5) {
                    sourceStr = PathUtil.toPath(Integer.valueOf(linkId).intValue());
                } else {
                    sourceStr = linkId;
                }
            } else {
                sourceStr = "";
            }
            // Sends even when linkId was empty, using "" as the source.
            getController().sendWithSource(BeanManager.getInstance().getContext(), sourceStr);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{pathCode, linkId, clickId, Integer.valueOf(position), paramsMap}, this, changeQuickRedirect, false, 3750);
    }

    /**
     * Writes the event into the model on top of the stack. The action is created if missing, its
     * path comes from buildActionPath with pathCode, position and 6, and the entries of paramsMap
     * are copied into action.params. An empty stack drops the event without a trace; an empty
     * pathCode sends the empty marker.
     */
    private void recordActionModel(String pathCode, int position, Map paramsMap) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{pathCode, Integer.valueOf(position), paramsMap}, this, changeQuickRedirect, false, 3751)) {
            if (TextUtils.isEmpty(pathCode)) {
                sendEmptyStatistics();
                return;
            }
            StatisticsModel statisticsModel = getController().peekModel();
            if (statisticsModel == null) return;
            if (statisticsModel.action == null) {
                statisticsModel.action = new StatisticsModel.ActionModel();
            }
            statisticsModel.action.path = getController().buildActionPath(pathCode, position, 6);
            if (paramsMap != null) {
                try {
                    if (paramsMap.size() > 0) {
                        // The copy treats action.params as a HashMap; an exception raised while
                        // copying is printed and swallowed, and the action path already set stays.
                        for (Map.Entry en : (Set<Map.Entry>) paramsMap.entrySet()) {
                            ((HashMap) statisticsModel.action.params).put(en.getKey(), en.getValue());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{pathCode, Integer.valueOf(position), paramsMap}, this, changeQuickRedirect, false, 3751);
    }

    /**
     * Maps a numeric module to a root path, selects it and records the event through the
     * six-argument sendStatistics. Module 5 with view 4 is the only case that sends right away,
     * and a null param records nothing.
     */
    @Deprecated
    public void sendCodedStatistics(int module, int view, int position, Map param) {
        boolean flush;
        String rootPath;
        String defaultView;
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{Integer.valueOf(module), Integer.valueOf(view), Integer.valueOf(position), param}, this, changeQuickRedirect, false, 3752)) {
            flush = true;
            switch (module) {
                case 5:
                    rootPath = "005";
                    if (view == 4) {
                        flush = true;
                        break;
                    }
                    flush = false;
                    break;
                case 25:
                    rootPath = "025";
                    flush = false;
                    break;
                default:
                    // Other modules are padded to three characters by EcoStringUtils.padNumber.
                    rootPath = EcoStringUtils.padNumber(module, 3);
                    flush = false;
                    break;
            }
            // The view code is the padded view number followed by "000".
            defaultView = EcoStringUtils.padNumber(view, 3) + "000";
            try {
                if (param != null) {
                    selectController(rootPath);
                    // Position is shifted down by one, so 1 becomes 0; clickId is "0" and the
                    // source is empty.
                    sendStatistics(defaultView, "", "0", position - 1, param, flush);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On failure, the root path is handed to recordAction, which calls removePath on
                // it.
                recordAction(rootPath);
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{Integer.valueOf(module), Integer.valueOf(view), Integer.valueOf(position), param}, this, changeQuickRedirect, false, 3752);
    }

    /**
     * Coded send that keeps flush false unless module 5 with view 4 forces it true.
     */
    public void sendCodedStatisticsNoFlag(int module, int view, int position, Map param) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{Integer.valueOf(module), Integer.valueOf(view), Integer.valueOf(position), param}, this, changeQuickRedirect, false, 3753)) {
            sendCodedStatistics(module, view, position, param, false);
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{Integer.valueOf(module), Integer.valueOf(view), Integer.valueOf(position), param}, this, changeQuickRedirect, false, 3753);
        }
    }

    /**
     * Coded send that always flushes.
     */
    public void sendCodedStatisticsNow(int module, int view, int position, Map param) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{Integer.valueOf(module), Integer.valueOf(view), Integer.valueOf(position), param}, this, changeQuickRedirect, false, 3754)) {
            sendCodedStatistics(module, view, position, param, true);
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{Integer.valueOf(module), Integer.valueOf(view), Integer.valueOf(position), param}, this, changeQuickRedirect, false, 3754);
        }
    }

    /**
     * Uses the same mapping as the four-argument form, plus explicit roots for modules 30, 31 and
     * 32, and keeps the caller's flush except where module 5 with view 4 forces it true. A
     * "sourceID" entry in param becomes the source: digits are padded to three characters and
     * followed by "000000", and anything else goes through resolveLinkTypeFromUrl.
     */
    public void sendCodedStatistics(int module, int view, int position, Map param, boolean flush) {
        String source;
        String rootPath;
        String defaultView;
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{Integer.valueOf(module), Integer.valueOf(view), Integer.valueOf(position), param, Boolean.valueOf(flush)}, this, changeQuickRedirect, false, 3755)) {
            switch (module) {
                case 5:
                    rootPath = "005";
                    if (view == 4) {
                        flush = true;
                    }
                    break;
                case 25:
                    rootPath = "025";
                    break;
                case 30:
                    rootPath = "030";
                    break;

                case 31:
                    rootPath = "031";
                    break;
                case 32:
                    rootPath = "032";
                    break;
                default:
                    rootPath = EcoStringUtils.padNumber(module, 3);
                    break;
            }
            defaultView = EcoStringUtils.padNumber(view, 3) + "000";
            source = "";
            try {
                // A null param is replaced by an empty map, so the event is still recorded, unlike
                // in the four-argument form.
                if (param == null) {
                    param = new HashMap<>();
                } else {
                    Object sid = param.get("sourceID");
                    if (sid != null) {
                        String sourceID = sid.toString();
                        if (!TextUtils.isEmpty(sourceID) && TextUtils.isDigitsOnly(sourceID)) {
                            // Example: a "sourceID" of 7 gives padNumber(7, 3) followed by
                            // "000000"; a value too large for int makes Integer.valueOf throw, and
                            // the source falls back to "".
                            source = EcoStringUtils.padNumber(Integer.valueOf(sourceID).intValue(), 3) + "000000";
                        } else {
                            source = UrlToLinkType.resolveLinkTypeFromUrl(sourceID);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                source = "";
            }
            if (param == null) return;
            try {
                // Selects the root first so the event is recorded on its model rather than on
                // whatever was on top.
                selectController(rootPath);
                sendStatistics(defaultView, source, "0", position - 1, param, flush);
            } catch (Exception e) {
                e.printStackTrace();
                recordAction(rootPath);//记录行为
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{Integer.valueOf(module), Integer.valueOf(view), Integer.valueOf(position), param, Boolean.valueOf(flush)}, this, changeQuickRedirect, false, 3755);
    }

    /**
     * Turns null and "" alike into "" and returns any other string unchanged.
     */
    public String emptyIfNull(String value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 3756)) {
            return (String) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 3756);
        }
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * 对异常统计,进行自动校验
     */
    public void checkPaths() {
        // Tries the listed codes in a fixed order and stops after the first removal, so at most
        // one entry is removed per call.
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3757)) {
            if (removeIfPresent("036")) {
                return;
            }
            if (removeIfPresent("037")) {
                return;
            }
            if (removeIfPresent("038")) {

                return;
            }
            if (removeIfPresent("034")) {

                return;
            }
            if (removeIfPresent("035")) {

                return;
            }
            if (removeIfPresent("033")) {
                return;
            }
            if (removeIfPresent("007")) {
                return;
            }
            if (removeIfPresent("009")) {
                return;
            }
            if (removeIfPresent("010")) {
                return;
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 3757);
        }
    }

    /**
     * Tries every listed code without stopping; each check sees the stack as the previous removal
     * left it, so one call can remove several entries. "007" is tried twice, once before "035" and
     * once after it.
     */
    public void checkOtherPaths() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3758)) {
            if (removeIfPresent("036")) {
            }
            if (removeIfPresent("037")) {
            }
            if (removeIfPresent("038")) {
            }
            if (removeIfPresent("034")) {
            }
            if (removeIfPresent("033")) {
            }
            if (removeIfPresent("007")) {
            }
            if (removeIfPresent("035")) {
            }
            if (removeIfPresent("007")) {
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 3758);
        }
    }

    /**
     * Removes pathCode through the controller's removePath only when isTopPath reports it, and
     * returns whether it did; an empty code returns false.
     */
    public boolean removeIfPresent(String pathCode) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{pathCode}, this, changeQuickRedirect, false, 3759)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{pathCode}, this, changeQuickRedirect, false, 3759)).booleanValue();
        } else if (!TextUtils.isEmpty(pathCode) && getController().isTopPath(pathCode)) {
            getController().removePath(pathCode);
            return true;
        }
        return false;
    }

    /**
     * Answers with isTopPath, so the result describes the top entry as isTopPath judges it; an
     * empty code gives false.
     */
    public boolean containsPath(String pathCode) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{pathCode}, this, changeQuickRedirect, false, 3760)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{pathCode}, this, changeQuickRedirect, false, 3760)).booleanValue();
        } else if (TextUtils.isEmpty(pathCode)) return false;
        return getController().isTopPath(pathCode);
    }

    /**
     * Sends the current statistics with a source built from a numeric id: digits are padded to
     * three characters and followed by "000000", so "7" gives padNumber(7, 3) plus "000000". An
     * empty or non-digit id sends "" as the source. Any exception, such as an id too large for
     * int, is printed and nothing is sent.
     */
    public void sendStatisticsById(Context context, String id) {
        String linkType;
        if (!(changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{context, id}, this, changeQuickRedirect, false, 3761))) {
            PatchProxy.accessDispatchVoid(new Object[]{context, id}, this, changeQuickRedirect, false, 3761);
            return;
        }
        try {
            if (TextUtils.isEmpty(id) || !TextUtils.isDigitsOnly(id)) {
                getController().sendWithSource(context, "");
                return;
            }
            linkType = EcoStringUtils.padNumber(Integer.valueOf(id).intValue(), 3) + "000000";
            getController().sendWithSource(context, linkType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves path to a link type and sends with it as the source. A nine-digit result is used as
     * is, other digit strings are mapped through EcoPathUtil.toPath, and an empty or non-digit
     * result sends "".
     */
    public void sendStatisticsByPath(Context context, String path) {
        String linkType;
        if (!(changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{context, path}, this, changeQuickRedirect, false, 3762))) {
            PatchProxy.accessDispatchVoid(new Object[]{context, path}, this, changeQuickRedirect, false, 3762);
            return;
        }
        try {
            linkType = UrlToLinkType.resolveLinkTypeFromUrl(path);
            if (TextUtils.isEmpty(linkType) || !TextUtils.isDigitsOnly(linkType)) {
                getController().sendWithSource(context, "");
                return;
            }
            if (linkType.length() != 9) {
                // A digit string too long for an int makes Integer.valueOf throw; the catch below
                // prints the exception and nothing is sent.
                linkType = EcoPathUtil.toPath(Integer.valueOf(linkType).intValue());
            }
            getController().sendWithSource(context, linkType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 给指定controller的统计设置source  source为当前页 即显示source
     */
    public void sendStatisticsFor(String controller, String pathCode, String linkType, int position) {
        // The code "001" unwinds the stack to "001" and pushes it if absent. Any other controller
        // code goes through selectController, which pops at most one stale model before pushing.
        // The event is then always sent through the five-argument map overload with an empty click
        // id.
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{controller, pathCode, linkType, Integer.valueOf(position)}, this, changeQuickRedirect, false, 3763)) {
            if ("001".equals(controller)) {
                popUntilPath(true, "001");
            } else {
                selectController(controller);
            }
            // linkType is resolved here and, if the result is still all digits, resolved again
            // inside the called overload.
            sendStatistics(pathCode, UrlToLinkType.resolveLinkTypeFromUrl(linkType), "", position, new HashMap<String, String>());
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{controller, pathCode, linkType, Integer.valueOf(position)}, this, changeQuickRedirect, false, 3763);
        }
    }

    /**
     * Selects oneLevel and records twoLevel without sending, because the three-argument overload
     * passes flush false; an empty twoLevel sends the empty marker instead. An empty oneLevel
     * throws NullPointerException before the stack is touched.
     */
    public void sendStatisticsStrict(String oneLevel, String twoLevel, int index, Map<String, Object> params) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{oneLevel, twoLevel, Integer.valueOf(index), params}, this, changeQuickRedirect, false, 3764)) {
            if (TextUtils.isEmpty(oneLevel)) throw new NullPointerException("sourceId  is not null");
            selectController(oneLevel);
            if (TextUtils.isEmpty(twoLevel)) {
                sendEmptyStatistics();
            } else {
                sendStatistics(twoLevel, index, params == null ? new HashMap<String, Object>() : params);
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{oneLevel, twoLevel, Integer.valueOf(index), params}, this, changeQuickRedirect, false, 3764);
        }
    }

    /**
     * Records through sendStatisticsStrict and then sends with an empty source, so the send always
     * follows the recording.
     */
    public void sendStatisticsAndFlush(String oneLevel, String twoLevel, int index, Map<String, Object> params) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{oneLevel, twoLevel, Integer.valueOf(index), params}, this, changeQuickRedirect, false, 3765)) {
            sendStatisticsStrict(oneLevel, twoLevel, index, params);
            flushContext("");
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{oneLevel, twoLevel, Integer.valueOf(index), params}, this, changeQuickRedirect, false, 3765);
        }
    }

    /**
     * Uses the BeanManager context in place of one supplied by a caller.
     */
    public void flushContext(String sid) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{sid}, this, changeQuickRedirect, false, 3766)) {
            PatchProxy.accessDispatchVoid(new Object[]{sid}, this, changeQuickRedirect, false, 3766);
        } else {
            flushToController(BeanManager.getInstance().getContext(), sid);
        }
    }

    /**
     * 刷新指定路径的controller的上下文(最后一个路径)
     */
    public void flushToController(Context context, String sourceId) {

        // Passes on only a source of exactly nine digits, such as "005000000", unchanged; anything
        // else, such as "5" or "", is sent as "".
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{context, sourceId}, this, changeQuickRedirect, false, 3767)) {
            try {
                if (TextUtils.isEmpty(sourceId) || !TextUtils.isDigitsOnly(sourceId) || sourceId.length() != 9) {
                    getController().sendWithSource(context, "");
                    return;
                }
                getController().sendWithSource(context, sourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{context, sourceId}, this, changeQuickRedirect, false, 3767);
        }
    }

    /**
     * 创建一个ClickId的参数容器
     *
     * @param clickId 点击ID
     */
    public Map<String, Object> createClickParams(String clickId) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{clickId}, this, changeQuickRedirect, false, 3768)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{clickId}, this, changeQuickRedirect, false, 3768);
        }
        // Starts from createParams, so the result is a new mutable HashMap.
        Map<String, Object> map = createParams();
        // A null or empty clickId is stored as "", never as null.
        map.put("click_id", TextUtils.isEmpty(clickId) ? "" : clickId);
        return map;
    }


    /**
     * 创建一个参数容器
     */
    public Map<String, Object> createParams() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3769)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3769);
        }
        // A new HashMap is made on every call, so callers may add to it freely.
        Map<String, Object> map = new HashMap<>();
        return map;
    }


    /**
     * Holder for the single instance; its static field is created when Header is first used, which
     * getInstance triggers.
     */
    private static class Header {
        public static EcoStatisticsManager INSTANCE = new EcoStatisticsManager();
    }
}
