/*
 * Stand-in for the TLog client's set-up. Keeps the settings the app gives; log lines themselves go
 * through the TLog stand-in to android.util.Log. Remote log upload has no server here.
 */
package com.taobao.tao.log;

import android.app.Application;
import android.content.Context;

public class TLogInitializer {

    /** Told where a remote debug command asks for the log files. */
    public interface ILogUploader {
    }

    /** Sends replies of remote debug commands. */
    public interface IMessageSender {
    }

    /** Watches TLog's own state. */
    public interface ITLogMonitor {
    }

    private static final TLogInitializer sInstance = new TLogInitializer();

    public String accsServiceId;
    public String ossBucketName;

    private Context mContext;
    private LogLevel mLogLevel = LogLevel.I;
    private String mNameprefix;
    private String mNamespace;
    private String mAppKey;
    private String mAppVersion;
    private String mSecurityKey;
    private String mUtdid;
    private String mAppId;
    private String mProcessName;
    private String mPackageName;
    private long mLogMaxSize;
    private int mBufferSize;
    private String mRsaPublicKey;
    private ITLogMonitor mMonitor;
    private ILogUploader mUploader;
    private IMessageSender mMessageSender;
    private boolean mInitialized;

    public static TLogInitializer getInstance() {
        return sInstance;
    }

    public TLogInitializer builder(Context context, LogLevel level, String namePrefix, String nameSpace, String appKey, String appVersion) {
        mContext = context;
        mLogLevel = level;
        mNameprefix = namePrefix;
        mNamespace = nameSpace;
        mAppKey = appKey;
        mAppVersion = appVersion;
        return this;
    }

    public TLogInitializer setApplication(Application application) {
        mContext = application;
        return this;
    }

    public TLogInitializer setSecurityKey(String securityKey) {
        mSecurityKey = securityKey;
        return this;
    }

    public TLogInitializer setUtdid(String utdid) {
        mUtdid = utdid;
        return this;
    }

    public TLogInitializer setAppId(String appId) {
        mAppId = appId;
        return this;
    }

    public TLogInitializer setProcessName(String processName) {
        mProcessName = processName;
        return this;
    }

    public TLogInitializer setPackageName(String packageName) {
        mPackageName = packageName;
        return this;
    }

    public TLogInitializer setLogMaxSize(long logMaxSize) {
        mLogMaxSize = logMaxSize;
        return this;
    }

    public TLogInitializer setBufferSize(int bufferSize) {
        mBufferSize = bufferSize;
        return this;
    }

    /**
     * init only sets the flag: no log file, writer or remote-command channel is started, and the
     * stored settings (sizes, keys, uploader, sender, monitor) are never read, unlike the real
     * TLog set-up.
     */
    public void init() {
        mInitialized = true;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public Context getContext() {
        return mContext;
    }

    public LogLevel getLogLevel() {
        return mLogLevel;
    }

    public void changeRsaPublishKey(String publicKey) {
        mRsaPublicKey = publicKey;
    }

    public void settLogMonitor(ITLogMonitor monitor) {
        mMonitor = monitor;
    }

    public void setLogUploader(ILogUploader uploader) {
        mUploader = uploader;
    }

    public void setMessageSender(IMessageSender messageSender) {
        mMessageSender = messageSender;
    }
}
