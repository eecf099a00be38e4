package com.oblatia.youzijie.common;

public class MsgCountEvent {
}
