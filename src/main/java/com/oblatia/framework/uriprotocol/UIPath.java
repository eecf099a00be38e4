package com.oblatia.framework.uriprotocol;

/**
 * Screens that code opens by URI; {@link UIInterpreterParam#pathMap} gives each one's path.
 */
public enum UIPath {
    LOGIN, UCOIN_TASK, CHECK_IN, TAE_ITEM_DETAIL, TAE_WEB, COMMUNITY_SPECIAL_TOPIC
}
