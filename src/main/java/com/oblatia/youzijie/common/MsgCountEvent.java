package com.oblatia.youzijie.common;

/**
 * A count of unread things for a bottom tab ("/circles" messages, "/mine" replies).
 */
public class MsgCountEvent {

    public String tabKey;

    public long count;

    public MsgCountEvent(String tabKey, long count) {
        this.tabKey = tabKey;
        this.count = count;
    }
}
