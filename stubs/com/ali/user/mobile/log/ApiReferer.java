// Stand-in for the AliUser SDK's trace ids: one id per login attempt, naming its kind and page.
package com.ali.user.mobile.log;

import java.util.UUID;

public class ApiReferer {
    public static String generateTraceId(String loginType, String page) {
        return loginType + "_" + page + "_" + UUID.randomUUID().toString().replace("-", "");
    }
}
