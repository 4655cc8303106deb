/*
 * Carries courier user info both ways. Fields marked JSONField are read from server JSON, and
 * those also marked HttpParam are sent as request parameters. NonHttpParam fields, such as the
 * Alipay account and id, cnUserId and identity card, are not sent as parameters. The UserInfo
 * constructor and readOtherInfoFromCP copy the CP-side profile, then add the device id and user
 * agent from the SDK's application context; LoginRegisterRequest relies on this when it wraps a
 * UserInfo.
 */
package com.milavan.sdk.user.api.login;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.top.model.ApiModel;
import com.milavan.sdk.user.entity.UserInfo;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.NonHttpParam;
import com.taobao.verify.Verifier;

/**
 * 用户信息
 */

public class UserInfoModel implements ApiModel {
    /**
     * 是否需要更新
     */
    @NonHttpParam
    public boolean shouldUpdate;

    /**
     * 支付宝账户
     */
    @JSONField(name = "alipay_account")
    @NonHttpParam
    public String alipayAccount;

    /**
     * 支付宝id
     */
    @JSONField(name = "alipay_id")
    @NonHttpParam
    public String alipayId;

    /**
     * 菜鸟用户id
     */
    @JSONField(name = "cn_user_id")
    @NonHttpParam
    public String cnUserId;


    /**
     * 身份证
     */
    @JSONField(name = "identity_card")
    @NonHttpParam
    public String identityCard;

    /**
     * 手机号
     */
    @JSONField(name = "cp_mobile")
    @HttpParam("cp_mobile")
    public String mobile;

    /**
     * 头像
     */
    @JSONField(name = "avatar_url")
    @HttpParam("avatar_url")
    public String avatarUrl;

    /**
     * 姓名
     */
    @JSONField(name = "name")
    @HttpParam("name")
    public String name;

    /**
     * 职务
     */
    @JSONField(name = "duty")
    @HttpParam("duty")
    public String duty;

    /**
     * cp渠道码
     */
    @JSONField(name = "cp_code")
    @HttpParam("cp_code")
    public String cpCode;
    /**
     * 用户CP侧账户
     */
    @JSONField(name = "cp_user_id")
    @HttpParam("cp_user_id")
    public String cpUserId;
    /**
     * 公司名字
     */
    @JSONField(name = "company")
    @HttpParam("company")
    public String company;
    /**
     * 公司类型
     */
    @JSONField(name = "company_type")
    @HttpParam("company_type")
    public int companyType;

    /**
     * 员工证件号
     */
    @JSONField(name = "employee_no")
    @HttpParam("employee_no")
    public String employeeNo;

    /**
     * 设备ID
     */
    @JSONField(name = "device_id")
    @HttpParam("device_id")
    public String deviceId;

    /**
     * Login id
     */
    @JSONField(name = "login_id")
    @HttpParam("login_id")
    public String loginId;

    /**
     * 终端用户代理信息
     */
    @JSONField(name = "user_agent")
    @HttpParam("user_agent")
    public String userAgent;

    /**
     * 网点信息
     */
    @JSONField(name = "work_station")
    @HttpParam("work_station")
    public String workStation;

    /**
     * 所在城市
     */
    @JSONField(name = "city")
    @HttpParam("city")
    public String city;


    /**
     * Leaves every field at its default; deviceId and userAgent are filled only by the UserInfo
     * constructor or readOtherInfoFromCP.
     */
    public UserInfoModel() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * 此构造方法针对由下层的UserInfo数据转化而来,逐项拷贝
     */
    public UserInfoModel(UserInfo userInfo) {
        // Unlike the no-argument constructor, this one also fills deviceId and userAgent. It
        // accepts null, which yields a model with only those two fields set.
        readOtherInfoFromCP(userInfo);
    }

    /**
     * Overwrites eleven profile fields from userInfo, copying nulls as they come. It leaves
     * mobile, shouldUpdate and the Alipay, cnUserId and identity card fields untouched, so a model
     * built from UserInfo has no mobile unless it is set separately. It can be called again on an
     * existing model to refresh it.
     */
    public void readOtherInfoFromCP(UserInfo userInfo) {
        if (userInfo != null) {
            this.avatarUrl = userInfo.getAvatarUrl();
            this.name = userInfo.getName();
            this.duty = userInfo.getDuty();
            this.cpCode = userInfo.getCpCode();
            // UserInfo's user id becomes cpUserId, the cp_user_id parameter that
            // LoginRegisterRequest requires to be non-empty.
            this.cpUserId = userInfo.getUserId();
            this.company = userInfo.getCompany();
            this.workStation = userInfo.getWorkStation();
            this.companyType = userInfo.getCompanyType();
            this.employeeNo = userInfo.getEmployeeNo();
            this.city = userInfo.getCity();
            this.loginId = userInfo.getLoginId();
        }
        // Runs even when userInfo is null, so every call refreshes the device id and user agent;
        // both need CourierSDK.instance() to supply an application context.
        deviceId = Environment.deviceID(CourierSDK.instance().getApplicationContext());
        userAgent = Environment.getUserAgent(CourierSDK.instance().getApplicationContext());
    }

    @Override
    public String toString() {
        return "UserInfoModel{" +
                "shouldUpdate=" + shouldUpdate +
                ", alipayAccount='" + alipayAccount + '\'' +
                ", alipayId='" + alipayId + '\'' +
                ", cnUserId='" + cnUserId + '\'' +
                ", identityCard='" + identityCard + '\'' +
                ", mobile='" + mobile + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", name='" + name + '\'' +
                ", duty='" + duty + '\'' +
                ", cpCode='" + cpCode + '\'' +
                ", cpUserId='" + cpUserId + '\'' +
                ", company='" + company + '\'' +
                ", employeeNo='" + employeeNo + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", loginId='" + loginId + '\'' +
                ", userAgent='" + userAgent + '\'' +
                ", workStation='" + workStation + '\'' +
                ", companyType=" + companyType +
                ", city='" + city + '\'' +
                '}';
    }
}
