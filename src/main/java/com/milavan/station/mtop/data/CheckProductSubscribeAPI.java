/*
 * Sends the employee-list request and turns its outcome into a StaffListEvent on the shared event
 * bus. getEmployeeList sends the request under the code from getRequestType. The response handler
 * posts success with the model, and the error handler posts failure with the system error, but
 * only for errors carrying that same code. Callers share one instance through getInstance.
 */
package com.milavan.station.mtop.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.mtop.api.ICheckProductSubscribeAPI;
import com.milavan.station.mtop.business.datamodel.EmployyMsgDTO;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationEmployeeGetEmployeeListRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationEmployeeGetEmployeeListResponse;

import java.util.List;

import app.util.StaffListEvent;

/**
 * Requests the station's employee list and posts a StaffListEvent.
 */
public class CheckProductSubscribeAPI extends BaseAPI implements ICheckProductSubscribeAPI {

    @Nullable
    protected static CheckProductSubscribeAPI instance;

    /**
     * The instance is created on the first call and reused afterwards. The constructor is
     * protected, so code outside the package and its subclasses obtains an instance here.
     */
    public static CheckProductSubscribeAPI getInstance() {
        if (instance == null) {
            instance = new CheckProductSubscribeAPI();
        }
        return instance;
    }

    protected CheckProductSubscribeAPI() {}

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_GET_EMPLOYY_LIST.ordinal();
    }

    @Override
    public void getEmployeeList() {
        mMtopUtil.sendRequest(new MtopMilavanStationPoststationEmployeeGetEmployeeListRequest(),
                getRequestType(),
                MtopMilavanStationPoststationEmployeeGetEmployeeListResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationEmployeeGetEmployeeListResponse response) {
        Result<List<EmployyMsgDTO>> r = response.getData();
        // A missing Result and a Result whose success flag is false both post a failure event with
        // no list. Only a successful Result has its model handed on, unchanged.
        if (r == null || !r.getSuccess()) {
            mEventBus.post(new StaffListEvent(false));
            return;
        }
        mEventBus.post(new StaffListEvent(true, r.getModel()));
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        // The code check keeps errors of other request types from posting a StaffListEvent.
        if (event.getRequestCode() == getRequestType()) {
            mEventBus.post(new StaffListEvent(false).setSystemError(event.getSystemError()));
        }
    }
}
