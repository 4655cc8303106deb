/*
 * Carries a provider code, a carrier code and a carrier name bound from JSON by fastjson, and
 * passes them between Android components as a Parcelable whose write and read orders must match.
 */
package com.milavan.sdk.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class CPInfo  implements Parcelable {

    /**
     * Public string constants; nothing in this class reads them.
     */
    public static final String CPINFO = "cpinfo";
    public static final String CPINFO_VERSION = "cpinfoversion";

    @JSONField(name = "provider_code")
    public String providerCode;

    /**
     * Only cpCode is private; providerCode and cpName are public and also have accessors, so they
     * can be changed either way.
     */
    @JSONField(name = "cp_code")
    private String cpCode;

    @JSONField(name = "cp_name")
    public String cpName;

    public CPInfo(){}

    /**
     * Reads cpCode, cpName and then providerCode, the order writeToParcel uses, which differs from
     * the declaration order.
     */
    protected CPInfo(Parcel in) {
        cpCode = in.readString();
        cpName = in.readString();
        providerCode = in.readString();
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getCpCode() {
        return cpCode;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public static final Creator<CPInfo> CREATOR = new Creator<CPInfo>() {
        @Override
        public CPInfo createFromParcel(Parcel in) {
            return new CPInfo(in);
        }

        @Override
        public CPInfo[] newArray(int size) {
            return new CPInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cpCode);
        dest.writeString(cpName);
        dest.writeString(providerCode);

    }
}
