// Stand-in for the Ariver resource model of an installed mini-program plugin (not served by any
// registry): holds the plugin's extend info, and travels in a Bundle as a Parcelable.
package com.alibaba.ariver.resource.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class PluginModel implements Parcelable {
    private JSONObject extendInfo;

    public PluginModel() {
    }

    protected PluginModel(Parcel in) {
        String json = in.readString();
        extendInfo = json == null ? null : JSON.parseObject(json);
    }

    public JSONObject getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(JSONObject extendInfo) {
        this.extendInfo = extendInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(extendInfo == null ? null : extendInfo.toJSONString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PluginModel> CREATOR = new Creator<PluginModel>() {
        @Override
        public PluginModel createFromParcel(Parcel in) {
            return new PluginModel(in);
        }

        @Override
        public PluginModel[] newArray(int size) {
            return new PluginModel[size];
        }
    };
}
