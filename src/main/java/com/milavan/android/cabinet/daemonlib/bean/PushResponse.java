/*
 * Carries an app's reply as a Parcelable so it can cross process boundaries: the Builder fills one
 * instance field by field, writeToParcel flattens it and CREATOR rebuilds it through the Parcel
 * constructor. The read order in that constructor must match the write order exactly: the success
 * byte first, then code, message and data.
 */
package com.milavan.android.cabinet.daemonlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

/**
 * The reply of an app to a pushed message, sent back to the cabinet daemon: success, code,
 * message and data (carried as JSON text).
 */
public class PushResponse implements Parcelable {

    protected boolean success;
    protected String code;
    protected String message;
    protected String data;

    public PushResponse() {
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; any byte other than 0 counts as
     * success.
     */
    protected PushResponse(Parcel in) {
        success = in.readByte() != 0;
        code = in.readString();
        message = in.readString();
        data = in.readString();
    }

    public static final Creator<PushResponse> CREATOR = new Creator<PushResponse>() {
        @Override
        public PushResponse createFromParcel(Parcel in) {
            return new PushResponse(in);
        }

        @Override
        public PushResponse[] newArray(int size) {
            return new PushResponse[size];
        }
    };

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** The data as JSON text. */
    public String getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes as one byte: true becomes 1 and false becomes 0.
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(code);
        dest.writeString(message);
        dest.writeString(data);
    }

    public static class Builder {
        /**
         * build returns this same instance, so setters called after build still change the
         * response already handed out.
         */
        private final PushResponse response;

        public Builder() {
            this(new PushResponse());
        }

        protected Builder(PushResponse response) {
            this.response = response;
        }

        public Builder setSuccess(boolean success) {
            response.success = success;
            return this;
        }

        public Builder setCode(String code) {
            response.code = code;
            return this;
        }

        public Builder setMessage(String message) {
            response.message = message;
            return this;
        }

        /** The data, written as JSON text (a String is kept as it is). */
        public Builder setData(Object data) {
            // null stays null and a String passes unchanged; any other object is serialized by
            // fastjson, so a map holding a=1 is stored as the text {"a":1}.
            response.data = data == null || data instanceof String ? (String) data : JSON.toJSONString(data);
            return this;
        }

        public PushResponse build() {
            return response;
        }
    }
}
