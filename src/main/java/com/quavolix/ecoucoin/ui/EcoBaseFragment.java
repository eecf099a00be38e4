/*
 * Builds the shared screen furniture for the fragments that extend it: a full-size key-top
 * overlay, a scrolling notice bar under the header, and an optional left strip of up to three tab
 * buttons. onActivityCreated adds the overlay, and initView colours the status bar and adds the
 * notice bar hidden. loadTopNotify later fills the notice bar from a fetched model and makes it
 * clickable. updateTabs only works after a subclass has called addLeftTab, because it reads the
 * tab views that call creates.
 */
package com.quavolix.ecoucoin.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.manager.TaeTopNotifyManager;
import com.oblatia.ecobase.model.TaeTopNotifyModel;
import com.oblatia.app.common.base.PeriodBaseFragment;
import com.oblatia.app.common.event.EventsUtils;
import com.oblatia.ecobase.manager.EcoController;
import com.oblatia.ecobase.utils.EcoActivityCtrl;
import com.oblatia.ecobase.view.AutoScrollTextView;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.framework.ui.views.AKeyTopView;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.StringUtils;

/**
 * Abstract base: subclasses decide whether to call addLeftTab and when to call loadTopNotify and
 * updateTabs.
 */
public abstract class EcoBaseFragment extends PeriodBaseFragment {

    /**
     * Stays null until addRunTextView runs, so every show, hide and skin method checks it before
     * use.
     */
    private AutoScrollTextView runTextView;
    protected ImageButton tabButton1;
    protected ImageButton tabButton2;
    protected ImageButton tabButton3;
    protected AKeyTopView keyTopView;
    /**
     * Null until addLeftTab inflates the strip; while any tab view is null, updateTabs returns
     * false without touching anything.
     */
    protected View tabLayout;
    private View tabDivider1;
    private View tabDivider2;
    private RelativeLayout notifyLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // topRoot is handed to AKeyTopView as its container, and both topRoot and the inflated top
        // view fill the root; topView is added second, so it sits above topRoot.
        RelativeLayout topRoot = new RelativeLayout(getActivity().getApplicationContext());
        keyTopView = new AKeyTopView(getActivity().getApplicationContext(), topRoot, (RelativeLayout) null);
        View topView = ViewFactory.getInstance(getActivity().getApplicationContext()).getLayoutInflater().inflate(R.layout.eco_key_top, (ViewGroup) null);
        keyTopView.setTopView(topView);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        getRootView().addView(topRoot, rlp);
        RelativeLayout.LayoutParams topViewlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        getRootView().addView(topView, topViewlp);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        getStatusView().setBackgroundColor(getResources().getColor(R.color.cust_status_color));
        // baseLayout comes from the superclass and must already exist here, which is why
        // super.initView runs first.
        addRunTextView(baseLayout);
    }

    protected void addRunTextView(RelativeLayout baseLayout) {

        View topNotifyView = getActivity().getLayoutInflater().inflate(R.layout.layout_runtextview, null);
        runTextView = (AutoScrollTextView) topNotifyView.findViewById(R.id.run_text);
        runTextView.setTextColor(getResources().getColor(R.color.xiyou_auto_textview));
        notifyLayout = (RelativeLayout) topNotifyView.findViewById(R.id.notify_ly);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchors the notice bar directly below the superclass's header view.
        lp.addRule(RelativeLayout.BELOW, getHeadCommonLayoutId());
        baseLayout.addView(topNotifyView, lp);
        // The bar starts with its text hidden until loadTopNotify delivers content.
        hideRunText();
    }

    protected void addLeftTab(LinearLayout baseLayout) {
        // Inflated with no parent, so the width-wraps, height-fills params are supplied at addView
        // instead.
        tabLayout = getActivity().getLayoutInflater().inflate(R.layout.layout_eco_left_tab, null);
        tabButton1 = (ImageButton) tabLayout.findViewById(R.id.eco_tab1Ib);
        tabButton2 = (ImageButton) tabLayout.findViewById(R.id.eco_tab2Ib);
        tabButton3 = (ImageButton) tabLayout.findViewById(R.id.eco_tab3Ib);
        tabDivider1 = tabLayout.findViewById(R.id.eco_tab1Div);
        tabDivider2 = tabLayout.findViewById(R.id.eco_tab2Div);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        baseLayout.addView(tabLayout, lp);
    }

    public void loadTopNotify() {
        // The fetch runs in onExcute, and its result, either null or a TaeTopNotifyModel, is
        // handled in onFinish.
        ThreadUtil.addTask(getActivity(), false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return TaeTopNotifyManager.getInstance().fetchTopNotify(getActivity());
            }

            @Override
            public void onFinish(Object result) {
                // A null result hides only the scrolling text; notifyLayout keeps its visibility
                // and any click listener set by an earlier load.
                if (result == null) {
                    hideRunText();
                } else {
                    final TaeTopNotifyModel topNotify = (TaeTopNotifyModel) result;
                    EcoBaseFragment.this.showNotifyText(topNotify.content);
                    // Each successful load replaces the listener, so a click always acts on the
                    // most recently fetched model.
                    notifyLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            onTopNotifyClicked(topNotify);
                            // Navigates using the model's link and redirect fields, with
                            // "teaTopNotify" as the source label, then logs the click event.
                            EcoController.getInstance(getActivity()).jumpActivity(getActivity(), topNotify.link_type, topNotify.link_value, "teaTopNotify", topNotify.redirect_type, topNotify.redirect_url, topNotify.shop_type);
                            EventsUtils.getInstance().onEvent(getActivity(), "zxtm-gg", -334, "");
                        }
                    });
                }
            }
        });
    }

    /**
     * 点击顶部通知
     */
    private void onTopNotifyClicked(TaeTopNotifyModel notify) {
    }

    /**
     * Shows the text and reapplies the skin background and text colour; the colour is also set
     * directly after the skin call.
     */
    public void showNotify(String str) {
        if (runTextView != null) {
            runTextView.setVisibility(View.VISIBLE);
            SkinManager.getInstance().setBackground(notifyLayout, R.color.top_notify_ad_bg);
            SkinManager.getInstance().setTextColor(runTextView, R.color.xiyou_auto_textview);
            runTextView.setTextColor(getResources().getColor(R.color.xiyou_auto_textview));
        }
    }

    /**
     * Skins the notice bar: its background and its text colour.
     */
    protected void applyBaseSkin() {
        // Checks only runTextView, since addRunTextView assigns it together with notifyLayout.
        if (runTextView != null) {
            SkinManager.getInstance().setBackground(notifyLayout, R.color.top_notify_ad_bg);
            SkinManager.getInstance().setTextColor(runTextView, R.color.xiyou_auto_textview);
        }
    }

    /**
     * 隐藏通知
     */
    public void hideRunText() {
        if (runTextView != null) {
            runTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏通知layout
     */
    public void hideNotifyLayout() {
        // Hides the whole bar, background included, whereas hideRunText hides only the text.
        if (notifyLayout != null) {
            notifyLayout.setVisibility(View.GONE);
        }
    }


    public void showNotifyText(String str) {
        if (runTextView != null) {
            setRunText(str);
            showNotify(str);
        }
    }

    /**
     * Callers must ensure runTextView is non-null. resetScroll restarts the scroll at speed 1.0 so
     * new text begins from the start.
     */
    private void setRunText(String str) {
        runTextView.setText(str);
        runTextView.setSpeed(1.0f);
        runTextView.resetScroll();
    }

    /**
     * 根据配置修改tab 个数和图标
     */
    protected boolean updateTabs(String tabs) {
        // Returns true only when 1 to 3 tabs were applied.
        boolean flag = false;
        if (tabLayout == null || tabButton1 == null || tabButton2 == null || tabButton3 == null || tabDivider1 == null || tabDivider2 == null) {
            return flag;
        }
        // An empty config hides the buttons but leaves tabLayout and the dividers as they were,
        // and returns false.
        if (StringUtils.isEmpty(tabs)) {
            tabButton1.setVisibility(View.GONE);
            tabButton2.setVisibility(View.GONE);
            tabButton3.setVisibility(View.GONE);
        } else {
            // String.split drops trailing empty parts, so "1,2," counts as 2 tabs. Example "2,1":
            // tab1 gets tag "2" and the buy icon, tab2 gets tag "1" and the user icon, divider1
            // shows and divider2 is hidden.
            String[] tab = tabs.split(",");
            if (tab.length == 3) {
                tabLayout.setVisibility(View.VISIBLE);
                tabButton1.setVisibility(View.VISIBLE);
                tabButton2.setVisibility(View.VISIBLE);
                tabButton3.setVisibility(View.VISIBLE);
                tabDivider1.setVisibility(View.VISIBLE);
                tabDivider2.setVisibility(View.VISIBLE);
                tabButton1.setTag(tab[0]);
                tabButton2.setTag(tab[1]);
                tabButton3.setTag(tab[2]);

                // A non-numeric part such as "a" makes Integer.parseInt throw
                // NumberFormatException, which is not caught here; the tags are already set by
                // then.
                tabButton1.setImageResource(getTabIcon(Integer.parseInt(tab[0])));
                tabButton2.setImageResource(getTabIcon(Integer.parseInt(tab[1])));
                tabButton3.setImageResource(getTabIcon(Integer.parseInt(tab[2])));
            } else if (tab.length == 2) {
                tabLayout.setVisibility(View.VISIBLE);
                tabButton1.setVisibility(View.VISIBLE);
                tabButton2.setVisibility(View.VISIBLE);
                tabDivider1.setVisibility(View.VISIBLE);
                tabDivider2.setVisibility(View.GONE);
                tabButton3.setVisibility(View.GONE);
                tabButton1.setTag(tab[0]);
                tabButton2.setTag(tab[1]);

                tabButton1.setImageResource(getTabIcon(Integer.parseInt(tab[0])));
                tabButton2.setImageResource(getTabIcon(Integer.parseInt(tab[1])));
            } else if (tab.length == 1) {
                tabLayout.setVisibility(View.VISIBLE);
                tabDivider1.setVisibility(View.GONE);
                tabDivider2.setVisibility(View.GONE);
                tabButton1.setVisibility(View.VISIBLE);
                tabButton2.setVisibility(View.GONE);
                tabButton3.setVisibility(View.GONE);
                tabButton1.setTag(tab[0]);
                tabButton1.setImageResource(getTabIcon(Integer.parseInt(tab[0])));
            } else {
                tabLayout.setVisibility(View.GONE);
                tabButton1.setVisibility(View.GONE);
                tabButton2.setVisibility(View.GONE);
                tabButton3.setVisibility(View.GONE);
                return flag;
            }
            // Listeners go on all three buttons, hidden ones included, and read the tag at click
            // time. A later updateTabs therefore changes the behaviour without registering the
            // listeners again.
            tabButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick((String) v.getTag());
                }
            });
            tabButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick((String) v.getTag());
                }
            });
            tabButton3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick((String) v.getTag());
                }
            });
            flag = true;
        }
        return flag;
    }

    /**
     * "1" opens the sale home and "2" opens the cart page with TodaySaleFragment.redirectCart. "3"
     * only logs "tm-fc", as do the other two known types. Any other value does nothing.
     */
    private void onTabClick(String type) {
        if (!StringUtils.isEmpty(type)) {
            if (type.equals("2")) {
                EventsUtils.getInstance().onEvent(getActivity(), "tm-fc", -334, "");
                EcoActivityCtrl.getInstance().openCartPage(getActivity(), 1, TodaySaleFragment.redirectCart);
            } else if (type.equals("1")) {
                EventsUtils.getInstance().onEvent(getActivity(), "tm-fc", -334, "");
                EcoActivityCtrl.getInstance().openSaleHome(getActivity());
            } else if (type.equals("3")) {
                EventsUtils.getInstance().onEvent(getActivity(), "tm-fc", -334, "");
            }
        }
    }

    /**
     * Maps 1 to the user icon, 2 to buy and 3 to collect; any other number, for example 5, falls
     * back to the user icon.
     */
    private int getTabIcon(int index) {
        int res = R.drawable.apk_icon_b2c_user;
        if (index == 1) {
            res = R.drawable.apk_icon_b2c_user;
        } else if (index == 2) {
            res = R.drawable.apk_icon_b2c_buy;
        } else if (index == 3) {
            res = R.drawable.apk_icon_b2c_collect;
        }
        return res;
    }

}
