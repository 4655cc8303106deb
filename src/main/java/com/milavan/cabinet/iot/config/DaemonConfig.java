/*
 * Holds settings for a daemon process: crash and ANR interception flags, startup, foreground and
 * keep-alive flags, a reboot delay, and app, package and sub-app names and ids. Instances come
 * only from the nested Builder, whose create copies each builder field into a fresh object.
 * getDefaultConfig is a shortcut for that path with the built-in defaults. After creation the
 * object stays mutable through its public setters, and nothing in this class reads the values
 * beyond returning them.
 */
package com.milavan.cabinet.iot.config;

/**
 * Daemon的配置文件
 */
public class DaemonConfig {
    /**
     * Default reboot delay handed to every new Builder; nothing here converts it, so its unit is
     * whatever the reader of getRebootDelayTime assumes.
     */
    private static final long REBOOT_DELAY_TIME = 500L;
    /**
     * All six boolean defaults are false, so a config built without calling any flag setter has
     * every feature switched off.
     */
    private static final boolean OPEN_CRASH_HANDLER = false;
    private static final boolean OPEN_ANR_HANDLER = false;
    private static final boolean AUTO_STARTUP = false;
    private static final boolean KEEP_FOREGROUND = false;
    private static final boolean KEEP_ALIVE = false;
    private static final boolean NEED_DAEMON = false;

    private String appId;


    /**
     * Returns a new object on each call. Every value it sets explicitly already equals the Builder
     * default, so the result matches new Builder().create(): delay 500, all flags false, and
     * appId, appName, packageName and the three sub fields null.
     */
    public static DaemonConfig getDefaultConfig() {
        return new Builder().setRebootDelayTime(REBOOT_DELAY_TIME).openANRHandler(OPEN_ANR_HANDLER).openCrashHandler(OPEN_CRASH_HANDLER).setAutoStartup(AUTO_STARTUP).create();
    }

    /**
     * 是否打开Java的Crash拦截
     */
    private boolean openCrashHandler;

    /**
     * 是否打开Java的ANR拦截
     */
    private boolean openANRHandler;

    /**
     * 是否自动启动
     */
    private boolean autoStartup;

    /**
     * 是否一直保持在前台
     */
    private boolean keepForeground;

    /**
     * 是否保活
     */
    private boolean keepAlive;

    /**
     * Daemon的app的 package name
     */
    private String packageName;

    /**
     * 重启时的延迟时间
     */
    private long rebootDelayTime;

    private String appName;

    private boolean needDaemon;

    private String subAppId;

    private String subAppName;

    private String subPackageName;

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getRebootDelayTime() {
        return rebootDelayTime;
    }

    public String getSubAppId() {
        return subAppId;
    }

    public String getSubAppName() {
        return subAppName;
    }

    public String getSubPackageName() {
        return subPackageName;
    }

    public boolean isAutoStartup() {
        return autoStartup;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public boolean isKeepForeground() {
        return keepForeground;
    }

    public boolean isNeedDaemon() {
        return needDaemon;
    }

    public boolean isOpenANRHandler() {
        return openANRHandler;
    }

    public boolean isOpenCrashHandler() {
        return openCrashHandler;
    }

    /**
     * Setters here are public although the constructor is private, so any holder can change a
     * created config. Because create builds a new object each time, such changes reach only that
     * one instance, not the Builder or other configs.
     */
    public void openANRHandler(boolean openANRHandler) {
        this.openANRHandler = openANRHandler;
    }

    public void openCrashHandler(boolean openCrashHandler) {
        this.openCrashHandler = openCrashHandler;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAutoStartup(boolean autoStartup) {
        this.autoStartup = autoStartup;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public void setKeepForeground(boolean keepForeground) {
        this.keepForeground = keepForeground;
    }

    public void setNeedDaemon(boolean needDaemon) {
        this.needDaemon = needDaemon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRebootDelayTime(long rebootDelayTime) {
        this.rebootDelayTime = rebootDelayTime;
    }

    public void setSubAppId(String subAppId) {
        this.subAppId = subAppId;
    }

    public void setSubAppName(String subAppName) {
        this.subAppName = subAppName;
    }

    public void setSubPackageName(String subPackageName) {
        this.subPackageName = subPackageName;
    }

    /**
     * Only code in this class, in practice Builder.create, can construct it; fields stay at false,
     * 0 and null until create fills them.
     */
    private DaemonConfig() {

    }

    /**
     * Fluent builder: each setter stores one value and returns this, so calls chain. A Builder can
     * be reused, since create reads the current fields each time and later setter calls do not
     * alter configs already made.
     */
    public static class Builder {
        /**
         * 是否打开Java的Crash拦截
         */
        private boolean openCrashHandler = OPEN_CRASH_HANDLER;
        private boolean openANRHandler = OPEN_ANR_HANDLER;
        private boolean autoStartup = AUTO_STARTUP;
        private boolean keepForeground = KEEP_FOREGROUND;
        private boolean keepAlive = KEEP_ALIVE;

        private boolean needDaemon = NEED_DAEMON;
        /**
         * Daemon的app的 package name
         */
        private String packageName;

        private String appName;
        private String appId;

        private String subAppId;

        private String subAppName;

        private String subPackageName;


        private long rebootDelayTime = REBOOT_DELAY_TIME;

        /**
         * Copies all thirteen builder fields into a new DaemonConfig, one setter per field. A
         * field added to both classes must also be copied here, or the built config keeps the Java
         * default for it.
         */
        public DaemonConfig create() {
            DaemonConfig config = new DaemonConfig();
            config.openANRHandler(openANRHandler);

            config.openCrashHandler(this.openCrashHandler);

            config.setAutoStartup(autoStartup);
            config.setKeepForeground(this.keepForeground);
            config.setKeepAlive(this.keepAlive);
            config.setRebootDelayTime(this.rebootDelayTime);
            config.setPackageName(packageName);
            config.setAppId(appId);
            config.setNeedDaemon(this.needDaemon);
            config.setAppName(this.appName);

            config.setSubAppId(this.subAppId);
            config.setSubAppName(this.subAppName);
            config.setSubPackageName(this.subPackageName);
            return config;
        }

        public Builder openANRHandler(boolean openANRHandler) {
            this.openANRHandler = openANRHandler;
            return this;
        }

        public Builder openCrashHandler(boolean openCrashHandler) {
            this.openCrashHandler = openCrashHandler;
            return this;
        }

        /**
         * Strings are stored as given, null or empty included, and create passes them through
         * unchanged.
         */
        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAutoStartup(boolean autoStartup) {
            this.autoStartup = autoStartup;
            return this;
        }

        public Builder setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
            return this;
        }

        public Builder setKeepForeground(boolean keepForeground) {
            this.keepForeground = keepForeground;
            return this;
        }

        public Builder setNeedDaemon(boolean needDaemon) {
            this.needDaemon = needDaemon;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        /**
         * No range check: zero, negative or very large values are stored unchanged.
         */
        public Builder setRebootDelayTime(long rebootDelayTime) {
            this.rebootDelayTime = rebootDelayTime;
            return this;
        }

        public Builder setSubAppId(String subAppId) {
            this.subAppId = subAppId;
            return this;
        }

        public Builder setSubAppName(String subAppName) {
            this.subAppName = subAppName;
            return this;
        }

        public Builder setSubPackageName(String subPackageName) {
            this.subPackageName = subPackageName;
            return this;
        }
    }
}
