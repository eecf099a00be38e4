/*
 * Caches one DbManager per database name in a static map; the first DaoConfig given for a name
 * wins, and later configs with that name get the same manager. Each manager wraps an
 * SQLiteOpenHelper that creates the tables of getTableClasses when the file is new and calls the
 * config's onUpgrade when the version grows. During that upgrade, the helper's database is held in
 * a thread-local. getDatabase, called back from onUpgrade, then returns the already open database
 * instead of re-entering getWritableDatabase, which fails when called recursively.
 */
package com.oblatia.sdk.common.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.oblatia.sdk.common.database.table.Column;
import com.oblatia.sdk.common.database.table.Table;
import com.oblatia.sdk.common.database.table.TableUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens the SQLite database a DaoConfig describes and makes entity tables. One manager per
 * database name.
 */
public class DbManager {

    private static final Map<String, DbManager> managers = new HashMap<String, DbManager>();

    private final DaoConfig config;
    private final SQLiteOpenHelper helper;
    private final ThreadLocal<SQLiteDatabase> upgrading = new ThreadLocal<SQLiteDatabase>();

    private DbManager(final DaoConfig config) {
        this.config = config;
        String name = config.getDbName();
        if (!TextUtils.isEmpty(config.getDbDirectory())) {
            // Creates the folder so the helper can make the file there; passing a full path as the
            // name makes SQLiteOpenHelper use it instead of the app's database folder.
            new File(config.getDbDirectory()).mkdirs();
            name = new File(config.getDbDirectory(), name).getAbsolutePath();
        }
        helper = new SQLiteOpenHelper(config.getContext(), name, null, config.getDbVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Runs only when the file is new; tables of other classes are made later, on first
                // use.
                Class<?>[] classes = config.getTableClasses();
                if (classes != null) {
                    for (Class<?> type : classes) {
                        createTableIfNotExist(db, type);
                    }
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                upgrading.set(db);
                try {
                    config.onUpgrade(DbManager.this, oldVersion, newVersion);
                } finally {
                    upgrading.remove();
                }
            }
        };
    }

    /** The manager of config's database, made on the first call for that name. */
    public static synchronized DbManager getInstance(DaoConfig config) {
        DbManager manager = managers.get(config.getDbName());
        if (manager == null) {
            manager = new DbManager(config);
            managers.put(config.getDbName(), manager);
        }
        return manager;
    }

    /** The manager made earlier for dbName, or null. */
    public static synchronized DbManager getInstance(String dbName) {
        return managers.get(dbName);
    }

    /** Opens the database now, making or upgrading it. */
    public DbManager init() {
        getDatabase();
        return this;
    }

    public DaoConfig getDaoConfig() {
        return config;
    }

    public SQLiteDatabase getDatabase() {
        SQLiteDatabase db = upgrading.get();
        // Outside an upgrade, the first call may create or upgrade the file through the helper.
        return db != null ? db : helper.getWritableDatabase();
    }

    /**
     * Makes the table of entityType unless it exists: the key as INTEGER PRIMARY KEY (AUTOINCREMENT
     * for an int or long key), then one column per field; then runs the class's
     * execAfterTableCreated.
     */
    public static void createTableIfNotExist(SQLiteDatabase db, Class<?> entityType) {
        Table table = Table.get(entityType);
        // This check also decides whether execAfterTableCreated runs: it runs only for a table
        // made by this call.
        android.database.Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{table.tableName});
        boolean exists;
        try {
            exists = c.moveToFirst();
        } finally {
            c.close();
        }
        if (exists) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE \"").append(table.tableName).append("\" (\"")
                .append(table.id.getColumnName()).append("\" ");
        // An autoincrement key becomes INTEGER PRIMARY KEY AUTOINCREMENT whatever its own type;
        // any other key keeps its column type. For example, key "id" and a TEXT column "name" in
        // table "t" give CREATE TABLE "t" ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "name" TEXT).
        sql.append(table.id.isAutoIncrement() ? "INTEGER PRIMARY KEY AUTOINCREMENT" : table.id.getColumnDbType() + " PRIMARY KEY");
        for (Column column : table.columnMap.values()) {
            sql.append(", \"").append(column.getColumnName()).append("\" ").append(column.getColumnDbType());
        }
        sql.append(")");
        db.execSQL(sql.toString());
        String after = TableUtils.getExecAfterTableCreated(entityType);
        if (!TextUtils.isEmpty(after)) {
            // Passed to a single execSQL, so the text must hold one statement.
            db.execSQL(after);
        }
    }
}
