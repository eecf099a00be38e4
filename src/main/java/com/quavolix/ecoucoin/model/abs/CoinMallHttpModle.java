package com.quavolix.ecoucoin.model.abs;

import android.content.Context;

import com.quavolix.ecoucoin.listener.OnLoadFinishedListener;

/**
 * Where the coin mall gets its data: each load answers the listener (the cached one first, then
 * the server's).
 */
public interface CoinMallHttpModle {
    /** The cached pull-to-refresh tips, then the server's. */
    void loadtipsCacheData(Context context, OnLoadFinishedListener listener);

    /** The server's pull-to-refresh tips. */
    void loadTipsDate(Context context, OnLoadFinishedListener listener);

    /** Today's cached coin mall, then the server's. */
    void loadCoinMallCacheData(Context context, OnLoadFinishedListener listener);

    /** The server's coin mall; onNoData when there is none. */
    void loadCoinMallData(Context context, OnLoadFinishedListener listener);

    /** The user's coins. */
    void getCoinNumber(Context context, OnLoadFinishedListener listener);
}
