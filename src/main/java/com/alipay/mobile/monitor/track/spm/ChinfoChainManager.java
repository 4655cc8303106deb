/*
 * Keeps a chain of page chinfo strings in ChinfoChainProvider and reaches it through a
 * ContentResolver at a content URI built from the app's package name. A lazily created singleton
 * checks strings before insert or update. It reads the original, filtered or first-page chain back
 * through query, and removes pages by key through delete. Reads go straight to the provider object
 * when it lives in this process and through the resolver otherwise. Oversized strings are reported
 * as analytics events instead of being stored, and a chain read can hand back a UUID after sending
 * the chain itself as an event.
 */
package com.alipay.mobile.monitor.track.spm;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * spm chinfo管理类，通过ChinfoChainProvider存取chinfo数据
 */
class ChinfoChainManager {

    private static final String TAG = "ChinfoChainManager";

    /**
     * Keys of the ContentValues sent to the provider, which reads them back through these same
     * fields; CHINFO_KEY also names the JSON field read in getFirstChinfo and in the provider's
     * merge.
     */
    public static String CHINFO_KEY = "chinfo";
    public static String FORCE_UPDATE_KEY = "isForce";
    public static String VIEW_KEY = "viewKey";

    private static ChinfoChainManager instance;

    /** page chinfo字段最大长度 **/
    private int chinfoMaxLengthForRpc = 200;
    /** page chinfo原始最大长度 **/
    private int chinfoMaxLength = 1000;

    /**
     * Limit for the reduced first-page JSON built in getFirstChinfo; going over it only sends
     * event 10213, and the string is still returned.
     */
    public void setChinfoMaxLengthForRpc(int chinfoMaxLengthForRpc) {
        this.chinfoMaxLengthForRpc = chinfoMaxLengthForRpc;
    }

    /**
     * Raw length limit used by appendChinfo and updateChinfo; with the default 1000, a
     * 1001-character string is reported as 10212 and never stored.
     */
    public void setChinfoMaxLength(int chinfoMaxLength) {
        this.chinfoMaxLength = chinfoMaxLength;
    }

    private ContentResolver resolver;

    private Uri chinfoUri;

    /**
     * Chain types go as the first projection element, and the provider switches on that string to
     * pick which chain to return.
     */
    static final String CHAIN_TYPE_ORIGINAL = "original";

    static final String CHAIN_TYPE_FILTERED = "filtered";

    static final String CHAIN_TYPE_FIRST = "first";

    /**
     * Built on first call and shared afterwards; synchronized so two threads cannot each build
     * one. The log context must already hold an application context, because the constructor reads
     * it.
     */
    static synchronized ChinfoChainManager getInstance() {
        if (instance == null) {
            instance = new ChinfoChainManager();
        }
        return instance;
    }

    private ChinfoChainManager() {
        this.resolver = LoggerFactory.getLogContext().getApplicationContext().getContentResolver();
        // The authority is the package name plus ".spmtracker.chinfo", so each app addresses its
        // own provider.
        this.chinfoUri = Uri.parse("content://" + LoggerFactory.getLogContext().getApplicationContext().getPackageName() + ".spmtracker.chinfo");
    }

    /**
     * 插入newChinfo
     */
    synchronized void appendChinfo(String chinfo, String pageKey, boolean forceRefresh) {
        LoggerFactory.getTraceLogger().info(TAG, "appendChinfo, chinfo: " + chinfo);
        // Null input is dropped without any event.
        if (chinfo == null) {
            return;
        }
        // chinfo长度检查
        if (chinfo.length() > chinfoMaxLength) {
            // Sends the oversized string and its length as event 10212, then returns without
            // storing it.
            reportChinfoEvent(chinfo, "10212");
            return;
        }
        // chinfo校验
        if (!SpmUtils.checkChinfo(chinfo)) {
            // Strings that fail the check are dropped silently.
            return;
        }
        ContentValues values = new ContentValues();
        values.put(CHINFO_KEY, chinfo);
        values.put(VIEW_KEY, pageKey);
        // With isForce set and pageKey equal to the provider's top page, the provider merges into
        // that page instead of pushing a new one.
        values.put(FORCE_UPDATE_KEY, forceRefresh);
        if (resolver != null) {
            try {
                // The provider only queues the work and returns, and any exception is swallowed,
                // so a failed insert is silent here.
                resolver.insert(chinfoUri, values);
            } catch (Throwable ingore) {}
        }
    }

    /**
     * 更新最近page的chinfo
     */
    synchronized void updateChinfo(String chinfo) {
        LoggerFactory.getTraceLogger().info(TAG, "updateChinfo, chinfo: " + chinfo);
        if (chinfo == null) {
            return;
        }
        // chinfo长度检查
        if (chinfo.length() > chinfoMaxLength) {
            reportChinfoEvent(chinfo, "10212");
            return;
        }
        // Unlike appendChinfo, no checkChinfo validation runs before the update.
        ContentValues values = new ContentValues();
        values.put(CHINFO_KEY, chinfo);
        if (resolver != null) {
            try {
                // "chinfoChain" is a command name, not SQL: the provider merges this chinfo into
                // its most recent page.
                resolver.update(chinfoUri, values, "chinfoChain", null);
            } catch (Throwable ingore) {}
        }
    }

    /**
     * 获取chinfoChain；reportEvent为true时上报事件并返回uuid
     */
    synchronized String getChinfoChain(boolean reportEvent, String bizName, boolean filtered) {
        LoggerFactory.getTraceLogger().info(TAG, "getChinfoChain, isUUID: " + reportEvent + ", biz_name: " + bizName);
        String result = null;
        if (resolver != null) {
            Cursor cursor = null;
            try {
                String chainType = filtered ? CHAIN_TYPE_FILTERED : CHAIN_TYPE_ORIGINAL;
                // A provider created in this process is called directly, skipping the resolver
                // round trip.
                if (ChinfoChainProvider.instance != null) {
                    cursor = ChinfoChainProvider.instance.queryInMainProcess(chinfoUri, new String[]{chainType}, null, null, null);
                } else {
                    cursor = resolver.query(chinfoUri, new String[]{chainType}, null, null, null);
                }
                if (cursor == null) {
                    return null;
                }
                if (cursor.moveToFirst()) {
                    // The provider cursor always reports one row; column 0 holds the JSON array
                    // string, which may be null.
                    result = cursor.getString(0);
                }
            } catch (Throwable ignored) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        LoggerFactory.getTraceLogger().info(TAG, "getChinfoChain, result: " + result);
        if (reportEvent) {
            // An empty chain, null or "[]", returns null and sends no event.
            if (TextUtils.isEmpty(result) || result.equals("[]")) {
                return null;
            }
            // In event mode the chain travels only in event 10211, and the caller gets the UUID
            // that tags it.
            String uuid = UUID.randomUUID().toString();
            AntEvent.Builder builder = new AntEvent.Builder();
            builder.setEventID("10211");
            builder.setBizType("antlog");
            builder.addExtParam("uuid", uuid);
            builder.addExtParam("data", result);
            builder.addExtParam("biz_name", bizName);
            if (filtered) {
                builder.addExtParam("isFiltered", "1");
            }
            builder.build().send();
            LoggerFactory.getTraceLogger().info(TAG, "report chinfo chain event, uuid: " + uuid + ", biz_name: " + bizName);
            return uuid;
        }
        return result;
    }

    /**
     * 删除page的chinfo
     * @param pageKeys: pageKeys的顺序需要从栈顶的page开始，也就是后进先出
     */
    synchronized void deleteChinfo(String[] pageKeys) {
        LoggerFactory.getTraceLogger().info(TAG, "deleteChinfo, pageKeys: " + pageKeys);
        if (resolver != null) {
            try {
                // The provider ignores the selection and pops its stack once per key, in order.
                // With stack A,B,C,D (D on top) and keys {D,B}, D is popped, then C and B, and A
                // remains.
                resolver.delete(chinfoUri, "pageKeys=", pageKeys);
            } catch (Throwable ingore) {}
        }
    }

    /**
     * 得到首次page的chinfo
     */
    synchronized String getFirstChinfo() {
        String result = null;
        if (resolver != null) {
            Cursor cursor = null;
            try {
                // "first" yields the bottom entry of the provider's page stack, the oldest page
                // still open; this read always goes through the resolver.
                cursor = resolver.query(chinfoUri,
                        new String[]{CHAIN_TYPE_FIRST}, null, null, null);
                if (cursor == null) {
                    return null;
                }
                if (cursor.moveToFirst()) {
                    result = cursor.getString(0);
                }
            } catch (Throwable ignored) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Reduces the JSON to scm plus newChinfo, or plain chinfo when newChinfo is absent.
        // {"scm":"s","chinfo":"a","newChinfo":"b"} becomes {"scm":"s","newChinfo":"b"}.
        if (result != null) {
            try {
                JSONObject obj = new JSONObject(result);
                JSONObject returnObj = new JSONObject();
                if (obj.has("scm")) {
                    returnObj.put("scm", obj.getString("scm"));
                }
                if (obj.has("newChinfo")) {
                    returnObj.put("newChinfo", obj.getString("newChinfo"));
                } else if (obj.has(CHINFO_KEY)) {
                    returnObj.put(CHINFO_KEY, obj.getString(CHINFO_KEY));
                }
                // When neither key is present, the original string is returned unchanged.
                if (returnObj.length() != 0) {
                    result = returnObj.toString();
                    if (result.length() > chinfoMaxLengthForRpc) {
                        reportChinfoEvent(result, "10213");
                    }
                }
            } catch (JSONException e) {
                // Unparseable JSON is logged and the raw string is returned as is.
                LoggerFactory.getTraceLogger().error(TAG, "getFirstChinfo error ", e);
            }
        }
        LoggerFactory.getTraceLogger().info(TAG, "getFirstChinfo: " + result);
        return result;
    }

    /**
     * Sends an antlog event carrying the payload and its length as a decimal string.
     */
    private static void reportChinfoEvent(String data, String eventId) {
        AntEvent.Builder builder = new AntEvent.Builder();
        builder.setEventID(eventId);
        builder.setBizType("antlog");
        builder.addExtParam("data", data);
        builder.addExtParam("content_length", data.length() + "");
        builder.build().send();
    }
}
