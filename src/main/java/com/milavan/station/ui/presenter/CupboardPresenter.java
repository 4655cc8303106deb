/*
 * Drives the locker (cupboard) check-in screen: it queries orders by mail number, dispatch areas
 * and dispatch targets, saves dispatches, and loads company, station, express-list, express-tag
 * and phone-tag data. All results go to the single ICupboadInforView set through setView, which
 * the handlers use without null checks. The sourceFrom field is read once at construction and used
 * for the tag check and the express list. getCompanyInfoListByNewRequest and dispatchSave take
 * their own sourceFrom argument instead. The station-info handler writes to MilavanRuntime before
 * notifying the view.
 */
package com.milavan.station.ui.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.util.CompanySelectEvent;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.core.R;
import com.milavan.station.bus.event.CompanyExpressListEvent;
import com.milavan.station.bus.event.CompanyInfoEvent;
import com.milavan.station.bus.event.ExpressTagCheckEvent;
import com.milavan.station.bus.event.LockerErrorEvent;
import com.milavan.station.bus.event.LockerQueryEvent;
import com.milavan.station.bus.event.LockerSaveResult;
import com.milavan.station.bus.event.NameAndTagEvent;
import com.milavan.station.bus.event.PhoneTagEvent;
import com.milavan.station.bus.event.StationInfoEvent;
import com.milavan.station.eventbus.event.SelectExpressEvent;
import com.milavan.station.mtop.api.ICheckExpressTagAPI;
import com.milavan.station.mtop.api.ILockerQueryAPI;
import com.milavan.station.mtop.api.ILockerSaveAPI;
import com.milavan.station.mtop.api.IQueryCompanyExpressAPI;
import com.milavan.station.mtop.api.IQueryCompanyInfoAPI;
import com.milavan.station.mtop.api.IQueryPhoneTagAPI;
import com.milavan.station.mtop.api.IQueryStationInfoAPI;
import com.milavan.station.mtop.business.datamodel.StationInfoData;
import com.milavan.station.mtop.data.CheckExpressTagAPI;
import com.milavan.station.mtop.data.LockerQueryAPI;
import com.milavan.station.mtop.data.LockerSaveAPI;
import com.milavan.station.mtop.data.QueryCompanyExpressListAPI;
import com.milavan.station.mtop.data.QueryCompanyInfoAPI;
import com.milavan.station.mtop.data.QueryPhoneTagAPI;
import com.milavan.station.mtop.data.QueryStationInfoAPI;
import com.milavan.station.ui.iview.ICupboadInforView;
import com.milavan.station.utils.StationUtils;

public class CupboardPresenter extends BasePresenter {

    IQueryCompanyInfoAPI mQueryCompanyInfoAPI = QueryCompanyInfoAPI.getInstance();
    IQueryStationInfoAPI mQueryStationInfoAPI = QueryStationInfoAPI.getInstance();
    ILockerQueryAPI mQueryLocerOrderAPI = LockerQueryAPI.getInstance();
    ILockerSaveAPI mSaveLockerAPI = LockerSaveAPI.getInstance();
    IQueryCompanyExpressAPI mQueryCompanyExpressAPI = QueryCompanyExpressListAPI.getInstance();
    ICheckExpressTagAPI checkExpressTagAPI = CheckExpressTagAPI.getInstance();
    IQueryPhoneTagAPI queryPhoneTagAPI = QueryPhoneTagAPI.getInstance();

    private ICupboadInforView mView;
    private String sourceFrom;

    public CupboardPresenter() {
        sourceFrom = MilavanRuntime.getInstance().getSourceFrom();
    }

    public void checkExpressTag(long id){
        if(StationUtils.isSupportExpressCharge()){
            checkExpressTagAPI.checkExpressTag(id, sourceFrom);
        }
    }

    /**
     * The parameter shadows the field, so the caller's value is sent rather than the one captured
     * in the constructor.
     */
    public void getCompanyInfoListByNewRequest(String sourceFrom) {
        mQueryCompanyInfoAPI.getCompanyInfo(sourceFrom);
    }

    public void getStationInfo() {
        mQueryStationInfoAPI.getStationInfo();
    }

    /**
     * Arguments, including the resend flag, are passed unchanged. The reply is handled by
     * onEvent(LockerQueryEvent).
     */
    public void getQueryByMail(String lockerMailNum, String numberSelected, boolean resend) {
        mQueryLocerOrderAPI.queryByMail(lockerMailNum, numberSelected, resend);
    }
    /**
     * Asks for the dispatch area of a mail number. Its result reaches the view through the
     * isAreaQuery branch of onEvent(LockerQueryEvent).
     */
    public void getArrea(String mailNo){

        mQueryLocerOrderAPI.getDispatchArea(mailNo);
    }
    /**
     * All filters are passed as strings without validation, and the resend flag is forwarded
     * unchanged.
     */
    public void queryDispatchByPhone(String phone, String city, String district, String street, String targetDistance, String cabinetDriver, String priceStatus, boolean resend){
        mQueryLocerOrderAPI.queryDispatch(phone, city, district, street,
                targetDistance, cabinetDriver, priceStatus, resend);
    }
    /**
     * The sourceFrom parameter shadows the field, so the field is not used here. The caller
     * supplies every value of the save request.
     */
    public void dispatchSave(String mailNo, long selectedOperation, String companyId, String companyName, String companyCode,
                             String mobile, String recName, String expressId, int deliveryService,
                             String areaId, String areaName, boolean canModifyDispatch, String encryptKey, String sourceFrom,
                             String resId, boolean deliveryAllowance, String deviceToken) {
        mSaveLockerAPI.dispatchSave(mailNo, selectedOperation, companyId, companyName, companyCode,
                mobile, recName, expressId, deliveryService, areaId, areaName, canModifyDispatch,
                encryptKey, sourceFrom, resId, deliveryAllowance, deviceToken);

    }
    /**
     * The id becomes a decimal string; for example, 1024 is sent as "1024" together with the field
     * sourceFrom. The call runs on the calling thread, and onEvent(CompanyExpressListEvent) hides
     * the mask.
     */
    public void getExpressListData(long id){
        if(StationUtils.isSupportExpressCharge()) {
            mView.showProgressMask(true);

            mQueryCompanyExpressAPI.getExpressList("" + id, sourceFrom);
        }
    }
    /**
     * No mask is shown here, yet onEvent(PhoneTagEvent) hides it on arrival.
     */
    public void queryPhoneTag(String phoneNum){
        queryPhoneTagAPI.queryPhoneTag(phoneNum);
    }
    public void setView(ICupboadInforView view) {
        mView = view;
    }

    /**
     * Success and failure go to separate view callbacks. A null event is ignored.
     */
    public void onEvent(@Nullable NameAndTagEvent event) {
        if (event == null)
            return;

        if (event.isSuccess()) {
            mView.searchNewPhoneListSuccess(event.getData());
        } else {
            mView.searchPhoneListFailed();
        }
    }

    public void onEvent(@Nullable LockerQueryEvent event) {

        if(event == null){
            mView.onLocerQueryOrderFailed(event.getMessage());
            return;
        }

        // One successful event can carry several parts. Each non-null part is dispatched on its
        // own, so a single event may trigger both the order and the dispatch callbacks.
        if (event.isSuccess()) {
            if (event.getLockerOrder() != null)
                mView.onLocerQueryOrderSuccess(event.getLockerOrder());
            if (event.getDispatchResult() != null)
                mView.onDiapatchRequestSuccess(event.getDispatchResult());

            // For an area query with no data, the view gets the failure callback with the event's
            // message instead of an area.
            if (event.isAreaQuery()){
                if (event.getData() != null){
                    mView.onDispatchAreaSuccess(event.getData());
                } else {
                    mView.onLocerQueryOrderFailed(event.getMessage());
                }

            }

        } else {
            mView.onLocerQueryOrderFailed(event.getMessage());
        }


    }

    public void onEvent(@NonNull LockerErrorEvent event) {

        mView.showProgressMask(false);

        throw null;
    }

    public void onEvent(@Nullable LockerSaveResult event) {
        // The event, null included, goes to the view unchanged, and onLockerSave decides how to
        // read it.
        mView.onLockerSave(event);
    }

    // cupboard event


    public void onEvent(@Nullable CompanyInfoEvent event) {

        // The mask is hidden before the null check, so it clears even when the event is null.
        mView.showProgressMask(false);

        if (event == null)
            return;

        if (event.isSuccess()) {
            mView.onCompanyInfoListUpdate(event.getData());
        } else {
            mView.showToast(R.string.failed_to_get_company_info);
        }
    }
    /**
     * The runtime is updated before the view is notified, so a view that reads MilavanRuntime sees
     * the new station info. The user id is replaced only when loginTbUserId is non-empty;
     * otherwise the previous id stays.
     */
    public void onEvent(@NonNull StationInfoEvent event) {

        // The runtime and the view are updated only on success with data. Otherwise the event is
        // dropped.
        if(event.isSuccess() && event.getData() != null){

            // The DTO is taken once and used for both the runtime copy and the view.
            StationInfoData stationInfoData = event.getData().stationInfoMtopDTO;
            if(event.getData() != null && !TextUtils.isEmpty(event.getData().loginTbUserId)){
                MilavanRuntime.getInstance().setUserId(event.getData().loginTbUserId);
            }
            // The runtime keeps the common_business copy of the same server data.
            MilavanRuntime.getInstance().setStationInfo(com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.toJSONString(stationInfoData),
                    com.milavan.station.common_business.model.StationInfoData.class));
            // The view receives the mtop model, not the converted copy stored in the runtime.
            mView.onUpdateStationInfo(stationInfoData);
        }
    }
    /**
     * Only successful selections reach the view, with the picked name and id.
     */
    public void onEvent(@Nullable CompanySelectEvent event) {

        if (event == null)
            return;

        if (event.isSuccess()) {
            mView.onCompanyItemSelected(event.getCompanyName(), event.getCompanyCode());
        }

    }

    /**
     * A picked express item reaches the view only on success, as its name and id.
     */
    public void onEvent(@Nullable SelectExpressEvent event) {

        if (event == null)
            return;

        if (event.isSuccess()) {
            mView.onExpressItemSelected(event.getExpressName(), event.getExpressId());
        }

    }

    /**
     * The mask is cleared for every event. Failures produce no other callback.
     */
    public void onEvent(@Nullable CompanyExpressListEvent event) {
        mView.showProgressMask(false);

        if (event == null)
            return;

        if (event.isSuccess()) {

            mView.onExpressInfoListUpdate(event.getData());
        }

    }

    public void onEvent(@Nullable ExpressTagCheckEvent event) {
        if(event == null)
            return;

        if(event.isSuccess()){
            mView.onShowExpressTagUpdate(event.getData());
        }
    }

    /**
     * The mask is cleared first. Failed phone-tag lookups are not reported to the view.
     */
    public void onEvent(@Nullable PhoneTagEvent event) {

        mView.showProgressMask(false);

        if (event == null)
            return;

        if (event.isSuccess()) {

            mView.onQueryPhoneTag(event.getData());
        }
    }

}
