/*
 * Order details returned by the collected-order query: status codes, receiver contact and address,
 * tags, the receiver's other orders in userOrders, and flags for same-user highlighting and Tao
 * orders. Most fields are private and have plain accessors, while id, status and the two
 * receive-preference fields are public. The two primitive flags are exposed through boxed getters,
 * is-getters and overloaded setters. success is a boxed flag that starts as true.
 */
package com.milavan.station.offline.bean;

import java.util.List;

/**
 * 查询代收订单的结果data.model实体
 */
public class QueryBasicInfoModel {

    /**
     * 业务状态 业务状态：WAIT_SEND 待发送；SENDED 已发送；SEND_SUCCESS 发送成功；SEND_FAIL 发送失败；SIGNED 已签收；CANCEL 已撤销；MESSAGE_ISSUE_LABELS 代收点包裹提货： 到达代收点派送处理 CAN_WAIVE_SMS 提货免短信：代收站点和订单个性化免短信
     */
    private String bizStatus;

    private String buildingUnitInfo;

    /**
     * 控制同件人高亮
     */
    private boolean canDisplaySameUser;
    /**
     * 联系方式类型
     */
    private int contactType;

    /**
     * 当前时间
     */
    private long currentTime;

    private String extFeature;

    /**
     * Public and without accessors, unlike the private fields around it, so it is reached only as
     * a field; it is 0 when never set.
     */
    public int id;
    /**
     * 实例id
     */
    private long instanceId;

    /**
     * 运单号
     */
    private String mailNo;

    private String mobileKey;

    /**
     * 接收偏好
     */
    public String receivePreference;

    /**
     * 接收偏好来源
     */
    public String receivePreferenceSource;

    /**
     * 派件地址：xxxx号楼-xxxx单元-xxxx户-xxxx房
     */
    private String receiverAddr;

    private String receiverMobile;

    /**
     * 收件人姓名
     */
    private String receiverName;

    // 订单当前状态
    public String status;
    private List<String> tagsGroup;

    /**
     * A primitive, so it is false by default and can never hold null; getTao boxes it.
     */
    private boolean tao;

    /**
     * The receiver's other orders, each with its mail number and Tao flag; null until set.
     */
    private List<QueryBasicInfoUserOrder> userOrders;

    /**
     * Starts as true, the only field here with a non-default starting value; setSuccess can
     * replace it with null, which getSuccess then returns.
     */
    private Boolean success = true;

    public String getBizStatus() {
        return bizStatus;
    }

    public String getBuildingUnitInfo() {
        return buildingUnitInfo;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Boolean getCanDisplaySameUser() {
        return canDisplaySameUser;
    }

    public int getContactType() {
        return contactType;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public String getExtFeature() {
        return extFeature;
    }

    public long getInstanceId() {
        return instanceId;
    }

    public String getMailNo() {
        return mailNo;
    }

    public String getMobileKey() {
        return mobileKey;
    }

    public String getReceivePreference() {
        return receivePreference;
    }

    public String getReceivePreferenceSource() {
        return receivePreferenceSource;
    }

    public String getReceiverAddr() {
        return receiverAddr;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getStatus() {
        return status;
    }

    public Boolean getSuccess() {
        return success;
    }

    public List<String> getTagsGroup() {
        return tagsGroup;
    }

    /**
     * Like getCanDisplaySameUser, it boxes a primitive, so it never returns null even though the
     * type is Boolean.
     */
    public Boolean getTao() {
        return tao;
    }

    public List<QueryBasicInfoUserOrder> getUserOrders() {
        return userOrders;
    }

    /**
     * Reads the same field as getCanDisplaySameUser, but as a primitive.
     */
    public boolean isCanDisplaySameUser() {
        return canDisplaySameUser;
    }

    public boolean isTao() {
        return tao;
    }

    public void setBizStatus(String bizStatus) {
        this.bizStatus = bizStatus;
    }

    public void setBuildingUnitInfo(String buildingUnitInfo) {
        this.buildingUnitInfo = buildingUnitInfo;
    }

    /**
     * The argument is unboxed into the primitive field, so passing null throws
     * NullPointerException; a plain boolean argument resolves to the boolean overload instead.
     */
    public void setCanDisplaySameUser(Boolean c) { canDisplaySameUser = c; }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setExtFeature(String extFeature) {
        this.extFeature = extFeature;
    }

    public void setInstanceId(long instanceId) {
        this.instanceId = instanceId;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public void setMobileKey(String mobileKey) {
        this.mobileKey = mobileKey;
    }

    public void setReceivePreference(String receivePreference) {
        this.receivePreference = receivePreference;
    }

    public void setReceivePreferenceSource(String receivePreferenceSource) {
        this.receivePreferenceSource = receivePreferenceSource;
    }

    public void setReceiverAddr(String receiverAddr) {
        this.receiverAddr = receiverAddr;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Accepts null, because the field is a boxed Boolean.
     */
    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setTagsGroup(List<String> tagsGroup) {
        this.tagsGroup = tagsGroup;
    }

    public void setTao(boolean tao) {
        this.tao = tao;
    }

    /**
     * Unboxes just like setCanDisplaySameUser(Boolean): a null argument throws
     * NullPointerException, and a literal true or false picks the boolean overload above.
     */
    public void setTao(Boolean tao) {
        this.tao = tao;
    }

    public void setUserOrders(List<QueryBasicInfoUserOrder> userOrders) {
        this.userOrders = userOrders;
    }

    /**
     * The primitive overload; both overloads write the same field.
     */
    public void setCanDisplaySameUser(boolean canDisplaySameUser) {
        this.canDisplaySameUser = canDisplaySameUser;
    }
}
