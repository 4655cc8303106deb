/*
 * Declares callbacks for a station phone query: per-position data updates, a return to company
 * result, a click, and a navigation with a scan code and user details. It does not extend IView.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.MultiPkgQueryData;

public interface IStationPhoneQueryCallback {

    /**
     * Takes a list position together with the data, as the home update below does.
     */
    void updateData(int position, MultiPkgQueryData multiPkgQueryData);

    // 主页数据更新
    void updataHomeData(int position, MultiPkgQueryData multiPkgQueryData);

    void onReturnCompany(boolean success, String msg);

    void onStationPhoneQueryClick();

    void navtoShamrock(String scan_code, String user_id, String user_account);
}
