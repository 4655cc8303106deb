/*
 * Top-level reply to CheckVersionParam: a success flag, the request id, and the version details
 * nested under the JSON key "data".
 */
package com.milavan.sdk.user.api;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class VersionDataResponse implements ApiModel {

    private static final long serialVersionUID = -6416114545342885457L;

    @JSONField(name = "is_success")
    public boolean isSuccess;
    @JSONField(name = "request_id")
    public String requestId;
    @JSONField(name = "data")
    public VersionDataEntity data;
}
