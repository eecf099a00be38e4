package com.velmefen.seeyou.ui.activity.community.dialog;

public class TopicJumpDialog {
}
