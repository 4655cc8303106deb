/*
 * Keeps one process-wide list of before handlers and runs each of them, in insertion order, on a
 * request before it goes out. Handlers may be added from any thread while a run is iterating.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.rpc;

import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The before handlers every MtopRPCService request runs through, in the order they were added.
 */
public class CnmMtopHandlerManager {
    private static final CnmMtopHandlerManager instance = new CnmMtopHandlerManager();
    private final List<CnmMtopBeforeHandler> beforeHandlers = new CopyOnWriteArrayList<>();

    public static CnmMtopHandlerManager getInstance() {
        return instance;
    }

    public void addBeforeHandler(CnmMtopBeforeHandler handler) {
        // Null and an already-added handler (by equals) are ignored, so adding the same handler
        // twice still runs it once.
        if (handler != null && !beforeHandlers.contains(handler)) {
            beforeHandlers.add(handler);
        }
    }

    public void handleBefore(MtopBusiness mtopBusiness) {
        for (CnmMtopBeforeHandler handler : beforeHandlers) {
            handler.handle(mtopBusiness);
        }
    }
}
