/*
 * Groups the three parts of a device lookup into one Parcelable: extended business info,
 * activation info and base device info. Each part is written as a nested Parcelable, so the whole
 * object can travel in a Bundle or Intent and be rebuilt through CREATOR.
 */
package com.milavan.cabinet.iot.device.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.milavan.cabinet.iot.model.DeviceInfo;

public class FindDeviceResult implements Parcelable {

    private DeviceInfo extBizInfo;

    private ActivateDeviceResult iotActivationInfo;

    private DeviceBaseInfo iotDeviceInfoDTO;

    public FindDeviceResult() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public DeviceInfo getExtBizInfo() {
        return extBizInfo;
    }

    public ActivateDeviceResult getIotActivationInfo() {
        return iotActivationInfo;
    }

    public DeviceBaseInfo getIotDeviceInfoDTO() {
        return iotDeviceInfoDTO;
    }

    public void setExtBizInfo(DeviceInfo extBizInfo) {
        this.extBizInfo = extBizInfo;
    }

    public void setIotActivationInfo(ActivateDeviceResult iotActivationInfo) {
        this.iotActivationInfo = iotActivationInfo;
    }

    public void setIotDeviceInfoDTO(DeviceBaseInfo iotDeviceInfoDTO) {
        this.iotDeviceInfoDTO = iotDeviceInfoDTO;
    }

    @Override
    public String toString() {
        return "FindDeviceResult{" +
                "extBizInfo=" + extBizInfo +
                ", iotActivationInfo=" + iotActivationInfo +
                ", iotDeviceInfoDTO=" + iotDeviceInfoDTO +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order extBizInfo, iotActivationInfo, iotDeviceInfoDTO, and the
        // Parcel constructor reads them in that same order. A new field must go at the same
        // position in both methods.
        dest.writeParcelable(this.extBizInfo, flags);
        dest.writeParcelable(this.iotActivationInfo, flags);
        dest.writeParcelable(this.iotDeviceInfoDTO, flags);
    }

    /**
     * Each readParcelable gets the class loader of the expected type so the nested class can be
     * found; a field written as null reads back as null.
     */
    protected FindDeviceResult(Parcel in) {
        this.extBizInfo = in.readParcelable(DeviceInfo.class.getClassLoader());
        this.iotActivationInfo = in.readParcelable(ActivateDeviceResult.class.getClassLoader());
        this.iotDeviceInfoDTO = in.readParcelable(DeviceBaseInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<FindDeviceResult> CREATOR = new Parcelable.Creator<FindDeviceResult>() {
        @Override
        public FindDeviceResult createFromParcel(Parcel source) {
            return new FindDeviceResult(source);
        }

        @Override
        public FindDeviceResult[] newArray(int size) {
            return new FindDeviceResult[size];
        }
    };
}
