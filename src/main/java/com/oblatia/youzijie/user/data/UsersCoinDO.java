package com.oblatia.youzijie.user.data;

public class UsersCoinDO {
}
