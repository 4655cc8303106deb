// Stand-in for the mPaaS behavior tracker's page record (not served by any registry): the page's
// token, spm, name, source, kind and end flag as the tracker's callers set and read them.
package com.alipay.mobile.monitor.track.tracker;

import android.os.Parcel;
import android.os.Parcelable;

public class PageInfo implements Parcelable {

    public enum Type { MANUAL, TINY, AUTO }

    public enum PageType { PageTypeNone, PageTypeNative, PageTypeH5, PageTypeTiny }

    private String pageToken;
    private String spm;
    private String pageName;
    private String pageSrc;
    private Type type;
    private PageType pageType = PageType.PageTypeNone;
    private boolean pageEnd;
    private boolean forward;

    public PageInfo(String pageToken, String spm, Type type, PageType pageType) {
        this.pageToken = pageToken;
        this.spm = spm;
        this.type = type;
        this.pageType = pageType;
    }

    protected PageInfo(Parcel in) {
        pageToken = in.readString();
        spm = in.readString();
        pageName = in.readString();
        pageSrc = in.readString();
        String t = in.readString();
        type = t == null ? null : Type.valueOf(t);
        pageType = PageType.valueOf(in.readString());
        pageEnd = in.readInt() != 0;
        forward = in.readInt() != 0;
    }

    public String getPageToken() { return pageToken; }
    public String getSpm() { return spm; }
    public String getPageName() { return pageName; }
    public void setPageName(String pageName) { this.pageName = pageName; }
    public String getPageSrc() { return pageSrc; }
    public void setPageSrc(String pageSrc) { this.pageSrc = pageSrc; }
    public Type getType() { return type; }
    public PageType getPageType() { return pageType; }
    public boolean isPageEnd() { return pageEnd; }
    public void setPageEnd(boolean pageEnd) { this.pageEnd = pageEnd; }
    public boolean isForward() { return forward; }
    public void setForward(boolean forward) { this.forward = forward; }

    public String getString() {
        return "PageInfo{token=" + pageToken + ", spm=" + spm + ", type=" + type + ", pageType=" + pageType
                + ", end=" + pageEnd + "}";
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pageToken);
        dest.writeString(spm);
        dest.writeString(pageName);
        dest.writeString(pageSrc);
        dest.writeString(type == null ? null : type.name());
        dest.writeString(pageType.name());
        dest.writeInt(pageEnd ? 1 : 0);
        dest.writeInt(forward ? 1 : 0);
    }

    public static final Creator<PageInfo> CREATOR = new Creator<PageInfo>() {
        @Override
        public PageInfo createFromParcel(Parcel in) { return new PageInfo(in); }

        @Override
        public PageInfo[] newArray(int size) { return new PageInfo[size]; }
    };
}
