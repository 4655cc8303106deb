package com.milavan.station.mtop.api;

/**
 * The server-driven global popups: asks which popups to show (on the home, or in the check-in
 * scene) and reports the action the user took on one. Answers come as a GlobalPopupEvent.
 */
public interface IGlobalPopupRequestAPI {

    void queryGlobalPopup(String sourceFrom);

    void queryInPackageGlobalPopup(String sourceFrom);

    void handleGlobalPopupAction(String sourceFrom, long bizType, long actionValue);
}
