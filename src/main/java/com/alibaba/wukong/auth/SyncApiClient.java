/*
 * Each call turns the caller's SyncState into a SyncInfoModel, calls the matching SyncService RPC
 * through ServiceFactory, and hands the answer to an RPCRequestHandler whose convertDo shapes the
 * callback's result. Only fetchState maps the answer back into a new SyncState; fetchDiff passes
 * the package model on unchanged and acknowledgeDiff reports success or failure only.
 */
package com.alibaba.wukong.auth;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.base.RPCRequestHandler;
import com.alibaba.wukong.idl.sync.client.SyncService;
import com.alibaba.wukong.idl.sync.models.SyncInfoModel;
import com.alibaba.wukong.idl.sync.models.SyncPushPackageModel;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.idl.client.ServiceFactory;

/**
 * The sync RPCs (getState, getDiff, ackDiff) of com.alibaba.wukong.sync.SyncService, turning a
 * SyncState into the wire model and back.
 */
public class SyncApiClient {

    /**
     * A null state sends a model with pts, seq and timestamp unset.
     */
    private static SyncInfoModel toModel(SyncState state) {
        SyncInfoModel model = new SyncInfoModel();
        if (state != null) {
            model.pts = state.pts;
            model.seq = state.seq;
            model.timestamp = state.timestamp;
        }
        return model;
    }

    private static SyncService service() {
        return ServiceFactory.get(SyncService.class);
    }

    public void fetchState(SyncState state, Callback<SyncState> callback) {
        service().getState(toModel(state), new RPCRequestHandler<SyncInfoModel, SyncState>(callback) {
            @Override
            public SyncState convertDo(SyncInfoModel model) {
                // A null answer yields a null SyncState; otherwise each boxed field is read
                // through Utils.longValue into a new object.
                if (model == null) {
                    return null;
                }
                SyncState result = new SyncState();
                result.pts = Utils.longValue(model.pts);
                result.seq = Utils.longValue(model.seq);
                result.timestamp = Utils.longValue(model.timestamp);
                return result;
            }
        });
    }

    public void fetchDiff(SyncState state, Callback<SyncPushPackageModel> callback) {
        service().getDiff(toModel(state), new RPCRequestHandler<SyncPushPackageModel, SyncPushPackageModel>(callback) {
            @Override
            public SyncPushPackageModel convertDo(SyncPushPackageModel model) {
                // The diff package goes to the caller untouched.
                return model;
            }
        });
    }

    public void acknowledgeDiff(SyncState state, Callback<Void> callback) {
        service().ackDiff(toModel(state), new RPCRequestHandler<Void, Void>(callback) {
            // The answer carries nothing; the callback gets null on success.
            @Override
            public Void convertDo(Void nothing) {
                return null;
            }
        });
    }
}
