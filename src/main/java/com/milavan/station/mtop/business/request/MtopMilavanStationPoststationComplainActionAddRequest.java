/*
 * Request data object for adding a complaint action, version 1.0, needing a session but no ECODE.
 * It carries six parameters: an attachment path, a memo, a workOrderId and a taskId, and two
 * booleans, needSentence and sentenceResult. Each has a plain getter and setter, and a caller sets
 * only the ones a given call uses.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationComplainActionAddRequest implements IMTOPDataObject {
    // 业务名称
    private String API_NAME = "mtop.milavan.station.poststation.complain.action.add";
    // 版本号
    private String VERSION = "1.0";
    // 是否需要ECODE
    private boolean NEED_ECODE = false;
    // 需要会话Session
    private boolean NEED_SESSION = true;
    // 参数
    private String attachPath = null;
    /**
     * sentenceResult and needSentence both default to false, so an unset flag reads the same as an
     * explicit false.
     */
    private boolean sentenceResult = false;
    private String memo = null;
    /**
     * workOrderId and taskId default to 0L; a request built without their setters carries zero for
     * both.
     */
    private long workOrderId = 0L;
    private boolean needSentence = false;
    private long taskId = 0L;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getAttachPath() {
        return this.attachPath;
    }

    /**
     * The path is stored as given, and nothing here checks its form, its length or null.
     */
    public void setAttachPath(String attachPath) {
        this.attachPath = attachPath;
    }

    public boolean isSentenceResult() {
        return this.sentenceResult;
    }

    public void setSentenceResult(boolean sentenceResult) {
        this.sentenceResult = sentenceResult;
    }

    public String getMemo() {
        return this.memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public long getWorkOrderId() {
        return this.workOrderId;
    }

    public void setWorkOrderId(long workOrderId) {
        this.workOrderId = workOrderId;
    }

    public boolean isNeedSentence() {
        return this.needSentence;
    }

    public void setNeedSentence(boolean needSentence) {
        this.needSentence = needSentence;
    }

    public long getTaskId() {
        return this.taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }
}
