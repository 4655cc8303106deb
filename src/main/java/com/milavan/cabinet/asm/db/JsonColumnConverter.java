package com.milavan.cabinet.asm.db;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.milavan.cabinet.asm.base.AsmLogger;
import com.milavan.cabinet.asm.base.JsonCodec;

/**
 * Entry of the ASM database: {@link #init} names it (prefix + "asm.db") and keeps the app context;
 * the session is opened on first use. It also turns JSON columns into text and back.
 */
public class JsonColumnConverter {
    private static final String TAG = "JsonColumnConverter";
    private static final JsonColumnConverter INSTANCE = new JsonColumnConverter();

    private final JsonCodec codec = new JsonCodec();
    private Context context;
    private String dbName = "asm.db";
    private DaoSession daoSession;

    private JsonColumnConverter() {
    }

    public static JsonColumnConverter getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String prefix) {
        if (context == null) {
            return;
        }
        this.context = context.getApplicationContext();
        this.dbName = (prefix == null ? "" : prefix) + "asm.db";
    }

    public synchronized Context getContext() {
        return context;
    }

    /** The database session, or null before init or when the database can't be opened. */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null && context != null) {
            try {
                DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context, dbName);
                daoSession = new DaoMaster(helper.getWritableDb()).newSession();
            } catch (Exception e) {
                AsmLogger.error(TAG, "open " + dbName + " error: " + e.getMessage());
            }
        }
        return daoSession;
    }

    public String convertToDatabaseValue(JSONObject value) {
        return codec.toJson(value);
    }

    public JSONObject convertToEntityProperty(String value) {
        return codec.parseJson(value);
    }
}
