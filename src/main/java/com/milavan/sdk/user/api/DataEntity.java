/*
 * Response model with an error code and message, a reward tip with its link, and a success flag,
 * each mapped from the snake_case JSON key named in its annotation.
 */
package com.milavan.sdk.user.api;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class DataEntity implements ApiModel {
    @JSONField(name = "error_code")
    public String                   errorCode;
    @JSONField(name = "error_msg")
    public String                   errorMsg;
    @JSONField(name = "reward_tip")
    public String                   rewardTip;
    @JSONField(name = "reward_tip_link")
    public String                   rewardTipLink;
    @JSONField(name = "success")
    public boolean                  success;
}
