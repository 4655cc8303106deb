package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (send home sign up type), filled from its JSON; unset fields stay null.
 */
public class SendHomeSignUpTypeDTO implements IMTOPDataObject {
    private String code;
    private String desc;
    private String isCustom;
    private String isPhoneContactBlock;
    private List<String> tips;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * "true" for a label the station added itself (it can delete it again).
     */
    public String getIsCustom() {
        return isCustom;
    }

    public void setIsCustom(String isCustom) {
        this.isCustom = isCustom;
    }

    public String getIsPhoneContactBlock() {
        return isPhoneContactBlock;
    }

    public void setIsPhoneContactBlock(String isPhoneContactBlock) {
        this.isPhoneContactBlock = isPhoneContactBlock;
    }

    public List<String> getTips() {
        return tips;
    }

    public void setTips(List<String> tips) {
        this.tips = tips;
    }
}
