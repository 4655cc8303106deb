/*
 * Holds a carrier's provider code, code and name, filled by fastjson through the annotated names
 * and passed between components as a Parcelable. writeToParcel and the Parcel constructor use the
 * same order, cpCode, cpName, providerCode, and this order differs from the order in which the
 * fields are declared.
 */
package com.milavan.sdk.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class CPInfo implements Parcelable {
    public final static String CPINFO = "cpinfo";
    public final static String CPINFO_VERSION = "cpinfoversion";

    @JSONField(name = "provider_code")
    public String providerCode;
    @JSONField(name = "cp_code")
    private String cpCode;
    @JSONField(name = "cp_name")
    public String cpName;
    public CPInfo() {
    }
    @Override
    public int describeContents() {
        return 0;
    }
    // 需要将对象中的数据存到Parcel中//
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor; swapping any two lines silently exchanges
        // values on the other side.
        dest.writeString(cpCode);
        dest.writeString(cpName);
        dest.writeString(providerCode);
    }
    // 创建一个反序列化对象,写这个方法名字必须为CREATOR,名字改为其它系统不会反序列化//
    public static final Creator<CPInfo> CREATOR = new Creator<CPInfo>() {

        @Override
        public CPInfo[] newArray(int size) {
            return new CPInfo[size];
        }

        @Override
        public CPInfo createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which this Creator can reach because
            // it is nested in the class.
            return new CPInfo(in);
        }
    };
    // 反序列化用于读取数据//
    protected CPInfo(Parcel in) {
        // Same order as writeToParcel: cpCode first, then cpName, then providerCode.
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
}
