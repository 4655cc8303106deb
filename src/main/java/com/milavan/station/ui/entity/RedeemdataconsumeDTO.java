/*
 * Public-field holder for one redeem-code consumption: activity, code, resource, date, result with
 * description and text, source type, and a nested RewardInfo with a link, text, type and value.
 */
package com.milavan.station.ui.entity;

public class RedeemdataconsumeDTO {

    public String actId;

    public String consumeDate;

    public String consumeRedeemCode;

    public String consumeResourceId;

    public String consumeResult;

    public String consumeResultDesc;

    public String consumeResultText;


    public String consumeSrcType;

    public RewardInfo rewardInfo;

    public static class RewardInfo {
        public String redirectURL;
        public String rewardDesc;
        public String rewardText;
        public String rewardType;
        public String rewardValue;
    }

}
