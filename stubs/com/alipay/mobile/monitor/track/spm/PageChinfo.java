// Stand-in for the mPaaS SPM tracker's page chinfo record (not served by any registry): a page's
// key, its chinfo JSON and whether the page was left by going back.
package com.alipay.mobile.monitor.track.spm;

public class PageChinfo {

    private final String pageKey;
    private String chinfo;
    private boolean back;

    public PageChinfo(String chinfo, String pageKey) {
        this.chinfo = chinfo;
        this.pageKey = pageKey;
    }

    public String getPageKey() { return pageKey; }
    public String getChinfo() { return chinfo; }
    public void setChinfo(String chinfo) { this.chinfo = chinfo; }
    public boolean isBack() { return back; }
    public void setBack(boolean back) { this.back = back; }
}
