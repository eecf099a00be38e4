/*
 * Configures a content provider backed by the database "myj.db" at version 1, with its authority
 * taken from Constant.PACKAGE_NAME and a single table mapped from AccountDO.
 */
package com.oblatia.youzijie.app;

import com.oblatia.sdk.common.database.BaseContentProvider;
import com.oblatia.sdk.common.database.DaoConfig;
import com.oblatia.sdk.common.database.DbManager;
import com.oblatia.youzijie.common.app.Constant;
import com.oblatia.youzijie.common.data.AccountDO;

/**
 * 内容共享
 */
public class PsContentProvider extends BaseContentProvider {

	@Override
	protected DaoConfig getDaoConfig() {
		DaoConfig daoConfig = new DaoConfig(getContext()) {
			@Override
			public String getAuthority() {
				return Constant.PACKAGE_NAME;
			}

			@Override
			public Class<?>[] getTableClasses() {
				// AccountDO is the only table class this config lists.
				return new Class<?>[] { AccountDO.class};
			}

			@Override
			public void onUpgrade(DbManager dbUtils, int oldVersion, int newVersion) {
			}
		};

		daoConfig.setDbName("myj.db");
		daoConfig.setDbVersion(1);
		return daoConfig;
	}
}
