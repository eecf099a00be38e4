/*
 * Shows a ranking screen with one or two rank pages in a ViewPager under a tab strip, and a title
 * bar whose rule button opens the rules page of the page being shown. Launch state travels through
 * static fields. The static starters set forumId, isDarenEnabled and tabTitles before starting the
 * activity, initIntentData fills in whatever is still missing, and initViews passes all three to
 * RankPagerAdapter. onCreate must read that state before it builds views, and it binds tab clicks
 * last because they need the tab strip's children. onDestroy clears the statics unless the
 * activity is only being recreated.
 */
package com.velmefen.seeyou.ui.activity.community.rank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.app.common.base.PeriodBaseFragment;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.biz.util.AnalysisClickAgent;
import com.oblatia.framework.ui.views.PagerSlidingTabStrip;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.framework.uriprotocol.UIParam;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class RankFragmentActivity extends PeriodBaseActivity {

    /**
     * Application context kept statically by initContext; the rule button's click handler uses it
     * for the analytics event, the string lookup and the toast.
     */
    private static Context appContext;
    public TextView titleView;
    public ImageView ruleView;
    public ImageView backView;
    /**
     * Starts as "0". The static starters overwrite it, a numeric forum id from a URI launch
     * overrides it, and onDestroy resets it to "" (except on a configuration change).
     */
    private static String forumId = "0";
    private static String keyword;
    /**
     * Passed to RankPagerAdapter. It is set by startWithTabs or createIntent, or taken from
     * isCircleJoined when initIntentData builds the titles itself.
     */
    private static boolean isDarenEnabled = false;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private RankPagerAdapter pagerAdapter;
    private LinearLayout tabContainer;
    /**
     * Only read here, never assigned, so it stays 0 and the first tab's text is coloured as
     * selected at start.
     */
    private int selectedTab;
    public int tabCount;
    private RelativeLayout titleContainer;
    /**
     * Null means initIntentData builds the titles from expert status. One title hides the tab
     * strip and puts that title in the title bar. Two titles show the strip, bind the tab clicks
     * and set the fixed title text.
     */
    public static List<String> tabTitles;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank_fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first because initViews and the title bar read forumId, isDarenEnabled and
        // tabTitles.
        initIntentData();
        initContext();
        initViews();
        initListeners();

        // bindTabClicks reaches tab children 0 and 1, so it runs only when the strip has two tabs.
        if (tabTitles.size() > 1) {
            bindTabClicks();
        }
    }

    private void initIntentData() {
        keyword = getIntent().getStringExtra("keyword");
        // On a URI launch only a non-empty numeric forum id replaces the static one; otherwise the
        // value left by a starter or an earlier screen stays.
        if (UIInterpreterParam.isFromUri(getIntent())) {
            String forum_id = UIInterpreterParam.getParam(UIParam.FORUM_ID,
                    getIntent());
            if (!StringUtils.isNull(forum_id)) {
                if (StringUtils.isNumber(forum_id))
                    forumId = forum_id;
            }
        }
        // Titles are built here only when no starter supplied them. Example: expert status 3 gives
        // daren then bangbang (two pages), 2 gives bangbang only, and 1 or any other value gives
        // daren only.
        if (tabTitles == null) {
            isDarenEnabled = CommunityController.getInstance().isCircleJoined(getApplicationContext(), StringUtils.toInt(forumId));
            int expertStatus = CommunityController.getInstance().getExpertStatus(getApplicationContext(), StringUtils.toInt(forumId));
            List<String> titles = new ArrayList<String>();
            if (expertStatus == 3) {
                titles.add(getResources().getString(R.string.daren_rank_list));
                titles.add(getResources().getString(R.string.bangbang_rank_list));
            } else if (expertStatus == 2) {
                titles.add(getResources().getString(R.string.bangbang_rank_list));
            } else if (expertStatus == 1) {
                titles.add(getResources().getString(R.string.daren_rank_list));
            } else {
                titles.add(getResources().getString(R.string.daren_rank_list));
            }
            tabTitles = titles;
        }
    }

    private void initContext() {
        this.appContext = getApplicationContext();
    }

    @SuppressLint("ResourceAsColor")
    private void initViews() {
        initRankTitleBar();
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setIsShowLine(true);
        // The strip's first child holds one TextView per tab; the colouring in onPageSelected and
        // bindTabClicks index into it by tab position.
        tabContainer = (LinearLayout) tabStrip.getChildAt(0);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter keeps the fragments that updateRuleClick later asks for by page.
        pagerAdapter = new RankPagerAdapter(getApplicationContext(), getSupportFragmentManager(), forumId, isDarenEnabled, tabTitles);
        tabCount = tabTitles.size();

        if (tabTitles.size() < 2) {
            tabStrip.setVisibility(View.GONE);
        }

        viewPager.setAdapter(pagerAdapter);
        // Keeps one page alive on each side, which with at most two pages means neither page is
        // torn down while the other is shown.
        viewPager.setOffscreenPageLimit(1);

        // 4 dp is converted to pixels and truncated; at a density of 2.0 the gap between pages is
        // 8 px.
        int metrics = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(metrics);

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void onPageSelected(int position) {
                // Recolours every tab on each selection, the selected one red_b and all others
                // black_a, then rebinds the rule button to the new page.
                for (int i = 0; i < tabContainer.getChildCount(); i++) {
                    if (i == position) {
                        SkinManager.getInstance()
                                .setTextColor((TextView) tabContainer.getChildAt(i),
                                        R.color.red_b);
                    } else {
                        SkinManager.getInstance()
                                .setTextColor((TextView) tabContainer.getChildAt(i),
                                        R.color.black_a);
                    }
                }
                updateRuleClick(position);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextSize(15);
        // Marks the starting tab as selected by hand, to match setCurrentItem(0) below.
        SkinManager.getInstance().setTextColor((TextView) tabContainer.getChildAt(selectedTab),
                R.color.red_b);
        viewPager.setCurrentItem(0);
        // No page-selected event comes for the first page, so its rule button is bound once the
        // pager has made its pages.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                updateRuleClick(viewPager.getCurrentItem());
            }
        });

    }

    /**
     * Installs the custom title bar and binds the back and rule views. With two titles the title
     * is fixed text; with one it is that title. Any exception is printed and swallowed, which
     * leaves later fields such as backView and ruleView unset.
     */
    private void initRankTitleBar() {
        try {
            getTitleBar().setCustomTitleBar(R.layout.rank_titlebar);

            titleContainer = (RelativeLayout) findViewById(R.id.daren_title_container);
            titleView = (TextView) findViewById(R.id.baselayout_tv_title);
            if(tabTitles != null && tabTitles.size() > 0){
                if(tabTitles.size() == 2){
                    titleView.setText("积分榜");
                }else{
                    titleView.setText(tabTitles.get(0));
                }
            }

            backView = (ImageView) findViewById(R.id.baselayout_iv_left);
            ruleView = (ImageView) findViewById(R.id.baselayout_iv_rule);

            backView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initListeners() {

    }

    /**
     * Page 0 takes the adapter's daren fragment and page 1 its bangbang fragment. Any other
     * position, or a null fragment, leaves the rule button's current listener in place. Each call
     * also turns the strip's underline back on.
     */
    private void updateRuleClick(int position) {
        tabStrip.setIsShowLine(true);
        PeriodBaseFragment selFragment = null;
        switch (position) {
            case 0:
                selFragment = pagerAdapter.getDaRenFragment();
                break;
            case 1:
                selFragment = pagerAdapter.getBangbangFragment();
                break;

            default:
                break;
        }

        if (selFragment != null) {
            // The listener reads the page's model when clicked, so data that loads later is
            // seen; until it has loaded, a click shows the retry toast.
            final DaRenFragment ruleFragment = (DaRenFragment) selFragment;
            ruleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RankAllModel ruleModel = ruleFragment.rankAllModel;
                    if (ruleModel != null && !TextUtils.isEmpty(ruleModel.rule_url)) {
                        AnalysisClickAgent
                                .onEvent(appContext, "drt-gzsm");

                        // The last argument to openUrlWithTaQuan depends on the tab set: 2 for two
                        // titles or no titles, 0 for a single title equal to the daren list
                        // string, and 1 for any other single title.
                        if(tabTitles != null && tabTitles.size() > 0){
                            if(tabTitles.size() == 2){
                                CommunityController.getInstance().openUrlWithTaQuan(RankFragmentActivity.this.getApplicationContext(), ruleModel.rule_url, 2);
                            }else if(tabTitles.get(0).equals(appContext.getResources().getString(R.string.daren_rank_list))){
                                CommunityController.getInstance().openUrlWithTaQuan(RankFragmentActivity.this.getApplicationContext(), ruleModel.rule_url, 0);
                            }else {
                                CommunityController.getInstance().openUrlWithTaQuan(RankFragmentActivity.this.getApplicationContext(), ruleModel.rule_url, 1);
                            }
                        }else{
                                CommunityController.getInstance().openUrlWithTaQuan(RankFragmentActivity.this.getApplicationContext(), ruleModel.rule_url, 2);
                        }
                    } else {
                        ToastUtils.show(appContext, "数据未加载完成，请重试");
                    }
                }
            });
        }

    }

    /**
     * Tab clicks log their own analytics event, then switch the page and rebind the rule button
     * directly instead of waiting for onPageSelected.
     */
    private void bindTabClicks() {
        tabContainer.getChildAt(0).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalysisClickAgent
                        .onEvent(getApplicationContext(),
                                "drt-drb");
                viewPager.setCurrentItem(0);
                updateRuleClick(0);

            }
        });
        tabContainer.getChildAt(1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalysisClickAgent
                        .onEvent(getApplicationContext(),
                                "drt-bbb");
                viewPager.setCurrentItem(1);
                updateRuleClick(1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the statics makes the next launch that supplies no titles rebuild them from
        // expert status. A configuration change keeps them for the screen that replaces this one.
        if (!isChangingConfigurations()) {
            tabTitles = null;
            isDarenEnabled = false;
            forumId = "";
        }
    }

    /**
     * Does nothing for a null or empty id, or when ensureLoggedIn returns false. Only forumId is
     * set, so a null tabTitles lets onCreate build the titles from expert status. NEW_TASK lets a
     * non-activity context start the screen.
     */
    public static void start(Context context, String forumId) {
        if (!StringUtils.isNull(forumId)) {
            if (!CommunityController.getInstance().ensureLoggedIn(context)) {
                return;
            }

            RankFragmentActivity.forumId = forumId;
            Intent intent = new Intent();
            intent.setClass(context, RankFragmentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }
    }

    /**
     * Sets all three statics and starts the screen with the given tabs. It skips the login check
     * and does nothing for an empty id.
     */
    public static void startWithTabs(Context context, String topic_id, Boolean isdaren, List<String> titles) {
        if (!TextUtils.isEmpty(topic_id)) {
            RankFragmentActivity.forumId = topic_id;
            RankFragmentActivity.isDarenEnabled = isdaren;
            RankFragmentActivity.tabTitles = titles;
            Intent intent = new Intent();
            intent.setClass(context, RankFragmentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    /**
     * Sets the statics as soon as the Intent is built, not when it is started, and does no id
     * check; the caller starts the returned Intent.
     */
    public static Intent createIntent(Context context, String topic_id, Boolean isdaren, List<String> titles) {
        RankFragmentActivity.forumId = topic_id;
        RankFragmentActivity.isDarenEnabled = isdaren;
        RankFragmentActivity.tabTitles = titles;
        Intent intent = new Intent();
        intent.setClass(context, RankFragmentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

}
