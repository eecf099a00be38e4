package com.oblatia.youzijie.data;

public class TabConfigDO {
}
