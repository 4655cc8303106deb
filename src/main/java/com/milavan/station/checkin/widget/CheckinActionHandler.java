/*
 * Abstract set of callbacks that a check-in host supplies for toasts, event reports, opening URLs,
 * visibility, the account id and refreshes.
 */
package com.milavan.station.checkin.widget;

public abstract class CheckinActionHandler {

    public abstract void showMessage(String toast);

    public abstract void reportEvent(String eventId, int eventType, String actionTitle, String extraParams);

    public abstract void openUrl(String url);

    public abstract boolean isEnabled();

    public abstract void setVisible(boolean visible);

    public abstract String getAccountId();

    public abstract void onRefresh();
}
