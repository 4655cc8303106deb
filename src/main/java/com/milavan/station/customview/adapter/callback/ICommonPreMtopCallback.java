/*
 * Result listener for a family of requests, where each method delivers one outcome: a
 * CommonPreWhDTO, a boolean, a string or an error message. Request codes, page index and page
 * size, and a status code travel alongside some results, so a single implementer can tell which
 * call a reply answers. onRequestFail carries only the request code and no detail.
 */
package com.milavan.station.customview.adapter.callback;

import com.milavan.station.mtop.business.datamodel.CommonPreWhDTO;

public interface ICommonPreMtopCallback {

    public void onGetPreList(CommonPreWhDTO result, int requestCode);

    public void onGetTips(CommonPreWhDTO result);

    public void onGetContactListByPageIndex(CommonPreWhDTO result, int pageIndex, int pageSize);

    public void onHandleErrorMsg(String errorMsg);

        public void onGetContactListByMobile(CommonPreWhDTO result);

    public void onRequestFail(int requestCode);

    public void onGetSecrectNoX(String secrectno);

    public void onReturnBack(boolean result);

    public void onSendSmart(boolean result);

    public void onGetStationCheckInByUser(boolean result, int statuCode);

    public void onModifyBindPhone(boolean result);

}
