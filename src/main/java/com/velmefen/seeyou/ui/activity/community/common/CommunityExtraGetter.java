package com.velmefen.seeyou.ui.activity.community.common;

public class CommunityExtraGetter {
}
