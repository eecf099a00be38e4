/*
 * Callbacks through which the coin-mall loading tasks return tips, the coin balance as text, mall
 * goods, or a no-data signal.
 */
package com.quavolix.ecoucoin.listener;

import com.quavolix.ecoucoin.model.CoinMallModel;
import com.quavolix.ecoucoin.model.TaeTipsModel;

public interface OnLoadFinishedListener {
	public void onTipsLoaded(TaeTipsModel model);
	public void onCoinNumberLoaded(String coinNumber);
	public void onCoinMallLoaded(CoinMallModel model);
	public void onNoData();
}
