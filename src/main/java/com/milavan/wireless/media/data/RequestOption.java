/*
 * Per-call settings for the chat screen: display mode, video parameters, whether to show a pending
 * page, whether to minimize, and how long a session stays available. It is Parcelable so
 * VideoChatManager can pass it in the launch intent. In the parcel the display mode is kept as its
 * int and rebuilt with DisplayMode.construct, so the result equals the original constant but is a
 * new object.
 */
package com.milavan.wireless.media.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class RequestOption implements Parcelable {
    
    @NonNull
    private DisplayMode mDisplayMode;

    @NonNull 
    private VideoParam mVideoParam;

    private boolean mShowPendingPage;

    private boolean minimizeScreen;

    // 默认值30s
    private long mAvailableSessionPeriod;

    /**
     * Defaults: remote-local display, full-screen video, no pending page and not minimized.
     */
    public RequestOption() {
        this(DisplayMode.DISPLAY_REMOTE_LOCAL, new VideoParam(Resolution.RESOLUTION_FULL_SCREEN), false);
    }

    public RequestOption(@NonNull DisplayMode displayMode,
                         @NonNull VideoParam videoParam,
                         boolean showPendingPage) {
        this(displayMode, videoParam, showPendingPage, false);
    }

    public RequestOption(@NonNull DisplayMode displayMode,
                         @NonNull VideoParam videoParam,
                         boolean showPendingPage,
                         boolean minimizeScreen) {
        mDisplayMode = displayMode;
        mVideoParam = videoParam;
        mShowPendingPage = showPendingPage;
        this.minimizeScreen = minimizeScreen;
        // Every constructor ends here, so each option starts at 30 * 1000 = 30000 ms until
        // setAvailableSessionPeriod changes it.
        mAvailableSessionPeriod = 30 * 1000;
    }

    /**
     * Reads in exactly the order writeToParcel writes: an int, a VideoParam, two bytes, then a
     * long; any change must be made on both sides.
     */
    protected RequestOption(Parcel in) {
        mDisplayMode = DisplayMode.construct(in.readInt());
        mVideoParam = in.readParcelable(VideoParam.class.getClassLoader());
        // Booleans travel as bytes, 1 for true and 0 for false, and any non-zero byte reads back
        // as true.
        mShowPendingPage = in.readByte() != 0;
        minimizeScreen = in.readByte() != 0;
        mAvailableSessionPeriod = in.readLong();
    }

    public static final Creator<RequestOption> CREATOR = new Creator<RequestOption>() {
        @Override
        public RequestOption createFromParcel(final Parcel source) {
            return new RequestOption(source);
        }

        @Override
        public RequestOption[] newArray(final int size) {
            return new RequestOption[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Dereferences mDisplayMode, so it must be set before the option is parcelled.
        dest.writeInt(mDisplayMode.getValue());
        dest.writeParcelable(mVideoParam, flags);
        dest.writeByte((byte) (mShowPendingPage ? 1 : 0));
        dest.writeByte((byte) (minimizeScreen ? 1 : 0));
        dest.writeLong(mAvailableSessionPeriod);
    }

    @NonNull
    public DisplayMode getDisplayMode() {
        return mDisplayMode;
    }

    @NonNull
    public VideoParam getVideoParam() {
        return mVideoParam;
    }

    public boolean isShowPendingPage() {
        return mShowPendingPage;
    }

    public void setDisplayMode(@NonNull DisplayMode displayMode) {
        mDisplayMode = displayMode;
    }

    public void setVideoParam(@NonNull VideoParam videoParam) {
        mVideoParam = videoParam;
    }

    public void setShowPendingPage(boolean showPendingPage) {
        mShowPendingPage = showPendingPage;
    }

    public boolean isMinimizeScreen() {
        return minimizeScreen;
    }

    public void setMinimizeScreen(boolean minimizeScreen) {
        this.minimizeScreen = minimizeScreen;
    }

    public long getAvailableSessionPeriod() {
        return mAvailableSessionPeriod;
    }

    public void setAvailableSessionPeriod(long availableSessionPeriod) {
        this.mAvailableSessionPeriod = availableSessionPeriod;
    }
}
