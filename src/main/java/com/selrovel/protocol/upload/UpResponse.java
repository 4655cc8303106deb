package com.selrovel.protocol.upload;

/**
 * The upload server's answer (UploadTools.parseResponse): from the "up-resp" header the task id,
 * fragment index and fragment size; from the JSON payload of a commit the file's uri, thumbnail,
 * hd uri and media id.
 */
public class UpResponse {

    private String taskId;
    private int upIdx;
    private int upFrag;
    private String url1;
    private String url2;
    private String hd;
    private String mediaId;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getUpIdx() {
        return upIdx;
    }

    public void setUpIdx(int upIdx) {
        this.upIdx = upIdx;
    }

    public int getUpFrag() {
        return upFrag;
    }

    public void setUpFrag(int upFrag) {
        this.upFrag = upFrag;
    }

    public String getUrl1() {
        return url1;
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    public String getUrl2() {
        return url2;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public String getHd() {
        return hd;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
}
