package com.velmefen.seeyou.ui.activity.community.publish;

public class PublishActivity {
}
