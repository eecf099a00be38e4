package com.velmefen.seeyou.ui.activity.community.topicdetail;

public class ShareMyTalkActivity {
}
