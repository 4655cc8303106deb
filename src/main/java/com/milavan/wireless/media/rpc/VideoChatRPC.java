/*
 * Sends two asynchronous Mtop requests for video chat and turns each outcome into an IRpcCallback
 * call. noticeVideoChatRequest checks its four strings, wraps them in a VideoChatNoticeRequest,
 * adds login headers for the BUC login type and pins HTTP before sending. obtainCurrentCall builds
 * a bare MtopRequest from an API name and version and extracts the "result" field of the reply.
 * Failures map to the codes in RpcError, and a null context returns without calling the callback
 * at all.
 */
package com.milavan.wireless.media.rpc;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.wireless.media.VideoChatManager;
import com.milavan.wireless.media.rpc.callback.IRpcCallback;
import com.milavan.wireless.media.rpc.request.VideoChatNoticeRequest;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

import org.json.JSONObject;

public class VideoChatRPC {

  public static void noticeVideoChatRequest(final Context context,
      String userId, String appKey, String bizTag, String payload,
      final IRpcCallback<String> callback) {
    // A null context ends the call silently: the callback gets neither success nor failure.
    if (context == null) {
      return;
    }
    // Any null or empty field fails fast with ERROR_CODE_INVALID_PARAMETERS, before a request is
    // built.
    if (userId == null || TextUtils
        .isEmpty(userId) || TextUtils
        .isEmpty(appKey) || TextUtils.isEmpty(bizTag)
        || TextUtils.isEmpty(payload)) {
      if (callback != null) {
        callback.onFailure(RpcError.ERROR_CODE_INVALID_PARAMETERS,
            RpcError.ERROR_MSG_INVALID_PARAMETERS);
      }
      return;
    }
    VideoChatNoticeRequest noticeRequest = new VideoChatNoticeRequest();
    noticeRequest.setUserId(userId);
    noticeRequest.setAppKey(appKey);
    noticeRequest.setBizTag(bizTag);
    noticeRequest.setPayload(payload);

    // The builder is configured by the lines below and only sent by asyncRequest at the end, so
    // every setting must come before that call.
    MtopBuilder mtopBuilder = Mtop.instance(context).build(noticeRequest, null);
    // Only for the BUC login type are the fixed app name and the manager's current access token
    // attached as headers; other login types send none.
    if ("BUC".equals(VideoChatManager.getInstance().getLoginType())) {
      Map<String, String> headers = new HashMap<>();
      headers.put("bucAppName", "tp-portal");
      headers.put("bucToken",
          VideoChatManager.getInstance().getAccessToken());
      headers.toString();
      mtopBuilder.headers(headers);
    }
    mtopBuilder.protocol(ProtocolEnum.HTTP);
    mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
      @Override
      public void onFinished(MtopFinishEvent mtopFinishEvent,
          Object o) {
        // A missing event or a missing response both map to ERROR_CODE_MTOP_RESPONSE_NULL.
        if (mtopFinishEvent == null || mtopFinishEvent.getMtopResponse()
            == null) {
          if (callback != null) {
            callback.onFailure(RpcError.ERROR_CODE_MTOP_RESPONSE_NULL,
                RpcError.ERROR_MSG_MTOP_RESPONSE_NULL);
          }
        } else {
          MtopResponse response = mtopFinishEvent.getMtopResponse();
          response.toString();
          // On API success the callback gets the whole data object as a JSON string, unlike
          // obtainCurrentCall, which passes on only its "result" field.
          if (response.isApiSuccess()) {
            JSONObject object = response.getDataJsonObject();
            if (callback != null) {
              callback.onSuccess(object.toString());
            }
          } else {
            if (callback != null) {
              callback.onFailure(RpcError.ERROR_CODE_MTOP_NOT_SUCCESS,
                  RpcError.ERROR_MSG_MTOP_NOT_SUCCESS);
            }
          }
        }
      }
    });
    // asyncRequest returns at once; the finish listener above reports the outcome later.
    mtopBuilder.asyncRequest();
  }

  /**
   * 查询最新一个音视频连接
   */
  public static void obtainCurrentCall(Context context, final IRpcCallback<String> callback) {
    if (context == null) {
      return;
    }
    MtopRequest mtopRequest = new MtopRequest();
    mtopRequest.setApiName("mtop.milavan.columba.agoopushservice.getpayloadthendel");
    mtopRequest.setVersion("1.0");
    // MtopBusiness reports through IRemoteListener, which has separate success and error methods,
    // unlike the single finish listener used above.
    MtopBusiness mtopBusiness = MtopBusiness.build(Mtop.instance(context), mtopRequest);
    mtopBusiness.registerListener(new IRemoteListener() {
      @Override
      public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        if (mtopResponse == null) {
          if (callback != null) {
            callback.onFailure(RpcError.ERROR_CODE_MTOP_RESPONSE_NULL,
                RpcError.ERROR_MSG_MTOP_RESPONSE_NULL);
          }
          return;
        }
        new StringBuilder().append("obtainCurrentCall callback response:").append(mtopResponse.toString());
        if (mtopResponse.isApiSuccess()) {
          try {
            JSONObject object = mtopResponse.getDataJsonObject();
            // getString throws when "result" is missing; the catch below turns that, or any other
            // exception while reading the data, into ERROR_CODE_MTOP_NOT_SUCCESS instead of
            // letting it escape the listener.
            String result = object.getString("result");
            if (callback != null) {
              callback.onSuccess(result);
            }
          } catch (Exception e) {
            if (callback != null) {
              callback.onFailure(RpcError.ERROR_CODE_MTOP_NOT_SUCCESS,
                  RpcError.ERROR_MSG_MTOP_NOT_SUCCESS);
            }
          }
        } else {
          if (callback != null) {
            callback.onFailure(RpcError.ERROR_CODE_MTOP_NOT_SUCCESS,
                RpcError.ERROR_MSG_MTOP_NOT_SUCCESS);
          }
        }
      }

      // Every error is reported as ERROR_CODE_MTOP_NOT_SUCCESS; the response's own code and
      // message are not passed on.
      @Override
      public void onError(int i, MtopResponse mtopResponse, Object o) {
        new StringBuilder().append("obtainCurrentCall error:").append(mtopResponse.toString());
        if (callback != null) {
          callback.onFailure(RpcError.ERROR_CODE_MTOP_NOT_SUCCESS,
              RpcError.ERROR_MSG_MTOP_NOT_SUCCESS);
        }
      }
    });
    // startRequest sends the request; the outcome reaches the callback through the listener
    // registered above.
    mtopBusiness.startRequest();
  }
}
