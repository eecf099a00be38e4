/*
 * Shows the first-launch guide: three swipeable pages built from one layout, a page indicator kept
 * in step with the ViewPager, and two ways out from the last page, the start button or a leftward
 * drag. onCreate runs initContent, which builds the pager and then attaches the page listener.
 * initViewPager must find the indicator before initGuidePages, because initGuidePages sets the
 * indicator's page count. The page listener and onTouch both use pageViews and pageIndicator to
 * tell when the last page is showing. Leaving goes through enterMainActivity, which opens
 * MainActivity, clears the first-launch flag and finishes this screen.
 */
package com.oblatia.youzijie.ui.welcome;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.framework.ui.views.YiPageIndicator;
import com.oblatia.youzijie.R;
import com.oblatia.youzijie.common.ui.PomeloStreetActivity;
import com.oblatia.youzijie.ui.main.MainActivity;
import com.oblatia.youzijie.user.manager.my.AppConfigurationManager;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends PomeloStreetActivity implements View.OnTouchListener {
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private List<View> pageViews;
    private YiPageIndicator pageIndicator;
    /**
     * X position in pixels of the latest ACTION_DOWN, truncated to int; onTouch measures drag
     * distance from it.
     */
    private int touchStartX = 0;
    private ImageView startButton;

    /**
     * When this is set and PatchProxy reports support for a method's key, that method hands its
     * call to PatchProxy and skips its own body; otherwise the body runs as written. Each
     * anonymous listener class carries its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {

//		 full screen
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4972)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4972);
        } else {
            // Window features must be requested before content is added, so this comes ahead of
            // super.onCreate and setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.introduction_layout);
            titleBarCommon.setCustomTitleBar(Color.WHITE);
            // Runs after setContentView, since initContent looks up views in the introduction
            // layout.
            initContent();
        }
    }

    private void initContent() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4973)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4973);
        } else {
            initViewPager();
            setPageListener();
        }
    }

    private void initGuidePages() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4974)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4974);
        } else {
            // Each page inflates guide_view with no parent, because the adapter adds it to the
            // ViewPager later; the three pages differ only in the image set on ivContent.
            pageViews = new ArrayList<>();
            // 取得首页视图
            View firstIndroductionView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.guide_view, null);
            ImageView ivTitle = (ImageView) firstIndroductionView.findViewById(R.id.ivTitle);
            ImageView ivContent = (ImageView) firstIndroductionView.findViewById(R.id.ivContent);
            ivContent.setImageResource(R.drawable.apk_street_guide_bg_01);
            pageViews.add(firstIndroductionView);
            // 取得第二页视图
            View secondIndroductionView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.guide_view, null);
            ImageView ivTitle2 = (ImageView) secondIndroductionView.findViewById(R.id.ivTitle);
            ImageView ivContent2 = (ImageView) secondIndroductionView.findViewById(R.id.ivContent);
            ivContent2.setImageResource(R.drawable.apk_street_guide_bg_02);
            pageViews.add(secondIndroductionView);
            // 取得第三页视图
            View thirdIndroductionView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.guide_view, null);
            ImageView ivTitle3 = (ImageView) thirdIndroductionView.findViewById(R.id.ivTitle);
            ImageView ivContent3 = (ImageView) thirdIndroductionView.findViewById(R.id.ivContent);
            ivContent3.setImageResource(R.drawable.apk_street_guide_bg_03);
            pageViews.add(thirdIndroductionView);
            // 按钮需要添加在ViewPager的页面里，这样在滑到该页面的时候，按钮才会一起跟着滚动
            startButton = (ImageView) thirdIndroductionView.findViewById(R.id.ivStart);
            // Only the third page's ivStart is made visible here.
            startButton.setVisibility(View.VISIBLE);
            startButton.setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4970)) {
                        PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 4970);
                    } else {
                        enterMainActivity();
                    }
                }
            });

            // Three pages give the indicator a total of 3, starting on page 0; pageIndicator must
            // already be assigned, or this throws NullPointerException.
            pageIndicator.setTotalPage(pageViews.size());
            pageIndicator.setCurrentPage(0);
        }

    }

    private void initViewPager() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4975)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4975);
        } else {
            // Looked up before initGuidePages runs, because that method sets the indicator's page
            // count.
            pageIndicator = (YiPageIndicator) findViewById(R.id.Indicator);
            initGuidePages();
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            // A limit of 3 with three pages keeps every page attached: the farthest page is only 2
            // away, so destroyItem is not reached once all pages are created.
            viewPager.setOffscreenPageLimit(3);
            pagerAdapter = new GuideViewPageDotAdapter(pageViews);
            // onTouch's own body returns false, so the ViewPager still receives and handles each
            // swipe.
            viewPager.setOnTouchListener(this);
            viewPager.setAdapter(pagerAdapter);
        }

    }

    private void setPageListener() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4976)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4976);
        } else {
            // Needs viewPager, which initViewPager has assigned by this point.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // 用于滑动翻页
                @Override
                public void onPageSelected(int position) {
                    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 4971)) {
                        PatchProxy.accessDispatchVoid(new Object[]{position}, this, changeQuickRedirect, false, 4971);
                    } else {
                        try {
                            pageIndicator.setCurrentPage(position);
                            // With three pages the last index is 2, so selecting page 2 hides the
                            // indicator and moving back to 0 or 1 shows it again.
                            if (position == pageViews.size() - 1) {
                                pageIndicator.setVisibility(View.INVISIBLE);
                            } else {
                                pageIndicator.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            // On any exception the stack trace is printed and the indicator is
                            // hidden.
                            e.printStackTrace();
                            pageIndicator.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 4977)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 4977);
        } else {
            try {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // A leftward drag of more than 100 px from the touch-down point enters the
                        // app, but only while the indicator is on the last page. For example, down
                        // at x=500 and a move at x=380 gives 120 > 100. Once entered, the screen is
                        // finishing, so the later moves of the same drag enter no more.
                        if (touchStartX - event.getX() > 100 && pageIndicator.getCurrentPage() == pageViews.size() - 1
                                && !isFinishing()) {
                            enterMainActivity();
                        }
                        break;

                    // Records where each drag begins; the ACTION_MOVE check above compares against
                    // this value.
                    case MotionEvent.ACTION_DOWN:
                        touchStartX = (int) event.getX();
                        break;
                }
            } catch (Exception e) {
                // Exceptions are printed and swallowed; the method still returns false.
                e.printStackTrace();
            }
            // Returning false leaves the event unconsumed, so the ViewPager still scrolls.
            return false;
        }
    }

    /**
     * Shared exit for the start button and for the leftward drag on the last page.
     */
    private void enterMainActivity() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4978)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4978);
        } else {
            // Drops the fullscreen mode that onCreate set, before MainActivity opens.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            MainActivity.start(GuideActivity.this, null);
            // WelcomeActivity reads this flag in startSplash, so clearing it sends later launches
            // past the guide.
            AppConfigurationManager.getInstance().setFirstLaunch(false);
            // Finishing makes isFinishing true, which onTouch checks so further moves of the same
            // drag do not open MainActivity again.
            finish();
        }
    }
}
