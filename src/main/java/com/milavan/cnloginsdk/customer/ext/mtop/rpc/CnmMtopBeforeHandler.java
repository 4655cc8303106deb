package com.milavan.cnloginsdk.customer.ext.mtop.rpc;

import com.taobao.tao.remotebusiness.MtopBusiness;

/**
 * Adjusts a member-service request before it is started.
 */
public interface CnmMtopBeforeHandler {
    void handle(MtopBusiness mtopBusiness);
}
