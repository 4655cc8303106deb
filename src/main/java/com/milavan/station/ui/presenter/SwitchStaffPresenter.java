/*
 * Asks the product-subscribe API for the employee list and turns each StaffListEvent into either a
 * success or a failure call on the view, which must be set with setView first.
 */
package com.milavan.station.ui.presenter;

import androidx.annotation.NonNull;

import com.milavan.station.common_business.widget.iview.ISwitchStaffView;
import com.milavan.station.mtop.api.ICheckProductSubscribeAPI;
import com.milavan.station.mtop.data.CheckProductSubscribeAPI;

import com.milavan.station.ui.presenter.BasePresenter;
import app.util.StaffListEvent;

public class SwitchStaffPresenter extends BasePresenter {

    private ISwitchStaffView mView;

    private ICheckProductSubscribeAPI checkProductSubscribeAPI = CheckProductSubscribeAPI.getInstance();


    public void getEmployeeList() {
        checkProductSubscribeAPI.getEmployeeList();
    }

    /**
     * A null or empty list counts as failure even when the event reports success, so the view's
     * success callback always receives at least one staff entry.
     */
    public void onEvent(@NonNull StaffListEvent event) {
        if (event.isSuccess() && event.getStaffList() != null && event.getStaffList().size() > 0) {
            mView.getAllStaffManagerListSuccess(event.getStaffList());
        } else {
            mView.getAllStaffManagerListFailed();
        }
    }


    public void setView (ISwitchStaffView view){
        this.mView = view;
    }
}
