/*
 * Parses a JSON header string into its x-retcode and x-bin-length values, keeping both as strings.
 */
package app.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ResultHeaders {
    /**
     * Both fields start as empty strings and stay that way when the input is empty or fails to
     * parse.
     */
    private String retCode = "";
    private String binLength = "";

    public String getRetCode() {
        return retCode;
    }

    public String getBinLength() {
        return binLength;
    }

    public static ResultHeaders parse(String headerString) {
        ResultHeaders resultHeaders = new ResultHeaders();
        if (TextUtils.isEmpty(headerString)) {
            return resultHeaders;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(headerString);
            String retCode = jsonObject.getString("x-retcode");
            String binLength = jsonObject.getString("x-bin-length");

            // A missing key sets its field to null, not to empty. Both fields are assigned only
            // after both reads succeed, so a failure leaves no partial state.
            resultHeaders.retCode = retCode;
            resultHeaders.binLength = binLength;
            return resultHeaders;
        } catch (Throwable throwable) {
        }
        return resultHeaders;
    }
}
