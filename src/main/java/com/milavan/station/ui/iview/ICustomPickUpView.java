package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.MBNewCommonMailMultipleData;
import com.milavan.station.common_business.model.MtBCommonCheckOutResultData;
import com.milavan.station.mtop.business.datamodel.MultiPkgQueryData;

import java.util.List;

/**
 * Pick-up screen view. It extends IView for the progress mask and toasts, and adds its own
 * showDialog and dismissDialog.
 */
public interface ICustomPickUpView extends  IView  {

    int getMailNoInputType();

    void dismissDialog();

    void showDialog();

    String clearMainNoTextView();

    void updateStationOrderCode(String station_order_code);

    void setErrorHint(int hint_res_id);

    /**
     * Overloaded with the next method: the button text comes either from a resource id or from a
     * ready string.
     */
    void setBtPickUpEnable(boolean enable,int resId);

    void setBtPickUpEnable(boolean enable,String str);

    void updateListView(List<MultiPkgQueryData> multiPkgQueryDataList);

    void onStationCheckOut(MtBCommonCheckOutResultData mtBCommonCheckOutResultData);

    void onStationSignUp(List<String> mailNos,List<String> expressNo);

    /**
     * swapData is overloaded for a list of MultiPkgQueryData or a single
     * MBNewCommonMailMultipleData.
     */
    void swapData(List<MultiPkgQueryData> multiPkgQueryDataList);

    void swapData(MBNewCommonMailMultipleData newCommonMailMultipleData);

    void onShowUserTag(boolean contain_member_tag, String light_app_qr_code_url);
}
