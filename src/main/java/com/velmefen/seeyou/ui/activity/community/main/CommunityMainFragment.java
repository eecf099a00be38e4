package com.velmefen.seeyou.ui.activity.community.main;

public class CommunityMainFragment {
}
