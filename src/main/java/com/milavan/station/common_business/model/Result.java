package com.milavan.station.common_business.model;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The envelope the station's mtop services answer with: a success flag, the model, a message
 * code/info pair for failures, paging counters and a free-form ext map.
 */
public class Result<T> implements IMTOPDataObject {

    private boolean success;

    private T model;

    private Object data;

    private String msgCode;

    private String msgInfo;

    private Map<String, Object> ext;

    private Integer totalCount;

    private Integer pageIndex;

    /** A popup the server asks the client to show instead of the model, as JSON text. */
    private String popupVO;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getModel() {
        return model;
    }

    public void setModel(T model) {
        this.model = model;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public String getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getPopupVO() {
        return popupVO;
    }

    public void setPopupVO(String popupVO) {
        this.popupVO = popupVO;
    }
}
