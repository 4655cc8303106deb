/*
 * Carries a page's upstream and downstream trace data: a level-indexed array of trace params with
 * a matching steps array, the newChinfo and scm of the current and next page, and extra params. It
 * is Parcelable, and getTraceInfoString and the String constructor turn the marshalled parcel
 * bytes into an ISO-8859-1 string and back, so the data can travel as plain text. writeToParcel
 * and the Parcel constructor must handle fields in the same order, and srcExtParams is not part of
 * the parcel.
 */
package com.alipay.mobile.monitor.track.tracker;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 记录页面对应的相关上下游关系及信息
 */
public class TraceInfo implements Parcelable {

    /**
     * Used by the String constructor to rebuild an instance, and by readParcelable when TraceInfo
     * is nested inside a UserPage parcel.
     */
    public static final Creator<TraceInfo> CREATOR = new Creator<TraceInfo>() {
        @Override
        public final TraceInfo createFromParcel(Parcel source) {
            return new TraceInfo(source);
        }

        @Override
        public final TraceInfo[] newArray(int size) {
            return new TraceInfo[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; srcExtParams is left null here
     * until getSrcExtParams creates it.
     */
    protected TraceInfo(Parcel in) {
        this.traceParams = in.createStringArray();
        this.traceSteps = in.createIntArray();
        this.nextPageNewChinfo = in.readString();
        this.nextPageScm = in.readString();
        this.srcNewChinfo = in.readString();
        this.srcScm = in.readString();
        nextPageExtParams = in.readBundle(Bundle.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(traceParams);
        dest.writeIntArray(traceSteps);
        dest.writeString(nextPageNewChinfo);
        dest.writeString(nextPageScm);
        dest.writeString(srcNewChinfo);
        dest.writeString(srcScm);
        dest.writeBundle(nextPageExtParams);
    }

    //TraceParam 的数组，下标对应层级
    //1 下标对应的为rootParam
    private String[] traceParams;
    /**
     * Created with six slots, alongside traceParams, by the no-arg constructor.
     */
    private int[] traceSteps;
    //这次跳转，即将打开的页面的newChinfo值
    private String nextPageNewChinfo;
    //这次跳转，即将打开的页面的spm值
    private String nextPageScm;
    //表示这次跳转，当前页面的newChinfo值
    private String srcNewChinfo;
    //表示这次跳转，当前页面的spm值
    private String srcScm;
    /**
     * Not written to the parcel, so it never survives a parcel or string round trip.
     */
    private Map<String, String> srcExtParams;
    private Bundle nextPageExtParams;

    /**
     * Both arrays get six slots. UserPage.getTraceParams reads indexes 1 to 5 and maps index 1 to
     * the root param, so it never reads index 0.
     */
    public TraceInfo() {
        traceParams = new String[6];
        traceSteps = new int[6];
        srcExtParams = new HashMap<String, String>();
    }

    public String[] getTraceParams() {
        return traceParams;
    }

    public void setTraceParams(String[] traceParams) {
        this.traceParams = traceParams;
    }

    public int[] getTraceSteps() {
        return traceSteps;
    }

    public void setTraceSteps(int[] traceSteps) {
        this.traceSteps = traceSteps;
    }

    public String getNextPageNewChinfo() {
        return nextPageNewChinfo;
    }

    public void setNextPageNewChinfo(String nextPageNewChinfo) {
        this.nextPageNewChinfo = nextPageNewChinfo;
    }

    public String getNextPageScm() {
        return nextPageScm;
    }

    public void setNextPageScm(String nextPageScm) {
        this.nextPageScm = nextPageScm;
    }

    public String getSrcNewChinfo() {
        return srcNewChinfo;
    }

    public void setSrcNewChinfo(String srcNewChinfo) {
        this.srcNewChinfo = srcNewChinfo;
    }

    public String getSrcScm() {
        return srcScm;
    }

    public void setSrcScm(String srcScm) {
        this.srcScm = srcScm;
    }

    public Bundle getNextPageExtParams() {
        return nextPageExtParams;
    }

    public void setNextPageExtParams(Bundle nextPageExtParams) {
        this.nextPageExtParams = nextPageExtParams;
    }

    /**
     * Created lazily because instances built from a parcel leave it null; callers can add entries
     * to the returned map directly.
     */
    public Map<String, String> getSrcExtParams() {
        if (null == srcExtParams){
            srcExtParams = new HashMap<String, String>();
        }
        return srcExtParams;
    }

    public void setSrcExtParams(Map<String, String> srcExtParams) {
        this.srcExtParams = srcExtParams;
    }

    /**
     * Returns null when marshalling or encoding fails, since every Throwable is swallowed.
     * ISO-8859-1 maps each byte value 0-255 to one char, so the bytes pass through the String
     * unchanged.
     */
    public String getTraceInfoString() {
        String traceInfo = null;
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            byte[] mParcelableBytes = parcel.marshall();
            parcel.recycle();
            traceInfo = new String(mParcelableBytes, "ISO-8859-1");
        } catch (Throwable throwable) {
        }
        return traceInfo;
    }

    /**
     * On a null or empty string every field stays null, unlike with the no-arg constructor. Parse
     * errors are swallowed.
     */
    public TraceInfo(String traceInfoString) {
        if (TextUtils.isEmpty(traceInfoString)) {
            return;
        }
        Parcel mParcelable = Parcel.obtain();
        try {
            byte[] mParcelableBytes = traceInfoString.getBytes("ISO-8859-1");
            mParcelable.unmarshall(mParcelableBytes, 0, mParcelableBytes.length);
            // Rewinds to the start so that createFromParcel reads from the first byte.
            mParcelable.setDataPosition(0);
            TraceInfo traceInfo = CREATOR.createFromParcel(mParcelable);
            this.nextPageNewChinfo = traceInfo.nextPageNewChinfo;
            this.nextPageScm = traceInfo.nextPageScm;
            this.srcNewChinfo = traceInfo.srcNewChinfo;
            this.srcScm = traceInfo.srcScm;
            if (null != traceInfo.nextPageExtParams) {
                // Copies into a new Bundle so this instance does not share the parsed one.
                this.nextPageExtParams = new Bundle();
                this.nextPageExtParams.putAll(traceInfo.nextPageExtParams);
            }

            if (null != traceInfo.traceParams) {
                this.traceParams = Arrays.copyOf(traceInfo.traceParams, traceInfo.traceParams.length);
            } else {
                // Falls back to six empty slots, as the no-arg constructor does, when the parsed
                // array is null.
                this.traceParams = new String[6];
            }
            if (null != traceInfo.traceSteps) {
                this.traceSteps = Arrays.copyOf(traceInfo.traceSteps, traceInfo.traceSteps.length);
            } else {
                this.traceSteps = new int[6];
            }
            // Always a fresh map. The parsed copy's map is null because the parcel does not carry
            // it, so this map stays empty.
            this.srcExtParams = new HashMap<String, String>();
            if (null != traceInfo.srcExtParams) {
                this.srcExtParams.putAll(traceInfo.srcExtParams);
            }
        } catch (Exception e) {
        } finally {
            mParcelable.recycle();
        }

    }
}
