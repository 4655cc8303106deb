/* Stand-in for the LiteOrm SQLite mapper (com.litesuits.orm), which no registry serves: only the members this project calls. */
package com.litesuits.orm.db;

import android.content.Context;

/** Which database LiteOrm opens: the file name and its schema version. */
public class DataBaseConfig {
    public static final int DEFAULT_DB_VERSION = 1;

    public Context context;
    public String dbName;
    public int dbVersion = DEFAULT_DB_VERSION;

    public DataBaseConfig(Context context, String dbName) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.dbName = dbName;
    }
}
