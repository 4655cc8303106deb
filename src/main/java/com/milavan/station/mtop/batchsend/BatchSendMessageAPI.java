/*
 * Sends the batch check-in message request and turns its replies into BatchSendResultEvent posts
 * on the shared mEventBus. sendMessageBatched fires the request through mMtopUtil, and the onEvent
 * overloads, chosen by argument type, handle each response or error. Two response types are
 * handled, one carrying an Integer model and one a Boolean model, and both post a failure event
 * unless the data is present, successful and has a non-null model. Errors are matched against two
 * request-type ordinals, because the request is tagged with a different type than getRequestType
 * returns.
 */
package com.milavan.station.mtop.batchsend;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.bus.event.BatchSendResultEvent;
import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.mtop.api.IBatchSendMessageAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCollectBatchSendCheckInMsgRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCollectBatchSendCheckInMsgResponse;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceBatchSendMessageResponse;

public class BatchSendMessageAPI extends BaseAPI implements IBatchSendMessageAPI {

  /**
   * Single shared instance, null until the first getInstance call.
   */
  @Nullable private static BatchSendMessageAPI instance;

  private BatchSendMessageAPI() {
    super();
  }

  /**
   * Creates the instance on the first call and returns that same object on every later call.
   */
  @Nullable
  public static BatchSendMessageAPI getInstance() {
    if (null == instance) {
      instance = new BatchSendMessageAPI();
    }
    return instance;
  }

  /**
   * The ordinal of API_BATCH_SEND_MESSAGE, which the error handler below accepts along with the
   * ordinal used by sendMessageBatched.
   */
  @Override
  protected int getRequestType() {
    return ECNMtopRequestType.API_BATCH_SEND_MESSAGE.ordinal();
  }

  public void onEvent(@NonNull MtopCnwirelessCNPostStationServiceBatchSendMessageResponse response) {
    Result<Integer> dataObject = response.getData();

    // All three checks must pass for a success event. For example, success with model 5 posts
    // BatchSendResultEvent(true, 5), while success with a null model posts the failure event.
    if (null != dataObject && dataObject.getSuccess() && null != dataObject.getModel()) {
      mEventBus.post(new BatchSendResultEvent(true, dataObject.getModel()));
    } else {
      mEventBus.post(new BatchSendResultEvent(false));
    }
  }

  @Override
  public void sendMessageBatched(String sourceFrom) {
    MtopMilavanStationPoststationCollectBatchSendCheckInMsgRequest mtopRequest = new
            MtopMilavanStationPoststationCollectBatchSendCheckInMsgRequest();
    mtopRequest.setSourceFrom(sourceFrom);
    // Tags the request with API_BATCH_NEW_SEND_MESSAGE rather than getRequestType, so the matching
    // errors arrive under that ordinal.
    mMtopUtil.request(mtopRequest, ECNMtopRequestType.API_BATCH_NEW_SEND_MESSAGE.ordinal(),
            MtopMilavanStationPoststationCollectBatchSendCheckInMsgResponse.class);
  }

  public void onEvent(@NonNull MtopMilavanStationPoststationCollectBatchSendCheckInMsgResponse
                              response) {
    Result<Boolean> dataObject = response.getData();

    // The Boolean model itself becomes the event's argument, so a successful reply whose model is
    // false yields the same one-argument form as the failure branch.
    if (null != dataObject && dataObject.getSuccess() && null != dataObject.getModel()) {
      mEventBus.post(new BatchSendResultEvent(dataObject.getModel()));
    } else {
      mEventBus.post(new BatchSendResultEvent(false));
    }
  }

  public void onEvent(@NonNull MtopErrorEvent event) {
    // Only errors tagged with the type from getRequestType or API_BATCH_NEW_SEND_MESSAGE become
    // failure events. Errors for other request types are ignored.
    if (event.getRequestType() == getRequestType()
            || event.getRequestType() == ECNMtopRequestType.API_BATCH_NEW_SEND_MESSAGE.ordinal()) {
      // Unlike the response failure paths, this failure event also carries the error message from
      // the error event.
      mEventBus.post(new BatchSendResultEvent(false).withErrorMessage(event.getErrorMessage()));
    }
  }

}
