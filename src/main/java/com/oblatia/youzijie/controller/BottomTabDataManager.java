/*
 * Keeps the configuration of the app's bottom tabs in one shared instance. fetchBottomTabs runs a
 * request on a ThreadUtil task. A String result is parsed by parseTabsJson with Gson into a
 * TreeSet of tab items, which replaces tabItems, refreshes the brand flags in preferences and is
 * serialized to a private file. onFinish then tells the registered listeners when a result came
 * back. getTabs serves the in-memory set and falls back to deserializing that file. Every method
 * except the constructor first offers the call to the Robust PatchProxy redirect and, when a patch
 * supports it, returns the patch's result instead of running its own body.
 */
package com.oblatia.youzijie.controller;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.http.EcoTeaConfigHelper;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.data.BottomTabs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class BottomTabDataManager {

    /**
     * Null until a patch is installed; while it is null every isSupport check is skipped and each
     * method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = BottomTabDataManager.class.getSimpleName();

    /**
     * Created lazily by getInstance; the constructor is private, so that is the only way to obtain
     * the manager.
     */
    private static BottomTabDataManager instance = null;

    private final String tabConfigDir = "tabconfig";

    private final String tabsFileName = "tabs.txt";

    /**
     * Set once in the constructor to tabs.txt inside the app-private tabconfig directory;
     * saveToFile writes this path and loadFromFile reads it.
     */
    private String tabsFilePath;

    /**
     * Starts empty and is replaced as a whole by parseTabsJson, never edited in place; being a
     * TreeSet, it hands tabs out in the set's sort order rather than in response order.
     */
    private TreeSet<BottomTabs.TabItemInfo> tabItems;

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test stops two threads that both saw null from each building one.
     */
    public static BottomTabDataManager getInstance() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4624)) {
            return (BottomTabDataManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4624);
        }
        if (instance == null) {
            synchronized (BottomTabDataManager.class) {
                if (instance == null) {
                    instance = new BottomTabDataManager();
                }
            }
        }

        return instance;
    }

    private BottomTabDataManager() {
        // getDir creates the directory if it is absent and returns it, so the path points into an
        // existing directory as soon as the manager exists.
        tabsFilePath = PSApplication.getContext().getDir(tabConfigDir, Context.MODE_PRIVATE).getPath()
                + File.separator + tabsFileName;
        tabItems = new TreeSet<>();
        listeners = new ArrayList<>();
    }

    public interface DataChangeListener {
        void onDataChanged();
    }

    /**
     * Holds listeners in registration order; notifyListeners only iterates over a copy of it.
     */
    private List<DataChangeListener> listeners;

    /**
     * Returns at once; the request and parsing happen in the task. onExcute returns the raw JSON
     * only when the request succeeds with a String result, otherwise null, and onFinish notifies
     * listeners only for a non-null value.
     */
    public void fetchBottomTabs(final Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4625)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, this, changeQuickRedirect, false, 4625);
            return;
        }
        ThreadUtil.addTask(context, false, null, new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4622)) {
                    return (Object) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4622);
                }
                HttpResult result = EcoHttpManager.getInstance().getNearbyItems(new HttpHelper(), context, null);
                if (result != null && result.isSuccess()) {
                    Object resultObj = result.getResult();
                    // A successful result that is not a String is dropped and null is returned, so
                    // listeners hear nothing.
                    if (resultObj instanceof String) {
                        Log.d(TAG, "getBottomTabsData, su" + resultObj);
                        // The string is returned even if parsing leaves tabItems unchanged (bad
                        // JSON or an empty data list), so listeners are still notified and then
                        // see the previous tabs.
                        parseTabsJson((String) resultObj);
                        return resultObj;
                    }
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 4623)) {
                    PatchProxy.accessDispatchVoid(new Object[]{result}, this, changeQuickRedirect, false, 4623);
                } else if (result != null) {
                    notifyListeners();
                }
            }
        });
    }

    /**
     * Duplicates are not checked: a listener added twice is called twice per notification.
     */
    public void addListener(@NonNull DataChangeListener listener) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 4626)) {
            PatchProxy.accessDispatchVoid(new Object[]{listener}, this, changeQuickRedirect, false, 4626);
        } else {
            listeners.add(listener);
        }
    }

    /**
     * ArrayList.remove drops only the first match, so a listener added twice needs two removals.
     */
    public void removeListener(@NonNull DataChangeListener listener) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 4627)) {
            PatchProxy.accessDispatchVoid(new Object[]{listener}, this, changeQuickRedirect, false, 4627);
        } else {
            listeners.remove(listener);
        }
    }

    private void notifyListeners() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4628)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4628);
            return;
        }
        // A listener may remove itself in onDataChanged (the tab bar does, once it has the tabs).
        for (DataChangeListener listener : new ArrayList<DataChangeListener>(listeners)) {
            listener.onDataChanged();
        }
    }

    /**
     * 将现在的底部 Tab 数据，持久化至本地文件
     */
    private void saveToFile() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4629)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4629);
            return;
        }
        // An empty set is never written, so an existing file keeps the last non-empty tabs.
        if (tabItems.size() > 0) {
            try {
                File targetFile = new File(tabsFilePath);
                // Recreates the directory in case it was removed after the constructor's getDir
                // call.
                if (!targetFile.getParentFile().exists()) {
                    targetFile.getParentFile().mkdirs();
                }
                // Uses Java serialization, so the set and its items must be Serializable; any
                // failure, including NotSerializableException, is printed and otherwise dropped.
                try (FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                     ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream)) {
                    objectOutputStream.writeObject(tabItems);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从本地文件，将上次请求好的数据加入至 TreeSet 中，并返回 set
     */
    @SuppressWarnings("unchecked")
    private TreeSet<BottomTabs.TabItemInfo> loadFromFile() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4630)) {
            return (TreeSet<BottomTabs.TabItemInfo>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4630);
        }
        // Stays null when the file does not exist or reading fails, and that null is passed on to
        // getTabs's caller.
        TreeSet<BottomTabs.TabItemInfo> tabItems = null;
        try {
            File targetFile = new File(tabsFilePath);
            if (targetFile.exists()) {
                try (FileInputStream fileInputStream = new FileInputStream(targetFile);
                     ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
                    // At run time the cast checks only that the object is a TreeSet; anything else
                    // throws ClassCastException, which the catch turns into a null return.
                    tabItems = (TreeSet<BottomTabs.TabItemInfo>) objectInputStream.readObject();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tabItems;
    }

    /**
     * 将请求到的json字符串
     * 解析成对象，并缓存到文件里
     */
    private void parseTabsJson(String json) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 4631)) {
            PatchProxy.accessDispatchVoid(new Object[]{json}, this, changeQuickRedirect, false, 4631);
            return;
        }
        // Null or empty input leaves tabItems and the file untouched.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            BottomTabs bottomTabs = new Gson().fromJson(json, BottomTabs.class);
            // Only a response with at least one tab replaces the current set; a missing or empty
            // data list keeps the old tabs in memory and on disk.
            if (bottomTabs != null && bottomTabs.data != null && bottomTabs.data.size() > 0) {
                tabItems = bottomTabs.data;
                Log.d(TAG, "write data ,size " + tabItems.size());
                // Runs after the assignment and before saveToFile, so the flags are computed from
                // the new tabs.
                updateBrandSwitch();

                saveToFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops at the first tab whose redirect_type is 2; for tabs with types 1, 2, 3 it returns true
     * at the second item, and for types 1 and 3 it returns false.
     */
    private boolean hasRedirectTab() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4632)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4632);
        }
        for (BottomTabs.TabItemInfo item : tabItems) {
            if (item.redirect_type == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes two preference flags and one static field from the current tabs. With no redirect
     * tab, both saved values are false whatever brandSpecialDotStatus holds. With a redirect tab
     * and brandSpecialDotStatus true, both are true.
     */
    private void updateBrandSwitch() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4633)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4633);
            return;
        }
        boolean hasRedirectTab = hasRedirectTab();
        Pref.saveBoolean(PSApplication.getContext(), "brand_special_switch", hasRedirectTab);
        EcoTeaConfigHelper.brandSpecialDotReady = hasRedirectTab;

        // 由哪个 tab 来决策是否可以显示红点
        boolean ifShowRedDot = hasRedirectTab ? EcoTeaConfigHelper.brandSpecialDotStatus : false;
        Pref.saveBoolean(PSApplication.getContext(), "brand_special_dot_config", ifShowRedDot);
    }

    /**
     * Returns the live in-memory set when it has items, otherwise a fresh read of the cached file,
     * which may be null. The loaded set is not stored back, so each call made while memory is
     * empty rereads the file.
     */
    public TreeSet<BottomTabs.TabItemInfo> getTabs() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4634)) {
            return (TreeSet<BottomTabs.TabItemInfo>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4634);
        }
        if (tabItems != null && tabItems.size() > 0) {
            return tabItems;
        } else {
            return loadFromFile();
        }
    }
}
