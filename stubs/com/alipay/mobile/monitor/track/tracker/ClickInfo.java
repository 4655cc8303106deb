// Stand-in for the mPaaS behavior tracker's click record (not served by any registry): the click's
// id, spm and view path.
package com.alipay.mobile.monitor.track.tracker;

import android.os.Parcel;
import android.os.Parcelable;

public class ClickInfo implements Parcelable {

    private String clickId;
    private String spm;
    private String xPath;

    public ClickInfo(String clickId, String spm, String xPath) {
        this.clickId = clickId;
        this.spm = spm;
        this.xPath = xPath;
    }

    protected ClickInfo(Parcel in) {
        clickId = in.readString();
        spm = in.readString();
        xPath = in.readString();
    }

    public String getClickId() { return clickId; }
    public String getSpm() { return spm; }
    public String getxPath() { return xPath; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clickId);
        dest.writeString(spm);
        dest.writeString(xPath);
    }

    public static final Creator<ClickInfo> CREATOR = new Creator<ClickInfo>() {
        @Override
        public ClickInfo createFromParcel(Parcel in) { return new ClickInfo(in); }

        @Override
        public ClickInfo[] newArray(int size) { return new ClickInfo[size]; }
    };
}
