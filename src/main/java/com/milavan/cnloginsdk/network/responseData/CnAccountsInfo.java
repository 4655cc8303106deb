/*
 * Holds one account record (login id, account id, phone number in full and for display, name, ID
 * card number, Alipay account) plus a selection flag, and lets it travel through an Android
 * Parcel. writeToParcel writes seven strings and then one byte, and the private Parcel constructor
 * reads them back in the same order. CREATOR uses that constructor to rebuild single instances and
 * also sizes arrays.
 */
package com.milavan.cnloginsdk.network.responseData;

import android.os.Parcel;
import android.os.Parcelable;

public class CnAccountsInfo implements Parcelable {
    /**
     * 支付宝里的登录id
     */
    private String loginId;
    /**
     * 支付宝里的AccountId
     */
    private String accountId;
    /**
     * 支付宝实名信息电话
     */
    private String mobile;
    /**
     * 号码回显和掩码用
     */
    private String secrityMobile;
    /**
     * 实名信息姓名
     */
    private String name;
    /**
     * 支付宝实名身份证号
     */
    private String idCard;
    /**
     * 支付宝账号
     */
    private String alipayAccount;

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }
    /**
     * 选中当前账号
     */
    private Boolean isSeleted= false;

    public String getAccountId() {
        return accountId;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getSecrityMobile() {
        return secrityMobile;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSecrityMobile(String secrityMobile) {
        this.secrityMobile = secrityMobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getSeleted() {
        return isSeleted;
    }

    /**
     * Pass a non-null value, because writeToParcel unboxes this Boolean when it writes the flag
     * byte.
     */
    public void setSeleted(Boolean seleted) {
        isSeleted = seleted;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only strings and a byte, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is accountId, alipayAccount, idCard, loginId, name, secrityMobile,
        // mobile, then the flag. It must match the reads in the Parcel constructor exactly, or
        // every value shifts into the wrong field.
        dest.writeString(this.accountId);
        dest.writeString(this.alipayAccount);
        dest.writeString(this.idCard);
        dest.writeString(this.loginId);
        dest.writeString(this.name);
        dest.writeString(this.secrityMobile);
        dest.writeString(this.mobile);
        // The flag is stored as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (this.isSeleted ? 1 : 0));
    }

    public CnAccountsInfo() {
    }

    private CnAccountsInfo(Parcel in) {
        this.accountId = in.readString();
        this.alipayAccount = in.readString();
        this.idCard = in.readString();
        this.loginId = in.readString();
        this.name = in.readString();
        this.secrityMobile = in.readString();
        this.mobile = in.readString();
        // Any non-zero byte reads back as true, so the 1 or 0 written above round-trips.
        this.isSeleted = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CnAccountsInfo> CREATOR = new Parcelable.Creator<CnAccountsInfo>() {
        @Override
        public CnAccountsInfo createFromParcel(Parcel source) {
            return new CnAccountsInfo(source);
        }

        @Override
        public CnAccountsInfo[] newArray(int size) {
            return new CnAccountsInfo[size];
        }
    };
}
