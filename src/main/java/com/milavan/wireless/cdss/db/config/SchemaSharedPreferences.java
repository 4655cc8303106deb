/*
 * Wraps one private SharedPreferences file as a lazily created, process-wide singleton that holds
 * the schema config entries. Reads go through getAll, and writes, clears and removals each open
 * their own editor.
 */
package com.milavan.wireless.cdss.db.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.Map;

public class SchemaSharedPreferences {

    private final static String SHARED_PRE_NAME = "dorado.schema";

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private volatile static SchemaSharedPreferences instance = null;

    private SchemaSharedPreferences() {

    }

    public static SchemaSharedPreferences getInstance() {
        if (null == instance) {
            synchronized (SchemaSharedPreferences.class) {
                if (null == instance) {
                    instance = new SchemaSharedPreferences();
                }
            }
        }
        return instance;
    }

    private SharedPreferences mSharedPre = null;

    {
        if (CDSSContext.appContext != null) {
            mSharedPre = CDSSContext.appContext.getSharedPreferences(SHARED_PRE_NAME, Context.MODE_PRIVATE);
        }
    }

    public Map<String, ?> getAllSharedPre() {

        // Binding is retried here, but saveSharedPre, clear and remove do not retry. If the
        // context was missing at construction, those methods drop their work until this method has
        // run.
        if (mSharedPre == null) {
            CDSSLogger.w("DB_CONFIG", "SchemaSharedPreferences.getAllSharedPre is null");
            mSharedPre = CDSSContext.appContext.getSharedPreferences(SHARED_PRE_NAME, Context.MODE_PRIVATE);
        }
        return mSharedPre.getAll();
    }

    public void saveSharedPre(String key, String value) {
        if (mSharedPre == null) {
            CDSSLogger.w("DB_CONFIG", "SchemaSharedPreferences.getAllSharedPre is null");
            return;
        }
        SharedPreferences.Editor editor = mSharedPre.edit();
        editor.putString(key, value);
        // commit writes synchronously and reports whether it succeeded. A failed write is only
        // logged.
        if (!editor.commit()) {
            CDSSLogger.w("DB_CONFIG", "SchemaSharedPreferences.saveSharedPre commit e!!!!");
        }
    }

    public void clear() {
        if(mSharedPre == null) {
            CDSSLogger.w("SHARED", "SchemaSharedPreferences.clear fail, mSharedPre is null");
            return;
        }
        SharedPreferences.Editor edit = mSharedPre.edit();
        edit.clear();
        edit.commit();
    }

    public void remove(String key){
        if(mSharedPre == null) {
            CDSSLogger.w("SHARED", "SchemaSharedPreferences.remove fail, mSharedPre is null");
            return;
        }
        SharedPreferences.Editor editor = mSharedPre.edit();
        editor.remove(key);
        // apply writes asynchronously, unlike the commit used in saveSharedPre and clear.
        editor.apply();
    }

}
