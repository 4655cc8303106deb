/*
 * Two-way contract for a custom pick-up screen. Besides receiving data, the presenter asks the
 * view for its mail number input type, asks it to clear the mail number field and return its text,
 * and has it start a multi-package query by mail number or otherwise. Results come back as list
 * swaps or updates, check-out, sign-up and pick-up callbacks, user tag status and an updated
 * station order code.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.common_business.model.MBNewCommonMailMultipleData;
import com.milavan.station.common_business.model.MtBCommonCheckOutResultData;
import com.milavan.station.common_business.model.MultiPkgQueryData;

import java.util.List;

public interface ICustomPickUpView extends IView {

    int getMailNoInputType();
    String clearMainNoTextView();

    void showDialog();

    void dismissDialog();
    void swapData(List<MultiPkgQueryData> orderList);

    //控制进度浮层
    void showProgressMask(boolean visible);

    void queryMultiPackageList(boolean isByMailNo);

    void onStationSignUp(List<String> orderId, List<String> mailId);

    void updateListView(List<MultiPkgQueryData> orderList);

    void onStationCheckOut(MtBCommonCheckOutResultData mtBCommonCheckOutResultData);

    void handlePickUpResult(boolean haveCheckOutMTop, String message, MtBCommonCheckOutResultData mtBCommonCheckOutResultData);

    void onShowUserTag(boolean isSucess, String message);

    void updateStationOrderCode(String mailNo);

    void swapData(MBNewCommonMailMultipleData mbNewCommonMailMultipleData, boolean isClear);

}
