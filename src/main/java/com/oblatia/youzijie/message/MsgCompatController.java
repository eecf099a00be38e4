package com.oblatia.youzijie.message;

public class MsgCompatController {
}
