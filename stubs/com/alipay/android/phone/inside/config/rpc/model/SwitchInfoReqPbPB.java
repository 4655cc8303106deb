// Stand-in for the Inside SDK's switch request model (not served by any registry).
package com.alipay.android.phone.inside.config.rpc.model;

public class SwitchInfoReqPbPB {
    public String productId;
    public String clientVersion;
    public String channelId;
    public String systemType;
    public String mobileBrand;
    public String mobileModel;
    public String osVersion;
    public String utdid;
}
