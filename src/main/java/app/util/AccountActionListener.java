/*
 * Callbacks the application supplies for account actions: a global popup check answered through a
 * callback, logout, and a login report for a site.
 */
package app.util;

import android.app.Activity;

import com.milavan.station.common_business.model.GlobalPopupDTO;

/**
 * Account actions the application hands to AccountManager.
 */
public interface AccountActionListener {
    void onCheckPop(Activity activity, RequestCallback<GlobalPopupDTO> callback);

    void onLogout();

    void onLoginReport(Activity activity, String rdsSiteId);
}
