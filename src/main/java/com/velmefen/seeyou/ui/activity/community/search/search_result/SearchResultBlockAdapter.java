/*
 * Shows forum search results, inflating a new row on every getView call. Each row loads the forum
 * icon, renders its name and introduction as HTML, and shows either an arrow for a joined forum or
 * an add button that joins through CommunityController. Tapping a row opens the forum page when
 * the current search already targets forums. Otherwise it opens a second-level
 * SearchResultActivity limited to that forum. Row taps and joins are reported with zones 5 and 6,
 * using the keys from setStatParams.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_result;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.search.SearchStatisticsController;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchConfigModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchResultForumModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchType;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;

public class SearchResultBlockAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<SearchResultForumModel> forums;
    private SearchConfigModel searchConfig;
    private View dividerView;

    /**
     * These view fields hold only the most recently bound row and are overwritten on each getView,
     * so click handlers use captured locals instead.
     */
    private LoaderImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private ImageView addView;
    private int iconSize;
    private String statKey;
    private String statSource;

    public SearchResultBlockAdapter(Activity activity, ArrayList<SearchResultForumModel> forums, SearchConfigModel searchConfig) {
        this.activity = activity;
        // The list reference is stored as given; a null list yields a count of 0.
        this.forums = forums;
        this.searchConfig = searchConfig;
        // Icon size in pixels for 50 dp, passed to the image loader as both width and height.
        this.iconSize=DeviceUtils.dip2px(activity, 50.0f);
    }

    @Override
    public int getCount() {
        return forums == null ? 0 : forums.size();
    }

    @Override
    public Object getItem(int position) {
        return forums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SearchResultForumModel forum = forums.get(position);
        // convertView is never reused, so every row gets fresh views and listeners.
        View view = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.item_search_block_result, null);
        iconView = (LoaderImageView) view.findViewById(R.id.iv_block_icon);
        titleView = (TextView) view.findViewById(R.id.tv_block_title);
        contentView = (TextView) view.findViewById(R.id.tv_block_content);
        addView = (ImageView) view.findViewById(R.id.iv_add_block);


        ImageLoader.getInstance().loadImage(activity.getApplicationContext(), iconView, forum.icon2, R.drawable.apk_quavolix_three,
                R.drawable.apk_quavolix_three, 0, 0, false, iconSize, iconSize, null);

        // Name and introduction are parsed as HTML so embedded markup renders; joinForum strips
        // font tags from the same name before sending it.
        titleView.setText(Html.fromHtml(forum.name));
        contentView.setText(Html.fromHtml(forum.introduction));
        if (forum.is_joined) {
            SkinManager.getInstance().setImageDrawable(addView, R.drawable.apk_all_rightarrow);
        } else {
            SkinManager.getInstance().setImageDrawable(addView, R.drawable.btn_detail_add_selector);
            // Only unjoined forums get this listener; the joined arrow has none.
            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YouMentEventUtils.getInstance().onEvent(activity, "jrqz", -323, "全局搜索");//加入圈子
                    YouMentEventUtils.getInstance().onEvent(activity, "ss-ckjg", -323, "加入圈子");//查看结果
                    joinForum(forum);
                    // The forum id, parsed to int, is sent as the clicked value with zone 6 right
                    // after joinForum returns, whether or not the login check let the join go
                    // ahead.
                    reportBlockItem(position, StringUtils.toInt(forum.id), 6);
                }
            });
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside a forum-type search the tap opens the forum itself; from any other search
                // type it narrows the same keyword and position id to this forum.
                if (searchConfig.getSearchType() == SearchType.SEARCH_RESULT_FORUM.value()) {
                    //去圈子主页
                    CommunityBlockActivity.launchBlock(activity, StringUtils.toInt(forum.id));
                    YouMentEventUtils.getInstance().onEvent(activity, "ss-ckjg", -323, "查看圈子");
                } else {
                    YouMentEventUtils.getInstance().onEvent(activity, "ss-djzs", -334, null);//点击真实结果
                    //进入二级搜索
                    SearchResultActivity.enterActivity(activity.getApplicationContext(),
                            SearchConfigModel.newBuilder()
                                    .setKeyword(searchConfig.getKeyword())
                                    .setFrom(0)
                                    .setSearchType(SearchType.SEARCH_RESULT_FORUM.value())
                                    .setSubType(0)
                                    .setForumId(StringUtils.toInt(forum.id))
                                    .setPosId(searchConfig.getPos_id())
                                    .build(),
                            statKey);
                }

                // Zone 5 is reported for either branch above.
                reportBlockItem(position, StringUtils.toInt(forum.id), 5);
            }
        });
        dividerView = view.findViewById(R.id.divider_bottom);
        // INVISIBLE rather than GONE, so the last row keeps the divider's space without drawing
        // it.
        if (position == forums.size() - 1) {
            dividerView.setVisibility(View.INVISIBLE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }


        return view;
    }

    /**
     * @param btnPosition 点击该元素的位置
     * @param clickStr    被点击的forumID
     * @param clickZone   区域标识
     */
    private void reportBlockItem(int btnPosition, int clickStr, int clickZone) {
        // Pages of 20 rows; position 0 maps to page 1, place 1, and position 25 to page 2, place
        // 6.
        int pageNo = btnPosition / 20 + 1;//页数
        int posInPage = btnPosition % 20 + 1;//位置
        SearchStatisticsController.getInstance().postSearchStatistics(
                20,
                pageNo,
                statKey,
                String.valueOf(clickStr),
                searchConfig.getKeyword(),
                0,
                posInPage,
                btnPosition+1,
                clickZone,
                searchConfig.getPos_id(),
                statSource,
                0);
    }

    /**
     * 加入圈子
     *
     * @param queryObj 圈子数据
     */
    private void joinForum(SearchResultForumModel queryObj) {
        // Any exception from the login check or the join is printed and swallowed, so a failed
        // join leaves the row unchanged.
        try {
            // 检查是否登录
            if (CommunityController.getInstance().ensureLoggedIn(activity.getApplicationContext())) {
                // Removes font tags from the displayed name; for example "<font
                // color=red>Baby</font> care" becomes "Baby care". The lazy pattern stops each
                // match at the first ">".
                String blockName  = queryObj.name.replaceAll("<font.*?>", "").replace("</font>", "");
                CommunityController.getInstance().joinCircleNoCallback(activity, blockName, StringUtils.toInt(queryObj.id));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored values are read on each click report; until this is called they are null.
     */
    public void setStatParams(String statKey, String statSource) {
        this.statKey = statKey;
        this.statSource = statSource;
    }

}
