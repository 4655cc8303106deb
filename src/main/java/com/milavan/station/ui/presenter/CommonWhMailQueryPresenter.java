/*
 * Sends order, company, express-list, express-tag, name/tag and shelf-code queries through API
 * objects. Each request is tagged with the sourceFrom value captured at construction. The onEvent
 * overloads take the matching result events and forward them to one of two views: mCommonView gets
 * mail-order and name/tag results, and mView gets the rest. Only the CompanySelectEvent handler
 * null-checks its view, so setView and setCommonView must be called before any request whose reply
 * reaches that view.
 */
package com.milavan.station.ui.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.core.R;
import com.milavan.station.foundation.toolkit.thread.ThreadUtil;
import com.milavan.station.bus.event.CompanyExpressListEvent;
import com.milavan.station.bus.event.CompanyInfoEvent;
import com.milavan.station.bus.event.ExpressTagCheckEvent;
import com.milavan.station.bus.event.MailQueryEvent;
import com.milavan.station.bus.event.NameAndTagEvent;
import com.milavan.station.bus.event.ShelfNumEvent;
import com.milavan.station.mtop.api.ICheckExpressTagAPI;
import com.milavan.station.mtop.api.ICommonQueryOrderByMailAPI;
import com.milavan.station.mtop.api.IQueryCompanyExpressAPI;
import com.milavan.station.mtop.api.IQueryCompanyInfoAPI;
import com.milavan.station.mtop.api.IQueryShelfNum;
import com.milavan.station.mtop.api.ISearchNameAndTagByPhoneAPI;
import com.milavan.station.mtop.data.CheckExpressTagAPI;
import com.milavan.station.mtop.data.CommonQueryOrderByMailAPI;
import com.milavan.station.mtop.data.QueryCompanyExpressListAPI;
import com.milavan.station.mtop.data.QueryCompanyInfoAPI;
import com.milavan.station.mtop.data.QueryShelfNumAPI;
import com.milavan.station.mtop.data.SearchNameAndTagByPhoneAPI;
import com.milavan.station.ui.iview.ICommonOrderInfoView;
import com.milavan.station.ui.iview.IOrderInfoEditableView;
import com.milavan.station.utils.StationUtils;
import com.milavan.wenger_apm.XoneBLM;

import app.util.CompanySelectEvent;

public class CommonWhMailQueryPresenter extends app.util.CommonPresenter {

    /**
     * Each API field holds the object from its class's getInstance(), and all calls below go
     * through these fields.
     */
    IQueryCompanyInfoAPI mQueryCompanyInfoAPI = QueryCompanyInfoAPI.getInstance();
    ICommonQueryOrderByMailAPI mQueryOrderByMailAPI = CommonQueryOrderByMailAPI.getInstance();
    IQueryCompanyExpressAPI mQueryCompanyExpressAPI = QueryCompanyExpressListAPI.getInstance();
    ISearchNameAndTagByPhoneAPI searchNameAndTagApi = SearchNameAndTagByPhoneAPI.getInstance();
    ICheckExpressTagAPI checkExpressTagAPI = CheckExpressTagAPI.getInstance();
    IQueryShelfNum queryShelfNum = QueryShelfNumAPI.getInstance();

    private IOrderInfoEditableView mView;
    private ICommonOrderInfoView mCommonView;

    private String sourceFrom;

    /**
     * The source tag is read once here, and every request from this presenter uses it. A later
     * change in MilavanRuntime is not picked up.
     */
    public CommonWhMailQueryPresenter() {
        sourceFrom = MilavanRuntime.getInstance().getSourceFrom();
    }

    /**
     * When express charge is not supported, nothing is sent, so no tag result follows from this
     * call.
     */
    public void checkExpressTag(long id){
        if(StationUtils.isSupportExpressCharge()){
            checkExpressTagAPI.checkExpressTag(id, sourceFrom);
        }
    }

    /**
     * The mask is shown on mCommonView, and onEvent(MailQueryEvent) hides it on both success and
     * failure. The paging arguments are passed through unchanged.
     */
    public void getOrderInfoByMailNo(String mailNo , int resultCountLimit, int resultPageNum) {
        mCommonView.showProgressMask(true);
        mQueryOrderByMailAPI.getOrderInfo(mailNo, resultCountLimit, resultPageNum,sourceFrom);
    }
    public void getCompanyInfoList() {
        // Starts the QUERY_COMPANY trace node. onEvent(CompanyInfoEvent) closes it with either a
        // success code or FAILED.
        XoneBLM.i("PACKAGE_CHECK_IN", "QUERY_COMPANY");
        mQueryCompanyInfoAPI.getCompanyInfo(sourceFrom);
    }

    /**
     * The API call runs on a fixed thread pool, so the caller returns at once. The mask is shown
     * before submitting and hidden by onEvent(CompanyExpressListEvent). If express charge is
     * unsupported, neither the mask nor the request happens.
     */
    public void getExpressList(final String mailNo){
        if(StationUtils.isSupportExpressCharge()) {
            mView.showProgressMask(true);
            ThreadUtil.getFixedThreadPool().submit(new Runnable() {
                @Override
                public void run() {
                    mQueryCompanyExpressAPI.getExpressList(mailNo, sourceFrom);
                }
            });
        }
    }

    /**
     * Same flow as getExpressList; only the API method called differs.
     */
    public void getNewExpressList(final String mailNo){
        if(StationUtils.isSupportExpressCharge()) {
            mView.showProgressMask(true);
            ThreadUtil.getFixedThreadPool().submit(new Runnable() {
                @Override
                public void run() {
                    mQueryCompanyExpressAPI.getNewExpressList(mailNo, sourceFrom);
                }
            });
        }
    }
    /**
     * All arguments are forwarded unchanged, and sourceFrom is not added here, unlike the other
     * requests.
     */
    public void getSearchNameAndTag(String userId, boolean isPhone, int code, String name, String phoneNumber, String cityCode, String countyCode, int mobile_id){
        searchNameAndTagApi.questNameAndTagByPhone(userId, isPhone, code, name, phoneNumber, cityCode, countyCode, mobile_id);
    }

    public void queryShelfNum(String mailNo) {
        // For a null or empty mail number, no request is sent, so the view gets no shelf callback.
        if(!TextUtils.isEmpty(mailNo)){
            queryShelfNum.getShelfCode(mailNo, sourceFrom);
        }
    }

    public void setView(IOrderInfoEditableView view) {
        mView = view;
    }

    public void setCommonView(ICommonOrderInfoView view) {
        mCommonView = view;
    }

    /** A company picked in the company list popup. */
    public void onEvent(@Nullable CompanySelectEvent event) {
        // This handler checks mView for null, so a selection arriving before setView is ignored.
        if (event != null && event.isSuccess() && mView != null) {
            mView.onCompanyItemSelected(event.getCompanyName(), event.getCompanyCode());
        }
    }

    // common
    public void onEvent(@Nullable CompanyExpressListEvent event) {
        // The mask is cleared before the null check, so it is hidden even for a null event.
        mView.showProgressMask(false);
        if (event == null)
            return;

        if (event.isSuccess()) {
            mView.onExpressInfoListUpdate(event.getData());
        } else {
            mView.onExpressInfoFailed();
        }

    }

    /**
     * Failed tag checks are dropped, and the view sees only successful data.
     */
    public void onEvent(@Nullable ExpressTagCheckEvent event) {
        if(event == null)
            return;

        if(event.isSuccess()){
            mView.onShowExpressTagUpdate(event.getData());
        }
    }

    // common
    public void onEvent(@Nullable CompanyInfoEvent event) {
        if (event == null)
            return;

        if (event.isSuccess()) {
            mView.onCompanyInfoListUpdate(event.getData());
            XoneBLM.o("PACKAGE_CHECK_IN", "QUERY_COMPANY","", "","NODE_EVENT_SUCCESS_CODE", null);
        } else {
            mView.showToast(R.string.failed_to_get_company_info);
            XoneBLM.o("PACKAGE_CHECK_IN", "QUERY_COMPANY", "", "", "FAILED", null);
        }
    }
    /**
     * A failure is reported through the success callback with null, so the view must treat null as
     * "no result".
     */
    public void onEvent(@Nullable NameAndTagEvent event){
        if(event == null){
            return;
        }
        if(event.isSuccess()){
            mCommonView.onSearchNameAndTagSuccess(event.getData());
        }else{
            mCommonView.onSearchNameAndTagSuccess(null);
        }
    }
    /**
     * The event is declared non-null and not checked. On failure, the view gets both the message
     * and the error code.
     */
    public void onEvent(@NonNull MailQueryEvent event) {
        mCommonView.showProgressMask(false);

        if (event.isSuccess()) {
            mCommonView.onCommonOrderQueryByMailSuccess(event.getData());
        } else {
            mCommonView.onQueryOrderByMailNoFailed(event.getMessage(), event.getErrorCode());
        }
    }

    public void onEvent(@Nullable ShelfNumEvent event){
        if(event == null)
            return;

        // A successful reply with an empty shelf code goes to the else branch. For example,
        // success with "" yields onShowShelfCode(null, message), while a real code yields
        // onShowShelfCode(code, "").
        if(event.isSuccess() && !TextUtils.isEmpty(event.getData())){
            mView.onShowShelfCode(event.getData(), "");
        }else{
            mView.onShowShelfCode(null, event.getMessage());
        }
    }
}
