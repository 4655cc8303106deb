/*
 * Gives H5 and Weex pages direct SQL access to one shared database: raw statements, queries that
 * return rows as JSON, and manual transaction control. Every operation fetches the database
 * through getDelegate, which reuses the instance held by WeexSDKManager or opens a default one and
 * stores it there. All calls therefore see the same connection and the same open transaction, so a
 * transaction can span calls: beginTransaction, then statements, then commit, or rollback to
 * discard them. The Weex statement methods report errors as code 1008 and the transaction methods
 * as false, while the H5 handler dispatches on the action name to the same operations.
 */
package com.milavan.one.hybrid.common.module;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.android.log.CNLog;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * @description Database模块
 */
@CNCHybridModule
public class CNCDatabase extends BaseCNCHybridModule {

    public static final String TAG = "CNCDatabase";

    /**
     * Action names accepted by onH5Event; geH5PluginActions lists all eight.
     */
    private final String ACTION_QUERY = "query";
    private final String ACTION_EXECSQL = "execSQL";
    private final String ACTION_EXECMUTISQL = "execMutiSQL";
    private final String ACTION_BEGINTRANSACTION = "beginTransaction";
    private final String ACTION_ENDTRANSACTION = "endTransaction";
    private final String ACTION_SETTRANSACTIONSUCCESSFUL = "setTransactionSuccessful";
    private final String ACTION_COMMIT = "commit";
    private final String ACTION_ROLLBACK = "rollback";

    public CNCDatabase() {
    }

    /**
     * The first call made while no database is registered opens a writable "DefaultDB" at version
     * 1 through greenDAO's open helper and publishes it to WeexSDKManager, so later calls skip the
     * open.
     */
    private Database getDelegate() {
        Database db = WeexSDKManager.getInstance().getDatabase();
        if (db != null) {
            return db;
        }

        DefaultDB dbOpenHelper = new DefaultDB(getActivity().getApplicationContext(), "DefaultDB", 1);
        db = dbOpenHelper.getWritableDb();

        WeexSDKManager.getInstance().setDatabase(db);
        return db;
    }

    /**
     * Each row becomes an object keyed by column name, with every value read as a string, so
     * numbers arrive as text; two rows with columns id and name give
     * [{"id":"1","name":"a"},{"id":"2","name":"b"}]. A null or empty cursor yields null rather
     * than an empty array, and callers then send a null payload.
     */
    private JSONArray toJsonArray(Cursor cursor) {
        JSONArray array = null;
        if (cursor != null && cursor.moveToFirst()) {
            array = new JSONArray();
            do {
                int count = cursor.getColumnCount();
                JSONObject object = new JSONObject();
                for (int i = 0; i < count; i++) {
                    object.put(cursor.getColumnName(i), cursor.getString(i));
                }
                array.add(object);
            } while (cursor.moveToNext());
        }
        return array;
    }

    /**
     * Both converters return null for a null or empty list instead of a zero-length array.
     */
    private String[] toStringArray(List<String> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        int len = list.size();
        String[] array = new String[len];
        for (int i = 0; i < len; ++i) {
            array[i] = list.get(i);
        }
        return array;
    }

    private String[] toStringArray(JSONArray list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        int len = list.size();
        String[] array = new String[len];
        for (int i = 0; i < len; ++i) {
            array[i] = list.getString(i);
        }
        return array;
    }

    @JSMethod
    public boolean beginTransaction() {
        try {
            Database db = getDelegate();
            db.beginTransaction();
            return true;
        } catch (Exception e) {
            CNLog.e(TAG, e);
            return false;
        }
    }

    /**
     * Marks the open transaction successful before ending it, so its changes are kept; any
     * exception, such as one raised when no transaction is open, is logged and turned into false.
     */
    @JSMethod
    public boolean commit() {
        try {
            Database db = getDelegate();
            db.setTransactionSuccessful();
            db.endTransaction();
            return true;
        } catch (Exception e) {
            CNLog.e(TAG, e);
            return false;
        }
    }

    @JSMethod
    public boolean endTransaction() {
        try {
            Database db = getDelegate();
            db.endTransaction();
            return true;
        } catch (Exception e) {
            CNLog.e(TAG, e);
            return false;
        }
    }

    /**
     * Statements run one at a time with no transaction of their own, so a failure stops at that
     * statement and earlier ones stay applied unless the page called beginTransaction first; the
     * exception message is returned with code 1008.
     */
    @JSMethod
    public void execMutiSQL(List<String> sqls, JSCallback callback) {
        try {
            Database db = getDelegate();
            for (String sql : sqls) {
                db.execSQL(sql);
            }
            HybridResponse response = HybridResponse.newSuccessResponse();
            sendResultToWeex(callback, response);
        } catch (Exception e) {
            HybridResponse response = HybridResponse.newFailResponse(1008, e.getMessage());
            sendResultToWeex(callback, response);
        }
    }

    @JSMethod
    public void execSQL(String sql, JSCallback callback) {
        try {
            Database db = getDelegate();
            db.execSQL(sql);
            HybridResponse response = HybridResponse.newSuccessResponse();
            sendResultToWeex(callback, response);
        } catch (Exception e) {
            HybridResponse response = HybridResponse.newFailResponse(1008, e.getMessage());
            sendResultToWeex(callback, response);
        }
    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> list = new ArrayList<>();
        list.add(ACTION_QUERY);
        list.add(ACTION_EXECMUTISQL);
        list.add(ACTION_EXECSQL);
        list.add(ACTION_BEGINTRANSACTION);
        list.add(ACTION_ENDTRANSACTION);
        list.add(ACTION_SETTRANSACTIONSUCCESSFUL);
        list.add(ACTION_COMMIT);
        list.add(ACTION_ROLLBACK);
        return list;
    }

    @Override
    protected boolean onH5Event(H5Event event, H5BridgeContext bridgeContext) {
        // The database is opened before dispatch, for every action; an unknown action name reaches
        // default and the method still returns true.
        Database db = getDelegate();
        String method = getH5Method(event);
        switch (method) {
            case ACTION_COMMIT: {
                commit();
                break;
            }
            case ACTION_ROLLBACK: {
                rollback();
                break;
            }
            case ACTION_BEGINTRANSACTION: {
                beginTransaction();
                break;
            }
            case ACTION_ENDTRANSACTION: {
                endTransaction();
                break;
            }
            case ACTION_EXECMUTISQL: {
                JSONObject params=event.getParam();
                // Entries of the "sqls" array run in order; as in execMutiSQL, a failure leaves
                // the earlier statements applied.
                JSONArray sqls=params.getJSONArray("sqls");
                for (int i = 0; i < sqls.size(); i++) {
                    db.execSQL(sqls.getString(i));
                }
                sendResultToH5(bridgeContext, HybridResponse.newSuccessResponse());
                break;
            }
            case ACTION_EXECSQL: {
                String sql = getStringFromH5Data(event, "sql");
                // An empty or absent sql is answered with 1004 and still counts as handled.
                if (TextUtils.isEmpty(sql)) {
                    sendResultToH5(bridgeContext, HybridResponse.newFailResponse(1004, "sql is empty!"));
                    return true;
                }
                db.execSQL(sql);
                sendResultToH5(bridgeContext, HybridResponse.newSuccessResponse());
                break;
            }
            case ACTION_QUERY: {
                String sql = getStringFromH5Data(event, "sql");
                if (TextUtils.isEmpty(sql)) {
                    sendResultToH5(bridgeContext, HybridResponse.newFailResponse(1004, "sql is empty!"));
                    return true;
                }
                // With an empty selection-argument array, any values must be written into the SQL
                // itself; the cursor is closed in finally even if conversion throws.
                Cursor cursor = db.rawQuery(sql, new String[]{});
                JSONArray result;
                try {
                    result = toJsonArray(cursor);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                sendResultToH5(bridgeContext, HybridResponse.newSuccessResponse(result == null ? null : result.toJSONString()));
                break;
            }
            case ACTION_SETTRANSACTIONSUCCESSFUL: {
                setTransactionSuccessful();
                break;
            }
            default: {
                break;
            }
        }
        return true;
    }

    @JSMethod
    public void query(String sql, JSCallback callback) {
        try {
            Database db = getDelegate();
            // Any failure here, including during row conversion, becomes a 1008 response carrying
            // the exception message.
            Cursor cursor = db.rawQuery(sql, new String[]{});
            JSONArray result;
            try {
                result = toJsonArray(cursor);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            HybridResponse response = HybridResponse.newSuccessResponse(result == null ? null : result.toJSONString());
            sendResultToWeex(callback, response);
        } catch (Exception e) {
            HybridResponse response = HybridResponse.newFailResponse(1008, e.getMessage());
            sendResultToWeex(callback, response);
        }
    }

    /**
     * Ends the transaction without marking it successful, which makes SQLite discard its changes;
     * commit is the same call preceded by setTransactionSuccessful.
     */
    @JSMethod
    public boolean rollback() {
        try {
            Database db = getDelegate();
            db.endTransaction();
            return true;
        } catch (Exception e) {
            CNLog.e(TAG, e);
            return false;
        }
    }

    /**
     * Only marks the current transaction; its changes are kept once endTransaction is called
     * afterwards, which lets a page split commit into two calls.
     */
    @JSMethod
    public boolean setTransactionSuccessful() {
        try {
            Database db = getDelegate();
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            CNLog.e(TAG, e);
            return false;
        }
    }

    // 默认的DB
    static class DefaultDB extends DatabaseOpenHelper {

        /**
         * Used only by getDelegate, with the name "DefaultDB" and version 1; it defines no
         * onCreate or onUpgrade of its own.
         */
        public DefaultDB(Context context, String name, int version) {
            super(context, name, version);
        }
    }

}
