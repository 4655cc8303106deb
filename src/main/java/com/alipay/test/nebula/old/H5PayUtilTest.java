/*
 * Checks that H5PayUtil.generateH5bizContext4OrderStr fills an empty bizcontext value in an order
 * string with JSON derived from the page URL while the h5_payPromptAddOrderStrParam switch is NO.
 */
package com.alipay.test.nebula.old;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.framework.XLDefaultTestCase;
import com.alipay.mobile.nebula.framework.annotation.XLCase;
import com.alipay.mobile.nebulabiz.utils.H5PayUtil;

public class H5PayUtilTest extends XLDefaultTestCase {

    @XLCase(name = "10.1.28新增3个参数")
    public void generateH5bizContext4OrderStr() {

        putConfig("h5_payPromptAddOrderStrParam","NO");
        //空串
        log("验证第一个分支");
        log("输入的字符串：" + "s&bizcontext=\"\"&e");
        String tmp = "s&bizcontext=\"\"&e";
        String url = "https://www.baidu.com";
        String result = H5PayUtil.generateH5bizContext4OrderStr(tmp, url);
        log("加工后的字符串：" + result);

        // Takes the text between the opening bizcontext quote and the following quote-ampersand-e:
        // s&bizcontext="{...}"&e yields {...} for JSON parsing. If that marker were absent,
        // indexOf would return -1 and substring would throw.
        JSONObject resultObject = JSON.parseObject(result.substring("s&bizcontext=\"".length(), result.indexOf("\"&e")));

        checkNotNull("解析为JSON对象后不为空",resultObject);

        checkEquals("sc", "jsapi", resultObject.getString("sc"));
        // The expected domain is the host of url with 123 appended, and isThirdDomain must be
        // true.
        checkEquals("验证domain","www.baidu.com123", resultObject.getString("domain"));
        checkTrue("验证isThirdDomain",resultObject.getBoolean("isThirdDomain"));
    }


}
