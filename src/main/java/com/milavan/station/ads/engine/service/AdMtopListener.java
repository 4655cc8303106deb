/*
 * Turns the MTOP callbacks for one ad request, described by a RequestOj, into calls on that
 * request's listener. On success it takes the "result" or "model" object from the response data,
 * tags it with the request uuid, parses it, converts each creative's material to the request's
 * response class, starts feedback-URL exposure on a pool thread and calls notifyAdData. With
 * checkLocal and database persistence both on, it compares the data with the row stored for the ad
 * place and rewrites that row, calling adDataChange, unless the data match and md5 comparison is
 * enabled.
 */
package com.milavan.station.ads.engine.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.station.ads.data.monitor.SimpleUT;
import com.milavan.station.ads.engine.AdsEngine;
import com.milavan.station.ads.engine.DataParser;
import com.milavan.station.ads.engine.FeedbackUrlExposureMgr;
import com.milavan.station.ads.engine.SimpleThreadPool;
import com.milavan.station.ads.engine.config.OrangeConfigFacade;
import com.milavan.station.ads.engine.db.AdsEntity;
import com.milavan.station.ads.engine.db.DBHelper;
import com.milavan.station.ads.engine.log.AdsLog;
import com.milavan.station.ads.engine.response.model.BaseAdPlaceInfoDTO;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AdMtopListener implements IRemoteBaseListener {
    private static final String TAG = "AdsMtopListener";
    /**
     * Set once by the constructor; onSuccess checks it for null, while onError and onSystemError
     * use it and its listener directly.
     */
    private RequestOj mRequestOj;
    /**
     * Failure kinds passed as the first argument of listener.onFail: 1 system error, 2 business
     * error, 3 parse failure; onSuccess also passes -1 when no data object is found.
     */
    private static final int SYSTEM_ERR_CODE = 1;
    private static final int BIZ_ERR_CODE = 2;
    private static final int PARSE_RESPONSE_FAILED = 3;

    public AdMtopListener(RequestOj requestOj) {
        mRequestOj = requestOj;
    }

    private boolean isUseAdx(){
        if(mRequestOj != null && mRequestOj.adsInfoRequest != null){
            return mRequestOj.adsInfoRequest.useAdx;
        }

        return false;
    }

    @Override
    public void onError(int requestType, MtopResponse response, Object requestContext) {
        // Prefers the raw response body, decoded with the platform default charset, over retMsg;
        // stays empty when the response itself is null.
        String errorMsg = "";
        try {
            byte[] responseData;
            if (response != null) {
                if (response.getBytedata() == null) {
                    errorMsg = response.getRetMsg();
                } else {
                    responseData = response.getBytedata();
                    errorMsg = new String(responseData);
                }
            }

            StringBuilder text = new StringBuilder();
            if (response != null) {
                text.append("retCode= ").append(response.getRetCode())
                    .append(" retMsg=").append(response.getRetMsg());

                text.append(" ").append(errorMsg);
            }
            AdsLog.e(TAG, "onError " + getExtraInfoForLog() + " " + text.toString());
            mRequestOj.listener.onFail(BIZ_ERR_CODE, response != null ? response.getResponseCode() : 0, errorMsg);
        } catch (Throwable e) {
            AdsLog.e(TAG, "onError e=" + e.getMessage());
            SimpleUT.doMonitor("AdsMtopListener_onError", "e:" + e.getMessage() + " useAdx:" + isUseAdx());
        }
    }

    private String getExtraInfoForLog(){
        if(mRequestOj == null){
            return " mRequestOj is null! ";
        }

        if (mRequestOj.adsInfoRequest == null){
            return " mRequestOj.adsInfoRequest is null! ";
        }

        return " useAdx=" + mRequestOj.adsInfoRequest.useAdx + " mSceneId=" + mRequestOj.adsInfoRequest.senceId + " uuid=" + mRequestOj.requestUUID + " ";
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object requestContext) {
        AdsLog.i(TAG, "onSuccess : " + getExtraInfoForLog());
        if(mRequestOj == null){
            AdsLog.e(TAG, "onSuccess but mRequestOj is null");
            return;
        }
        JSONObject jsonObject = getJsonObjFromMtopRsp(response);
        if (jsonObject == null) {
            mRequestOj.listener.onFail(-1, 0, "the model is null!");
            AdsLog.e(TAG, "onSuccess but data is null " + getExtraInfoForLog());
            SimpleUT.doMonitor("AdsMtopListener_parseJson", "data is null useAdx:" + isUseAdx());
            return;
        }

        try {
            // Adds the request uuid to the object before it is parsed and before the same object
            // is written to the database below; a failed put is only printed.
            jsonObject.put("uuid", mRequestOj.requestUUID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final BaseAdPlaceInfoDTO placeInfo = parseData(jsonObject.toString());
        if (placeInfo == null) {
            // response cannot be null here: a null response makes getJsonObjFromMtopRsp fail
            // inside its try and return null, which returned above.
            mRequestOj.listener.onFail(PARSE_RESPONSE_FAILED, response.getResponseCode(), "Parse response failed!");

            SimpleUT.doMonitor("AdsMtopListener_parseJson", "object is null useAdx:" + isUseAdx());
            AdsLog.e(TAG, "parseData is null " + getExtraInfoForLog());
            return;
        }
        // 反序列化对应业务对象
        try {
            // Each material is first held as a generic object whose toString text fastjson
            // re-parses into responseClazz. A null list or a failing item stops the conversion
            // there; it is logged and the DTO is still delivered.
            for (Object item : placeInfo.creativeInfoList) {
                BaseAdPlaceInfoDTO.AdCreativeInfo adCreativeInfo = (BaseAdPlaceInfoDTO.AdCreativeInfo) item;
                if (adCreativeInfo != null) {
                    Object data = adCreativeInfo.getMaterialInfo();
                    if (data != null) {
                        adCreativeInfo.setMaterialInfo(JSON.parseObject(data.toString(), mRequestOj.responseClazz));
                    }
                }
            }
        } catch (Throwable e) {
            AdsLog.e(TAG, "setMaterialInfo e=" + e.getMessage() + getExtraInfoForLog());
            SimpleUT.doMonitor("AdsMtopListener_setMaterialInfo", "e:" + e.getMessage() + " useAdx:" + isUseAdx());
        }

        // Exposure runs only when the first creative carries feedback URLs.
        if (placeInfo.creativeInfo() != null
            && placeInfo.creativeInfo().feedbackUrls != null) {
            // The task reads creativeInfo() again on the pool thread, and notifyAdData below runs
            // without waiting for it.
            SimpleThreadPool.getInstance().run(new Runnable() {
                @Override
                public void run() {
                    FeedbackUrlExposureMgr.getInstance().doExposure(
                        placeInfo.creativeInfo().feedbackUrls,
                        placeInfo.creativeInfo().fromNewSystem,
                        placeInfo.creativeInfo().slsInfo,
                        "GET_AD_SUCCESS");

                    Map<String, String> dims = new HashMap<>();
                    dims.put("uuid", placeInfo.creativeInfo().requestUUID);
                    SimpleUT.doMonitor("getADXCompleted", dims);
                }
            });
        }

        // The listener gets the fresh data before the database comparison, so adDataChange, if
        // sent, arrives after notifyAdData.
        mRequestOj.listener.notifyAdData(placeInfo);
        AdsLog.i(TAG, "onSuccess call notifyAdData : " + System.currentTimeMillis());

        if (mRequestOj.checkLocal
            && AdsEngine.getInstance().getAdsConfig().getUseDBPersistence()){
            // May find no stored row; checkDataEqual then returns false and the new data is saved.
            AdsEntity originalAds =
                DBHelper.getInstance().queryOriginalDBData(mRequestOj.adsInfoRequest.adPlaceId);

            // 应该以BaseAdPlaceInfoDTO对象来比较
            String md5 = placeInfo.contentSignCode;
            boolean checkDataEqual = checkDataEqual(placeInfo, originalAds);
            boolean compareByMd5 = OrangeConfigFacade.compareUseMd5();
            AdsLog.i(TAG, "onSuccess call compareUseMd5=" + compareByMd5);
            // The stored row is kept only when both hold; with md5 comparison off, the row is
            // rewritten and adDataChange fires even for identical data.
            if (checkDataEqual && compareByMd5) {
                AdsLog.i(TAG, "onSuccess call checkDataEqual isEqual");
                // Nothing to change
            } else {
                AdsLog.i(TAG, "onSuccess call checkDataEqual not equall");
                // Change the original data when the md5 is not matched.
                AdsEntity updateAdEntity = new AdsEntity();
                updateAdEntity.setAdPlaceId(mRequestOj.adsInfoRequest.adPlaceId);
                updateAdEntity.setMd5(md5);
                // Saves the JSON text including the added uuid, so the stored content is what
                // checkDataEqual parses on the next request.
                updateAdEntity.setContent(jsonObject.toString());
                DBHelper.getInstance().saveAdtData(updateAdEntity);
                mRequestOj.listener.adDataChange(placeInfo);
            }
        }else{
            AdsLog.i(TAG, "mRequestOj.checkLocal do nothing");
        }
    }

    /**
     * Unlike onError, the message comes only from the response body with no retMsg fallback, and
     * there is no try/catch, so an exception from the listener reaches the caller.
     */
    @Override
    public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
        String errorMsg = "";
        if (response != null && response.getBytedata() != null) {
            byte[] responseData = response.getBytedata();
            errorMsg = new String(responseData);
        }

        AdsLog.e(TAG, "onError " + getExtraInfoForLog() + " reason=" + errorMsg);
        mRequestOj.listener.onFail(SYSTEM_ERR_CODE, response != null ? response.getResponseCode() : 0, errorMsg);
    }

    /**
     * Wraps DataParser.commonParseData, turning any throwable into a logged, monitored null.
     */
    private BaseAdPlaceInfoDTO parseData(String data) {
        try {
            return DataParser.commonParseData(data);
        } catch (Throwable throwable) {
            AdsLog.e(TAG, "parseData err=" + throwable.getMessage() + " useAdx=" + isUseAdx() + getExtraInfoForLog());
            SimpleUT.doMonitor("AdsMtopListener_parseData", "e:" + throwable.getMessage() + " useAdx:" + isUseAdx());
            return null;
        }
    }

    /**
     * Checks "result" before "model" and returns the first one present; null when neither exists
     * or on any exception, such as a null response or a value that is not a JSON object.
     */
    private JSONObject getJsonObjFromMtopRsp(MtopResponse mtopResponse) {
        try {
            if (mtopResponse.getDataJsonObject().has("result")) {
                return mtopResponse.getDataJsonObject().getJSONObject("result");
            } else if (mtopResponse.getDataJsonObject().has("model")) {
                return mtopResponse.getDataJsonObject().getJSONObject("model");
            }
        } catch (Throwable e) {
            AdsLog.e(TAG, "parseJson err=" + e.getMessage());
            SimpleUT.doMonitor("AdsMtopListener_parseJson", "e:" + e.getMessage() + " useAdx:" + isUseAdx());
        }

        return null;
    }

    /**
     * Compares fresh data with a stored row: the stored content is parsed with
     * DataParser.parseAdxData and creatives are matched index by index on contentSignCode. Returns
     * false when either side is null, either creatives list is missing or their sizes differ.
     */
    private boolean checkDataEqual(BaseAdPlaceInfoDTO data1, AdsEntity data2) {
        if (data1 == null || data2 == null) {
            return false;
        }

        BaseAdPlaceInfoDTO originData = DataParser.parseAdxData(data2.getContent());
        if (originData == null){
            // Stored content can't be parsed: fall back to comparing the stored md5
            if (data1.creativeInfo() == null || TextUtils.isEmpty(data1.creativeInfo().contentSignCode)){
                if (!TextUtils.isEmpty(data1.contentSignCode)){
                    if (!TextUtils.isEmpty(data2.getMd5())){
                        return TextUtils.equals(data1.contentSignCode, data2.getMd5());
                    }
                }
            }

            return false;
        }

        if (data1.creativeInfoList() == null){
            return false;
        }

        if (originData.creativeInfoList() == null){
            return false;
        }

        if (data1.creativeInfoList().size() != originData.creativeInfoList().size()){
            return false;
        }

        int equalCount = 0;
        for (int i = 0; i < data1.creativeInfoList().size(); i++) {
            BaseAdPlaceInfoDTO.AdCreativeInfo d1 = (BaseAdPlaceInfoDTO.AdCreativeInfo) data1.creativeInfoList().get(i);
            BaseAdPlaceInfoDTO.AdCreativeInfo d2 = (BaseAdPlaceInfoDTO.AdCreativeInfo) originData.creativeInfoList().get(i);
            // A pair with a null on either side is skipped yet counted as equal; for example [A,
            // null] against [A, B] returns true when both A codes match.
            if (d1 != null && d2 != null){
                if (!TextUtils.equals(d1.contentSignCode, d2.contentSignCode)){
                    return false;
                }
            }
            equalCount++;
        }

        if (equalCount != data1.creativeInfoList().size()
            || equalCount != originData.creativeInfoList().size()){
            return false;
        }

        return true;
    }
}
