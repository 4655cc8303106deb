package com.alibaba.wukong.auth;

import com.alibaba.wukong.idl.sync.models.SyncDataModel;
import com.alibaba.wukong.idl.sync.models.SyncPushModel;
import com.alibaba.wukong.idl.sync.models.SyncPushPackageModel;
import com.alibaba.wukong.push.CustomSyncData;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.idl.client.push.ReceiverMessageHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the sync packages pushed on "/s/sync": SyncService checks the sequence, hands the items to
 * its type handlers and keeps the new state; once it acks success the items also go to the
 * WKSyncPushListeners. Creating it registers it with the push dispatcher (AuthService.init).
 */
class SyncPushHandler extends ReceiverMessageHandler<SyncPushModel> {

    static final String TOPIC = "sync";

    SyncPushHandler() {
        super(TOPIC, SyncPushModel.class);
    }

    @Override
    public void onReceived(SyncPushModel model, final AckCallback ackCallback) {
        final SyncPushPackageModel pkg = model == null ? null : model.syncPushPackage;
        SyncService.getInstance().processPackage(pkg, new AckCallback() {
            @Override
            public void success() {
                ackCallback.success();
                List<CustomSyncData> items = new ArrayList<CustomSyncData>();
                if (pkg != null && pkg.data != null) {
                    for (SyncDataModel data : pkg.data) {
                        CustomSyncData item = new CustomSyncData();
                        item.type = Utils.intValue(data.objectType);
                        item.content = data.data;
                        items.add(item);
                    }
                }
                SyncPushManager.dispatch(items);
            }

            @Override
            public void failed(String message) {
                ackCallback.failed(message);
            }

            @Override
            public String getMid() {
                return ackCallback.getMid();
            }
        });
    }
}
