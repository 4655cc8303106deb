/*
 * Sends one of two changes for an exception package: saving contact and carrier details, or
 * returning the package to the carrier. A progress mask is shown while the request runs. Both
 * answers arrive as a ModifyStationOrderEvent in onEvent, which removes the mask and, on success,
 * shows a toast and resets the form.
 */
package com.milavan.station.ui.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.widget.iview.IHandleExceptionPackageView;
import com.milavan.station.mtop.api.IModifyStationOrderAPI;
import com.milavan.station.mtop.api.impl.mtop.param.ModifyOrderReq;
import com.milavan.station.mtop.data.ModifyStationOrderAPI;

import com.milavan.station.eventbus.event.ModifyStationOrderEvent;
import com.milavan.station.ui.presenter.BasePresenter;

public class HandleExceptionPackagePresenter extends BasePresenter {


    private static final int ACTION_SAVE_INFO = 1000;
    private static final int ACTION_SAVE_INFO_AND_SEND_MESSAGE = 1001;
    private static final int ACTION_RETURN_TO_LOGISTICS = 2000;

    private IModifyStationOrderAPI mModifyStationOrderAPI = ModifyStationOrderAPI.getInstance();

    private IHandleExceptionPackageView mView;

    private int mAction;

    public void setView(IHandleExceptionPackageView view){
        mView = view;
    }

    public void onSaveInfo(@NonNull ModifyOrderReq modifyOrderReq){
        mView.showProgressMask(true);
        // A message is asked to be sent only when a mobile number is given; an empty or null
        // number sends false.
        boolean isVouchToSend = !TextUtils.isEmpty(modifyOrderReq.getMobileNo());
        mModifyStationOrderAPI.exceptionHandle(modifyOrderReq.getStationOrderCode(), modifyOrderReq.getContactName(),modifyOrderReq.getMobileNo(),
                Long.valueOf(modifyOrderReq.getLcCompanyId()), modifyOrderReq.getLcCompanyName(), isVouchToSend,MilavanRuntime.getInstance().getSourceFrom());
    }

    public void onReturnToLogistics(@NonNull ModifyOrderReq modifyOrderReq){
        mView.showProgressMask(true);
        mModifyStationOrderAPI.returnToLgCompany(modifyOrderReq.getStationOrderCode(), modifyOrderReq.getStaRejectReason(),MilavanRuntime.getInstance().getSourceFrom());
    }

    public void onEvent(@NonNull ModifyStationOrderEvent event){
        mView.showProgressMask(false);
        if(event.isSuccess()){
            mView.showToast("成功");
            mView.resetForm();
        }else {

            // A failure with an empty message shows nothing beyond removing the mask.
            if(!TextUtils.isEmpty(event.getMessage())) {
                mView.showToast(event.getMessage());
            }
        }

    }
}
