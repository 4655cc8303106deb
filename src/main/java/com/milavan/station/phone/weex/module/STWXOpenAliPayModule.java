/*
 * Script module with one payment method that parses the JSON data and reads its orderStr field.
 * Any parse failure is swallowed without a reply.
 */
package com.milavan.station.phone.weex.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class STWXOpenAliPayModule extends WXModule {

    /**
     * @param data JSON数据
     */
    @WXModuleAnno
    public void openAlipay(String data, String sendSuccessCall, String sendFailCall) {
        try {
            JSONObject object = JSON.parseObject(data);
            String aliPayStr = object.getString("orderStr");
        } catch (Exception e) {

        }
    }
}
