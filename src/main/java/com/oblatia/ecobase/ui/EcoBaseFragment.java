/*
 * Abstract base fragment that adds shared parts to Eco pages on top of PeriodBaseFragment: a
 * one-key-to-top view in the root, a scrolling notice bar under the header, and an optional left
 * column of up to three tab buttons. initView builds the top view and the notice bar, which starts
 * hidden. loadTopNotify fetches a notice in a task and shows it unless the user has already closed
 * that same text, which is recorded in Pref under the MD5 of the content. setupTabs turns a comma
 * list of tab numbers into icons and tags, and onTabClicked turns clicks into cart or order
 * screens plus statistics events. Most methods first offer their call to PatchProxy through
 * changeQuickRedirect.
 */
package com.oblatia.ecobase.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.base.PeriodBaseFragment;
import com.oblatia.app.common.event.EventsUtils;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.globallistener.EcoUcoinGlobalListener;
import com.oblatia.ecobase.manager.EcoController;
import com.oblatia.ecobase.manager.TaeTopNotifyManager;
import com.oblatia.ecobase.model.TaeTopNotifyModel;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.EcoActivityCtrl;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.view.AutoScrollTextView;
import com.oblatia.framework.ui.views.AKeyTopView;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.framework.biz.util.MD5FontUtil;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.Map;

/**
 * Eco Fragment基类<br/>
 * 包含左侧TabView与A-Key置顶View<br/>
 * 包含TopNotifyView——顶部通知
 */
public abstract class EcoBaseFragment extends PeriodBaseFragment {

    /**
     * Static redirect slot tested at the top of most methods: when it is non-null and
     * PatchProxy.isSupport accepts the call, PatchProxy.accessDispatch or accessDispatchVoid
     * handles it and the method's own body is skipped. Each anonymous class below has its own
     * slot.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until addNotifyBar runs; showNotify, showNotifyText and hideNotifyText return early
     * while it is null, but setNotifyText and hideNotify do not check it.
     */
    private AutoScrollTextView runTextView;//滚动通知文本
	/**
	 * The clickable notice row inside the inflated bar; loadTopNotify makes it VISIBLE, hideNotify
	 * makes it INVISIBLE and hideNotifyLayout makes it GONE.
	 */
	private RelativeLayout notifyLayout;
	/**
	 * Container passed to addNotifyBar; its whole visibility is switched through
	 * ViewUtil.setVisible when a notice is shown, found already closed, or closed by the user.
	 */
	private RelativeLayout parentLayout;
    /**
     * The three tab buttons are set only by addLeftTab; until then setupTabs finds them null and
     * returns false.
     */
    protected ImageButton tab1Button;
    protected ImageButton tab2Button;
    protected ImageButton tab3Button;
    protected TextView recommendTextView;
    /**
     * Inflated tab column; setupTabs hides all of it when the list has zero or more than three
     * entries.
     */
    protected View leftTabView;
    private View tab1Divider;
    private View tab2Divider;
	/**
	 * Its tag holds the Pref key of the notice on screen, so the close click can record which text
	 * was dismissed.
	 */
	private View notifyCloseView;
    /**
     * Argument override read by getCustomArgs; setArguments copies the same bundle here, while
     * setCustomArgs and updateCustomArgs replace it without touching getArguments().
     */
    private Bundle customArgs;
    protected AKeyTopView aKeyTopView;
    
    /**
     * super.initView runs first; getRootView() and baseLayout, which come from the base class, are
     * used only after it.
     */
    @Override
    protected void initView(View view) {
		if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{view},this,changeQuickRedirect,false,3822)){
			PatchProxy.accessDispatchVoid(new Object[]{view},this,changeQuickRedirect,false,3822);
			return;
		}
        super.initView(view);
		// This layout is the container handed to AKeyTopView. It is added to the root before
		// the content view, so the content view is drawn on top of it.
		RelativeLayout relativeLayout = new RelativeLayout(getActivity().getApplicationContext());
		aKeyTopView = new AKeyTopView(getActivity().getApplicationContext(), relativeLayout, (RelativeLayout)null);
        // Written on every initView, so the flag is true once any page built on this class has
        // been set up.
        Pref.saveBoolean(getActivity().getApplicationContext(), "a_key_top", true);
        // Inflated with a null parent, so it has no layout params until it is added to the root
        // with createBottomLayoutParams.
        View aKetTopContentView = ViewFactory.from(getActivity().getApplicationContext()).getLayoutInflater()
                .inflate(R.layout.eco_key_top, null);
        aKeyTopView.setTopView(aKetTopContentView);


        RelativeLayout.LayoutParams relativeLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        getRootView().addView(relativeLayout, relativeLayoutParam);
        getRootView().addView(aKetTopContentView, createBottomLayoutParams());

        // Added last and left hidden; nothing appears until loadTopNotify or showNotify is called.
        addNotifyBar(baseLayout);
    }

    /**
     * AKeyTop View Layout params
     */
    public RelativeLayout.LayoutParams createBottomLayoutParams() {
		// Full-size params aligned to the parent's bottom with a 10dp bottom margin, converted to
		// pixels through DeviceUtils.dip2px.
		if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,3823)){
			return (RelativeLayout.LayoutParams)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,3823);
		}else{
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.bottomMargin = DeviceUtils.dip2px(getActivity().getApplicationContext(), 10);
			return layoutParams;
		}
    }
    public Bundle getCustomArgs() {
		if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,3824)){
			return (Bundle)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,3824);
		}else{
			// customArgs wins and getArguments() is the fallback only while it is null; since
			// setArguments fills both, they differ only after setCustomArgs or updateCustomArgs
			// with another bundle, and passing null restores the fallback.
			return customArgs == null ? getArguments() : customArgs;
		}
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
		if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{savedInstanceState},this,changeQuickRedirect,false,3825)){
			PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState},this,changeQuickRedirect,false,3825);
			return;
		}
        super.onActivityCreated(savedInstanceState);
        // Set after super.onActivityCreated, on every call, so the title bar ends up with
        // R.color.red_b.
        getTitleBar().setBackgroundResource(R.color.red_b);
    }

    /**
     * Plain setter with no PatchProxy check; updateCustomArgs is the patchable path to the same
     * field.
     */
    public void setCustomArgs(Bundle customArgs) {
        this.customArgs = customArgs;
    }

    public void updateCustomArgs(Bundle args){
		if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{args},this,changeQuickRedirect,false,3826)){
			PatchProxy.accessDispatchVoid(new Object[]{args},this,changeQuickRedirect,false,3826);
			return;
		}
    	setCustomArgs(args);
    }
	/**
	 * Returns false here; subclasses can override it.
	 */
	public boolean isTabEnabled(){
		return false;
	}
    /**
     * Keeps customArgs in step with the framework arguments, so getCustomArgs returns the newest
     * bundle passed this way.
     */
    @Override
    public void setArguments(Bundle args) {
		if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{args},this,changeQuickRedirect,false,3827)){
			PatchProxy.accessDispatchVoid(new Object[]{args},this,changeQuickRedirect,false,3827);
			return;
		}
        super.setArguments(args);
        setCustomArgs(args);
    }

    /**
     * Must run before loadTopNotify delivers a notice, because that callback uses notifyLayout,
     * parentLayout and notifyCloseView without null checks.
     */
    protected void addNotifyBar(RelativeLayout parentLayout) {

		if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{parentLayout},this,changeQuickRedirect,false,3828)){
			PatchProxy.accessDispatchVoid(new Object[]{parentLayout},this,changeQuickRedirect,false,3828);
			return;
		}
		// Stored so later show and hide calls can act on the whole container and not just the bar.
		this.parentLayout = parentLayout;
		View view = getActivity().getLayoutInflater().inflate(R.layout.layout_runtextview, null);
		runTextView = (AutoScrollTextView) view.findViewById(R.id.run_text);

		// Start color only; showNotifyText later replaces it with R.color.xiyou_auto_textview.
		runTextView.setTextColor(getResources().getColor(R.color.red_bt));

		notifyLayout = (RelativeLayout) view.findViewById(R.id.notify_ly);

		recommendTextView = (TextView) view.findViewById(R.id.good_recommend_remind);
		notifyCloseView = view.findViewById(R.id.notify_close_iv);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The BELOW rule places the bar under the view whose id is getHeadCommonLayoutId(), so
        // parentLayout needs to hold that view for the rule to apply.
        layoutParams.addRule(RelativeLayout.BELOW, getHeadCommonLayoutId());
        parentLayout.addView(view, layoutParams);
        // Hides only the scrolling text; notifyLayout keeps the visibility it was inflated with.
        hideNotifyText();
    }

    protected void addLeftTab(LinearLayout contentLayout) {

		if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{contentLayout},this,changeQuickRedirect,false,3829)){
			PatchProxy.accessDispatchVoid(new Object[]{contentLayout},this,changeQuickRedirect,false,3829);
			return;
		}
        // Inflated with the activity's inflater and added to the given layout; the subclass
        // decides where the column lives.
        leftTabView = getActivity().getLayoutInflater().inflate(R.layout.layout_eco_left_tab, null);
        tab1Button = (ImageButton) leftTabView.findViewById(R.id.eco_tab1Ib);
        tab2Button = (ImageButton) leftTabView.findViewById(R.id.eco_tab2Ib);
        tab3Button = (ImageButton) leftTabView.findViewById(R.id.eco_tab3Ib);
        tab1Divider = leftTabView.findViewById(R.id.eco_tab1Div);
        tab2Divider = leftTabView.findViewById(R.id.eco_tab2Div);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentLayout.addView(leftTabView, layoutParams);

        // Default set is orders and cart: tab 1 gets tag "1" and tab 2 gets tag "2". Subclasses
        // may call setupTabs again to change it.
        setupTabs("1,2");

    }

    /** Loads the page's data anew (here the top notice); pages with more to load add theirs. */
    public void refresh() {
        loadTopNotify();
    }

    public void loadTopNotify() {
		if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,3830)){
			PatchProxy.accessDispatchVoid(new Object[0],this,changeQuickRedirect,false,3830);
			return;
		}
		// The fetch runs in the task's onExcute, and its return value is handed to onFinish, which
		// updates the views.
		ThreadUtil.addTask(getActivity(), false, "", new ThreadUtil.ITasker() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public Object onExcute() {
				if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,3817)){
					return (Object)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,3817);
				}else{
					return TaeTopNotifyManager.getInstance().fetchTopNotify(getActivity());
				}
			}

			@Override
			public void onFinish(Object taskFather) {
				if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{taskFather},this,changeQuickRedirect,false,3818)){
					PatchProxy.accessDispatchVoid(new Object[]{taskFather},this,changeQuickRedirect,false,3818);
					return;
				}
				// No notice: only the text is hidden, and the container and row keep their current
				// visibility.
				if (taskFather == null) {
					hideNotifyText();
				} else {
					final TaeTopNotifyModel model = (TaeTopNotifyModel) taskFather;
					// The dismissal key is the MD5 of the notice text. If text "A" was closed,
					// md5("A") is stored as true and a later "A" only hides the container, while a
					// new text "B" gets a new key and is shown.
					if (!Pref.getBoolean(getActivity(), MD5FontUtil.md5(model.content), false)) {

						//设置顶部广告view的Visibility
						ViewUtil.setVisible(parentLayout, true);
						notifyLayout.setVisibility(View.VISIBLE);

						showNotify(model.content);
						// The listener keeps the final model, so a click acts on the notice shown
						// at that moment; each successful load replaces the listener.
						notifyLayout.setOnClickListener(new View.OnClickListener() {
							public static ChangeQuickRedirect changeQuickRedirect;

							@Override
							public void onClick(View v) {
								if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,3815)){
									PatchProxy.accessDispatchVoid(new Object[]{v},this,changeQuickRedirect,false,3815);
									return;
								}
								// Statistics are sent before navigating. A non-empty redirect_url
								// is opened as a URI; otherwise the link fields go to jumpActivity
								// with "teaTopNotify" as the source.
								reportNotifyClick(model);
								EventsUtils.getInstance().onEvent(getActivity(), "zxtm-gg", -334, "");
								if (!TextUtils.isEmpty(model.redirect_url)) {
									EcoUcoinGlobalListener.getInstance().openUri(getActivity(), model.redirect_url);
								} else {
									EcoController.getInstance(getActivity()).jumpActivity(getActivity(), model.link_type, model.link_value, "teaTopNotify", model.redirect_type, model.redirect_url, model.shop_type);
								}
							}
						});
						// The key is kept on the view so the close listener reads it from its
						// argument.
						notifyCloseView.setTag(MD5FontUtil.md5(model.content));
						notifyCloseView.setOnClickListener(new View.OnClickListener() {
							public static ChangeQuickRedirect changeQuickRedirect;

							@Override
							public void onClick(View v) {
								if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,3816)){
									PatchProxy.accessDispatchVoid(new Object[]{v},this,changeQuickRedirect,false,3816);
									return;
								}
								// The dismissal is saved before hiding, so later loads of the same
								// text stay hidden.
								Pref.saveBoolean(getActivity(), (String) v.getTag(), true);
								hideNotify();
							}
						});

					} else {
						// Already dismissed: only the container is hidden, and the row and text
						// keep their state.
						ViewUtil.setVisible(parentLayout, false);
					}
				}

			}

		});
    }

    private void reportNotifyClick(TaeTopNotifyModel model) {

		if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{model},this,changeQuickRedirect,false,3831)){
			PatchProxy.accessDispatchVoid(new Object[]{model},this,changeQuickRedirect,false,3831);
			return;
		}
        // Controller "002" is selected before event "010000" is sent. Without redirect_url the
        // link type and "type;value" are sent (link_type 3 and link_value "42" give "3;42"); with
        // one, its parameters, parsed in sorted order, are merged into a fresh params map.
        EcoStatisticsManager.getInstance().selectController("002");
        if (TextUtils.isEmpty(model.redirect_url)) {
            EcoStatisticsManager.getInstance().sendStatistics("010000", model.link_type + "", "", 0, new String[]{model.link_type + ";" + model.link_value});
        } else {
            Map<String, Object> params$ = EcoStatisticsManager.getInstance().createParams();
            Map<String, String> allParams = EcoStringUtils.parseParamsSorted(model.redirect_url);
            params$.putAll(allParams);
            EcoStatisticsManager.getInstance().sendStatistics("010000", 0, params$);
        }

    }


    /**
     * The text argument is not used here; setNotifyText sets the content. This method shows the
     * text and applies skin colors to the row background and the text.
     */
    public void showNotifyText(String text) {
		if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{text},this,changeQuickRedirect,false,3832)){
			PatchProxy.accessDispatchVoid(new Object[]{text},this,changeQuickRedirect,false,3832);
			return;
		}
        if (runTextView == null)
            return;
        runTextView.setVisibility(View.VISIBLE);

        SkinEngine.getInstance().applySkinColor(getActivity(), notifyLayout, R.color.top_notify_ad_bg);
        SkinEngine.getInstance().applySkinColor(getActivity(), runTextView, R.color.xiyou_auto_textview);

        runTextView.setTextColor(getResources().getColor(R.color.xiyou_auto_textview));
    }
    /**
     * Empty hook for subclasses.
     */
    public void onBottomBarHidden(){}
    /**
     * Affects only the scrolling text; notifyLayout and parentLayout keep their visibility.
     */
    public void hideNotifyText() {
		if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,3833)){
			PatchProxy.accessDispatchVoid(new Object[0],this,changeQuickRedirect,false,3833);
			return;
		}
        if (runTextView == null)
            return;
        runTextView.setVisibility(View.GONE);
    }

    /**
     * Sets the row to GONE and does nothing before addNotifyBar.
     */
    public void hideNotifyLayout() {
		if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,3834)){
			PatchProxy.accessDispatchVoid(new Object[0],this,changeQuickRedirect,false,3834);
			return;
		}
        if (notifyLayout == null)
            return;
        notifyLayout.setVisibility(View.GONE);
    }


    /**
     * This guard also protects setNotifyText, which has no null check of its own. The text is set
     * before the view is shown.
     */
    public void showNotify(String text) {
		if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{text},this,changeQuickRedirect,false,3835)){
			PatchProxy.accessDispatchVoid(new Object[]{text},this,changeQuickRedirect,false,3835);
			return;
		}
        if (runTextView == null)
            return;
        setNotifyText(text);
        showNotifyText(text);
    }


    private void setNotifyText(String text) {
		if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{text},this,changeQuickRedirect,false,3836)){
			PatchProxy.accessDispatchVoid(new Object[]{text},this,changeQuickRedirect,false,3836);
			return;
		}
        // The speed is set to 1.0f and the scroll is reset after every text change.
        runTextView.setText(text);
        runTextView.setSpeed(1.0f);
        runTextView.resetScroll();
    }

    /**
     * Called from the close button. It touches runTextView and notifyLayout without null checks,
     * so it is only valid after addNotifyBar.
     */
    private void hideNotify() {
		if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,3837)){
			PatchProxy.accessDispatchVoid(new Object[0],this,changeQuickRedirect,false,3837);
			return;
		}
        ViewUtil.setVisible(parentLayout, false);
        runTextView.resetScroll();
        notifyLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns true only when one to three tabs were set up and the listeners attached. It returns
     * false when the views are missing, when the list is empty, or when the list has zero or more
     * than three entries. Each entry must parse with Integer.parseInt or a NumberFormatException
     * is thrown. With "2,1", tab 1 shows the cart icon with tag "2", tab 2 shows the user icon
     * with tag "1", and tab 3 and the second divider are GONE.
     */
    protected boolean setupTabs(String visibleTabs) {
		if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{visibleTabs},this,changeQuickRedirect,false,3838)){
			return (boolean)PatchProxy.accessDispatch(new Object[]{visibleTabs},this,changeQuickRedirect,false,3838);
		}else{
			if (leftTabView == null || tab1Button == null || tab2Button == null || tab3Button == null || tab1Divider == null || tab2Divider == null) {
				return false;
			}

			// Empty list: the buttons are hidden, but leftTabView and the dividers keep their
			// visibility.
			if (StringUtils.isEmpty(visibleTabs)) {
				//全部隐藏
				tab1Button.setVisibility(View.GONE);
				tab2Button.setVisibility(View.GONE);
				tab3Button.setVisibility(View.GONE);
                return false;
			}

			//处理分隔符
			String[] tabArray = visibleTabs.split(",");
			if (tabArray.length == 3) {
                leftTabView.setVisibility(View.VISIBLE);
				tab1Button.setVisibility(View.VISIBLE);
				tab2Button.setVisibility(View.VISIBLE);
				tab3Button.setVisibility(View.VISIBLE);
				tab1Divider.setVisibility(View.VISIBLE);
				tab2Divider.setVisibility(View.VISIBLE);

				tab1Button.setTag(tabArray[0]);
				tab2Button.setTag(tabArray[1]);
				tab3Button.setTag(tabArray[2]);

				tab1Button.setImageResource(getTabIcon(Integer.parseInt(tabArray[0])));
				tab2Button.setImageResource(getTabIcon(Integer.parseInt(tabArray[1])));
				tab3Button.setImageResource(getTabIcon(Integer.parseInt(tabArray[2])));
			} else if (tabArray.length == 2) {
                leftTabView.setVisibility(View.VISIBLE);
				tab1Button.setVisibility(View.VISIBLE);
				tab2Button.setVisibility(View.VISIBLE);
				tab1Divider.setVisibility(View.VISIBLE);
				tab2Divider.setVisibility(View.GONE);
				tab3Button.setVisibility(View.GONE);

				tab1Button.setTag(tabArray[0]);
				tab2Button.setTag(tabArray[1]);

				tab1Button.setImageResource(getTabIcon(Integer.parseInt(tabArray[0])));
				tab2Button.setImageResource(getTabIcon(Integer.parseInt(tabArray[1])));
			} else if (tabArray.length == 1) {
                leftTabView.setVisibility(View.VISIBLE);
				tab1Divider.setVisibility(View.GONE);
				tab2Divider.setVisibility(View.GONE);

				tab1Button.setVisibility(View.VISIBLE);
				tab2Button.setVisibility(View.GONE);
				tab3Button.setVisibility(View.GONE);

				tab1Button.setTag(tabArray[0]);
				tab1Button.setImageResource(getTabIcon(Integer.parseInt(tabArray[0])));
			} else {
                leftTabView.setVisibility(View.GONE);
				tab1Button.setVisibility(View.GONE);
				tab2Button.setVisibility(View.GONE);
				tab3Button.setVisibility(View.GONE);
                return false;
			}

			// Each listener reads the button's tag at click time and passes it to onTabClicked.
			tab1Button.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View v) {
					if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,3819)){
						PatchProxy.accessDispatchVoid(new Object[]{v},this,changeQuickRedirect,false,3819);
					}else{
						String tabParam = (String) v.getTag();
						onTabClicked(tabParam);
					}
				}
			});
			tab2Button.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View v) {
					if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,3820)){
						PatchProxy.accessDispatchVoid(new Object[]{v},this,changeQuickRedirect,false,3820);
					}else{
						String tabParam = (String) v.getTag();
						onTabClicked(tabParam);
					}
				}
			});
			tab3Button.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View v) {
					if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,3821)){
						PatchProxy.accessDispatchVoid(new Object[]{v},this,changeQuickRedirect,false,3821);
					}else{
						String tabParam = (String) v.getTag();
						onTabClicked(tabParam);
					}
				}
			});
			return true;
		}
    }

    /**
     * "2" opens the cart and "1" opens the order list. Both log the "tm-fc" event, and they send
     * their statistics event ("006000" or "008000") only when path "001" or "002" is present;
     * otherwise they only resolve the current controller. "3" only logs, and other values do
     * nothing.
     */
    public void onTabClicked(String tabParam) {
		if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{tabParam},this,changeQuickRedirect,false,3839)){
			PatchProxy.accessDispatchVoid(new Object[]{tabParam},this,changeQuickRedirect,false,3839);
			return;
		}
        if (StringUtils.isEmpty(tabParam))
            return;
        if (tabParam.equals("2")) {
            //购物车
            EventsUtils.getInstance().onEvent(getActivity(), "tm-fc", -334, "");
            if (EcoStatisticsManager.getInstance().containsPath("001") || EcoStatisticsManager.getInstance().containsPath("002")) {
                EcoStatisticsManager.getInstance().selectController("002");
                EcoStatisticsManager.getInstance().sendStatistics("006000", 0, EcoStatisticsManager.getInstance().createParams());
            } else {
                EcoStatisticsManager.getInstance().resolveCurrentController();
            }
            EcoActivityCtrl.getInstance().openCart(getActivity(), null);
        } else if (tabParam.equals("1")) {
            //订单列表
            EventsUtils.getInstance().onEvent(getActivity(), "tm-fc", -334, "");
            if (EcoStatisticsManager.getInstance().containsPath("001") || EcoStatisticsManager.getInstance().containsPath("002")) {
                EcoStatisticsManager.getInstance().selectController("002");
                EcoStatisticsManager.getInstance().sendStatistics("008000", 0, EcoStatisticsManager.getInstance().createParams());
            } else {
                EcoStatisticsManager.getInstance().resolveCurrentController();
            }
            EcoActivityCtrl.getInstance().openOrder(getActivity(), null);
        } else if (tabParam.equals("3")) {
        	EventsUtils.getInstance().onEvent(getActivity(), "tm-fc", -334, "");
        }
    }

    /**
     * Tag 1 gets the user icon, 2 the buy icon and 3 the collect icon; any other number falls back
     * to the user icon.
     */
    private int getTabIcon(int tabType) {
        if (tabType == 1) {
            return R.drawable.apk_icon_b2c_user;
        } else if (tabType == 2) {
            return R.drawable.apk_icon_b2c_buy;
        } else if (tabType == 3) {
            return R.drawable.apk_icon_b2c_collect;
        }
        return R.drawable.apk_icon_b2c_user;
    }

    /**
     * Expanded sets a 30dp bottom margin and collapsed sets 60dp on each non-null view. Both views
     * must carry RelativeLayout.LayoutParams or the cast throws. setLayoutParams is called again
     * so the new margin is applied.
     */
    protected void adjustLayoutMargins(boolean isBottomViewExpanded, LinearLayout mHelpLoginLL, LinearLayout leftTabLL) {
		if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{new Boolean(isBottomViewExpanded),mHelpLoginLL,leftTabLL},this,changeQuickRedirect,false,3840)){
			PatchProxy.accessDispatchVoid(new Object[]{new Boolean(isBottomViewExpanded),mHelpLoginLL,leftTabLL},this,changeQuickRedirect,false,3840);
			return;
		}
        if (isBottomViewExpanded) {
            if (leftTabLL != null) {
                RelativeLayout.LayoutParams leftTabParams = (RelativeLayout.LayoutParams) leftTabLL.getLayoutParams();
                leftTabParams.bottomMargin = DeviceUtils.dip2px(getActivity().getApplicationContext(), 30);
                leftTabLL.setLayoutParams(leftTabParams);
            }

            if (mHelpLoginLL != null) {
                RelativeLayout.LayoutParams helpLoginParams = (RelativeLayout.LayoutParams) mHelpLoginLL.getLayoutParams();
                helpLoginParams.bottomMargin = DeviceUtils.dip2px(getActivity(), 30);
                mHelpLoginLL.setLayoutParams(helpLoginParams);
            }
        } else {
            if (leftTabLL != null) {
                RelativeLayout.LayoutParams leftTabParams = (RelativeLayout.LayoutParams) leftTabLL.getLayoutParams();
                leftTabParams.bottomMargin = DeviceUtils.dip2px(getActivity().getApplicationContext(), 60);
                leftTabLL.setLayoutParams(leftTabParams);
            }

            if (mHelpLoginLL != null) {
                RelativeLayout.LayoutParams helpLoginParams = (RelativeLayout.LayoutParams) mHelpLoginLL.getLayoutParams();
                helpLoginParams.bottomMargin = DeviceUtils.dip2px(getActivity(), 60);
                mHelpLoginLL.setLayoutParams(helpLoginParams);
            }
        }
    }

    /**
     * Mode 0 sets bottom margins of 50dp on the task board and 60dp on the other two views. Mode 1
     * and any other value set 20dp and 30dp, so mode 0 raises each view by 30dp. Null views are
     * skipped, and the same RelativeLayout.LayoutParams cast applies.
     */
    protected void adjustLayoutMarginsByMode(int mode, LinearLayout mHelpLoginLL, RelativeLayout taskBoardLL, LinearLayout leftTabLL) {
		if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{new Integer(mode),mHelpLoginLL,taskBoardLL,leftTabLL},this,changeQuickRedirect,false,3841)){
			PatchProxy.accessDispatchVoid(new Object[]{new Integer(mode),mHelpLoginLL,taskBoardLL,leftTabLL},this,changeQuickRedirect,false,3841);
			return;
		}
        if (mode == 1) {
            if (taskBoardLL != null) {
                RelativeLayout.LayoutParams leftTabParams = (RelativeLayout.LayoutParams) taskBoardLL.getLayoutParams();
                leftTabParams.bottomMargin = DeviceUtils.dip2px(getActivity().getApplicationContext(), 20);
                taskBoardLL.setLayoutParams(leftTabParams);
            }

            if (leftTabLL != null) {
                RelativeLayout.LayoutParams leftTabParams = (RelativeLayout.LayoutParams) leftTabLL.getLayoutParams();
                leftTabParams.bottomMargin = DeviceUtils.dip2px(getActivity().getApplicationContext(), 30);
                leftTabLL.setLayoutParams(leftTabParams);
            }

            if (mHelpLoginLL != null) {
                RelativeLayout.LayoutParams helpLoginParams = (RelativeLayout.LayoutParams) mHelpLoginLL.getLayoutParams();
                helpLoginParams.bottomMargin = DeviceUtils.dip2px(getActivity(), 30);
                mHelpLoginLL.setLayoutParams(helpLoginParams);
            }
        } else if (mode == 0) {
            if (taskBoardLL != null) {
                RelativeLayout.LayoutParams leftTabParams = (RelativeLayout.LayoutParams) taskBoardLL.getLayoutParams();
                leftTabParams.bottomMargin = DeviceUtils.dip2px(getActivity().getApplicationContext(), 50);
                taskBoardLL.setLayoutParams(leftTabParams);
            }

            if (leftTabLL != null) {
                RelativeLayout.LayoutParams leftTabParams = (RelativeLayout.LayoutParams) leftTabLL.getLayoutParams();
                leftTabParams.bottomMargin = DeviceUtils.dip2px(getActivity().getApplicationContext(), 60);
                leftTabLL.setLayoutParams(leftTabParams);
            }

            if (mHelpLoginLL != null) {
                RelativeLayout.LayoutParams helpLoginParams = (RelativeLayout.LayoutParams) mHelpLoginLL.getLayoutParams();
                helpLoginParams.bottomMargin = DeviceUtils.dip2px(getActivity(), 60);
                mHelpLoginLL.setLayoutParams(helpLoginParams);
            }
        } else {
            if (taskBoardLL != null) {
                RelativeLayout.LayoutParams leftTabParams = (RelativeLayout.LayoutParams) taskBoardLL.getLayoutParams();
                leftTabParams.bottomMargin = DeviceUtils.dip2px(getActivity().getApplicationContext(), 20);
                taskBoardLL.setLayoutParams(leftTabParams);
            }

            if (leftTabLL != null) {
                RelativeLayout.LayoutParams leftTabParams = (RelativeLayout.LayoutParams) leftTabLL.getLayoutParams();
                leftTabParams.bottomMargin = DeviceUtils.dip2px(getActivity().getApplicationContext(), 30);
                leftTabLL.setLayoutParams(leftTabParams);
            }

            if (mHelpLoginLL != null) {
                RelativeLayout.LayoutParams helpLoginParams = (RelativeLayout.LayoutParams) mHelpLoginLL.getLayoutParams();
                helpLoginParams.bottomMargin = DeviceUtils.dip2px(getActivity(), 30);
                mHelpLoginLL.setLayoutParams(helpLoginParams);
            }
        }
    }
}
