package app.util;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.widget.iview.ICommonOrderInfoView;
import com.milavan.station.foundation.toolkit.thread.ThreadUtil;
import com.milavan.station.mtop.data.QueryCompanyExpressListAPI;
import com.milavan.station.ui.presenter.BasePresenter;

/**
 * Presenter of the check-in order form: its sounds (BasePresenter) and the express list of a
 * company, which the API posts as a CompanyExpressListEvent.
 */
public class CommonPresenter extends BasePresenter {
    private ICommonOrderInfoView mView;

    public void attachView(ICommonOrderInfoView view) {
        mView = view;
    }

    /** Reloads the express list of the company off the caller's thread. */
    public void loadExpressList(final String companyId) {
        final String sourceFrom = MilavanRuntime.getInstance().getSourceFrom();
        ThreadUtil.getFixedThreadPool().submit(() -> QueryCompanyExpressListAPI.getInstance().getExpressList(companyId, sourceFrom));
    }
}
