/*
 * Builds the POST request for the milavan.member.user.loginregister method, whose reply is read as
 * a LoginResponse. The constructor copies a UserInfo into a flat UserInfoEntity, adds the device
 * ID and a derived login_id, and rejects users lacking cp_code or cp_user_id. The HTTPS base URL
 * fills the "{url}" placeholder of the class-level URI. The entity itself goes out as the single
 * user_info value, serialized to JSON only when that value is built.
 */
package com.milavan.sdk.user.api;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.top.model.ApiModel;
import com.milavan.sdk.user.entity.UserInfo;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.data.Json;
import com.litesuits.http.request.param.HttpCustomParam;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class LoginRegisterParam extends ApiBaseParam<LoginResponse> {

    /**
     * Throws IllegalArgumentException if the copied CP code or user ID is null. login_id joins the
     * two with a pipe, so cp_code "A1" and cp_user_id "42" give "A1|42".
     */
    public LoginRegisterParam(UserInfo user) {
        apiUrl = CNApis.getHttpsUrl();//HTTPS
        userEntity = new UserInfoEntity(user);
        userEntity.device_id = Environment.deviceID(CourierSDK.instance().getApplicationContext());

        // The check runs after the entity is filled, so it tests the values copied from the
        // UserInfo getters.
        if(userEntity.cp_code ==null || userEntity.cp_user_id== null){
            throw new IllegalArgumentException("cp_code 和 cp_user_id 不能为空");
        }
        userEntity.login_id = userEntity.cp_code + "|" + userEntity.cp_user_id;
    }

    @Override
    public boolean printDetail() {
        return true;
    }

    /**
     * Reads userEntity only when buildValue runs. This initializer runs before the constructor
     * body, yet the JSON still holds the entity assigned there and any later field changes.
     */
    HttpCustomParam user_info = new HttpCustomParam() {
        @Override
        public CharSequence buildValue() {
            return Json.get().toJson(userEntity);
        }
    };

    /**
     * Substituted into the "{url}" placeholder of the class-level URI, so each request goes to the
     * HTTPS URL set in the constructor.
     */
    @HttpReplace("url")
    @NonHttpParam
    String apiUrl;

    /**
     * Holds the request data; it reaches the server through user_info as one JSON value.
     */
    @NonHttpParam
    UserInfoEntity userEntity;


    @Override
    public String methodName() {
        return "milavan.member.user.loginregister";
    }

    @Override
    public String toString() {
        return "LoginRegisterParam{" +
                "apiUrl='" + apiUrl + '\'' +
                ", userMdoe=" + userEntity +
                "} " + super.toString();
    }

    /**
     * Flat copy of the UserInfo fields under the snake_case names that appear in the serialized
     * JSON, plus device_id and login_id, which the enclosing constructor sets afterwards.
     */
    public static class UserInfoEntity implements ApiModel {

        public UserInfoEntity(UserInfo user) {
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

        public String
                alipay_account,
                mobile,
                avatar_url,
                name,
                duty,
                cp_code,
                cp_user_id,
                company,
                work_station,
                device_id,
                login_id,
                employee_no,
                city;
        public int company_type;

        @Override
        public String toString() {
            return "UserInfoModel{" +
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
                    ", device_id='" + device_id + '\'' +
                    ", login_id='" + login_id + '\'' +
                    '}';
        }
    }

}
