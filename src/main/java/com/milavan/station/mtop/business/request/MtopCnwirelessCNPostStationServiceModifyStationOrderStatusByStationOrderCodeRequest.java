/*
 * Request data object for the modifyStationOrderStatusByStationOrderCode call, version 1.0. It
 * holds the API name, the version and the ECODE and session flags next to four parameters: status,
 * userId, stationOrderCode and stationId. It is the only request in this package whose session
 * flag defaults to false. Every field has a plain getter and setter, so a caller fills one
 * instance and then passes it on.
 */
package com.milavan.station.mtop.business.request;

import android.support.annotation.Nullable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCnwirelessCNPostStationServiceModifyStationOrderStatusByStationOrderCodeRequest implements IMTOPDataObject {
    // 业务名称
    private String API_NAME = "mtop.milavan.station.poststation.modifyStationOrderStatusByStationOrderCode";
    // 版本号
    private String VERSION = "1.0";
    // 是否需要ECODE
    private boolean NEED_ECODE = false;
    // 需要会话Session
    private boolean NEED_SESSION = false;
    // 参数
    private long status = 0L;
    /**
     * userId, status and stationId all start at 0L, so reading back 0 cannot tell an unset value
     * from an explicit zero.
     */
    private long userId = 0L;
    /**
     * Starts as null and stays null until the setter runs, which is why the getter is also marked
     * Nullable and callers must check it.
     */
    @Nullable
    private String stationOrderCode = null;
    private long stationId = 0L;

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

    public long getStatus() {
        return this.status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Nullable
    public String getStationOrderCode() {
        return this.stationOrderCode;
    }

    /**
     * The parameter carries no Nullable mark, but nothing here rejects null, and passing null puts
     * the field back to its default.
     */
    public void setStationOrderCode(String stationOrderCode) {
        this.stationOrderCode = stationOrderCode;
    }

    public long getStationId() {
        return this.stationId;
    }

    public void setStationId(long stationId) {
        this.stationId = stationId;
    }
}
