/*
 * Mutable row bean for table DAPP_USER_SERVICE, read and written through DAppUserServiceDao.
 * AppUserServiceRepository builds it with the full constructor on save and hands loaded rows to
 * AppUserService.recoverFromDb. The no-arg constructor and the setters let the fields be filled
 * one at a time.
 */
package com.milavan.cabinet.asm.db;

import com.alibaba.fastjson.JSONObject;

/**
 * Row of table DAPP_USER_SERVICE: a stored user service of the ASM monitor.
 */
public class DAppUserService {
    /**
     * Primary key: the repository's load looks rows up by it, and insertOrReplace overwrites the
     * row with the same id.
     */
    private String id;
    private String name;
    private String status;
    private String processState;
    private long rt;
    private long startTime;
    private long endTime;
    private String version;
    /**
     * AppUserServiceRepository.save always writes false here.
     */
    private boolean syncSuccess;
    /**
     * The repository fills this with the service's slice count under "sliceCount", or 0 when the
     * service has no slice list.
     */
    private JSONObject expandJson;

    public DAppUserService() {
    }

    /**
     * Arguments are passed by position from AppUserServiceRepository.save in this order, so a
     * reorder here must be mirrored there.
     */
    public DAppUserService(String id, String name, String status, String processState, long rt, long startTime, long endTime, String version, boolean syncSuccess, JSONObject expandJson) {
        this.id = id;
        this.name = name;
        this.status = status;
        this.processState = processState;
        this.rt = rt;
        this.startTime = startTime;
        this.endTime = endTime;
        this.version = version;
        this.syncSuccess = syncSuccess;
        this.expandJson = expandJson;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProcessState() {
        return processState;
    }

    public void setProcessState(String processState) {
        this.processState = processState;
    }

    public long getRt() {
        return rt;
    }

    public void setRt(long rt) {
        this.rt = rt;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isSyncSuccess() {
        return syncSuccess;
    }

    public void setSyncSuccess(boolean syncSuccess) {
        this.syncSuccess = syncSuccess;
    }

    public JSONObject getExpandJson() {
        return expandJson;
    }

    public void setExpandJson(JSONObject expandJson) {
        this.expandJson = expandJson;
    }
}
