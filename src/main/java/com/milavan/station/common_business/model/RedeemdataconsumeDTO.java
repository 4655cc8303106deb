/*
 * Holds the result of consuming redeem data as public string fields, with reward details in a
 * nested RewardInfo.
 */
package com.milavan.station.common_business.model;

public class RedeemdataconsumeDTO {
   public String consumeDate;
   public String consumeRedeemCode;
   public String consumeResourceId;
   public String consumeResult;
   public String consumeResultDesc;
   public String consumeResultText;
   public String consumeSrcType;
   public String actId;
   /**
    * Null until assigned, like every other reference field here.
    */
   public RewardInfo rewardInfo;

   /**
    * 奖品信息
    * */
    public static class RewardInfo{
      public String redirectURL;
      public String rewardDesc;
      public String rewardText;
      public String rewardType;
      public String rewardValue;
   }

}
