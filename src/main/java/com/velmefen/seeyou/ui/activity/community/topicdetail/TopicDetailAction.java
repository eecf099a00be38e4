/*
 * Each constant is one action in the topic detail panel and carries four values: a title string
 * resource, an icon drawable resource, a trace string and an integer type. The paired constants
 * (follow/unfollow, collect/uncollect, reply/reply selected, delete/already deleted) differ mainly
 * in their icon.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import com.velmefen.seeyou.p_community.R;

/**
 * 话题详情处面板事件
 */
public enum TopicDetailAction {
	// 关注
	FOLLOW(R.string.share_follow,R.drawable.apk_share_newposting,"qzxq-zt",1),
	// 取消关注
	NOT_FOLLOW(R.string.share_not_follow,R.drawable.apk_share_newposting_on,"qzxq-qxzt",2),
	// 收藏
	COLLECT(R.string.share_collect,R.drawable.apk_more_collect,"qzxq-sc",3),
	// 取消收藏
	NOT_COLLECT(R.string.share_not_collect,R.drawable.apk_more_collect_up,"qzxq-sc",4),
	// 跳转
	JUMP(R.string.share_jump, R.drawable.apk_more_lookup,"qzxq-tzlc",5),
	//最新回复
	NEWEST_REPLEY(R.string.share_newestreply,R.drawable.apk_more_reply,"qzxq-zxhf",6),
	//最新回复选中
	NEWEST_REPLEY_SELECTED(R.string.share_newestreply,R.drawable.apk_more_reply_up,"qzxq-zxhf",7),
	// 举报
	REPORT(R.string.share_report,R.drawable.apk_more_report,"qzxq-jb",8),
	// 删除
	DELETE_TOPIC(R.string.share_delete_topic,R.drawable.apk_share_delet,"htxq-st",9),
	// 已删除
	ALREADY_DELETE_TOPIC(R.string.share_delete_topic,R.drawable.apk_share_delet_grey,"htxq-st",10),;
	
	private int titleId;
	private int iconId;
	/**
	 * Not unique: COLLECT and NOT_COLLECT share one trace string, as do the two reply constants
	 * and the two delete constants.
	 */
	private String traceString;
	/**
	 * Runs 1 to 10 in declaration order, so it is the one value here that tells every constant
	 * apart.
	 */
	private int shareType;
	private TopicDetailAction(int titleId,int iconId,String traceString,int shareType){
		this.titleId = titleId;
		this.iconId = iconId;
		this.traceString = traceString;
		this.shareType = shareType;
	}
	public int getTitleId() {
		return titleId;
	}
	public int getIconId(){
		return iconId;
	}
	public String getTraceString() {
		return traceString;
	}
	public int getShareType(){
		return shareType;
	}
}
