/*
 * Registers a user's profile at the HTTPS API URL, which is substituted into the "{url}" URI
 * template. The constructor copies the profile from a User. When ApiBaseParam.buildParams finds a
 * valid session, it calls hookSessionBuild, which adds the account id and session code. The
 * request carries no response data (Void).
 */
package com.milavan.sdk.user.api;

import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

@HttpUri("{url}")
public class RegisterUserInfoParam extends ApiBaseParam<Void> {

    @HttpReplace("url")
    @NonHttpParam
    String apiUrl;
    /** 真实姓名 */
    String name;
    String duty;
    String avatar_url;
    /** 城市信息 */
    String city;
    /** 用于区分CP商户 */
    String cp_code;
    /** 用户编码 唯一标示 */
    String cp_user_id;
    /** 支付宝账号 */
    String alipay_account;
    /** 手机号码 */
    String mobile;

    String account_id;
    String session_code;
    int company_type;
    /** 快递公司名字 */
    String company;
    /** 快递公司工号 */
    String employee_no;
    /** 工作网点名字 */
    String work_station;

    /**
     * Each profile value is read once from user, which must not be null, so later changes to the
     * User are not seen.
     */
    public RegisterUserInfoParam(User user) {
        apiUrl = CNApis.getHttpsUrl();
        alipay_account = user.getAlipayAcount();
        mobile = user.getPhone();
        avatar_url = user.getAvatarUrl();
        name = user.getName();
        duty = user.getDuty();
        cp_code = user.getCpCode();
        cp_user_id = user.getUserId();
        company = user.getCompany();
        work_station = user.getWorkStation();
        company_type = user.getCompanyType();
        employee_no = user.getEmployeeNo();
        city = user.getCity();
    }

    @Override
    public String methodName() {
        return "milavan.member.regiser.userinfo.add";
    }

    @Override
    public void hookSessionBuild(Session session) {
        this.session_code = session.getSession();
        this.account_id = session.getCnUserID();
    }

    @Override
    public String toString() {
        return "LoginRegisterParamOld{" +
                "accountId='" + account_id + '\'' +
                ", session_code='" + session_code + '\'' +
                ", alipay_account='" + alipay_account + '\'' +
                ", mobile='" + mobile + '\'' +
                ", avatar_url='" + avatar_url + '\'' +
                ", name='" + name + '\'' +
                ", duty='" + duty + '\'' +
                ", cp_code='" + cp_code + '\'' +
                ", cp_user_id='" + cp_user_id + '\'' +
                ", company='" + company + '\'' +
                ", work_station='" + work_station + '\'' +
                ", company_type='" + company_type + '\'' +
                ", employee_no='" + employee_no + '\'' +
                ", city='" + city + '\'' +
                "} " + super.toString();
    }
}
