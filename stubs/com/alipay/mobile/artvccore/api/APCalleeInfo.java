// Stand-in for the ARTVC video call library's callee description (the library's API classes are
// not served by any registry): a callee starts with the stock callee call type.
package com.alipay.mobile.artvccore.api;

import com.alipay.mobile.artvccore.api.enums.APCallType;

public class APCalleeInfo extends BaseCallInfo {
    public APCalleeInfo() {
        callType = APCallType.CALL_TYPE_STOCK_CALLEE.getType();
    }
}
