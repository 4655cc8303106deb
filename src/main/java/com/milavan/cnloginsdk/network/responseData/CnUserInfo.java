/*
 * Extends CnAccountDTO with profile data: the avatar image key, whether the nickname can be
 * changed, a numeric account id, a certificate number, the city, nested address, payment and
 * verification objects, and an open map of extra attributes. Every member is a plain getter or
 * setter over its field, with no validation or copying. Callers therefore share the same nested
 * objects and map instance with this record.
 */
package com.milavan.cnloginsdk.network.responseData;

import java.util.Map;

public class CnUserInfo extends CnAccountDTO {
    /**
     * 用户头像的图片key
     */
    private String avatarFileName;
    /**
     * 用户昵称是否可以被修改
     */
    private Boolean canModifyNick;
    /**
     * 账号ID
     */
    private Long cnAccountId;
    /**
     * 证件号码
     */
    private String certNo;
    /**
     * 城市
     */
    private String city;
    /**
     * 用户地址信息
     */
    private CnAccountAddressDTO cnAccountAddressDTO;
    /**
     * 用户支付相关信息
     */
    protected CnAccountPaymentDTO cnAccountPaymentDTO;
    /**
     * 用户实名信息
     */
    private CnAccountVerifyDTO cnAccountVerifyDTO;
    /**
     * 扩展属性
     */
    private Map<String, Object> ext;

    public String getAvatarFileName() {
        return avatarFileName;
    }

    public Boolean getCanModifyNick() {
        return canModifyNick;
    }

    public String getCertNo() {
        return certNo;
    }

    public String getCity() {
        return city;
    }

    public CnAccountAddressDTO getCnAccountAddressDTO() {
        return cnAccountAddressDTO;
    }

    /**
     * Boxed Long, so it is null when absent. Unboxing it without a check throws.
     */
    public Long getCnAccountId() {
        return cnAccountId;
    }

    /**
     * The payment field is protected, unlike the other fields, so subclasses such as CnFullInfo
     * can also read it directly.
     */
    public CnAccountPaymentDTO getCnAccountPaymentDTO() {
        return cnAccountPaymentDTO;
    }

    public CnAccountVerifyDTO getCnAccountVerifyDTO() {
        return cnAccountVerifyDTO;
    }

    /**
     * Returns the stored map itself, so changes made through it change this record. Its values are
     * typed Object, so readers must cast them to the type they expect.
     */
    public Map<String, Object> getExt() {
        return ext;
    }

    public void setAvatarFileName(String avatarFileName) {
        this.avatarFileName = avatarFileName;
    }

    public void setCanModifyNick(Boolean canModifyNick) {
        this.canModifyNick = canModifyNick;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCnAccountAddressDTO(CnAccountAddressDTO cnAccountAddressDTO) {
        this.cnAccountAddressDTO = cnAccountAddressDTO;
    }

    public void setCnAccountId(Long cnAccountId) {
        this.cnAccountId = cnAccountId;
    }

    public void setCnAccountPaymentDTO(CnAccountPaymentDTO cnAccountPaymentDTO) {
        this.cnAccountPaymentDTO = cnAccountPaymentDTO;
    }

    public void setCnAccountVerifyDTO(CnAccountVerifyDTO cnAccountVerifyDTO) {
        this.cnAccountVerifyDTO = cnAccountVerifyDTO;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }
}
