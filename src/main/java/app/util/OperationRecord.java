package app.util;

import java.util.Date;

/**
 * Getters only. No field is assigned in this class, so each value is null until set from outside;
 * the boxed Long and Integer let recordId and count be null too.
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
}
