/*
 * Declares the asynchronous sync RPC calls. Each call sends the client's sync position as a
 * SyncInfoModel and delivers its result to a RequestHandler instead of returning it.
 */
package com.alibaba.wukong.idl.sync.client;

import com.alibaba.wukong.idl.sync.models.SyncInfoModel;
import com.alibaba.wukong.idl.sync.models.SyncPushPackageModel;
import com.selrovel.idl.client.RequestHandler;
import com.selrovel.idl.service.SClient;
import com.taobao.verify.Verifier;

/**
 * Rpc服务接口类
 */
public interface SyncService extends SClient {
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    public void getDiff(SyncInfoModel syncInfo, RequestHandler<SyncPushPackageModel> handler);

    public void getState(SyncInfoModel syncInfo, RequestHandler<SyncInfoModel> handler);

    /**
     * The handler is typed Void, so success carries no payload.
     */
    public void ackDiff(SyncInfoModel syncInfo, RequestHandler<Void> handler);

}
