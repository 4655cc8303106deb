// Stand-in for the older AliUser SDK's registration service. No account server stands behind it:
// the regions are the one the app serves (China, +86); the mobile check answers with an alert
// that registration is not served here (accounts sign in directly); no check code is needed.
package com.ali.user.mobile.register.service.impl;

import com.ali.user.mobile.register.adapter.RegionInfo;
import com.ali.user.mobile.rpc.register.model.CountryCodeContextResult;
import com.ali.user.mobile.rpc.register.model.MtopRegisterCheckMobileResponseData;
import com.ali.user.mobile.rpc.register.model.MtopRegisterImageCheckCodeResponseData;
import com.ali.user.mobile.rpc.register.model.MtopRegisterInitcontextResponseData;

import java.util.ArrayList;

public class UserRegisterServiceImpl {
    private static final String NOT_SERVED = "注册服务不可用，请直接用手机号登录";
    private static final UserRegisterServiceImpl instance = new UserRegisterServiceImpl();

    public static UserRegisterServiceImpl getInstance() {
        return instance;
    }

    public MtopRegisterInitcontextResponseData countryCodeRes() {
        RegionInfo china = new RegionInfo();
        china.mRegionName = "中国大陆";
        china.mRegionNumber = "+86";
        china.mDomain = "CN";
        china.mPinyin = "Z";
        CountryCodeContextResult result = new CountryCodeContextResult();
        result.countrycodes = new ArrayList<RegionInfo>();
        result.countrycodes.add(china);
        MtopRegisterInitcontextResponseData data = new MtopRegisterInitcontextResponseData();
        data.actionType = "SUCCESS";
        data.returnValue = result;
        return data;
    }

    public MtopRegisterCheckMobileResponseData verifyMobileAndCaptcha(String mobile, String regionCode) {
        return notServed();
    }

    public MtopRegisterCheckMobileResponseData verifyMobileAndCheckCode(String token, String mobile, String regionCode, String checkCode) {
        return notServed();
    }

    /** No check code: the answer carries none. */
    public MtopRegisterImageCheckCodeResponseData getCheckCodeUrl(String token) {
        MtopRegisterImageCheckCodeResponseData data = new MtopRegisterImageCheckCodeResponseData();
        data.actionType = "NONE";
        return data;
    }

    private MtopRegisterCheckMobileResponseData notServed() {
        MtopRegisterCheckMobileResponseData data = new MtopRegisterCheckMobileResponseData();
        data.actionType = "ALERT";
        data.message = NOT_SERVED;
        return data;
    }
}
