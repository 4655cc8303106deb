/*
 * Builds PushResponse replies whose data is set from a Map, with a Builder whose setters return
 * its own type so that a chain can call them in any order.
 */
package com.milavan.android.cabinet.daemonlib.bean;

import android.os.Parcel;

import java.util.Map;

/**
 * A push reply whose data is a map.
 */
public class PushMapResponse extends PushResponse {

    public PushMapResponse() {
    }

    /**
     * Adds no fields of its own, so its parcel layout is PushResponse's and all reading is left to
     * the super constructor.
     */
    protected PushMapResponse(Parcel in) {
        super(in);
    }

    public static final Creator<PushMapResponse> CREATOR = new Creator<PushMapResponse>() {
        @Override
        public PushMapResponse createFromParcel(Parcel in) {
            return new PushMapResponse(in);
        }

        @Override
        public PushMapResponse[] newArray(int size) {
            return new PushMapResponse[size];
        }
    };

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder extends PushResponse.Builder {

        public Builder() {
            super(new PushMapResponse());
        }

        public Builder setData(Map<String, Object> data) {
            super.setData(data);
            return this;
        }

        @Override
        public Builder setSuccess(boolean success) {
            super.setSuccess(success);
            return this;
        }

        @Override
        public Builder setCode(String code) {
            super.setCode(code);
            return this;
        }

        @Override
        public Builder setMessage(String message) {
            super.setMessage(message);
            return this;
        }
    }
}
