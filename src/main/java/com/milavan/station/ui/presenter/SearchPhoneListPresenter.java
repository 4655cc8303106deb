/*
 * Starts a phone search through an injected API and turns each SearchPhoneResult passed to onEvent
 * into view updates: the progress mask is hidden, then either the phone list or an error toast is
 * shown. setView must run before onEvent, which uses the view without a null check.
 */
package com.milavan.station.ui.presenter;

import android.content.Context;

import com.milavan.station.R;
import com.milavan.station.api.ISearchPhoneListAPI;
import com.milavan.station.event.SearchPhoneResult;
import com.milavan.station.ui.iview.IOrderInfoEditableView;
import com.taobao.verify.Verifier;

import javax.inject.Inject;

public class SearchPhoneListPresenter extends BasePresenter {

    private IOrderInfoEditableView mView;
    @Inject
    private ISearchPhoneListAPI searchPhoneListAPI;

    public void setView(IOrderInfoEditableView view) {
        mView = view;
    }

    public SearchPhoneListPresenter() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    private Context context;

    public void onEvent(SearchPhoneResult result) {
        mView.showProgressMask(false);
        if (result.isSuccess()) {
            mView.searchPhoneListSuccess(result.getPhones());
        } else {
            // A failed result with isFlag true shows network_error; any other failure shows
            // server_error.
            mView.showToast(result.isFlag() ? R.string.network_error : R.string.server_error);
        }
    }

    public void getSearchPhoneByString(long stationId, String userId, String cachedMobiles, String mobile) {
        searchPhoneListAPI.searchPhoenByString(stationId, userId, cachedMobiles, mobile);
    }
}
