package com.velmefen.seeyou.ui.activity.community.special_topic;

public class SpecialTopicActivity {
}
