// Stand-in for the Ariver resource model of a mini-app's package info (not served by any registry):
// holds the app's extend infos, and travels in a Bundle as a Parcelable.
package com.alibaba.ariver.resource.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class AppModel implements Parcelable {
    private JSONObject extendInfos;

    public AppModel() {
    }

    protected AppModel(Parcel in) {
        String json = in.readString();
        extendInfos = json == null ? null : JSON.parseObject(json);
    }

    public JSONObject getExtendInfos() {
        return extendInfos;
    }

    public void setExtendInfos(JSONObject extendInfos) {
        this.extendInfos = extendInfos;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(extendInfos == null ? null : extendInfos.toJSONString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppModel> CREATOR = new Creator<AppModel>() {
        @Override
        public AppModel createFromParcel(Parcel in) {
            return new AppModel(in);
        }

        @Override
        public AppModel[] newArray(int size) {
            return new AppModel[size];
        }
    };
}
