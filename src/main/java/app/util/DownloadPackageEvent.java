package app.util;

/**
 * Outcome of an offline package download, handed on to the page as "downloadPackageCallBack".
 */
public class DownloadPackageEvent {
    public boolean success;
    public String downStatus;
    public Object data;
    public String beginDate;
    public String endDate;
    public int code;
    public String message;
}
