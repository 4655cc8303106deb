/*
 * One extra entry under NewCommonUserTag, holding an int type, a message and a boolean voice flag.
 * The fields start as 0, null and false until written through the setters.
 */
package com.milavan.station.common_business.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class NewCommonUserTagExtra implements IMTOPDataObject {
    private int userTagType;
    private String userTagMsg;
    private boolean voice;

    public int getUserTagType() {
        return userTagType;
    }

    public void setUserTagType(int userTagType) {
        this.userTagType = userTagType;
    }

    public String getUserTagMsg() {
        return userTagMsg;
    }

    public void setUserTagMsg(String userTagMsg) {
        this.userTagMsg = userTagMsg;
    }

    public boolean isVoice() {
        return voice;
    }

    public void setVoice(boolean voice) {
        this.voice = voice;
    }
}
