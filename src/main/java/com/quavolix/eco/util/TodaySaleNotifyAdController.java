/*
 * Decides whether to show full-screen and floating promotional dialogs and a one-time new-item
 * dialog over a host activity, and tracks which are open, closed or clicked so they can be hidden
 * and shown again later. showAds walks the server models: types 1 and 7 go to a single reused full
 * dialog, and types 2 and 8 go to one floating dialog per ad id. Before showing, each path checks
 * the ad's expiry, a per-user show cap, a close-for-today flag and a click flag kept in Pref. The
 * close and click listeners write those same flags back. The constructor subscribes the instance
 * to EventBus with sticky delivery, so unregisterEventBus must be called to release it.
 */
package com.quavolix.eco.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.velmefen.supportlib.BeanManager;
import com.quavolix.eco.event.AnchorNewSpecEventMessage;
import com.quavolix.eco.event.TabHostHEvent;
import com.quavolix.eco.guide.GuideHelper;
import com.quavolix.eco.ui.sale.SaleHomeActivity;
import com.quavolix.eco.view.AdNotifyOnClickListener;
import com.quavolix.eco.view.NewRemindDialog;
import com.quavolix.eco.view.NewSpecDailog;
import com.quavolix.eco.view.NotifyAdTypeOneDialog;
import com.quavolix.eco.view.NotifyAdTypeTwoDialog;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.ecobase.event.ShowH5EventMessage;
import com.oblatia.ecobase.event.ShowVersionUpdateEventMessage;
import com.oblatia.ecobase.globallistener.EcoUcoinGlobalListener;
import com.oblatia.ecobase.model.TodaySaleItemModel;
import com.oblatia.ecobase.model.TodaySaleNotifyModel;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.TimeUtils;
import com.oblatia.framework.biz.ui.webview.EcoUtil;
import com.oblatia.sdk.common.filestore.Pref;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 弹窗广告管理
 */
public class TodaySaleNotifyAdController {
    /**
     * Suffixes for Pref keys built as user id + ad id + suffix, holding how many times an ad
     * counts as seen; canShowTypeOne and canShowTypeTwo stop an ad once this count reaches its
     * show_times.
     */
    public static final String STYLE_ONE_VISIBLE_COUNT = "style_one_visible_count";
    public static final String STYLE_TWO_VISIBLE_COUNT = "style_two_visible_count";

    /**
     * This key is not joined with a user id, so once it holds 1 the new-item dialog stops for
     * whoever is signed in on the device.
     */
    public static final String NEW_SPEC_SHOW_TIMES = "new_spec_show_times";
    /**
     * Click flags, keyed by user id + ad id; FLOATING_AD_ISCLICKED covers type 2 ads and
     * AD_ISCLICKED covers type 1 ads. Once either flag is true, that ad stops showing for that
     * user, except for types 7 and 8, which skip every check.
     */
    public static final String FLOATING_AD_ISCLICKED = "floating_ad_isclicked";
    public static final String AD_ISCLICKED = "ad_isclicked";
    /**
     * 新品提醒是否已显示过
     **/
    public static final String NEW_REMIND_SHOW_TAG = "new_remind_show_tag";
    /**
     * 浮层广告按天记录关闭状态的键
     **/
    public static final String SHOW_AT_DAYS = "show_at_days";

    /**
     * Host used for Pref access, user-id lookups and creating the dialogs.
     */
    private Activity activity;
    private String simpleName = getClass().getSimpleName();
    /**
     * Scratch copies of the stored counts; they are reloaded from Pref before every increment, so
     * their in-memory values carry no state between calls.
     */
    private int styleOneCount = 0;
    private int styleTwoCount = 0;
    /**
     * versionEventSent makes showAds post the enabling version-update event at most once per
     * controller; newRemindShown makes showNewRemind run at most once per controller.
     */
    private boolean versionEventSent = false;
    private boolean newRemindShown = false;
    public static int tabBarHeight = 0;
    /**
     * Static, so it is shared by every controller in the process; sTypeOneClosed, once set by a
     * close or picture click, blocks every later type 1 show (type 7 is exempt) while the process
     * lives.
     */
    private static boolean sDialogShowing = false;
    private static boolean sTypeOneClosed = false;
    private int tabIndex;

    private int spareCounterOne = 0;
    private int spareCounterTwo = 0;
    /**
     * Each value is appended to the user id to form a Pref key whose string grows by "_" + id +
     * "_" every time an ad of that style is recorded as seen.
     */
    private final String typeOneDlgKey = "prefs_key_typenoe_dlg_id";
    private final String typeTwoDlgKey = "prefs_key_typetwo_dlg_id";

    private TodaySaleNotifyModel typeOneModel;
    private TodaySaleNotifyModel typeTwoModel;
    private TodaySaleItemModel currentItem;
    private NotifyAdTypeOneDialog typeOneDialog = null;
    /**
     * One floating dialog per ad id. The parallel typeTwoClicked map holds false while the dialog
     * is live and true after a close or picture click; dismissTypeTwo and showAll only touch
     * entries that are still false.
     */
    private Map<Long, NotifyAdTypeTwoDialog> typeTwoDialogs = new HashMap<>();
    private Map<Long, Boolean> typeTwoClicked = new HashMap<>();
    private NewSpecDailog newSpecDialog = null;
    private NewRemindDialog newRemindDialog = null;
    private boolean newSpecShowing = false;
    public boolean dialogsEnabled = false;

    /**
     * Set when the user closes or clicks a dialog, so showAll does not reopen it.
     */
    private boolean typeOneHidden = false;
    private boolean typeTwoHidden = false;
    private boolean newSpecHidden = false;

    public TodaySaleNotifyAdController(Activity activity) {
        this.activity = activity;
        // 订阅事件
        registerEventBus();
    }


    /**
     * Stores the item so refreshNewSpec can repeat the call, and shows it only while
     * NEW_SPEC_SHOW_TIMES is still 0. The dialog and its listener are created once and then
     * reused.
     */
    public void showNewSpec(TodaySaleItemModel item) {
        this.currentItem = item;
        if (shouldShowNewSpec()) {
            if (newSpecDialog == null) {
                newSpecDialog = new NewSpecDailog(activity);
                newSpecDialog.setAdNotifyOnClickListener(new AdNotifyOnClickListener() {
                    @Override
                    public void onDismiss(boolean isCheck) {
                        EventBus.getDefault().post(new AnchorNewSpecEventMessage(true));
                        //显示一次后则为显示过
                        Pref.saveInt(NEW_SPEC_SHOW_TIMES, 1, activity);
                        newSpecHidden = true;
                    }

                    @Override
                    public void onCloseClick(View view) {
                        newSpecHidden = true;
                    }

                    @Override
                    public void onPictureClick(View view) {
                        newSpecHidden = true;
                    }
                });
            }
            newSpecShowing = true;
            // item_shop_type 1 picks the first price label and any other value picks the second;
            // in both cases original_price is appended after the currency sign.
            newSpecDialog.showItem(currentItem.picture, currentItem.name, "￥" + EcoUtil.subZeroAndDot(currentItem.vip_price), (currentItem.item_shop_type == 1 ? "淘宝售价 ￥" + currentItem.original_price : "天猫售价 ￥" + currentItem.original_price), currentItem.sttag_text);
            // Saving at show time means the dialog counts as seen even if it is never dismissed,
            // so a later refreshNewSpec does nothing.
            Pref.saveInt(NEW_SPEC_SHOW_TIMES, 1, activity);
            //暂不显示自动升级和H5弹窗
            EventBus.getDefault().post(new ShowVersionUpdateEventMessage(false));
            EventBus.getDefault().postSticky(new ShowH5EventMessage(false));
        }
    }


    /**
     * Keeps only the last model of type 1 and the last of type 2, because each later match
     * overwrites the earlier one; types 7 and 8 are ignored here.
     */
    public void collectModels(List<TodaySaleNotifyModel> models) {
        if (models != null) {
            for (int i = 0; i < models.size(); i++) {
                if (models.get(i).type == 1) {
                    typeOneModel = models.get(i);
                }
                if (models.get(i).type == 2) {
                    typeTwoModel = models.get(i);
                }
            }
        }
    }

    int pendingCount;

    /**
     * Example: models [type 1 id 3, type 2 id 9, type 2 id 9] try the full dialog for id 3 and a
     * floating dialog for id 9. If that dialog was actually created, the second id 9 is skipped
     * because typeTwoDialogs already holds it.
     */
    public void showAds(List<TodaySaleNotifyModel> models) {
        if (models != null) {
            if (models != null) {
                for (int i = 0; i < models.size(); i++) {
                    int type = models.get(i).type;
                    if (type == 1 || type == 7) {
                        // typeOneModel must be set before the call, because canShowTypeOne checks
                        // this field rather than the argument.
                        typeOneModel = models.get(i);
                        showTypeOneDialog(activity, typeOneModel);
                    }
                    if (type == 2 || type == 8) {
                        TodaySaleNotifyModel model = models.get(i);
                        // One dialog is kept per ad id. If an id already has one, that model is
                        // skipped and the loop goes on with the later models.
                        NotifyAdTypeTwoDialog dialog = typeTwoDialogs.get(model.id);
                        if (dialog != null) {
                            continue;
                        }
                        showTypeTwoDialog(activity, model);
                    }
                }
            }
            //允许显示自动升级（只发一次）
            if (!versionEventSent) {
                versionEventSent = true;
                EventBus.getDefault().post(new ShowVersionUpdateEventMessage(true));
            }
        }
    }

    /**
     * The in-memory flag ends repeat calls even when the Pref check fails; the Pref flag makes the
     * guide show at most once on the device. height is used only when the dialog is first created.
     */
    public void showNewRemind(int height) {
        if (newRemindShown) {
            return;
        }
        newRemindShown = true;
        if (!Pref.getBoolean(activity, NEW_REMIND_SHOW_TAG, false)) {
            if (newRemindDialog == null) {
                newRemindDialog = new NewRemindDialog(activity, height);
            }
            newRemindDialog.showGuide();
            Pref.saveBoolean(activity, NEW_REMIND_SHOW_TAG, true);
        }
    }

    /**
     * Relies on showNewSpec's own Pref check, so after the first show this call does nothing.
     */
    public void refreshNewSpec() {
        if (currentItem != null) {
            showNewSpec(currentItem);
        }
    }

    /**
     * Calls showAgain without consulting typeOneHidden, unlike showAll.
     */
    public void showTypeOne() {
        if (typeOneDialog != null) {
            typeOneDialog.showAgain();
        }
    }

    public void dismissNewSpec() {
        if (newSpecDialog != null) {
            newSpecDialog.dismiss();
        }
    }

    public void dismissNewRemind() {
        if (newRemindDialog != null) {
            newRemindDialog.dismiss();
        }
    }

    public void dismissTypeOne() {
        if (typeOneDialog != null) {
            typeOneDialog.dismiss();
        }
    }

    /**
     * Only dialogs not yet clicked or closed are dismissed; the entries stay in the map so showAll
     * can show them again.
     */
    public void dismissTypeTwo() {
        Iterator<Map.Entry<Long, NotifyAdTypeTwoDialog>> iterator = typeTwoDialogs.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, NotifyAdTypeTwoDialog> entry = iterator.next();
            Long key = entry.getKey();
            Boolean clicked = typeTwoClicked.get(key);
            if (clicked != null && !clicked) {
                entry.getValue().dismiss();
            }
        }
    }

    public void hideGuide() {
        GuideHelper.dismiss();
    }

    /**
     * 重新显示尚未关闭的弹窗
     */
    public void showAll() {
        // Type 1 reopens unless typeOneHidden is set; type 2 dialogs reopen by their own clicked
        // entry, and typeTwoHidden is not consulted here.
        if (typeOneDialog != null && !typeOneHidden) {
            typeOneDialog.show();
        }
        Iterator<Map.Entry<Long, NotifyAdTypeTwoDialog>> typeTwoIterator = typeTwoDialogs.entrySet().iterator();
        while (typeTwoIterator.hasNext()) {
            Map.Entry<Long, NotifyAdTypeTwoDialog> entry = typeTwoIterator.next();
            Long key = entry.getKey();
            Boolean clicked = typeTwoClicked.get(key);
            if (clicked != null && !clicked) {
                entry.getValue().show();
            }
        }
        if (newSpecDialog != null && !newSpecHidden) {
            newSpecDialog.show();
        }
    }


    private void showTypeOneDialog(Activity hostActivity, final TodaySaleNotifyModel notifyModel) {
        // SaleHomeActivity 中不显示
        if (hostActivity instanceof SaleHomeActivity) {
            return;
        }
        // The key joins the user id, the ad id, SHOW_AT_DAYS and CalendarUtil.formatDate of the current
        // time, so a close recorded under it holds only while that last part stays the same.
        final String showKey = BeanManager.getInstance().getUserId(this.activity) + notifyModel.id + SHOW_AT_DAYS + CalendarUtil.formatDate(Calendar.getInstance());
        // Type 7 skips every check. Type 1 needs canShowTypeOne, no static close, no
        // close-for-today and no click flag. Example: show_times 2 with a stored count of 2 makes
        // canShowTypeOne false, so the method returns.
        if (!(notifyModel.type == 7
                || canShowTypeOne()
                        && !sTypeOneClosed
                        && !Pref.getBoolean(this.activity, showKey, false)
                        && !Pref.getBoolean(this.activity, BeanManager.getInstance().getUserId(this.activity) + notifyModel.id + AD_ISCLICKED, false)
                        ))
            return;
        // The dialog is reused across calls, but the listener is replaced on each call so its
        // callbacks use this call's model and showKey.
        if (typeOneDialog == null) {
            typeOneDialog = new NotifyAdTypeOneDialog(hostActivity);
        }
            typeOneDialog.setAdNotifyOnClickListener(new AdNotifyOnClickListener() {
                @Override
                public void onDismiss(boolean isCheck) {
                    String showedTypeOneDialogIds;
                    // When isCheck is false, the id is recorded and the seen count goes up: a
                    // stored 0 becomes 1, and with show_times 1 the next canShowTypeOne check
                    // fails.
                    if (!isCheck) {
                        showedTypeOneDialogIds = Pref.getString(BeanManager.getInstance().getUserId(activity) + typeOneDlgKey, TodaySaleNotifyAdController.this.activity);
                        Pref.saveString(BeanManager.getInstance().getUserId(activity) + typeOneDlgKey, showedTypeOneDialogIds + "_" + notifyModel.id + "_", TodaySaleNotifyAdController.this.activity);

                        styleOneCount = Pref.getInt(BeanManager.getInstance().getUserId(activity) + notifyModel.id + STYLE_ONE_VISIBLE_COUNT, TodaySaleNotifyAdController.this.activity, 0);
                        styleOneCount++;
                        Pref.saveInt(BeanManager.getInstance().getUserId(activity) + notifyModel.id + STYLE_ONE_VISIBLE_COUNT, styleOneCount, TodaySaleNotifyAdController.this.activity);
                    }
                }

                @Override
                public void onCloseClick(View view) {
                    // show_role 1 suppresses the ad only under today's key, and show_role 2 counts
                    // the close toward the show cap. Any other value stores nothing, leaving only
                    // the session flags set below.
                    if (notifyModel.show_role == 1)
                        Pref.saveBoolean(activity, showKey, true);
                    else if (notifyModel.show_role == 2) {
                        String showedTypeOneDialogIds = Pref.getString(BeanManager.getInstance().getUserId(activity) + typeOneDlgKey, TodaySaleNotifyAdController.this.activity);
                        Pref.saveString(BeanManager.getInstance().getUserId(activity) + typeOneDlgKey, showedTypeOneDialogIds + "_" + notifyModel.id + "_", TodaySaleNotifyAdController.this.activity);
                        styleOneCount = Pref.getInt(BeanManager.getInstance().getUserId(activity) + notifyModel.id + STYLE_ONE_VISIBLE_COUNT, TodaySaleNotifyAdController.this.activity, 0);
                        styleOneCount++;
                        Pref.saveInt(BeanManager.getInstance().getUserId(activity) + notifyModel.id + STYLE_ONE_VISIBLE_COUNT, styleOneCount, TodaySaleNotifyAdController.this.activity);
                    }
                    sTypeOneClosed = true;
                    typeOneHidden = true;
                }

                @Override
                public void onPictureClick(View view) {
                    MobclickAgent.onEvent(activity, "zxtm-djmbgg");
                    EcoStatisticsManager.getInstance().selectController("002");
                    EcoStatisticsManager.getInstance().sendStatistics("014000", notifyModel.link_type + "", "", 0, new String[]{notifyModel.link_type + ";" + notifyModel.link_value});
                    String newMemberUrl = notifyModel.redirect_url;
                    // When the redirect targets the newMember page and the bundle file is absent,
                    // the method returns before saving the click or opening anything, so the
                    // dialog state stays unchanged.
                    if (newMemberUrl != null && newMemberUrl.contains("/sale/newMember")) {
                        if (!new File(hostActivity.getFilesDir() + File.separator + "youzibuy" + File.separator + "index.android.bundle").exists()) {
                            return;
                        }
                    }
                    // The click flag is saved before the URI opens, which blocks this ad for this
                    // user from then on.
                    Pref.saveBoolean(activity, BeanManager.getInstance().getUserId(activity) + notifyModel.id + AD_ISCLICKED, true);
                    EcoUcoinGlobalListener.getInstance().openUri(activity, notifyModel.redirect_url);
                    sTypeOneClosed = true;
                    typeOneHidden = true;
                }
            });
        typeOneDialog.showAd(notifyModel.picture, notifyModel.content);
    }


    private void showTypeTwoDialog(Activity hostActivity, final TodaySaleNotifyModel notifyModel) {
        // SaleHomeActivity 中不显示
        if (hostActivity instanceof SaleHomeActivity) {
            return;
        }
        // Same key layout as the type 1 path, so a close under show_role 1 holds only for the
        // current formatted date.
        final String showKey = BeanManager.getInstance().getUserId(this.activity) + notifyModel.id + SHOW_AT_DAYS + CalendarUtil.formatDate(Calendar.getInstance());
        // Type 8 skips every check. Unlike type 1, there is no static closed flag, so each ad id
        // is judged on its own.
        if (!(notifyModel.type == 8
                || canShowTypeTwo(notifyModel)
                        && !Pref.getBoolean(this.activity, showKey, false)
                        && !Pref.getBoolean(this.activity, BeanManager.getInstance().getUserId(this.activity) + notifyModel.id + FLOATING_AD_ISCLICKED, false)
                        ))
            return;
        // A new dialog is made on every passing call and registered with clicked set to false,
        // which lets dismissTypeTwo and showAll manage it.
        final NotifyAdTypeTwoDialog typeTwoDialog = new NotifyAdTypeTwoDialog(hostActivity, notifyModel.picture, notifyModel.position);
        typeTwoDialogs.put(notifyModel.id, typeTwoDialog);
        typeTwoClicked.put(notifyModel.id, false);
        typeTwoDialog.setAdNotifyOnClickListener(new AdNotifyOnClickListener() {
            @Override
            public void onDismiss(boolean isCheck) {
            }

            @Override
            public void onCloseClick(View view) {
                String showedTypeTwoDialogIds;
                if (notifyModel.show_role == 1)
                    Pref.saveBoolean(activity, showKey, true);
                else if (notifyModel.show_role == 2) {
                    showedTypeTwoDialogIds = Pref.getString(BeanManager.getInstance().getUserId(activity) + typeTwoDlgKey, TodaySaleNotifyAdController.this.activity);
                    Pref.saveString(BeanManager.getInstance().getUserId(activity) + typeTwoDlgKey, showedTypeTwoDialogIds + "_" + notifyModel.id + "_", TodaySaleNotifyAdController.this.activity);
                    styleTwoCount = Pref.getInt(BeanManager.getInstance().getUserId(activity) + notifyModel.id + STYLE_TWO_VISIBLE_COUNT, TodaySaleNotifyAdController.this.activity, 0);
                    styleTwoCount++;
                    Pref.saveInt(BeanManager.getInstance().getUserId(activity) + notifyModel.id + STYLE_TWO_VISIBLE_COUNT, styleTwoCount, TodaySaleNotifyAdController.this.activity);
                }
                // Marks the id as handled so dismissTypeTwo and showAll leave this dialog alone.
                typeTwoClicked.put(notifyModel.id, true);
                typeTwoHidden = true;

            }

            @Override
            public void onPictureClick(View view) {
                MobclickAgent.onEvent(activity, "zxtm-djxfgg");
                EcoStatisticsManager.getInstance().selectController("002");
                EcoStatisticsManager.getInstance().sendStatistics("011000", notifyModel.link_type + "", "", 0, new String[]{notifyModel.link_type + ";" + notifyModel.link_value});
                String newMemberUrl = notifyModel.redirect_url;
                if (newMemberUrl != null && newMemberUrl.contains("/sale/newMember")) {
                    if (!new File(hostActivity.getFilesDir() + File.separator + "youzibuy" + File.separator + "index.android.bundle").exists()) {
                        return;
                    }
                }
                Pref.saveBoolean(activity, BeanManager.getInstance().getUserId(activity) + notifyModel.id + FLOATING_AD_ISCLICKED, true);
                EcoUcoinGlobalListener.getInstance().openUri(activity, notifyModel.redirect_url);
                typeTwoClicked.put(notifyModel.id, true);
                typeTwoHidden = true;
            }
        });
        typeTwoDialog.showAd(notifyModel.picture, notifyModel.position);
    }

    /**
     * False when there is no model, when TimeUtils reports end_at as expired, or when the stored
     * count is at least show_times, so a show_times of 0 never shows.
     */
    private boolean canShowTypeOne() {
        return typeOneModel != null
                && !TimeUtils.isDateTimeExpired(typeOneModel.end_at)
                && Pref.getInt(BeanManager.getInstance().getUserId(activity) + typeOneModel.id + STYLE_ONE_VISIBLE_COUNT, activity, 0) < typeOneModel.show_times;
    }

    private boolean canShowTypeTwo(TodaySaleNotifyModel model) {
        return model != null
                && !TimeUtils.isDateTimeExpired(model.end_at)
                && Pref.getInt(BeanManager.getInstance().getUserId(activity) + model.id + STYLE_TWO_VISIBLE_COUNT, activity, 0) < model.show_times;
    }

    /**
     * The instance version and the static version read the same global key.
     */
    private boolean shouldShowNewSpec() {
        return Pref.getInt(NEW_SPEC_SHOW_TIMES, activity, 0) == 0;
    }

    public static boolean shouldShowNewSpec(Context context) {
        return Pref.getInt(NEW_SPEC_SHOW_TIMES, context, 0) == 0;
    }


    /**
     * Backed by a static field, so the value is shared by all controllers; this class only stores
     * and returns it.
     */
    public boolean isDialogShowing() {
        return sDialogShowing;
    }

    public void setDialogShowing(boolean dialogShowing) {
        sDialogShowing = dialogShowing;
    }


    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    /**
     * With sticky registration, a TabHostHEvent already posted as sticky is delivered at once, so
     * tabBarHeight can be set during construction.
     */
    public void registerEventBus() {
        EventBus.getDefault().registerSticky(this);
    }

    /**
     * EventBus keeps a reference to this controller, and through it the activity, until this is
     * called.
     */
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * TabHost改变触发
     **/
    public void onEventMainThread(TabHostHEvent event) {
        // The event is logged before the null check, and tabBarHeight is static, so every
        // controller sees the latest tab bar height.
        Log.d("EEECCC", event.toString());
        if (event != null) {
            tabBarHeight = event.getHeight();
        }
    }

}
