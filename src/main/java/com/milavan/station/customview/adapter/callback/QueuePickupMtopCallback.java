/*
 * Listener for queue pickup results: three methods hand back a QueuePickupModel and one a
 * QueueLostData, while onRequestFail signals failure with no detail.
 */
package com.milavan.station.customview.adapter.callback;

import com.milavan.station.mtop.business.datamodel.QueueLostData;
import com.milavan.station.mtop.business.datamodel.QueuePickupModel;

public interface QueuePickupMtopCallback {
    public void onQueueQueryData(QueuePickupModel model);
    public void onQueueBatchPickupData(QueuePickupModel model);
    public void onCallNext(QueuePickupModel model);
    public void onLostQueue(QueueLostData model);
    public void onRequestFail();
}
