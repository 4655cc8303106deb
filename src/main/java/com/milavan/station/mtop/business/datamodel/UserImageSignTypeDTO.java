/*
 * Serializable sign-type settings for a receiver: paired allow and fixed flags for smart voice and
 * user pick-up, suggestion and history text, and a list of options.
 */
package com.milavan.station.mtop.business.datamodel;

import java.io.Serializable;
import java.util.List;

public class UserImageSignTypeDTO implements Serializable {
    public boolean allowSmartVoice;
    public boolean allowSmartVoiceFixed;
    public boolean allowUserPickUp;
    public boolean allowUserPickUpFixed;
    public String receiverPhone;
    public String setUserPickTip;
    public String signTypeMarkHistory;
    public List<SignTypeOption> signTypeOption;
    public String signTypeSuggestReason;

    /**
     * Each option carries a code and description plus checked and recommend flags.
     */
    public static class SignTypeOption implements Serializable {
        public String code;
        public String desc;
        public boolean localChecked;
        public boolean localRecommend;
    }
}
