/*
 * Calls the ocr jsapi for vehicle plate recognition twice. The first call sends the image as
 * base64 text read from the ocr_base64_img.txt asset, and the second gives it as an http path. In
 * each case the callback passes when the response and its result string are non-null, and fails
 * the case with the returned code otherwise.
 */
package com.alipay.test.nebula.old;

import android.content.res.AssetManager;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.framework.XLDefaultTestCase;
import com.alipay.mobile.nebula.framework.annotation.XLCase;
import com.alipay.mobile.nebula.framework.utils.JsonUtil;
import com.alipay.mobile.nebula.framework.vo.JsapiCallBack;

import java.io.IOException;
import java.io.InputStream;

public class H5OcrTest extends XLDefaultTestCase {

    private static final String BUNDLE_NAME = "android-phone-wallet-nebuladebug";

    @XLCase(name = "H5OCRPlugin OCR支持base64格式的图片")
    public void test1() {
        // The checks sit inside the callback because the jsapi result arrives only through succ or
        // fail, not as a return value of callJsapi.
        JsapiCallBack jsapiCallBack = new JsapiCallBack() {
            @Override
            public void succ(com.alibaba.fastjson.JSONObject response) {
                log("返回结果：" + JsonUtil.toJsonString(response));
                // 成功
                checkNotNull("返回result不为空",response);
                String result = response.getString("result");
                checkNotNull("返回ocr结果不为空",result);
            }

            @Override
            public void fail(String code) {
                // 失败
                checkFail("getServerTime jsapi 执行出错 " + code);
            }
        };

        JSONObject param = new JSONObject();
        param.put("ocrType", "ocr_vehicle_plate");
        String base64 = getBase64String();
        Log.d("H5OCRPlugin", "base64 = " + base64);
        param.put("imageBase64", base64);
        callJsapi("ocr", param, jsapiCallBack);
    }
    @XLCase(name = "H5OCRPlugin OCR 支持http url格式的图片")
    public void test2() {
        JsapiCallBack jsapiCallBack = new JsapiCallBack() {
            @Override
            public void succ(com.alibaba.fastjson.JSONObject response) {
                log("返回结果：" + JsonUtil.toJsonString(response));
                // 成功
                checkNotNull("返回result不为空",response);
                String result = response.getString("result");
                checkNotNull("返回ocr结果不为空",result);
            }

            @Override
            public void fail(String code) {
                // 失败
                checkFail("getServerTime jsapi 执行出错 " + code);
            }
        };

        JSONObject param = new JSONObject();
        // Same ocrType as test1, but the image is supplied under the path key instead of
        // imageBase64.
        param.put("ocrType", "ocr_vehicle_plate");
        param.put("path", "http://s11.sinaimg.cn/large/001o60VNzy73PTxQyYW1a&690.jpeg");
        callJsapi("ocr", param, jsapiCallBack);
    }

    /**
     * Reads the whole asset into a buffer sized from available() and turns it into text. On
     * IOException it prints the trace and returns an empty string, which test1 then sends as
     * imageBase64.
     */
    private String getBase64String(){
        AssetManager ass = mContext.getAssets();
        try {
            InputStream fis = ass.open("ocr_base64_img.txt");
            int size = 0;
            // wait until the stream reports available bytes
            while (size ==0) {
                size = fis.available();
            }
            byte[] buffer = new byte[size];
            fis.read(buffer);
            fis.close();
            // new String(byte[]) decodes with the platform default charset.
            return new String(buffer);
        }catch (IOException e){
            e.printStackTrace();
        }
        return "";
    }

}
