package com.oblatia.framework.uriprotocol;

/**
 * Parameters that screens read from the URI that opened them (see {@link UIInterpreterParam}).
 */
public enum UIParam {
    ACTIVITY_ID, ALERT_MSG, BRAND_AREA_ID, COMMUNITY_GROUP_ID, FORUM_ID, FROMSTREET, IS_CHECK,
    IS_FROM_MSG_TYPE, ITEM_ID, URL
}
