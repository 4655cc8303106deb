/*
 * Wraps a native library (ap_sec_store, loaded when the class initialises) behind a process-wide
 * singleton that stores and reads strings, encrypts and decrypts text, and reads a device feature
 * string. The storage and crypto methods run the same steps in order: reject empty arguments,
 * reject a null context, ask Tool.getStorePath for a path for the bizName, and call the matching
 * native method. For SecStore results, a null from native code becomes ERROR_JNI_NULL, and in
 * these methods any Throwable becomes ERROR_EXCEPTION. The only shared state is the single
 * instance and the Context it captured on the first getInstance call.
 */
package com.alipay.secstore;

import android.content.Context;
import android.content.SharedPreferences;

public class APSecurityStorage {

    // 错误码
    public static final int ERROR_PARAM = -1;
    public static final int ERROR_EXCEPTION = -2;
    public static final int ERROR_CONTEXT = -3;
    public static final int ERROR_JNI_NULL = -4;
    /**
     * These negative codes mark failures found on the Java side; whatever the native methods
     * return, including their own error codes, is handed back unchanged.
     */
    public static final int ERROR_PATH_NULL = -5;

    // 内部使用变量
    private static final int LOCAL_STORE = 1;

    // 组件版本号
    public static final String VERSION = "1.0.0.20191126";

    /**
     * 用于调用jni的返回结构封装
     */
    public static class SecStore {
        /**
         * Set by the Java wrappers only on failure; a non-null native result is returned as is,
         * carrying its own code.
         */
        public int errorCode;
        /**
         * Stays null in every result built on the Java side, since those paths set only errorCode.
         */
        public String value;
    }

    // 单例对象变量
    private volatile static APSecurityStorage mInstance = null;

    // 上下文
    private Context mContext = null;

    /**
     * Being synchronized makes the null check and creation one step, so one instance is built; the
     * Context from that first call is kept and contexts passed later are ignored. On creation
     * only, the current time in milliseconds is saved in a private preferences file under the
     * VERSION string as key; apply() writes it without blocking.
     */
    public static synchronized APSecurityStorage getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new APSecurityStorage(context);
            SharedPreferences editValue = context.getSharedPreferences("S8F8SFEWI", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = editValue.edit();
            edit.putLong(VERSION, System.currentTimeMillis());
            edit.apply();
        }
        return mInstance;
    }

    private APSecurityStorage(Context context) {
        mContext = context;
    }

    /**
     * 保存字符串类型，业务系统开发人员必须对不同业务的数据，传递不同的key
     *
     * @param key 存储到安全存储的key的标识
     * @param value 要存储的value的字符串
     * @param bizName 不同业务传递不同的key
     * @return jni返回结果，参数或环境异常时返回错误码
     */
    @Deprecated
    public int setSafeStore(String key, String value, String bizName) {
        // Arguments are checked before the context, so an empty key with a null context reports
        // ERROR_PARAM, not ERROR_CONTEXT.
        if (Tool.isEmpty(key) || Tool.isEmpty(value) || Tool.isEmpty(bizName)) {
            Tool.log("input param illegal");
            return ERROR_PARAM;
        }

        if (null == mContext) {
            Tool.log("input context is null");
            return ERROR_CONTEXT;
        }

        try {
            final String path = Tool.getStorePath(mContext, bizName);
            if (Tool.isEmpty(path)) {
                Tool.log("get path directory is null");
                return ERROR_PATH_NULL;
            }

            // The stored key is bizName, an underscore and key, e.g. key "token" with bizName
            // "pay" becomes "pay_token", so getSafeStore must be given the same pair to find it.
            // The native int is returned unchanged.
            return setStoreJni(path, bizName + "_" + key, value, LOCAL_STORE);
        } catch (Throwable t) {
            // Reached for any Throwable, including a link error from the native call; control then
            // falls through to ERROR_EXCEPTION.
            t.printStackTrace();
        }

        return ERROR_EXCEPTION;
    }

    /**
     * 获取安全存储中存储的字符串类型，业务系统开发人员必须传递相应业务建立存储的对应的key, 读取的数据将默认从本地读取
     *
     * @param key 存储到安全存储的key的标识
     * @param bizName 不同业务传递不同的key
     * @return SecStore，其中包含错误码或传递出的value
     */
    @Deprecated
    public SecStore getSafeStore(String key, String bizName) {
        // Used only for failures detected here; on success the native object is returned instead.
        final SecStore secStore = new SecStore();

        if (Tool.isEmpty(key) || Tool.isEmpty(bizName)) {
            Tool.log("input param illegal");
            secStore.errorCode = ERROR_PARAM;
            return secStore;
        }

        if (null == mContext) {
            Tool.log("input context is null");
            secStore.errorCode = ERROR_CONTEXT;
            return secStore;
        }

        try {
            final String path = Tool.getStorePath(mContext, bizName);
            if (Tool.isEmpty(path)) {
                Tool.log("get path directory is null");
                secStore.errorCode = ERROR_PATH_NULL;
                return secStore;
            }

            SecStore newSecStore = getStoreJni(path, bizName + "_" + key, LOCAL_STORE);

            // A null from native code is replaced by a fresh SecStore with ERROR_JNI_NULL, so
            // callers never receive null.
            if (null == newSecStore) {
                Tool.log("jni return SecStore object is null");
                newSecStore = new SecStore();
                newSecStore.errorCode = ERROR_JNI_NULL;
            }

            return newSecStore;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        secStore.errorCode = ERROR_EXCEPTION;
        return secStore;
    }

    /**
     * 本地加密
     *
     * @param content 待加密原文字符串
     * @param bizName 不同业务传递不同的bizName
     * @return SecStore，其中包含错误码或加密结果
     */
    public SecStore safeEncryptLocal(String content, String bizName) {
        final SecStore secStore = new SecStore();

        if (Tool.isEmpty(content) || Tool.isEmpty(bizName)) {
            Tool.log("input param illegal");
            secStore.errorCode = ERROR_PARAM;
            return secStore;
        }

        if (null == mContext) {
            Tool.log("input context is null");
            secStore.errorCode = ERROR_CONTEXT;
            return secStore;
        }

        try {
            final String path = Tool.getStorePath(mContext, bizName);
            if (Tool.isEmpty(path)) {
                Tool.log("get path directory is null");
                secStore.errorCode = ERROR_PATH_NULL;
                return secStore;
            }

            // Unlike the storage calls, content is passed without a bizName prefix; bizName only
            // selects the path.
            SecStore newSecStore = encryptJni(path, content, LOCAL_STORE);

            if (null == newSecStore) {
                Tool.log("jni return SecStore object is null");
                newSecStore = new SecStore();
                newSecStore.errorCode = ERROR_JNI_NULL;
            }
            return newSecStore;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        secStore.errorCode = ERROR_EXCEPTION;
        return secStore;
    }

    /**
     * 本地解密
     *
     * @param encryptContent 待解密密文字符串
     * @param bizName 不同业务传递不同的bizName
     * @return SecStore，其中包含错误码或解密结果
     */
    public SecStore safeDecryptLocal(String encryptContent, String bizName) {
        final SecStore secStore = new SecStore();

        if (Tool.isEmpty(encryptContent) || Tool.isEmpty(bizName)) {
            Tool.log("input param illegal");
            secStore.errorCode = ERROR_PARAM;
            return secStore;
        }

        if (null == mContext) {
            Tool.log("input context is null");
            secStore.errorCode = ERROR_CONTEXT;
            return secStore;
        }

        try {
            final String path = Tool.getStorePath(mContext, bizName);
            if (Tool.isEmpty(path)) {
                Tool.log("get path directory is null");
                secStore.errorCode = ERROR_PATH_NULL;
                return secStore;
            }

            // Mirrors safeEncryptLocal step for step, with decryptJni in place of encryptJni and
            // the same path lookup by bizName.
            SecStore newSecStore = decryptJni(path, encryptContent, LOCAL_STORE);

            if (null == newSecStore) {
                Tool.log("jni return SecStore object is null");
                newSecStore = new SecStore();
                newSecStore.errorCode = ERROR_JNI_NULL;
            }
            return newSecStore;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        secStore.errorCode = ERROR_EXCEPTION;
        return secStore;
    }

    /**
     * 获取本地设备指纹特征
     */
    public String getLocalDeviceFeature() {
        // Unlike the other methods, failure here is reported as null rather than an error code,
        // both for a missing context and for any Throwable from the native call.
        String secStore = null;
        if (null == mContext) {
            Tool.log("input context is null");
            return secStore;
        }

        // Tool.getDeviceInfo and getFilesDir run outside the try, so an exception from them
        // reaches the caller instead of becoming null; the path is the parent of the app's files
        // directory, not a per-bizName path.
        final String devInfo = Tool.getDeviceInfo(mContext);
        String path = mContext.getFilesDir().getParent();

        try {
            secStore = getDeviceFeatureJni(path, devInfo);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return secStore;
    }

    /**
     * 保存字符串类型
     */
    private native static int setStoreJni(String fullPath, String key, String value, int isLocalOrRemote);

    /**
     * 获取字符串类型
     */
    private native static SecStore getStoreJni(String fullPath, String key, int isLocalOrRemote);

    /**
     * 加密
     */
    private native static SecStore encryptJni(String fullPath, String content, int isLocalOrRemote);

    /**
     * 解密
     */
    private native static SecStore decryptJni(String fullPath, String encryptContent, int isLocalOrRemote);

    /**
     * 获取设备指纹
     */
    private native static String getDeviceFeatureJni(String fullPath, String devInfo);

    static { System.loadLibrary("ap_sec_store"); }
}
