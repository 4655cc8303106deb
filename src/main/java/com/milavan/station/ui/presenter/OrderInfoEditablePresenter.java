/*
 * Backs the order-info editing forms. It sends company, express, courier, tag, shelf, phone and
 * mail-number lookups to API singletons and routes each answer event to whichever of its three
 * views is set. Two view interfaces share the simple name IOrderInfoEditableView and are told
 * apart by the setView overloads. Company and select events go to both views. MailQueryResult
 * needs mEditableView and hands its data to mMeMailView. The other handlers serve mView only and
 * return when it is null.
 */
package com.milavan.station.ui.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.widget.iview.IMEMailInfoView;
import com.milavan.station.ui.iview.IOrderInfoEditableView;
import com.milavan.station.core.R;
import com.milavan.station.foundation.toolkit.thread.ThreadUtil;
import com.milavan.station.api.ICheckExpressTagAPI;
import com.milavan.station.api.IQueryCompanyCourierAPI;
import com.milavan.station.api.IQueryCompanyExpressAPI;
import com.milavan.station.api.IQueryOrderByMailAPI;
import com.milavan.station.api.IQueryShelfNum;
import com.milavan.station.api.IQueryUserTagAPI;
import com.milavan.station.api.ISearchPhoneListAPI;
import com.milavan.station.api.impl.mtop.CheckExpressTagAPI;
import com.milavan.station.api.impl.mtop.QueryCompanyCourierListAPI;
import com.milavan.station.api.impl.mtop.QueryCompanyExpressListAPI;
import com.milavan.station.api.impl.mtop.QueryOrderByMailNoAPI;
import com.milavan.station.api.impl.mtop.QueryShelfNumAPI;
import com.milavan.station.api.impl.mtop.QueryUserTagAPI;
import com.milavan.station.api.impl.mtop.SearchPhoneListAPI;
import com.milavan.station.eventbus.event.CheckExpressTagEvent;
import com.milavan.station.eventbus.event.QueryCourierListEvent;
import com.milavan.station.eventbus.event.QueryOrderByMailFinishEvent;
import com.milavan.station.eventbus.event.QueryShelfNumEvent;
import com.milavan.station.eventbus.event.QueryUserTagEvent;
import com.milavan.station.eventbus.event.SearchPhoneEvent;
import com.milavan.station.eventbus.event.SelectCourierEvent;
import com.milavan.station.eventbus.event.SpayStaExpressListEvent;
import com.milavan.station.utils.StationUtils;

import app.util.CompanyInfoRepository;
import app.util.MailQueryResult;
import com.milavan.station.bus.event.CompanyInfoEvent;
import com.milavan.station.ui.presenter.BasePresenter;
import app.util.CompanySelectEvent;
import com.milavan.station.eventbus.event.SelectExpressEvent;
import app.util.CompanyInfoService;

public class OrderInfoEditablePresenter extends BasePresenter {
    /**
     * The view of the community, basis and campus order forms; the check-in and exception form
     * (OrderInfoEditableFragment) sets mEditableView and mMeMailView instead.
     */
    private IOrderInfoEditableView mView;
    /**
     * Set through the second setView overload. It receives company lists in its own
     * LogisticCompanyInfoData type, plus the mail-number lookup progress and errors.
     */
    private com.milavan.station.common_business.widget.iview.IOrderInfoEditableView mEditableView;
    /**
     * Only the success path of the MailQueryResult handler uses this view, and only when it is
     * set.
     */
    private IMEMailInfoView mMeMailView;

    CompanyInfoService mQueryCompanyInfoAPI = CompanyInfoRepository.getInstance();
    IQueryOrderByMailAPI mQueryOrderByMailAPI = QueryOrderByMailNoAPI.getInstance();
    IQueryCompanyExpressAPI mQueryCompanyExpressAPI = QueryCompanyExpressListAPI.getInstance();
    IQueryCompanyCourierAPI mQueryCompanyCourierAPI = QueryCompanyCourierListAPI.getInstance();
    ICheckExpressTagAPI mCheckExpressTagAPI = CheckExpressTagAPI.getInstance();
    IQueryUserTagAPI mQueryUserTagAPI = QueryUserTagAPI.getInstance();
    IQueryShelfNum mQueryShelfNumAPI = QueryShelfNumAPI.getInstance();
    ISearchPhoneListAPI mSearchPhoneListAPI = SearchPhoneListAPI.getInstance();

    /**
     * Set by getOrderInfoByMailNo: the answer then holds only the orders already in this station.
     */
    private boolean isOnlyQueryStationOrder;

    /**
     * sourceFrom is read at call time rather than cached, unlike in MultipleOrderPresenter.
     */
    public void getCompanyInfoList() {
        final String sourceFrom = MilavanRuntime.getInstance().getSourceFrom();

        mQueryCompanyInfoAPI.getCompanyInfo(sourceFrom);
    }

    /**
     * Needs mEditableView, whose progress mask is shown here. The request then runs on the fixed
     * thread pool, so the caller returns at once. The MailQueryResult handler hides that same
     * mask.
     */
    public void getMeInfoByMailNo(final String mailNo, final int orderType,
                                  final String authCode) {
        mEditableView.showProgressMask(true);
        ThreadUtil.getFixedThreadPool().submit(new Runnable() {

            @Override
            public void run() {
                mQueryOrderByMailAPI.getMoveAndExceptionOrderInfo(mailNo, orderType, authCode);

            }
        });
    }

    /**
     * The mask is hidden before the null-event check, so even a null event clears the mask shown
     * by getExpressList.
     */
    public void onEvent(@Nullable SpayStaExpressListEvent event) {
        if (mView == null)
            return;
        mView.showProgressMask(false);
        if (event == null)
            return;

        if (event.isSuccess())
            mView.onExpressInfoListUpdate(event.getData());
        else
            mView.onExpressInfoFailed();
    }

    public void setMEMailInfoView(IMEMailInfoView view) {
        this.mMeMailView = view;
    }

    /**
     * Courier list of a company in this station, one page; the answer comes as
     * onCourierInfoListUpdate.
     */
    public void getCourierList(String companyId, long pageIndex, long pageSize) {
        mQueryCompanyCourierAPI.getCourierList(stationId(), companyId, pageIndex, pageSize);
    }

    /**
     * Express services this station offers for a company; the answer comes as
     * onExpressInfoListUpdate or onExpressInfoFailed.
     */
    public void getExpressList(long companyId) {
        // Needs mView set; unlike the handlers, this method does not check it for null.
        mView.showProgressMask(true);
        mQueryCompanyExpressAPI.getExpressList(stationId(), companyId);
    }

    public void checkExpressTag(long stationId, long expressId) {
        mCheckExpressTagAPI.checkExpressTag(stationId, expressId);
    }

    public void getUserTag(String stationId, int partnerChannel, String mobileNo, long userId, String staOrderCode) {
        mQueryUserTagAPI.getUserTag(stationId, partnerChannel, mobileNo, userId, staOrderCode);
    }

    /**
     * A null or empty number sends no request.
     */
    public void queryShelfNum(String shelfNum) {
        if (!TextUtils.isEmpty(shelfNum)) {
            mQueryShelfNumAPI.getShelfCode(shelfNum);
        }
    }

    public void getSearchPhoneByString(long stationId, String operateSource, String mobile, String last4Mobile) {
        mSearchPhoneListAPI.searchPhoenByString(stationId, operateSource, mobile, last4Mobile);
    }

    /**
     * Looks the mail number up among the logistics orders; with isOnlyQueryStationOrder only the
     * orders already in this station are handed to onQueryOrderByMailNoSuccess.
     */
    public void getOrderInfoByMailNo(String mailNo, boolean isOnlyQueryStationOrder) {
        this.isOnlyQueryStationOrder = isOnlyQueryStationOrder;
        mView.showProgressMask(true);
        // Uses the raw station id string here, not the parsed stationId().
        mQueryOrderByMailAPI.getOrderInfo(mStationUtils.getUserId(), StationUtils.getStationId(), mailNo);
    }

    /**
     * A null or empty station id becomes 0L, and "1024" becomes 1024L. A non-numeric id makes
     * Long.parseLong throw NumberFormatException.
     */
    private static long stationId() {
        String stationId = StationUtils.getStationId();
        return TextUtils.isEmpty(stationId) ? 0L : Long.parseLong(stationId);
    }

    public void setView(IOrderInfoEditableView view) {
        this.mView = view;
    }

    public void setView(com.milavan.station.common_business.widget.iview.IOrderInfoEditableView view) {
        this.mEditableView = view;
    }

    /**
     * On success, mView gets the list as it is and mEditableView gets a converted copy. On
     * failure, the toast goes to mView when set, else to mEditableView, never to both.
     */
    public void onEvent(@Nullable CompanyInfoEvent event) {
        if (event == null)
            return;

        if (event.isSuccess()) {
            if (mView != null) {
                mView.onCompanyInfoListUpdate(event.getCompanyInfoList());
            }
            if (mEditableView != null) {
                // The JSON round trip serialises the list and parses it back as
                // LogisticCompanyInfoData, matching fields by name, because the second view
                // interface expects that type.
                mEditableView.onCompanyInfoListUpdate(JSON.parseArray(JSON.toJSONString(event.getCompanyInfoList()),
                        com.milavan.station.foundation.bean.cp.LogisticCompanyInfoData.class));
            }
        } else if (mView != null) {
            mView.showToast(R.string.failed_to_get_company_info);
        } else if (mEditableView != null) {
            mEditableView.showToast(R.string.failed_to_get_company_info);
        }
    }

    public void onEvent(@Nullable CompanySelectEvent event) {
        if (event != null && event.isSuccess()) {
            if (mView != null) {
                mView.onCompanyItemSelected(event.getCompanyName(), event.getCompanyCode());
            }
            if (mEditableView != null) {
                mEditableView.onCompanyItemSelected(event.getCompanyName(), event.getCompanyCode());
            }
        }
    }

    public void onEvent(@Nullable SelectExpressEvent event) {
        if (event != null && event.isSuccess()) {
            if (mView != null) {
                mView.onExpressItemSelected(event.getExpressName(), event.getExpressId());
            }
            if (mEditableView != null) {
                mEditableView.onExpressItemSelected(event.getExpressName(), event.getExpressId());
            }
        }
    }

    /**
     * A failure shows network_error for system errors and server_error otherwise. It then passes
     * the server message and error code to onQueryOrderByMailNoFailed.
     */
    public void onEvent(@NonNull MailQueryResult event) {
        if (mEditableView == null)
            return;
        mEditableView.showProgressMask(false);
        if (event.isSuccess()) {
            if (null != mMeMailView) {
                mMeMailView.onMeMailInfo(event.getMailList());
            }
        } else {
            mEditableView.showToast(event.isSystemError() ? R.string.network_error : R.string.server_error);
            mEditableView.onQueryOrderByMailNoFailed(event.getMessage(), event.getErrorCode());
        }
    }

    public void onEvent(@NonNull QueryOrderByMailFinishEvent event) {
        if (mView == null)
            return;
        mView.showProgressMask(false);
        if (event.isSuccess()) {
            // isOnlyQueryStationOrder is read when the answer arrives, not when it was asked, so
            // an overlapping second query decides how the first answer is filtered.
            mView.onQueryOrderByMailNoSuccess(isOnlyQueryStationOrder
                    ? event.getResultComesFromStation() : event.getResult());
        } else {
            mView.onQueryOrderByMailNoFailed();
        }
    }

    public void onEvent(@NonNull QueryCourierListEvent event) {
        if (mView == null)
            return;
        if (event.isSuccess()) {
            mView.onCourierInfoListUpdate(event.getData());
        } else {
            // A failure is reported as a null list, with no separate failure callback.
            mView.onCourierInfoListUpdate(null);
        }
    }

    public void onEvent(@Nullable SelectCourierEvent event) {
        if (mView != null && event != null && event.isSuccess()) {
            mView.onCourierItemSelected(event.getCourierName(), event.getCourierId());
        }
    }

    /**
     * This handler and the user-tag and shelf handlers ignore failures; the view gets no callback
     * when they fail.
     */
    public void onEvent(@NonNull CheckExpressTagEvent event) {
        if (mView == null)
            return;
        if (event.isSuccess()) {
            mView.onShowExpressTagUpdate(event.getData());
        }
    }

    public void onEvent(@NonNull QueryUserTagEvent event) {
        if (mView == null)
            return;
        if (event.isSuccess()) {
            mView.onShowUserTag(event.getData());
        }
    }

    public void onEvent(@NonNull QueryShelfNumEvent event) {
        if (mView == null)
            return;
        if (event.isSuccess()) {
            mView.onShowShelfCode(event.getResult());
        }
    }

    public void onEvent(@NonNull SearchPhoneEvent event) {
        if (mView == null)
            return;
        if (event.isSuccess()) {
            mView.searchPhoneListSuccess(event.getResult());
        } else {
            mView.searchPhoneListFailed();
        }
    }
}
