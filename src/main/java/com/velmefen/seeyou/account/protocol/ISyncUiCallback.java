package com.velmefen.seeyou.account.protocol;

import android.content.Context;

import com.oblatia.app.common.sync.OnSyncTaskListener;
import com.oblatia.framework.summer.ProtocolShadow;

import java.io.Serializable;
import java.util.List;

/**
 * 同步模块相关的一些通知
 */
@ProtocolShadow("AccountSyncStub")
public interface ISyncUiCallback extends Serializable {
    /**
     * 同步数据到服务器
     */
    public void doSyncRecordToServerTask(OnSyncTaskListener mOnSyncTaskListener);

    /**
     * 获取同步的时间戳
     */
    public String getSyncTimestamp();

    /**
     * 重置同步的次数
     */
    public void resetSyncCount(Context context);

    /**
     * 获取所有同步的记录
     */
    public List getAllRecordList();

    /**
     * 为了同步使用的方法，得到婴儿的出生日期
     */
    public String getBabyoutDate(Context context);

    /**
     * 为了同步使用的方法，得到婴儿的预产期
     */
    public String getYuchanqi();

    /**
     * 为了同步使用的方法，得到例假天数
     */
    public int getPeriodDuration(Context mContext);
}
