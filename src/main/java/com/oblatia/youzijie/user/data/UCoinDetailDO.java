package com.oblatia.youzijie.user.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * One entry of the user's coin history: what it was for, the coins won or spent as the server words
 * them (e.g. "+5") and the day.
 */
public class UCoinDetailDO extends BaseDO {

    public int id;
    public String remark;
    public String score;
    public String date;
}
