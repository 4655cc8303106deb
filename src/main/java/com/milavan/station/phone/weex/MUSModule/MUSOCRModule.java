/*
 * Runs text recognition on image files for Weex scripts through AliyunTextOCRHelper, using STS
 * credentials that StsTokenCache holds for one fixed region. ID cards take a dedicated path:
 * recognizeImage moves the work onto the shared fixed thread pool, and requestIDCardOCR_STS
 * fetches a token, calls the helper and pulls a name and ID number out of the nested reply. Every
 * outcome on that path goes through onIdCardResult, which answers the script and closes the
 * XoneBLM trace chain. Passports and free-form requests go through recognizeText, which passes the
 * helper's result back serialized as JSON.
 */
package com.milavan.station.phone.weex.MUSModule;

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
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.StsTokenCache;

public class MUSOCRModule extends MUSModule {

    public static final String TAG = "wx2ocr";

    public static final String REGISTER_TAG = "ocr";

    private final String regionId = "cn-hangzhou";
    private final String OCR_API_ID_CARD = "RecognizeIdcard";
    private final String OCR_API_PASSPORT = "RecognizePassport";
    private final String SEND_OP_SOURCE = "send_mail";
    /**
     * True while an ID-card request is in flight. requestIDCardOCR_STS sets it atomically, and
     * only onIdCardResult clears it, so every exit that has set it must end in onIdCardResult.
     */
    private final AtomicBoolean requesting = new AtomicBoolean(false);

    public MUSOCRModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }

    /**
     * Clears the in-flight flag before replying, so a script that retries from inside its callback
     * is not rejected. On failure the trace attach carries the HTTP code, the message and the
     * token expiration, or the text "null" when no token was obtained. On success the message is
     * the JSON string holding name and num.
     */
    private void onIdCardResult(MUSCallback callback, boolean success, int httpCode, String message, STSToken stsToken) {
        requesting.set(false);
        JSONObject result = new JSONObject();
        if (!success) {
            Map<String, Object> attach = new HashMap<>();
            attach.put("error_code", httpCode);
            attach.put("error_reason", message);
            attach.put("sts_token_expiration", stsToken == null ? "null" : stsToken.getExpiration());
            XoneBLM.endBlm("CHAIN_SEND_IDCARD_OCR_ALIYUN_STS",
                    "NODE_SEND_IDCARD_OCR_STS_REQUESTING",
                    "", "", "FAILED", attach);
            result.put("success", false);
            result.put("msg", message);
            callback.invoke(result);
        } else {
            XoneBLM.endBlm("CHAIN_SEND_IDCARD_OCR_ALIYUN_STS",
                    "NODE_SEND_IDCARD_OCR_STS_REQUESTING", "", "",
                    "NODE_EVENT_SUCCESS_CODE", null);
            result.put("success", true);
            result.put("msg", message);
            callback.invoke(result);
        }
        XoneBLM.end("CHAIN_SEND_IDCARD_OCR_ALIYUN_STS");
    }

    /**
     * A result counts as success only when it is non-null and its result flag is true. The API
     * node and the per-API result node are then both ended with the same status and the same
     * attach.
     */
    private void traceRecognizeTextResult(String apiName, String opSource, String imagePath, AliyunTextOCRHelper.Result result) {

        Map attach = new HashMap<>();
        attach.put("apiName", apiName);
        attach.put("opSource", opSource);
        attach.put("imagePath", imagePath);
        attach.put("result", result);

        String nodeName_ocrApi = "NODE_ALIYUN_TEXT_OCR_API";
        // The result node name carries the API name, so passport and ID-card results are traced as
        // separate nodes.
        String nodeName_ocrApiResult = "NODE_ALIYUN_TEXT_OCR_RESULT_" + apiName;

        boolean success = result != null && result.result;

        if (success) {
            XoneBLM.endBlm("CHAIN_ALIYUN_TEXT_OCR", nodeName_ocrApi,
                    opSource, "", "NODE_EVENT_SUCCESS_CODE", attach);
            XoneBLM.endBlm("CHAIN_ALIYUN_TEXT_OCR", nodeName_ocrApiResult,
                    opSource, "", "NODE_EVENT_SUCCESS_CODE", attach);
        } else {
            XoneBLM.endBlm("CHAIN_ALIYUN_TEXT_OCR", nodeName_ocrApi,
                    opSource, "", "FAILED", attach);
            XoneBLM.endBlm("CHAIN_ALIYUN_TEXT_OCR", nodeName_ocrApiResult,
                    opSource, "", "FAILED", attach);
        }
    }

    /**
     * Opens the same two nodes that traceRecognizeTextResult later ends, so the two calls must
     * stay paired per request.
     */
    private void traceRecognizeTextStart(String apiName) {
        String nodeName_ocrApi = "NODE_ALIYUN_TEXT_OCR_API";
        String nodeName_ocrApiResult = "NODE_ALIYUN_TEXT_OCR_RESULT_" + apiName;
        XoneBLM.startBlm("CHAIN_ALIYUN_TEXT_OCR", nodeName_ocrApi);
        XoneBLM.startBlm("CHAIN_ALIYUN_TEXT_OCR", nodeName_ocrApiResult);
    }

    @MUSMethod
    public void recognizeImage(String imagePath, MUSCallback musCallback) {
        // An exception from submitting the task is only printed, and the callback is then never
        // invoked.
        try {
            ThreadUtil.getFixedThreadPool().submit(new Runnable() {
                @Override
                public void run() {
                    requestIDCardOCR_STS(imagePath, musCallback);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 识别护照信息图片
     */
    @MUSMethod
    public void recognizePassImage(String imagePath, MUSCallback musCallback) {
        try {
            // A null token makes the getter calls below throw, and the catch answers that case
            // with the generic fail result.
            STSToken stsToken = StsTokenCache.getToken(regionId);
            this.recognizeText(OCR_API_PASSPORT, imagePath, SEND_OP_SOURCE,
                    stsToken.getAccessKeyId(), stsToken.getAccessKeySecret(),
                    stsToken.getSecurityToken(), musCallback);
        } catch (Exception e) {
            e.printStackTrace();
            musCallback.invoke(JSON.toJSON(AliyunTextOCRHelper.Result.fail(-1, "-1", "识别时出错，请稍后再试")));
        }
    }

    @MUSMethod
    public void recognizeText(String ocrApiName /*识别API名称*/,
                              String imagePath,
                              String opSource /*业务来源，统计意义*/,
                              String accessKeyId, String accessKeySecret, String stsTokenStr,
                              final MUSCallback musCallback) {
        // The recognition runs on a pool thread, so the callback is invoked from that thread and
        // not from the caller's.
        ThreadUtil.getFixedThreadPool().submit(() -> {
            traceRecognizeTextStart(ocrApiName);
            AliyunTextOCRHelper.Result response = AliyunTextOCRHelper.recognize(ocrApiName, imagePath, opSource,
                    accessKeyId, accessKeySecret, stsTokenStr);
            traceRecognizeTextResult(ocrApiName, opSource, imagePath, response);

            // A null response is replaced by a fail result with code -1. Any non-null response,
            // successful or not, is serialized and passed back unchanged.
            if (response == null) {
                musCallback.invoke(JSON.toJSON(AliyunTextOCRHelper.Result.fail(-1, "-1", "识别时出错，请稍后再试")));
            } else if (response.result) {
                musCallback.invoke(JSON.toJSON(response));
            } else {
                musCallback.invoke(JSON.toJSON(response));
            }
        });
    }

    /**
     * Runs synchronously on the calling thread and does network work, which is why recognizeImage
     * calls it from the pool.
     */
    public void requestIDCardOCR_STS(String imagePath, MUSCallback musCallback) {
        // This returns before the flag is touched, so a null callback never blocks later requests.
        if (musCallback == null) {
            return;
        }

        // getAndSet checks and claims the flag in one step. A second call made while the first is
        // running gets an immediate fail response and leaves the flag as it is.
        if (requesting.getAndSet(true)) {
            musCallback.invoke(HybridResponse.newFailResponse(-1, "OCR识别中，请勿重复操作"));
            return;
        }

        XoneBLM.start("CHAIN_SEND_IDCARD_OCR_ALIYUN_STS");
        XoneBLM.startBlm("CHAIN_SEND_IDCARD_OCR_ALIYUN_STS", "NODE_SEND_IDCARD_OCR_GET_STS_TOKEN");

        STSToken stsToken = StsTokenCache.getToken(regionId);

        if (stsToken == null) {
            TLogWrapper.loge(TAG, "requestIDCardOCR_STS__getToken", "getSTSToken -> null.");
            XoneBLM.endBlm("CHAIN_SEND_IDCARD_OCR_ALIYUN_STS",
                    "NODE_SEND_IDCARD_OCR_GET_STS_TOKEN",
                    "", "", "FAILED", null);
            // The requesting node is started even on this early failure, so that onIdCardResult
            // has an open node to end as FAILED.
            XoneBLM.startBlm("CHAIN_SEND_IDCARD_OCR_ALIYUN_STS",
                    "NODE_SEND_IDCARD_OCR_STS_REQUESTING");
            onIdCardResult(musCallback, false, -1, "身份证OCR请求初始化失败", null);
            return;
        }
        XoneBLM.startBlm("CHAIN_SEND_IDCARD_OCR_ALIYUN_STS",
                "NODE_SEND_IDCARD_OCR_STS_REQUESTING");
        try {
            AliyunTextOCRHelper.Result res = AliyunTextOCRHelper.recognize(OCR_API_ID_CARD, imagePath, "send_mail",
                    stsToken.getAccessKeyId(), stsToken.getAccessKeySecret(), stsToken.getSecurityToken());
            // A null result maps to code -1, which takes the non-200 branch below.
            final int httpCode = res == null ? -1 : res.httpCode;
            final String msg = res == null ? "" : res.retData == null ? "" : res.retData.toJSONString();

            if (httpCode != 200) {
                TLogWrapper.loge(TAG, "requestIDCardOCR_STS__requestFailed", "(" + httpCode + ")" + msg);
                onIdCardResult(musCallback, false, httpCode, "身份证识别失败，请对准后重试(" + httpCode + ")", stsToken);
                return;
            }

            if (res == null) {
                return;
            }

            try {
                JSONObject resultJson = res.retData;
                if (resultJson == null) {
                    onIdCardResult(musCallback, false, httpCode, "身份证识别失败，请对准后重试（resultJson == null）", stsToken);
                    return;
                }

                JSONArray keyValueList = null;
                // The reply's "Data" field is a JSON string parsed a second time. The fields
                // wanted sit under data.face.prism_keyValueInfo, which is a list of key/value
                // entries. Any parse or lookup exception here goes to the inner catch and reports
                // the HTTP code.
                JSONObject jo = JSON.parseObject(resultJson.getString("Data"));
                JSONObject jDataObj = jo.getJSONObject("data");
                if ((jDataObj != null)
                        && (jDataObj.getJSONObject("face") != null)) {
                    keyValueList = jDataObj.getJSONObject("face").getJSONArray("prism_keyValueInfo");
                }

                if (keyValueList == null) {
                    onIdCardResult(musCallback, false, httpCode, "身份证识别失败，请对准后重试", stsToken);
                    return;
                }

                String name = null;
                String num = null;
                // stop as soon as both name and id number have been found
                for (int i = 0, size = keyValueList.size(); i < ((name == null || num == null) ? size : 0); ++i) {
                    JSONObject item = keyValueList.getJSONObject(i);
                    if (name == null && item.getString("key").equals("name")) {
                        name = item.getString("value");
                        int prob = item.getIntValue("keyProb");
                        // Names of one character or less, and names with a confidence below 95,
                        // are blanked.
                        if (name.length() <= 1 || prob < 95) {
                            name = "";
                        }
                    } else if (num == null && item.getString("key").equals("idNumber")) {
                        int prob = item.getIntValue("keyProb");
                        num = item.getString("value");
                        // The number must have a confidence of at least 95 and a length of exactly
                        // 15 or 18 characters. For example, an 18-character number with keyProb 97
                        // is kept, while a 17-character one is blanked.
                        if (prob < 95 || (num.length() != 15 && num.length() != 18)) {
                            num = "";
                        }
                    }
                }

                // isEmpty covers both cases: a key that never appeared (null) and a value that was
                // rejected ("").
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(num)) {
                    onIdCardResult(musCallback, false, httpCode, "身份证识别失败，请勿遮挡并避免反光", stsToken);
                    return;
                }

                JSONObject result = new JSONObject();
                result.put("name", name);
                result.put("num", num);

                TLogWrapper.logd(TAG, "requestIDCardOCR_STS__parseResult", "ocr success.");
                onIdCardResult(musCallback, true, httpCode, result.toJSONString(), stsToken);
            } catch (Exception e) {
                e.printStackTrace();
                TLogWrapper.loge(TAG, "requestIDCardOCR_STS__parseResult", e.getClass().getSimpleName() + ":" + e.getMessage());
                onIdCardResult(musCallback, false, httpCode, "身份证识别失败，请重试(200)", stsToken);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TLogWrapper.loge(TAG, "requestIDCardOCR_STS__requestInit", e.getClass().getSimpleName() + ":" + e.getMessage());
            onIdCardResult(musCallback, false, -1, "身份证OCR请求出错(-1)", stsToken);
        }
    }
}
