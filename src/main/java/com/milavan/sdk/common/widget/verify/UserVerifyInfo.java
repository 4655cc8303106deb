/*
 * Holds four string fields that fastjson fills from snake_case JSON keys such as postman_id and
 * display_info.
 */
package com.milavan.sdk.common.widget.verify;

import com.alibaba.fastjson.annotation.JSONField;

public class UserVerifyInfo {
    @JSONField(name = "postman_id") public String postmanId;
    @JSONField(name = "cp_code") public String cpCode;
    @JSONField(name = "cp_url") public String cpURL;
    @JSONField(name = "display_info") public String displayInfo;
}
