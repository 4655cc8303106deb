package com.milavan.sdk.async_task.obervers;

import com.milavan.sdk.async_task.model.NetStatusModel;

/** Hears each change of the network type or strength that NetStatusDetector sees. */
public interface NetStatusObserver {

    void onNetStatusChange(NetStatusModel netStatus);
}
