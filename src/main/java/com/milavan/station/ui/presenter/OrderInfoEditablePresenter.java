package com.milavan.station.ui.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.widget.iview.IMEMailInfoView;
import com.milavan.station.common_business.widget.iview.IOrderInfoEditableView;
import com.milavan.station.core.R;
import com.milavan.station.foundation.toolkit.thread.ThreadUtil;
import com.milavan.station.api.IQueryOrderByMailAPI;
import com.milavan.station.mtop.data.QueryOrderByMailNoAPI;

import app.util.ExpressCompanyRepository;
import app.util.ExpressInfoListEvent;
import app.util.CompanyInfoRepository;
import app.util.MailQueryResult;
import com.milavan.station.bus.event.CompanyInfoEvent;
import com.milavan.station.ui.presenter.BasePresenter;
import app.util.ExpressUpdateEvent;
import app.util.CompanyInfoFailEvent;
import app.util.CompanySelectEvent;
import com.milavan.station.eventbus.event.SelectExpressEvent;
import app.util.ExpressInfoFailEvent;
import app.util.CompanyInfoErrorEvent;
import app.util.CompanyInfoService;
import app.util.QueryCompanyExpressAPI;

/**
 * Presenter for editable order info. It loads company and express lists and queries orders by mail
 * number. Mail results go to an optional second view.
 */
public class OrderInfoEditablePresenter extends BasePresenter {
    private IOrderInfoEditableView mView;
    private IMEMailInfoView mMeMailView;

    CompanyInfoService mQueryCompanyInfoAPI = CompanyInfoRepository.getInstance();
    IQueryOrderByMailAPI mQueryOrderByMailAPI = QueryOrderByMailNoAPI.getInstance();
    QueryCompanyExpressAPI mQueryCompanyExpressAPI = ExpressCompanyRepository.getInstance();

    public void getCompanyInfoList() {
        final String sourceFrom = MilavanRuntime.getInstance().getSourceFrom();

        mQueryCompanyInfoAPI.getCompanyInfo(sourceFrom);
    }

    /**
     * The query runs on the fixed thread pool. The mask shown here is cleared when the
     * MailQueryResult arrives.
     */
    public void getMeInfoByMailNo(final String mailNo, final int orderType,
                                  final String authCode) {
        mView.showProgressMask(true);
        ThreadUtil.getFixedThreadPool().submit(new Runnable() {

            @Override
            public void run() {
                mQueryOrderByMailAPI.getMoveAndExceptionOrderInfo(mailNo, orderType, authCode);

            }
        });
    }

    public void onEvent(@Nullable ExpressInfoListEvent event) {
        // The mask is hidden even when the event is null. A failed result leaves the express list
        // unchanged.
        mView.showProgressMask(false);
        if (event == null)
            return;

        if (event.isSuccess())
            mView.onExpressInfoListUpdate(event.getExpressInfoList());
    }

    public void setMEMailInfoView(IMEMailInfoView view) {
        this.mMeMailView = view;
    }

    public void setView(IOrderInfoEditableView view) {
        this.mView = view;
    }

    public void onEvent(@Nullable ExpressUpdateEvent event) {

    }

    /**
     * Failure shows a toast. A null event is ignored.
     */
    public void onEvent(@Nullable CompanyInfoEvent event) {
        if (event == null)
            return;

        if (event.isSuccess()) {
            mView.onCompanyInfoListUpdate(event.getCompanyInfoList());
        } else {
            mView.showToast(R.string.failed_to_get_company_info);
        }
    }

    public void onEvent(@Nullable CompanyInfoErrorEvent event) {
    }

    public void onEvent(@Nullable CompanySelectEvent event) {
        // Only successful selections are forwarded to the view.
        if (event != null && event.isSuccess()) {
            mView.onCompanyItemSelected(event.getCompanyName(), event.getCompanyCode());
        }
    }

    public void onEvent(@Nullable SelectExpressEvent event) {
        if (event != null && event.isSuccess()) {
            mView.onExpressItemSelected(event.getExpressName(), event.getExpressId());
        }
    }

    /**
     * A successful mail list goes only to mMeMailView and is dropped if that view is not set.
     */
    public void onEvent(@NonNull MailQueryResult event) {
        mView.showProgressMask(false);
        if (event.isSuccess()) {
            if (null != mMeMailView) {
                mMeMailView.onMeMailInfo(event.getMailList());
            }
        } else {
            // Failures show a generic toast chosen by isSystemError. The server message and error
            // code are also passed to the main view.
            mView.showToast(event.isSystemError() ? R.string.network_error : R.string.server_error);
            mView.onQueryOrderByMailNoFailed(event.getMessage(), event.getErrorCode());
        }
    }

    public void onEvent(@NonNull CompanyInfoFailEvent event) {
        mView.showProgressMask(false);
        throw null;
    }

    public void onEvent(@NonNull ExpressInfoFailEvent event) {
        mView.showProgressMask(false);
        throw null;
    }
}
