/*
 * One complaint order: its identifiers (order code, trade, task, id), biz type and status as both
 * code and name, member details, mail number, compensation data, a timeout and the actions taken
 * on it. Each field has a getter and setter that store and return it unchanged, and nothing here
 * derives one field from another or checks that they agree.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.Date;
import java.util.List;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (mbstation complain order), filled from its JSON; unset fields stay
 * null.
 */
public class MBStationComplainOrderDTO implements IMTOPDataObject {
    private String lgOrderCode;
    private Long tradeId;
    private Long taskId;
    /**
     * bizType is a Long while bizStatus is an Integer; keep each boxed type when comparing, since
     * a Long and an Integer holding the same number are not equal through equals.
     */
    private Long bizType;
    private Long id;
    /**
     * bizStatusName and bizTypeName arrive alongside the codes; nothing here keeps them consistent
     * with bizStatus or bizType.
     */
    private String bizStatusName;
    private String bizTypeName;
    private Date gmtCreate;
    private String memo;
    private String memberName;
    private String memberMobile;
    private String mailNo;
    private String compensator;
    /**
     * compensateFee is a boxed Long and may be null; unboxing it when unset throws
     * NullPointerException.
     */
    private Long compensateFee;
    private Integer bizStatus;
    /**
     * currentTimeout is a Date stored by reference, so a caller that mutates the returned object
     * changes this order's value too.
     */
    private Date currentTimeout;
    private String actionName;
    /**
     * Each element is an MBStationComplainActionDTO; the list is null when the answer had no
     * actions.
     */
    private List<MBStationComplainActionDTO> actionDTOs;

    public String getLgOrderCode() {
        return lgOrderCode;
    }

    public void setLgOrderCode(String lgOrderCode) {
        this.lgOrderCode = lgOrderCode;
    }

    public Long getTradeId() {
        return tradeId;
    }

    public void setTradeId(Long tradeId) {
        this.tradeId = tradeId;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public Long getBizType() {
        return bizType;
    }

    public void setBizType(Long bizType) {
        this.bizType = bizType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBizStatusName() {
        return bizStatusName;
    }

    public void setBizStatusName(String bizStatusName) {
        this.bizStatusName = bizStatusName;
    }

    public String getBizTypeName() {
        return bizTypeName;
    }

    public void setBizTypeName(String bizTypeName) {
        this.bizTypeName = bizTypeName;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberMobile() {
        return memberMobile;
    }

    public void setMemberMobile(String memberMobile) {
        this.memberMobile = memberMobile;
    }

    public String getMailNo() {
        return mailNo;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public String getCompensator() {
        return compensator;
    }

    public void setCompensator(String compensator) {
        this.compensator = compensator;
    }

    public Long getCompensateFee() {
        return compensateFee;
    }

    public void setCompensateFee(Long compensateFee) {
        this.compensateFee = compensateFee;
    }

    public Integer getBizStatus() {
        return bizStatus;
    }

    public void setBizStatus(Integer bizStatus) {
        this.bizStatus = bizStatus;
    }

    public Date getCurrentTimeout() {
        return currentTimeout;
    }

    public void setCurrentTimeout(Date currentTimeout) {
        this.currentTimeout = currentTimeout;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public List<MBStationComplainActionDTO> getActionDTOs() {
        return actionDTOs;
    }

    public void setActionDTOs(List<MBStationComplainActionDTO> actionDTOs) {
        this.actionDTOs = actionDTOs;
    }
}
