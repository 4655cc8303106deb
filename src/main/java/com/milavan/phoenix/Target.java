/*
 * Holds a deep link target read from JSON and turns it into a URI string. Fastjson builds each
 * instance through the annotated constructor. toTargetUrl uses either the base handle, page URL
 * and tab, or their limited counterparts when the current time falls inside the start–end window,
 * and adds the page URL and tab as query parameters to the chosen handle. equals and hashCode both
 * cover all eight fields.
 */
package com.milavan.phoenix;

import android.net.Uri;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * <p>
 * Deep link的目标地址. 简单数据结构, 封装了deep link target的各种数据.
 *
 */
@Keep
public class Target {
    /**
     * Marks an unset time; toTargetUrl uses the limited values only when neither bound equals it.
     */
    static final long DEFAULT_TIME = -1;

    @NonNull
    private final String handleName;
    @Nullable
    private final String limitedHandleName;
    @Nullable
    private final String pageUrl;
    @Nullable
    private final String limitedPageUrl;
    private final long startTime;
    private final long endTime;
    @Nullable
    private final String tabName;
    @Nullable
    private final String limitedTabName;

    /**
     * Fastjson matches JSON keys to parameters by their JSONField names. Code that builds a Target
     * directly must pass the tab names before the two times, which differs from the field order.
     */
    @JSONCreator
    Target(
            @JSONField(name = "handleName") @NonNull String handleName,
            @JSONField(name = "limitedHandleName") @Nullable String limitedHandleName,
            @JSONField(name = "pageUrl") @Nullable String pageUrl,
            @JSONField(name = "limitedPageUrl") @Nullable String limitedPageUrl,
            @JSONField(name = "tabName") @Nullable String tabName,
            @JSONField(name = "limitedTabName") @Nullable String limitedTabName,
            @JSONField(name = "startTime") long startTime,
            @JSONField(name = "endTime") long endTime) {
        this.handleName = handleName;
        this.limitedHandleName = limitedHandleName;
        this.pageUrl = pageUrl;
        this.limitedPageUrl = limitedPageUrl;
        this.startTime = startTime;
        this.endTime = endTime;
        this.tabName = tabName;
        this.limitedTabName = limitedTabName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Target target = (Target) o;

        // Compares the times first, then handleName directly because it is non-null, then each
        // nullable string so that two nulls count as equal.
        if (startTime != target.startTime) return false;
        if (endTime != target.endTime) return false;
        if (!handleName.equals(target.handleName)) return false;
        if (limitedHandleName != null ? !limitedHandleName.equals(target.limitedHandleName) : target.limitedHandleName != null)
            return false;
        if (pageUrl != null ? !pageUrl.equals(target.pageUrl) : target.pageUrl != null) return false;
        if (limitedPageUrl != null ? !limitedPageUrl.equals(target.limitedPageUrl) : target.limitedPageUrl != null)
            return false;
        if (tabName != null ? !tabName.equals(target.tabName) : target.tabName != null) return false;
        return limitedTabName != null ? limitedTabName.equals(target.limitedTabName) : target.limitedTabName == null;

    }

    /**
     * 限时功能替换的URL在何时结束.
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * 获取handle name.
     */
    @NonNull
    public String getHandleName() {
        return handleName;
    }

    /**
     * 在这段时间内替换handle name.
     */
    @Nullable
    public String getLimitedHandleName() {
        return limitedHandleName;
    }

    /**
     * 在这段时间内替换page url.
     */
    @Nullable
    public String getLimitedPageUrl() {
        return limitedPageUrl;
    }

    /**
     * 在这段时间内替换tab页名称
     */
    @Nullable
    public String getLimitedTabName() {
        return limitedTabName;
    }

    /**
     * 获取page url, 如果{@link #handleName}是WebView handle, 那么pageUrl就是WebView中需要打开的那个url.
     */
    @Nullable
    public String getPageUrl() {
        return pageUrl;
    }

    /**
     * 限时功能地址替换的开始时间.
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * 获取webview中tab页名称
     */
    @Nullable
    public String getTabName() {
        return tabName;
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 scheme over the same fields as equals, with a null string
        // counting as 0, so equal targets hash alike.
        int result = handleName.hashCode();
        result = 31 * result + (limitedHandleName != null ? limitedHandleName.hashCode() : 0);
        result = 31 * result + (pageUrl != null ? pageUrl.hashCode() : 0);
        result = 31 * result + (limitedPageUrl != null ? limitedPageUrl.hashCode() : 0);
        // Folds a 64-bit time into an int by XORing its high and low halves; for the default -1
        // both halves are all ones, so it contributes 0.
        result = 31 * result + (int) (startTime ^ (startTime >>> 32));
        result = 31 * result + (int) (endTime ^ (endTime >>> 32));
        result = 31 * result + (tabName != null ? tabName.hashCode() : 0);
        result = 31 * result + (limitedTabName != null ? limitedTabName.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Target {"
                + "handle_name='" + handleName + '\''
                + ", limited_handle_name='" + limitedHandleName + '\''
                + ", page_url='" + pageUrl + '\''
                + ", limited_page_url='" + limitedPageUrl + '\''
                + ", start_time=" + startTime
                + ", end_time=" + endTime
                + ", tab_name='" + tabName + '\''
                + ", limited_tab_name='" + limitedTabName + '\''
                + '}';
    }

    /**
     * 获取用于访问的Deep Link Target URL.
     */
    @NonNull
    public String toTargetUrl() {
        String targetHandleName = handleName;
        String targetPageUrl = pageUrl;
        String targetTabName = tabName;
        // A single bound of -1 is enough to disable the window.
        if (startTime != DEFAULT_TIME && endTime != DEFAULT_TIME) {
            long now = System.currentTimeMillis();
            // Both bounds are inclusive and compared with epoch milliseconds, so they must use
            // that unit. With startTime 1000 and endTime 2000, a now of 2000 still selects the
            // limited values and 2001 does not.
            if (now >= startTime && now <= endTime) {
                // The limited values replace the base ones, so a null limited page URL or tab
                // replaces a non-null base value; a null limited handle name keeps the base one.
                targetHandleName = limitedHandleName != null ? limitedHandleName : handleName;
                targetPageUrl = limitedPageUrl;
                targetTabName = limitedTabName;
            }
        }
        // The handle name forms the base URI; any query it already has is kept and the new
        // parameters follow it.
        Uri.Builder builder = Uri.parse(targetHandleName).buildUpon();
        // An empty page URL is skipped like null. appendQueryParameter percent-encodes the value,
        // so a page URL containing its own ? or & stays a single parameter.
        if (targetPageUrl != null && !targetPageUrl.isEmpty()) {
            builder.appendQueryParameter("url", targetPageUrl);
        }
        if (targetTabName != null && !targetTabName.isEmpty()) {
            builder.appendQueryParameter("tab", targetTabName);
        }
        return builder.build().toString();
    }
}
