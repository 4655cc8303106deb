/*
 * Holds five strings describing one watched app and writes them to and reads them from a Parcel in
 * one fixed order, so lists of these can cross the app-manager binder calls through CREATOR.
 */
package com.milavan.android.cabinet.daemonlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app the cabinet daemon watches: its id and name, package, installed version and the service
 * component to wake it with.
 */
public class AppServiceInfo implements Parcelable {
    public String appId;
    /**
     * Key under which PackageConstants stores this entry; an entry with a null package is not
     * stored there.
     */
    public String packageName;
    public String appName;
    public String version;
    public String serviceComponent;

    public AppServiceInfo() {
    }

    public AppServiceInfo(String appId, String packageName, String appName, String version, String serviceComponent) {
        this.appId = appId;
        this.packageName = packageName;
        this.appName = appName;
        this.version = version;
        this.serviceComponent = serviceComponent;
    }

    /**
     * Reads in the order writeToParcel writes: appId, packageName, appName, version,
     * serviceComponent. A field moved in one place only shifts every later value.
     */
    protected AppServiceInfo(Parcel in) {
        appId = in.readString();
        packageName = in.readString();
        appName = in.readString();
        version = in.readString();
        serviceComponent = in.readString();
    }

    public static final Creator<AppServiceInfo> CREATOR = new Creator<AppServiceInfo>() {
        @Override
        public AppServiceInfo createFromParcel(Parcel in) {
            return new AppServiceInfo(in);
        }

        @Override
        public AppServiceInfo[] newArray(int size) {
            return new AppServiceInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(packageName);
        dest.writeString(appName);
        dest.writeString(version);
        dest.writeString(serviceComponent);
    }
}
