/*
 * Requests the multi-package list and custom-group details through the search API. Each result is
 * forwarded to the view with its success flag, data and message. While no view is set, results are
 * dropped.
 */
package com.milavan.station.ui.presenter;

import androidx.annotation.NonNull;

import com.milavan.station.common_business.widget.iview.IMultiPackageListView;
import com.milavan.station.mtop.api.IFindMobileDataAPI;
import com.milavan.station.mtop.api.IMultiPakcageListSearchAPI;
import com.milavan.station.mtop.data.MultiPackageListSearchAPI;
import com.milavan.station.mtop.findmobile.FindMobileDataAPI;

import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.bus.event.CustomGroupResult;
import com.milavan.station.bus.event.MultiPackageListResult;

public class MultiPackageListPresenter extends BasePresenter {

    private IMultiPackageListView mView;

    private IMultiPakcageListSearchAPI multiPakcageListSearchAPI = MultiPackageListSearchAPI.getInstance();
    private IFindMobileDataAPI findMobileDataAPI = FindMobileDataAPI.getInstance();

    /**
     * The API takes pageSize before pageIndex, both as strings, so getMultiPackageList(2, 20)
     * sends "20" and then "2".
     */
    public void getMultiPackageList(int pageIndex, int pageSize){
        multiPakcageListSearchAPI.searchMultiPackageList(String.valueOf(pageSize),String.valueOf(pageIndex));
    }

    public void queryCustomGroupById(String customGroupId, String nonce, String groupIndex, String pageIndex){
        multiPakcageListSearchAPI.queryCustomGroupById(customGroupId,nonce,groupIndex,pageIndex);
    }

    public void onEvent(@NonNull MultiPackageListResult event){
        if (null != mView)
            mView.onMultiPackageListSuccess(event.isSuccess(),event.getData(),event.getMessage());
    }

    /**
     * A custom-group result is delivered to the view as onGetSensitive.
     */
    public void onEvent(@NonNull CustomGroupResult event){
        if (null != mView){
            mView.onGetSensitive(event.isSuccess(),event.getData(),event.getMessage());
        }
    }

    public void setView(IMultiPackageListView view) {
        this.mView = view;
    }
}
