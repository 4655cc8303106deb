package app.util;

import java.util.Date;

/**
 * One record of a list answer, filled from its JSON through the setters; the boxed Long and
 * Integer let recordId and count be null too.
 */
public class OperationRecord {
    /**
     * 记录ID
     */
    private Long recordId;
    /**
     * 物品码
     */
    private String code;

    /**
     * 操作的时间
     */
    private Date createTime;

    /**
     * 操作类型
     */
    private String type;

    /**
     * 操作数量
     */
    private Integer count;

    /**
     * 备注
     */
    private String remark;

    /**
     * 物品名称
     */
    private String name;
    /**
     * 操作结果
     */
    private String status;

    public Date getCreateTime() {
        return createTime;
    }

    public String getType() {
        return type;
    }

    public Integer getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }

    public Long getRecordId() {
        return recordId;
    }

    public String getCode() {
        return code;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
