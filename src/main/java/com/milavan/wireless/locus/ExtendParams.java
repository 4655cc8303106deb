/*
 * Carries a free-form map of string keys to string values, creating the map only when it is first
 * needed. It can render the map as a JSON object string or send it through a Parcel. In the
 * Parcel, entries are written as a count followed by alternating key and value strings. The parcel
 * constructor reads them back in that same order into a new HashMap.
 */
package com.milavan.wireless.locus;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ExtendParams implements Parcelable {

    private Map<String, String> extendinfo;

    public ExtendParams() {

    }

    public ExtendParams(Map<String,String> extendinfo) {
        this.extendinfo = extendinfo;
    }

    /**
     * Creates an empty HashMap on first use, so addParams, getStringExtendInfo and writeToParcel
     * never get null. A map passed to the constructor or setter is stored by reference, so later
     * changes to it show up here too.
     */
    public Map<String, String> getExtendinfo() {
        if (extendinfo == null) {
            extendinfo = new HashMap<>();
        }
        return extendinfo;
    }

    public void setExtendinfo(Map<String, String> extendinfo) {
        this.extendinfo = extendinfo;
    }

    public void addParams(String key,String value){
        getExtendinfo().put(key,value);
    }

    public String getStringExtendInfo(){

        // An empty map returns "" rather than a JSON object. One entry a=1 gives {"a":"1"}.
        if(getExtendinfo().size() != 0){
            JSONObject jsonObject = new JSONObject(getExtendinfo());
            return jsonObject.toString();
        }

        return "";
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count comes first so the parcel constructor knows how many pairs to read; two
        // entries write 2, k1, v1, k2, v2.
        dest.writeInt(this.getExtendinfo().size());
        for(Map.Entry<String,String> entry : this.getExtendinfo().entrySet()){
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        
    }

    protected ExtendParams(Parcel in) {
        int size=in.readInt();
        // The map is sized from the stored count, and the read order mirrors writeToParcel: one
        // key, then its value.
        this.extendinfo = new HashMap<String,String>(size);
        String key;
        String value;
        for(int i=0;i<size;i++){
            key=in.readString();
            value=in.readString();
            this.extendinfo.put(key,value);
        }
    }

    public static final Creator<ExtendParams> CREATOR = new Creator<ExtendParams>() {
        @Override
        public ExtendParams createFromParcel(Parcel in) {
            return new ExtendParams(in);
        }

        @Override
        public ExtendParams[] newArray(int size) {
            return new ExtendParams[size];
        }
    };
}
