package com.velmefen.seeyou.ui.activity.community.event;

/**
 * Asks the community tab to reload (e.g. after the user changed).
 */
public class RefreshCommunityHomeEvent {
}
