/*
 * Holds a collected order's company (code, id, name), the receiver's mobile and name, an encrypted
 * mobile key, the mail number, and a nested tag holder. Each accessor reads or writes its field
 * directly, with no conversion or checks.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (collect goods order mtop), filled from its JSON; unset fields stay
 * null.
 */
public class CollectGoodsOrderMtopDto implements IMTOPDataObject {
    private String companyCode;
    /**
     * Held beside the plain mobile; this class does not link the two or derive one from the other.
     */
    private String encryptedMobileKey;
    /**
     * A String here, while InventoryMailNoQuery holds companyId as a long, so comparing the two
     * needs a conversion.
     */
    private String companyId;
    private String companyName;
    private String mobile;
    private String recName;
    /**
     * Typed as CupboardUserTagDTO, whose userTag can itself be null. Reaching the tag therefore
     * takes two null checks: first getCustomInfoDTO(), then getUserTag().
     */
    private CupboardUserTagDTO customInfoDTO;
    /**
     * Stored as given; nothing here checks it against the mail numbers in other objects.
     */
    private String mailNo;

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getEncryptedMobileKey() {
        return encryptedMobileKey;
    }

    public void setEncryptedMobileKey(String encryptedMobileKey) {
        this.encryptedMobileKey = encryptedMobileKey;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRecName() {
        return recName;
    }

    public void setRecName(String recName) {
        this.recName = recName;
    }

    public CupboardUserTagDTO getCustomInfoDTO() {
        return customInfoDTO;
    }

    public void setCustomInfoDTO(CupboardUserTagDTO customInfoDTO) {
        this.customInfoDTO = customInfoDTO;
    }

    public String getMailNo() {
        return mailNo;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }
}
