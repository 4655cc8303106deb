/*
 * Exposes image recognition to Weex pages in two flows. The text path runs
 * AliyunTextOCRHelper.recognize on the fixed thread pool and hands its Result straight back;
 * recognizeText is that path, and recognizePassImage uses it for passports. The ID-card path
 * (recognizeImage, then requestIDCardOCR_STS) pulls the name and ID number out of the response.
 * Both flows read STS credentials from StsTokenCache for the cn-hangzhou region and report
 * progress through XoneBLM start and end calls on named chain and node pairs. The ID-card flow
 * shares one flag, requesting, so a call made while another is in flight is turned away;
 * onIdCardResult clears the flag, closes the request node and the chain, and answers the page.
 */
package com.milavan.station.phone.weex.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.station.foundation.toolkit.thread.ThreadUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocraliyun.idcard.AliyunTextOCRHelper;
import com.milavan.station.ocraliyun.idcard.STSToken;
import com.milavan.wenger_apm.XoneBLM;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.StsTokenCache;

public class STOCRModule extends WXModule {
    public static final String TAG = "ocr";

    /**
     * Set on entry to requestIDCardOCR_STS. It is cleared in onIdCardResult.
     */
    private final AtomicBoolean requesting = new AtomicBoolean(false);
    private final String regionId = "cn-hangzhou";

    /**
     * API names passed to AliyunTextOCRHelper.recognize: the passport name is used by
     * recognizePassImage and the ID-card name by requestIDCardOCR_STS.
     */
    private final String OCR_API_ID_CARD = "RecognizeIdcard";
    private final String OCR_API_PASSPORT = "RecognizePassport";
    /**
     * Passed as opSource for passports; traceRecognizeTextResult also uses it as the business id
     * of the trace.
     */
    private final String SEND_OP_SOURCE = "send_mail";

    public STOCRModule() {}

    /**
     * Reads credentials on the calling thread, then delegates to recognizeText, which makes the
     * request on the pool and invokes callback with the helper's Result. An exception thrown here
     * is only printed, so in that case callback is not invoked.
     */
    @WXModuleAnno
    public void recognizePassImage(String imagePath,JSCallback callback){
        try {
            // This local shadows the field of the same name; both hold the same region.
            final String regionId = "cn-hangzhou";

            // The passport request reuses the cached STS credentials for this region. A null token
            // is answered with a -1 failure.
            STSToken account = StsTokenCache.getToken(regionId);
            if (account == null) {
                callback.invoke(AliyunTextOCRHelper.Result.fail(-1, "-1", "识别时出错，请稍后再试"));
                return;
            }
            String apiName = OCR_API_PASSPORT;
            String opSource = SEND_OP_SOURCE;
            String apiKey = account.getAccessKeyId();
            String apiSecret = account.getAccessKeySecret();
            String stsToken = account.getSecurityToken();

            recognizeText(apiName, imagePath, opSource, apiKey, apiSecret, stsToken, callback);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Moves the whole ID-card flow off the calling thread onto the shared fixed pool, so callback
     * is invoked from that worker thread.
     */
    @WXModuleAnno
    public void recognizeImage(final String imagePath,final JSCallback callback){
        try {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    requestIDCardOCR_STS(imagePath, callback);
                }
            };
            ThreadUtil.getFixedThreadPool().submit(r);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Can be called from JavaScript with explicit credentials, or from recognizePassImage with
     * cached ones. On a pool thread it opens both trace nodes, runs the recognition, closes the
     * nodes, then invokes jsCallback with the helper's Result. If the helper returns null,
     * jsCallback gets a -1 failure Result instead. jsCallback must be non-null.
     */
    @WXModuleAnno
    public void recognizeText(final String apiName,final String imagePath,final String opSource,final String keyId,final String keySecret,final String stsToken,final JSCallback jsCallback){
        ThreadUtil.getFixedThreadPool().submit(() -> {
            // Started before the request so the end calls in traceRecognizeTextResult have nodes
            // to close.
            traceRecognizeTextStart(apiName);
            AliyunTextOCRHelper.Result result = AliyunTextOCRHelper.recognize(apiName, imagePath, opSource, keyId, keySecret, stsToken);
            traceRecognizeTextResult(apiName, opSource, imagePath, result);

            if (result == null) {
                jsCallback.invoke(AliyunTextOCRHelper.Result.fail(-1, "-1", "识别时出错，请稍后再试"));
            } else if (result.result) {
                jsCallback.invoke(result);
            } else {
                jsCallback.invoke(result);
            }
        });
    }


    /**
     * Ends both nodes opened by traceRecognizeTextStart with one shared code, using opSource as
     * the business id.
     */
    private void traceRecognizeTextResult(String apiName, String opSource, String imagePath, AliyunTextOCRHelper.Result result){
        String chainName = "CHAIN_ALIYUN_TEXT_OCR";
        // The node name carries the API name, so RecognizePassport gives
        // NODE_ALIYUN_TEXT_OCR_RESULT_RecognizePassport and passport traces stay apart from
        // ID-card ones.
        String nodeName = "NODE_ALIYUN_TEXT_OCR_RESULT_"+apiName;

        String businessId = opSource;
        Map<String,Object> attribute = new HashMap<>();
        attribute.put("apiName",apiName);
        attribute.put("opSource",opSource);
        attribute.put("imagePath",imagePath);
        // The whole Result object is attached, and it may be null.
        attribute.put("result",result);


        //after request result
        if(result != null && result.result) {
            String nodeApi = "NODE_ALIYUN_TEXT_OCR_API";
            XoneBLM.endBlm(chainName, nodeApi, businessId, "", "NODE_EVENT_SUCCESS_CODE", attribute);
            XoneBLM.endBlm(chainName, nodeName, businessId, "", "NODE_EVENT_SUCCESS_CODE", attribute);
        }else{
            String nodeApi = "NODE_ALIYUN_TEXT_OCR_API";
            String code = "FAILED";
            XoneBLM.endBlm(chainName, nodeApi, businessId, "", code, attribute);
            XoneBLM.endBlm(chainName, nodeName, businessId, "", code, attribute);
        }
    }

    /**
     * Builds the chain and node names the same way traceRecognizeTextResult does, so each start
     * here has a matching end there.
     */
    private void traceRecognizeTextStart(String apiName){
        String chainName = "CHAIN_ALIYUN_TEXT_OCR";
        String nodeApi = "NODE_ALIYUN_TEXT_OCR_API";
        String nodeName = "NODE_ALIYUN_TEXT_OCR_RESULT_"+apiName;

        //before request start
        XoneBLM.startBlm(chainName,nodeApi);
        XoneBLM.startBlm(chainName,nodeName);
    }

    /**
     * Runs synchronously on whatever thread calls it, and recognizeImage calls it on the pool. It
     * turns away re-entry, starts the chain and the token node, reads the cached token, requests
     * RecognizeIdcard, then walks Data.data.face.prism_keyValueInfo for the name and idNumber
     * entries. The outcomes after the re-entry check are reported through onIdCardResult; on
     * success its message is a JSON string holding name and num.
     */
    public void requestIDCardOCR_STS(final String imagePath,final JSCallback callback){
        if(callback == null){
            //callback is null, here can do nothing.
            return;
        }

        // getAndSet checks and sets the flag in one atomic step, so of two concurrent calls only
        // one goes on; the other gets a fail response and leaves the flag set.
        if(requesting.getAndSet(true)){
            callback.invoke(HybridResponse.newFailResponse(-1,"OCR识别中，请勿重复操作"));
            return;
        }

        String chainName = "CHAIN_SEND_IDCARD_OCR_ALIYUN_STS";
        XoneBLM.start(chainName);
        String nodeTokenName = "NODE_SEND_IDCARD_OCR_GET_STS_TOKEN";
        String nodeRequestName = "NODE_SEND_IDCARD_OCR_STS_REQUESTING";
        XoneBLM.startBlm(chainName,nodeTokenName);


        //1.fetch sts_token
        STSToken token = StsTokenCache.getToken("cn-hangzhou");

        // With no token, the token node is ended FAILED and the request node is still started,
        // because onIdCardResult ends the request node on every call.
        if(token == null){
            //error code=-1 : sts token unavailable
            TLogWrapper.loge(TAG, "requestIDCardOCR_STS__getToken", "getSTSToken -> null.");
            XoneBLM.endBlm(chainName,nodeTokenName,"","", "FAILED",null);
            XoneBLM.startBlm(chainName,nodeRequestName);
            onIdCardResult(callback, false, -1, "身份证OCR请求初始化失败", null);
            return;
        }else{
            XoneBLM.startBlm(chainName,nodeRequestName);
        }

        //2. request ocr_id_card by sts_token
        String businessId  = "send_mail";
        try {
            AliyunTextOCRHelper.Result result = AliyunTextOCRHelper.recognize(OCR_API_ID_CARD, imagePath, businessId, token.getAccessKeyId(), token.getAccessKeySecret(), token.getSecurityToken());
            // A null result becomes code -1 and so takes the code != 200 branch below; json is
            // empty when there is no retData.
            int code = (result != null)?result.httpCode:-1;
            JSON ori_result = (result != null && result.retData != null)?result.retData:null;
            String json = (ori_result != null)?(ori_result.toJSONString()):("");


            // A 403 reply, for example, is reported with error code 403, and 403 is also appended
            // to the message.
            if(code != 200){
                //error code != 200 : api error
                TLogWrapper.loge(TAG, "requestIDCardOCR_STS__requestFailed", "(" + code + ")" + ""+json);
                onIdCardResult(callback, false, code, "身份证识别失败，请对准后重试("+code+")", token);
                return;
            }else if(result == null){
                return;
            }else{
                //parse result json
                String name = null;
                String num = null;
                try {
                    JSONObject retData = result.retData;
                    if(retData == null){
                        onIdCardResult(callback, false, code, "身份证识别失败，请对准后重试（resultJson == null）", token);
                        return;
                    }
                    // The Data value is a JSON string that is parsed a second time; if Data is
                    // missing or malformed this line throws, and the inner catch reports a parse
                    // failure.
                    JSONObject data = JSON.parseObject(retData.getString("Data")).getJSONObject("data");

                    JSONArray prism_keyValueInfo = null;
                    if(data != null){
                        JSONObject face = data.getJSONObject("face");
                        prism_keyValueInfo = (face != null) ? face.getJSONArray("prism_keyValueInfo") : null;
                    }

                    if(prism_keyValueInfo == null) {
                        onIdCardResult(callback, false, code, "身份证识别失败，请对准后重试", token);
                        return;
                    }
                    // The loop stops once both fields are set, so the first name entry and the
                    // first idNumber entry win. A rejected value is set to an empty string rather
                    // than null, so later entries with the same key are skipped. An entry without
                    // a key throws and ends in the catch.
                    for (int i = 0, s = prism_keyValueInfo.size(); i < s; i++) {
                        if (name != null && num != null) {
                            break;
                        }
                        JSONObject kv = prism_keyValueInfo.getJSONObject(i);
                        if (name == null && kv.getString("key").equals("name")) { //name
                            name = kv.getString("value");
                            int keyProb = kv.getIntValue("keyProb");
                            // A name is kept only if it is longer than one character and its
                            // keyProb is at least 95; a keyProb of 94, for example, drops it.
                            if(name.length() <= 1 || keyProb < 95){
                                //bad name
                                name = "";
                            }
                        } else if (num == null && kv.getString("key").equals("idNumber")) { //num
                            int keyProb = kv.getIntValue("keyProb");
                            num = kv.getString("value");
                            // The ID number needs a keyProb of at least 95 and a length of exactly
                            // 15 or 18; a 17-character value is dropped.
                            if(keyProb < 95 || !(num.length() == 15 || num.length() == 18)){
                                //bad num
                                num = "";
                            }
                        }
                    }

                    //Here Its for output
                    if(TextUtils.isEmpty(name) || TextUtils.isEmpty(num)){
                        //OCR analysis failed, try again
                        onIdCardResult(callback, false, code, "身份证识别失败，请勿遮挡并避免反光", token);
                        return;
                    }else{
                        JSONObject jsonResult = new JSONObject();
                        jsonResult.put("name",name);
                        jsonResult.put("num",num);
                        TLogWrapper.logd(TAG, "requestIDCardOCR_STS__parseResult", "ocr success.");
                        onIdCardResult(callback, true, code, jsonResult.toJSONString(), token);
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    TLogWrapper.loge(TAG, "requestIDCardOCR_STS__parseResult", e.getClass().getSimpleName() + ":" + e.getMessage());
                    //OCR analysis fail, try again
                    onIdCardResult(callback, false, code, "身份证识别失败，请重试(200)", token);
                    return;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            TLogWrapper.loge(TAG, "requestIDCardOCR_STS__requestInit", e.getClass().getSimpleName() + ":" + e.getMessage());
            onIdCardResult(callback, false, -1, "身份证OCR请求出错(-1)", token);
            return;
        }
    }

    /**
     * Clears requesting first so the next call can start. On failure it ends the request node with
     * FAILED plus the code, reason and token expiry, then invokes callback with a fail response.
     * On success it ends the node with the success code and sends a success response whose msg is
     * reason. Either way it then ends the chain started in requestIDCardOCR_STS.
     */
    private void onIdCardResult(JSCallback callback,boolean result,int errorCode,String reason,STSToken token){
        String chainName = "CHAIN_SEND_IDCARD_OCR_ALIYUN_STS";
        String nodeRequestName = "NODE_SEND_IDCARD_OCR_STS_REQUESTING";

        requesting.set(false);
        if(!result){
            Map<String,Object> attribute = new HashMap<>();
            attribute.put("error_code",errorCode);
            attribute.put("error_reason",reason);
            // The token is null on the no-token path, and that case is recorded as the text null.
            attribute.put("sts_token_expiration",(token == null)?"null":token.getExpiration());
            XoneBLM.endBlm(chainName, nodeRequestName, "", "", "FAILED", attribute);
            callback.invoke(HybridResponse.newFailResponse(errorCode,reason));
        }else {
            XoneBLM.endBlm(chainName, nodeRequestName, "", "", "NODE_EVENT_SUCCESS_CODE", null);
            callback.invoke(HybridResponse.newSuccessResponseWithKV("msg", reason));
        }

        String chainTotal = "CHAIN_SEND_IDCARD_OCR_ALIYUN_STS";
        XoneBLM.end(chainTotal);
    }
}
