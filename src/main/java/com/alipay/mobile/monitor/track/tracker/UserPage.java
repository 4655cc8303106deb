/*
 * Describes a product-level page made of up to three PageInfo parts (biz, tiny and auto), the last
 * biz and auto clicks on it, its TraceInfo, and links to the page it came from (srcPage) and its
 * refer page. The source and refer getters read those linked pages and turn missing parts into
 * empty strings, choosing auto or tiny data by the linked page's type. Instances are Parcelable;
 * getUserPageString flattens one to an ISO-8859-1 string and the String constructor rebuilds it,
 * but only part of the state travels that way.
 */
package com.alipay.mobile.monitor.track.tracker;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.track.spm.SpmUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * UserPage 描述一个产品级别的页面概念,该页面可以由业务页面、TinyApp页面和autopage组成.
 */
public class UserPage implements Parcelable {

    /**
     * Rebuilds from a parcel through the protected Parcel constructor; the String constructor
     * relies on it.
     */
    public static final Creator<UserPage> CREATOR = new Creator<UserPage>() {
        @Override
        public final UserPage createFromParcel(Parcel source) {
            return new UserPage(source);
        }

        @Override
        public final UserPage[] newArray(int size) {
            return new UserPage[size];
        }
    };

    /**
     * 最初pageToken
     */
    private String pageToken;
    /**
     * 当前页的类型
     */
    private PageInfo.PageType pageType;
    /**
     * Business, tiny and auto parts of this page. Any of them may be null, and the source and
     * refer getters check each one before reading it.
     */
    private PageInfo bizPage;
    private PageInfo tinyPage;
    private PageInfo autoPage;

    /**
     * 用于存储页面相关的trace信息
     */
    private TraceInfo traceInfo;

    /**
     * Only startupIdForMultiProcess is written to the parcel, so startupId is lost on a parcel or
     * string round trip.
     */
    private String startupId;
    private String startupIdForMultiProcess;
    /**
     * 当前页面最后一次点击的信息
     */
    private ClickInfo lastBizClickInfo;
    /**
     * Its spm, or its xPath when spm is empty, feeds the auto and frame click getters of any page
     * that has this one as srcPage or referPage.
     */
    private ClickInfo lastAutoClickInfo;

    /**
     * 来源页面的userpage
     */
    private UserPage srcPage;

    /*
     * Refer Page
     */
    private UserPage referPage;

    /**
     * Set from the current process at construction and carried through the parcel.
     */
    private String processName;
    /*
     * 是否由其他进程创建
     */
    private boolean fromOtherProcess = false;

    /*
     * 是否跳转到其他进程
     */
    private boolean toOtherProcess = false;

    /**
     * Written to the parcel as one byte: 1 for true, 0 for false.
     */
    private boolean forward;

    /**
     * Starts with an empty TraceInfo and the current process name. All page parts, clicks and
     * links start null.
     */
    public UserPage(String pageToken, PageInfo.PageType pageType) {
        this.pageToken = pageToken;
        this.pageType = pageType;
        this.traceInfo = new TraceInfo();
        this.processName = LoggerFactory.getProcessInfo().getProcessName();
    }

    /**
     * An empty string leaves every field null, including pageType and traceInfo, and so does a
     * parse error, which is swallowed. Fields the parcel does not carry (srcPage, referPage,
     * startupId and the two process flags) always come back as their defaults.
     */
    public UserPage(String userpageString) {
        if (TextUtils.isEmpty(userpageString)) {
            return;
        }
        Parcel mParcelable = Parcel.obtain();
        try {
            byte[] mParcelableBytes = userpageString.getBytes("ISO-8859-1");
            mParcelable.unmarshall(mParcelableBytes, 0, mParcelableBytes.length);
            mParcelable.setDataPosition(0);
            UserPage userPage = CREATOR.createFromParcel(mParcelable);
            this.pageToken = userPage.pageToken;
            this.pageType = userPage.pageType;
            this.bizPage = userPage.bizPage;
            this.tinyPage = userPage.tinyPage;
            this.autoPage = userPage.autoPage;
            this.lastBizClickInfo = userPage.lastBizClickInfo;
            this.lastAutoClickInfo = userPage.lastAutoClickInfo;
            this.traceInfo = userPage.traceInfo;
            this.srcPage = userPage.srcPage;
            this.referPage = userPage.referPage;
            this.forward = userPage.forward;
            this.fromOtherProcess = userPage.fromOtherProcess;
            this.toOtherProcess = userPage.toOtherProcess;
            this.startupId = userPage.startupId;
            this.startupIdForMultiProcess = userPage.startupIdForMultiProcess;
            this.processName = userPage.processName;
        } catch (Exception e) {
        } finally {
            mParcelable.recycle();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor exactly. srcPage, referPage, startupId,
     * fromOtherProcess and toOtherProcess are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pageToken);
        // pageType must be non-null here. It is stored by enum name and read back with valueOf, so
        // renaming an enum constant breaks strings that were saved before the rename.
        dest.writeString(this.pageType.name());
        dest.writeParcelable(this.bizPage, flags);
        dest.writeParcelable(this.tinyPage, flags);
        dest.writeParcelable(this.autoPage, flags);
        dest.writeParcelable(this.lastBizClickInfo, flags);
        dest.writeParcelable(this.lastAutoClickInfo, flags);
        dest.writeParcelable(this.traceInfo, flags);
        dest.writeByte((byte) (this.forward ? 1 : 0));
        dest.writeString(this.startupIdForMultiProcess);
        dest.writeString(this.processName);
    }

    protected UserPage(Parcel in) {
        this.pageToken = in.readString();
        // valueOf throws on a null or unknown name, and the String constructor catches the
        // exception.
        this.pageType = PageInfo.PageType.valueOf(in.readString());
        this.bizPage = in.readParcelable(PageInfo.class.getClassLoader());
        this.tinyPage = in.readParcelable(PageInfo.class.getClassLoader());
        this.autoPage = in.readParcelable(PageInfo.class.getClassLoader());
        this.lastBizClickInfo = in.readParcelable(ClickInfo.class.getClassLoader());
        this.lastAutoClickInfo = in.readParcelable(ClickInfo.class.getClassLoader());
        // Uses TraceInfo.CREATOR, which leaves the nested srcExtParams null until it is first
        // requested.
        this.traceInfo = in.readParcelable(TraceInfo.class.getClassLoader());
        this.forward = in.readByte() != 0;
        this.startupIdForMultiProcess = in.readString();
        this.processName = in.readString();
    }

    public String getPageToken() {
        return pageToken;
    }

    public PageInfo.PageType getPageType() {
        return pageType;
    }

    public PageInfo getBizPage() {
        return bizPage;
    }

    public void setBizPage(PageInfo bizPage) {
        this.bizPage = bizPage;
    }

    public PageInfo getTinyPage() {
        return tinyPage;
    }

    public void setTinyPage(PageInfo tinyPage) {
        this.tinyPage = tinyPage;
    }

    public PageInfo getAutoPage() {
        return autoPage;
    }

    public void setAutoPage(PageInfo pageInfo) {
        this.autoPage = pageInfo;
    }

    public void setLastBizClickInfo(ClickInfo clickInfo) {
        lastBizClickInfo = clickInfo;
    }

    public void setLastAutoClickInfo(ClickInfo clickInfo) {
        lastAutoClickInfo = clickInfo;
    }

    /**
     * Shallow copy: the PageInfo and ClickInfo objects are shared with this page, while traceInfo
     * is fresh and processName is the current process's. srcPage, referPage, forward, the startup
     * ids and toOtherProcess are not copied.
     */
    public UserPage cloneUserPage() {
        UserPage pageInfo = new UserPage(this.pageToken, this.pageType);
        pageInfo.bizPage = this.bizPage;
        pageInfo.tinyPage = this.tinyPage;
        pageInfo.autoPage = this.autoPage;
        pageInfo.lastBizClickInfo = this.lastBizClickInfo;
        pageInfo.lastAutoClickInfo = this.lastAutoClickInfo;
        pageInfo.fromOtherProcess = this.fromOtherProcess;
        return pageInfo;
    }

    public void setTraceInfo(TraceInfo traceInfo) {
        this.traceInfo = traceInfo;
    }

    public TraceInfo getTraceInfo() {
        return traceInfo;
    }

    public UserPage getSrcPage() {
        return srcPage;
    }

    public void setSrcPage(UserPage srcPage) {
        this.srcPage = srcPage;
    }

    public UserPage getReferPage() {
        return referPage;
    }

    public void setReferPage(UserPage referPage) {
        this.referPage = referPage;
    }

    public boolean isForward() {
        return forward;
    }

    public void setForward(boolean forward) {
        this.forward = forward;
    }

    /**
     * Reads from srcPage, the page this one was opened from. Returns an empty string when srcPage
     * or its biz part is missing.
     */
    public String getBizPageSrc() {
        if (null != srcPage && null != srcPage.bizPage)
            return SpmUtils.getString(srcPage.bizPage.getPageSrc());
        else
            return "";
    }

    /**
     * Picks the source frame by the source page's type: an H5 page gives its auto part, any other
     * type gives its tiny part. Returns an empty string when the chosen part is missing.
     */
    public String getFramePageSrc() {
        if (null != srcPage){
            if (PageInfo.PageType.PageTypeH5.equals(srcPage.pageType)) {
                if (srcPage.autoPage != null){
                    return SpmUtils.getString(srcPage.autoPage.getPageSrc());
                }
            }else{
                if (srcPage.tinyPage != null)
                    return SpmUtils.getString(srcPage.tinyPage.getPageSrc());
            }
        }
        return "";
    }

    public String getAutoPageSrc() {
        if (null != srcPage && null != srcPage.autoPage){
            return SpmUtils.getString(srcPage.autoPage.getPageSrc());
        }
        return "";
    }

    public String getBizClickSrc() {
        if (null != srcPage && null != srcPage.lastBizClickInfo)
            return SpmUtils.getString(srcPage.lastBizClickInfo.getSpm());
        return "";
    }

    /**
     * Only an H5 source page yields a value. It uses the last auto click's spm, or its xPath when
     * spm is empty; for example spm "" with xPath "/a/b" passes "/a/b" to SpmUtils.getString.
     */
    public String getFrameClickSrc() {
        if (null != srcPage && PageInfo.PageType.PageTypeH5.equals(srcPage.pageType)) {
            if (null != srcPage.lastAutoClickInfo) {
                return SpmUtils
                        .getString(TextUtils.isEmpty(srcPage.lastAutoClickInfo.getSpm()) ? srcPage.lastAutoClickInfo
                                .getxPath() : srcPage.lastAutoClickInfo.getSpm());
            }
        }
        return "";
    }

    /**
     * Makes the same spm-or-xPath choice as getFrameClickSrc, but for a source page of any type.
     */
    public String getAutoClickSrc() {
        if (null != srcPage && null != srcPage.lastAutoClickInfo )
            return SpmUtils
                    .getString(TextUtils.isEmpty(srcPage.lastAutoClickInfo.getSpm()) ? srcPage.lastAutoClickInfo
                            .getxPath() : srcPage.lastAutoClickInfo.getSpm());
        else
            return "";
    }

    public String getBizClickSrcId() {
        if (null != srcPage && null != srcPage.lastBizClickInfo)
            return SpmUtils.getString(srcPage.lastBizClickInfo.getClickId());
        else
            return "";
    }

    /**
     * Reads this page's own last biz click rather than srcPage's. It joins clickId and spm with a
     * pipe, so "c1" and "a.b" give "c1|a.b"; with no click recorded it returns a bare "|".
     */
    public String getBizLastClick() {
        if (lastBizClickInfo == null)
            return "|";
        else
            return lastBizClickInfo.getClickId() + "|" + lastBizClickInfo.getSpm();
    }

    /**
     * As in getFrameClickSrc, only an H5 source page yields a click id; other page types give an
     * empty string.
     */
    public String getFrameClickSrcId() {
        if (null != srcPage && PageInfo.PageType.PageTypeH5.equals(srcPage.pageType)) {
            if (null != srcPage.lastAutoClickInfo)
                return SpmUtils.getString(srcPage.lastAutoClickInfo.getClickId());
        }
        return "";
    }

    public String getAutoClickSrcId() {
        if (null != srcPage && null != srcPage.lastAutoClickInfo)
            return SpmUtils.getString(srcPage.lastAutoClickInfo.getClickId());
        else
            return "";
    }

    public boolean hasBizPage() {
        return bizPage != null;
    }

    /**
     * The refer getters mirror the source getters but read referPage, and each returns an empty
     * string when referPage or the needed part is missing.
     */
    public String getBizPageRefer() {
        if (null != referPage && null != referPage.bizPage)
            return SpmUtils.getString(referPage.bizPage.getPageSrc());
        else
            return "";
    }

    public String getAutoPageRefer() {
        if (null != referPage && null != referPage.autoPage)
            return SpmUtils.getString(referPage.autoPage.getPageSrc());
        else
            return "";
    }

    public String getTinyPageRefer() {
        if (null != referPage && null != referPage.tinyPage)
            return SpmUtils.getString(referPage.tinyPage.getPageSrc());
        else
            return "";
    }

    public String getBizClickRefer() {
        if (null != referPage && null != referPage.lastBizClickInfo)
            return SpmUtils.getString(referPage.lastBizClickInfo.getSpm());
        else
            return "";
    }

    /**
     * Uses spm, or xPath when spm is empty, as getAutoClickSrc does.
     */
    public String getAutoClickRefer() {
        if (null != referPage && null != referPage.lastAutoClickInfo)
            return SpmUtils
                    .getString(TextUtils.isEmpty(referPage.lastAutoClickInfo.getSpm()) ? referPage.lastAutoClickInfo
                            .getxPath() : referPage.lastAutoClickInfo.getSpm());
        else
            return "";
    }

    /**
     * A recorded biz click takes precedence over the biz page's own spm. The result is an empty
     * string only when both are missing.
     */
    public String getBizSpm() {
        if (lastBizClickInfo != null)
            return lastBizClickInfo.getSpm();
        if (bizPage != null)
            return bizPage.getSpm();
        else
            return "";
    }

    public boolean isFromOtherProcess() {
        return fromOtherProcess;
    }

    public void setFromOtherProcess(boolean fromOtherProcess) {
        this.fromOtherProcess = fromOtherProcess;
    }

    public boolean isToOtherProcess() {
        return toOtherProcess;
    }

    public void setToOtherProcess(boolean toOtherProcess) {
        this.toOtherProcess = toOtherProcess;
    }

    public String getStartupId() {
        return startupId;
    }

    public void setStartupId(String startupId) {
        this.startupId = startupId;
    }

    public String getStartupIdForMultiProcess() {
        return startupIdForMultiProcess;
    }

    public void setStartupIdForMultiProcess(String startupIdForMultiProcess) {
        this.startupIdForMultiProcess = startupIdForMultiProcess;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    /**
     * Turns trace params into named keys, skipping index 0 and null slots. Index 1 becomes p-root,
     * index 2 becomes p-pre, and each later index i becomes p-pre followed by i-1, so with six
     * slots indexes 3, 4 and 5 give p-pre2, p-pre3 and p-pre4. Returns null when there is no
     * TraceInfo or no params array.
     */
    public Map<String, String> getTraceParams() {
        if (traceInfo != null) {
            if (traceInfo.getTraceParams() != null) {
                Map<String, String> map = new HashMap<String, String>();
                for (int i = 1; i < traceInfo.getTraceParams().length; i++) {
                    if (traceInfo.getTraceParams()[i] == null) {
                        continue;
                    }
                    if (i == 1) {
                        // rootparam
                        map.put("p-root", traceInfo.getTraceParams()[i]);
                    } else if (i == 2) {
                        // preparam
                        map.put("p-pre", traceInfo.getTraceParams()[i]);
                    } else {
                        // preparam
                        map.put("p-pre" + (i - 1), traceInfo.getTraceParams()[i]);
                    }
                }
                return map;
            }
        }
        return null;
    }

    /**
     * Text for logging. traceInfo is appended through Object's toString, since TraceInfo does not
     * override it.
     */
    public String getString() {
        return "UserPage{" +
                "pageToken=" + pageToken +
                ", bizPage='" + (null == bizPage ? null : bizPage.getString()) + '\'' +
                ", tinyPage='" + (null == tinyPage ? null : tinyPage.getString()) + '\'' +
                ", autoPage='" + (null == autoPage ? null : autoPage.getString()) + '\'' +
                ", traceInfo='" + traceInfo + '\'' +
                ", forward='" + forward + '\'' +
                ", startupId='" + startupId + '\'' +
                '}';
    }

    /**
     * Inverse of the String constructor: marshals the parcel and encodes its bytes as ISO-8859-1.
     * Returns null on any Throwable, for example when pageType is null; the parcel is recycled in
     * every case.
     */
    public String getUserPageString() {
        String traceInfo = null;
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            byte[] mParcelableBytes = parcel.marshall();
            traceInfo = new String(mParcelableBytes, "ISO-8859-1");
        } catch (Throwable throwable) {
        } finally {
            parcel.recycle();
        }
        return traceInfo;
    }
}
