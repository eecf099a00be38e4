package com.oblatia.sdk.common.database;

import android.content.Context;

/**
 * Describes one database: its name, version, tables, folder and, for a content provider, its
 * authority.
 */
public abstract class DaoConfig {

    private final Context context;
    private String dbName = "default.db";
    private int dbVersion = 1;

    public DaoConfig(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public int getDbVersion() {
        return dbVersion;
    }

    public void setDbVersion(int dbVersion) {
        this.dbVersion = dbVersion;
    }

    /** Entity classes whose tables are made with the database. */
    public abstract Class<?>[] getTableClasses();

    /** Folder of the database file; null for the app's database folder. */
    public String getDbDirectory() {
        return null;
    }

    /** Authority of the content provider serving this database; null when none does. */
    public String getAuthority() {
        return null;
    }

    /** Called when the file's version is older than getDbVersion. */
    public abstract void onUpgrade(DbManager dbManager, int oldVersion, int newVersion);
}
