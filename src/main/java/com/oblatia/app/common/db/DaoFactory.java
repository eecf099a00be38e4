/*
 * Opens a single local SQLite-style database named by DB_NAME at version 1 and hands out DAO
 * objects over it. getInstance lazily creates the one factory, whose constructor configures and
 * initialises the DbManager once. Later getBaseDAO calls look that manager up again by name. The
 * config declares no table classes and leaves onUpgrade empty.
 */
package com.oblatia.app.common.db;

import com.velmefen.supportlib.BeanManager;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.DaoConfig;
import com.oblatia.sdk.common.database.DbManager;
import com.oblatia.sdk.common.database.DefaultBaseDAO;

/**
 * 基础库数据库操作工厂
 */
public class DaoFactory {

    private static DaoFactory instance;

    private static final String DB_NAME = "app_common.db";
    /**
     * Anonymous config with an empty table list, a null directory and a no-op upgrade hook; only
     * the name and version are filled in by the constructor.
     */
    private DaoConfig daoConfig = new DaoConfig(BeanManager.getInstance().getContext()) {

        @Override
        public Class<?>[] getTableClasses() {
            return new Class<?>[0];
        }

        @Override
        public String getDbDirectory() {
            return null;
        }

        @Override
        public void onUpgrade(DbManager dbManager, int oldVersion, int newVersion) {
        }
    };

    public static DaoFactory getInstance() {
        if (instance == null) instance = new DaoFactory();
        return instance;
    }

    private DaoFactory() {
        // Name and version must be set before init, because DbManager is registered under this
        // config and later found by DB_NAME in getBaseDAO.
        daoConfig.setDbName(DB_NAME);
        daoConfig.setDbVersion(1);

        DbManager.getInstance(daoConfig).init();
    }

    public BaseDAO getBaseDAO() {
        // Each call wraps the shared database in a new DefaultBaseDAO; callers should obtain the
        // factory through getInstance first so the manager for DB_NAME has been initialised.
        return new DefaultBaseDAO(DbManager.getInstance(DB_NAME).getDatabase());
    }

}
