/*
 * Builds the POST request for the milavan.member.user.updateuserinfo method, whose reply is read
 * as an UpdateUserInfoResponse. It sends the record's accountId as user_id and the whole record as
 * user_info_do JSON, to the HTTPS URL placed in the "{url}" placeholder.
 */
package com.milavan.sdk.user.api;

import com.milavan.sdk.common.constants.CNApis;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.data.Json;
import com.litesuits.http.request.param.HttpCustomParam;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class UpdateUserInfoParam extends ApiBaseParam<UpdateUserInfoResponse> {

    /**
     * Keeps the record by reference but reads accountId once here. Later edits to the record
     * therefore reach the JSON, yet a changed accountId does not change user_id.
     */
    public UpdateUserInfoParam(LoginResponse.UserInfoEntity.UserInfoDOEntity userInfoDO) {
        apiUrl = CNApis.getHttpsUrl();//HTTPS
        user_id = userInfoDO.accountId;
        userInfoDOEntity = userInfoDO;
    }

    @HttpReplace("url")
    @NonHttpParam
    private String apiUrl;

    @NonHttpParam
    final LoginResponse.UserInfoEntity.UserInfoDOEntity userInfoDOEntity;


    private final String user_id;

    /**
     * Serializes the record at the moment buildValue is called, not when this request object is
     * created.
     */
    private final HttpCustomParam user_info_do = new HttpCustomParam() {
        @Override
        public CharSequence buildValue() {
            return Json.get().toJson(userInfoDOEntity);
        }
    };

    @Override
    public String methodName() {
        return "milavan.member.user.updateuserinfo";
    }

    @Override
    public boolean printDetail() {
        return true;
    }

    @Override
    public String toString() {
        return "UpdateUserInfoParam {" +
                "apiUrl='" + apiUrl + '\'' +
                ", userInfoDOEntity=" + userInfoDOEntity +
                ", user_id='" + user_id + '\'' +
                ", user_info_do=" + user_info_do +
                '}' + super.toString();
    }
}
