/*
 * Search screen where the user types a circle keyword. The custom title bar holds the input, the
 * search button and a clear button. Pressing the keyboard's search action and tapping the button
 * both lead to performSearch. performSearch opens CircleSearchResultActivity with the trimmed
 * keyword, or shows a toast when the keyword is empty. Focus and the soft keyboard are requested
 * 250 ms after the screen is built, and again each time the screen is restarted.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_forums;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

public class CircleSearchActivity extends PeriodBaseActivity implements View.OnClickListener {
	
	@Override
	protected int getLayoutId() {
		return R.layout.layout_search_circle;
	}

	private EditText searchInput;
	private TextView searchButton;
	private LinearLayout closeLayout;
	private ImageView backImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
	}

	private void initViews() {

		// 设置自定义的标题栏
		getTitleBar().setCustomTitleBar(R.layout.layout_community_search_header);
		// 隐藏历史记录和底细线
		findViewById(R.id.circle_history_root).setVisibility(View.GONE);
		findViewById(R.id.tvFaq_bottom_line).setVisibility(View.GONE);
		// 点击返回后退
		findViewById(R.id.rlLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		backImage = (ImageView) findViewById(R.id.imgBack);

		// 查询关键词
		searchInput = (EditText) findViewById(R.id.editSearch);
		// 搜索框左边的搜图标
		Drawable drawableLeft = getResources().getDrawable(R.drawable.apk_search_icon);
		// setCompoundDrawables draws a drawable using its own bounds, so the bounds must be set to
		// the intrinsic minimum size first or the icon would not appear.
		drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
		searchInput.setCompoundDrawables(drawableLeft, null, null, null);
		searchInput.setHint("找圈子");
		// Only IME_ACTION_SEARCH is consumed (returns true); any other editor action returns false
		// and keeps its default handling.
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				boolean result = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					result = true;
					// searchButton is assigned further down in initViews, but this callback only
					// runs on a later key press, so the field is set by then; the click goes
					// through onClick exactly as a tap would.
					searchButton.performClick();
				}
				return result;
			}

		});

		// 搜索按钮
		searchButton = (TextView) findViewById(R.id.btnSearch);
		searchButton.setOnClickListener(this);

		// 删除按钮-清空搜索框
		closeLayout = (LinearLayout) findViewById(R.id.linearClose);
		closeLayout.setOnClickListener(this);

		// 获取焦点
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				searchInput.requestFocus();
				DeviceUtils.showSoftKeyboard(CircleSearchActivity.this, searchInput);
			}
		}, 250);

	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.btnSearch) {
			performSearch();

		} else if (i == R.id.linearClose) {
			searchInput.setText("");
		}
	}

	private void performSearch() {

		// Trimming means input of only spaces is treated the same as empty input and ends in the
		// toast.
		String keyword = searchInput.getText().toString().trim();
		if (!StringUtils.isNull(keyword)) {
			DeviceUtils.hideSoftKeyboard(this);
			Intent intent = new Intent(this, CircleSearchResultActivity.class);
			intent.putExtra("keyword", keyword);
			// The result screen is launched with FLAG_ACTIVITY_NEW_TASK, the same as in
			// CircleSearchResultActivity.start.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			ToastUtils.show(this, "输入关键字开始搜索");
		}
	}


	@Override
	protected void onRestart() {
		super.onRestart();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				searchInput.requestFocus();
				DeviceUtils.showSoftKeyboard(CircleSearchActivity.this, searchInput);
			}
		}, 250);
	}

}
