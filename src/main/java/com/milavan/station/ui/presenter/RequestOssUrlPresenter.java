/*
 * Connects a view to three request APIs: write-URL lookup, complaint detail and complaint
 * submission. getosswriteurl returns the API's value directly. The other requests return nothing,
 * and the view is updated only in the onEvent handlers. Those handlers show the URL, the submit
 * result, the detail or an error toast.
 */
package com.milavan.station.ui.presenter;

import android.support.annotation.NonNull;

import com.milavan.station.bus.event.ComplainDetailEvent;
import com.milavan.station.bus.event.ComplainSubmitEvent;
import com.milavan.station.bus.event.OssWriteUrlEvent;
import com.milavan.station.bus.event.MtopFailureEvent;
import com.milavan.station.core.R;
import com.milavan.station.mtop.api.IGetOssWriteUrlAPI;
import com.milavan.station.mtop.api.IQueryComplainDetailAPI;
import com.milavan.station.mtop.api.IQueryComplainProcessAPI;
import com.milavan.station.mtop.data.GetOssWriteUrlAPI;
import com.milavan.station.mtop.data.QueryComplainDetailAPI;
import com.milavan.station.mtop.data.QueryComplainProcessAPI;
import com.milavan.station.ui.iview.IGetOssUrlView;

public class RequestOssUrlPresenter extends BasePresenter {

    private IGetOssUrlView mView;

    private IGetOssWriteUrlAPI getOssWriteUrlAPI;

    private IQueryComplainDetailAPI mQueryComplainDetailAPI;

    private IQueryComplainProcessAPI mQueryComplainProcessAPI;

    public RequestOssUrlPresenter() {
        getOssWriteUrlAPI = GetOssWriteUrlAPI.getInstance();
        mQueryComplainDetailAPI = QueryComplainDetailAPI.getInstance();
        mQueryComplainProcessAPI = QueryComplainProcessAPI.getInstance();
    }

    /**
     * Must be called before any event arrives, since every handler calls mView without a null
     * check.
     */
    public void setView(IGetOssUrlView view) {
        mView = view;
    }


    public String getosswriteurl(String file) {
         return getOssWriteUrlAPI.getosswriteurl(file);
    }

    public void onEvent(@NonNull OssWriteUrlEvent event){
        // The progress mask is hidden before branching, so it is cleared on both success and
        // failure; the toast picks network_error or server_error from isNetworkError.
        mView.showProgressMask(false);
        if(event.isSuccess()){
            mView.onGetOssUrl(event.getData());
        }else{
            mView.showToast(event.isNetworkError() ? R.string.network_error : R.string.server_error);
        }
    }

    public void submitInfo(long orderId, boolean isFinish, String exceptionType, String exceptionMsg, boolean isPenalty, long timeStamp) {
        mQueryComplainProcessAPI.submitInfo(orderId,isFinish,exceptionType,exceptionMsg,isPenalty,timeStamp);
    }

    public void onEvent(@NonNull ComplainSubmitEvent event) {
        mView.onSubmited(event.getResult(),event.getData());
    }

    public void onEvent(MtopFailureEvent event) {
        // Every MtopFailureEvent shows this fixed message, whichever request failed.
        mView.showToast("网络错误");
    }

    public void getComplainDetail(long complainId, boolean isPenalty) {
        mQueryComplainDetailAPI.getComplainDetail(complainId,isPenalty);
    }

    public void onEvent(@NonNull ComplainDetailEvent event){
        mView.showDetail(event.getDetail());
    }
}
