/*
 * Callbacks from a station phone query: a click on the phone number, row updates at a position for
 * the list or for the home data, the result of returning to the company, and navigation with an
 * intent, a package URL and a mail ID.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.common_business.model.MultiPkgQueryData;

public interface IStationPhoneQueryCallback {

    /**
     * 电话号码
     */
    void onStationPhoneQueryClick();

    /**
     * 更新数据
     */
    void updateData(int position, MultiPkgQueryData multiPkgQueryData);

    /**
     * 家园场景打电话更新首页数据
     */
    void updataHomeData(int position, MultiPkgQueryData multiPkgQueryData);


    /**
     * 退回结果
     */
    void onReturnCompany(boolean status, String message);

    /**
     * 单号拦截
     */
    void navtoShamrock(String intent,String packageUrl, String mailId);

}
