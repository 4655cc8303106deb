/*
 * Request body that reports a plan's progress for a device: plan id, status, message, plan status,
 * device id and product code, sent under the API name in its @Mtop annotation.
 */
package com.milavan.wenger_upgrade.upgrader.model;

import com.milavan.wenger_base.network.Mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Mtop(apiName = "mtop.milavan.terminal.iot.maintenance.tio.device.plan.syncstatus.cn")
public class SyncStatusRequest implements IMTOPDataObject {
    public SyncStatusRequest() {
    }

    //     deviceId 设备id
    //     productCode 产品code
    //     planId 计划id
    //     planStatus 计划状态，取值见 UpdateStatus

    public long planId;

    /**
     * Separate from planStatus; the three-argument constructor sets this field and leaves
     * planStatus at 0.
     */
    public int status;

    // 描述信息
    public String msg;
    public int planStatus;
    public String deviceId;
    public String productCode;

    @Override
    public String toString() {
        return "SyncStatusRequest{" +
                "planId=" + planId +
                ", status=" + status +
                ", msg='" + msg + '\'' +
                ", planStatus=" + planStatus +
                '}';
    }

    /**
     * Sets only planId, status and msg. deviceId and productCode stay null until assigned
     * directly, and toString leaves those two out.
     */
    public SyncStatusRequest(long planId, int status, String msg) {
        this.planId = planId;
        this.status = status;
        this.msg = msg;
    }
}
