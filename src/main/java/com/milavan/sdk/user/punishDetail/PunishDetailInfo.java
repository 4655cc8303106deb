/*
 * Holds one deduction record that fastjson fills from the log response using the JSONField names.
 * Its view provider is PunishDetailProvider.
 */
package com.milavan.sdk.user.punishDetail;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;

/**
 * Desc: 扣分列表对象
 */
public class PunishDetailInfo implements IItemBean {
    @JSONField(name = "action_str")
    private String punishDesc;// 处罚描述
    @JSONField(name = "order_id")
    private String orderId;// 运单号
    /**
     * Epoch value that the provider formats as yyyy-MM-dd.
     */
    @JSONField(name = "handle_date")
    private long handleDate;// 扣分日期
    /**
     * Kept as text; the provider prefixes "-" and appends "分".
     */
    @JSONField(name = "handle_score")
    private String handleScore;  // 扣分
    @JSONField(name = "status")
    private int status;// 状态 0. 当期违规记录。1. 历史违规记录。

    public String getPunishDesc() {
        return punishDesc;
    }

    public void setPunishDesc(String punishDesc) {
        this.punishDesc = punishDesc;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getHandleDate() {
        return handleDate;
    }

    public void setHandleDate(long handleDate) {
        this.handleDate = handleDate;
    }

    public String getHandleScore() {
        return handleScore;
    }

    public void setHandleScore(String handleScore) {
        this.handleScore = handleScore;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public Class<? extends ViewProvider> getViewProviderClass() {
        return PunishDetailProvider.class;
    }
}
