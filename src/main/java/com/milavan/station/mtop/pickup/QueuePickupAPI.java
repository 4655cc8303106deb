/*
 * Connects the queue pickup screen to four server calls: query the whole queue, call the next
 * number, batch-receive a queue order and mark a queue number as lost. Each request method sends
 * under its own request type and returns at once. The matching onEvent handler later passes the
 * result model to the single QueuePickupMtopCallback stored by setListener. Nothing is delivered
 * until a listener is set. A response with null data hands null to the matching callback method.
 * An MtopErrorEvent with any of the four queue types calls onRequestFail.
 */
package com.milavan.station.mtop.pickup;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.customview.adapter.callback.QueuePickupMtopCallback;
import com.milavan.station.mtop.api.IQueuePickupAPI;
import com.milavan.station.mtop.business.datamodel.QueueLostData;
import com.milavan.station.mtop.business.datamodel.QueuePickupModel;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationQueueStationBatchRecvRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationQueueStationCallNextRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationQueueStationListQueryRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationQueueStationLostQueueRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationQueueStationBatchRecvResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationQueueStationCallNextResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationQueueStationListQueryResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationQueueStationLostQueueResponse;

import com.milavan.station.model.event.MtopErrorEvent;

/**
 * 排队取件接口实现
 */
public class QueuePickupAPI extends BaseAPI implements IQueuePickupAPI {

    /**
     * Lazily created without synchronization. The class has no private constructor, so other
     * instances can still be built alongside this one.
     */
    private static QueuePickupAPI mInstance = null;
    /**
     * The only receiver of results. A static singleton holds it until setListener replaces it, and
     * a null value makes every handler drop its result without notice.
     */
    private QueuePickupMtopCallback mView;

    public static QueuePickupAPI getInstance(){
        if (mInstance == null){
            mInstance = new QueuePickupAPI();
        }

        return mInstance;
    }

    @Override
    public void batchPickup(String queueOrder) {
        MtopMilavanStationPoststationQueueStationBatchRecvRequest apiRequest =
                new MtopMilavanStationPoststationQueueStationBatchRecvRequest();
        apiRequest.setQueueOrder(queueOrder);
        // This is the only call sent through sendBatchRequest instead of sendRequest. Its type is
        // one of the four the error handler checks.
        mMtopUtil.sendBatchRequest(apiRequest, ECNMtopRequestType.API_QUEUE_BATCH_PICKUP.ordinal(),
                MtopMilavanStationPoststationQueueStationBatchRecvResponse.class);
    }

    @Override
    public void callNext() {
        MtopMilavanStationPoststationQueueStationCallNextRequest apiRequest =
                new MtopMilavanStationPoststationQueueStationCallNextRequest();
        mMtopUtil.sendRequest(apiRequest, ECNMtopRequestType.API_QUEUE_CALL_NEXT.ordinal(),
                MtopMilavanStationPoststationQueueStationCallNextResponse.class);
    }

    @Override
    protected int getRequestType() {
        // The default type is query-all, which questAllNumber uses.
        return ECNMtopRequestType.API_QUEUE_PICKUP_QUERY_ALL.ordinal();
    }

    @Override
    public void lostQueue(String queueOrder) {
        MtopMilavanStationPoststationQueueStationLostQueueRequest apiRequest =
                new MtopMilavanStationPoststationQueueStationLostQueueRequest();
        // A null or empty queueOrder sends the request with no queue id. Otherwise Long.valueOf
        // parses the text, so "12" becomes 12L, while non-numeric text like "A12" throws
        // NumberFormatException before anything is sent.
        if(!TextUtils.isEmpty(queueOrder)) {
            apiRequest.setQueueId(Long.valueOf(queueOrder));
        }
        mMtopUtil.sendRequest(apiRequest, ECNMtopRequestType.API_QUEUE_LOST_NUMBER.ordinal(),
                MtopMilavanStationPoststationQueueStationLostQueueResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationQueueStationBatchRecvResponse apiResponse){
        if (apiResponse != null) {
            Result<QueuePickupModel> result = apiResponse.getData();
            // Only null data is checked, not getSuccess(), so an unsuccessful result still passes
            // its model, possibly null, to the callback.
            if (result != null) {
                QueuePickupModel model = result.getModel();
                if (mView != null) {
                    mView.onQueueBatchPickupData(model);
                }
            }else if (mView != null) {
                mView.onQueueBatchPickupData(null);
            }
        }
    }


    @Override
    public void questAllNumber() {
        MtopMilavanStationPoststationQueueStationListQueryRequest apiRequest =
                new MtopMilavanStationPoststationQueueStationListQueryRequest();
        // Sent under getRequestType(), which is API_QUEUE_PICKUP_QUERY_ALL, so the error handler
        // covers its failures.
        mMtopUtil.sendRequest(apiRequest, getRequestType(),
                MtopMilavanStationPoststationQueueStationListQueryResponse.class);
    }

    public void setListener(QueuePickupMtopCallback listener){
        // Replaces any earlier listener, because only one can be registered at a time.
        mView = listener;
    }


    public void onEvent(@NonNull MtopMilavanStationPoststationQueueStationCallNextResponse apiResponse){
        if (apiResponse != null) {
            Result<QueuePickupModel> result = apiResponse.getData();
            // Same handling as the batch reply: null data sends null to onCallNext, and any model
            // is passed on whatever its success flag.
            if (result!=null) {
                QueuePickupModel model = result.getModel();
                if (mView != null) {
                    mView.onCallNext(model);
                }
            }else if (mView != null) {
                mView.onCallNext(null);
            }
        }
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationQueueStationLostQueueResponse apiResponse){
        if (apiResponse != null) {
            Result<QueueLostData> result = apiResponse.getData();
            // The lost-number reply carries a QueueLostData model rather than a QueuePickupModel,
            // but follows the same null-data rule.
            if (result!=null) {
                QueueLostData model = result.getModel();
                if (mView != null) {
                    mView.onLostQueue(model);
                }
            }else if (mView != null) {
                mView.onLostQueue(null);
            }
        }
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationQueueStationListQueryResponse apiResponse){
        if (apiResponse != null) {
            Result<QueuePickupModel> result = apiResponse.getData();
            // The query-all reply goes to onQueueQueryData under the same null-data rule.
            if (result != null) {
                QueuePickupModel model = result.getModel();
                if (mView != null) {
                    mView.onQueueQueryData(model);
                }
            }else if (mView != null) {
                mView.onQueueQueryData(null);
            }
        }
    }

    public void onEvent(@NonNull MtopErrorEvent event){
        // All four queue request types end in the same onRequestFail call, which carries neither
        // the failing type nor the error message.
        if (event.getRequestType() == ECNMtopRequestType.API_QUEUE_PICKUP_QUERY_ALL.ordinal()
                || event.getRequestType() == ECNMtopRequestType.API_QUEUE_BATCH_PICKUP.ordinal()
                || event.getRequestType() == ECNMtopRequestType.API_QUEUE_CALL_NEXT.ordinal()
                || event.getRequestType() == ECNMtopRequestType.API_QUEUE_LOST_NUMBER.ordinal()) {
            if (mView != null) {
                mView.onRequestFail();
            }
        }
    }

}
