/*
 * Holds the notification interval and number. defaultNotificationConfig sets them to 60 and 1440,
 * and NRMConfigHelper uses those until init supplies notification JSON. When built from JSON,
 * missing keys stay 0 rather than taking these defaults.
 */
package com.milavan.wenger_apm.nrm.config;

public class NotificationConfig {

    private final static int DEFAULT_NOTIFICATION_INTERVAL = 60;
    private final static int DEFAULT_NOTIFICATION_NUMBER = 1440;

    private int notificationInterval;
    private int notificationNumber;

    /**
     * Returns a new instance on every call, so callers may change it without altering the
     * defaults.
     */
    public static NotificationConfig defaultNotificationConfig() {
        NotificationConfig config = new NotificationConfig();
        config.setNotificationInterval(DEFAULT_NOTIFICATION_INTERVAL);
        config.setNotificationNumber(DEFAULT_NOTIFICATION_NUMBER);
        return config;
    }

    public int getNotificationInterval() {
        return notificationInterval;
    }

    public int getNotificationNumber() {
        return notificationNumber;
    }

    public void setNotificationInterval(int notificationInterval) {
        this.notificationInterval = notificationInterval;
    }

    public void setNotificationNumber(int notificationNumber) {
        this.notificationNumber = notificationNumber;
    }
}
