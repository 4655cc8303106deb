/*
 * Sends a collect request for station order codes and turns the reply into TaggedStringList events
 * on the shared event bus. changeOrderStatus builds the request and passes it to mMtopUtil tagged
 * with this class's request type; the matching reply is delivered to onEvent, which posts one
 * event per operation result. Callers reach one shared instance, created lazily by getInstance.
 */
package com.milavan.station.mtop.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.mtop.business.datamodel.MBNewCommonMailChangeStatusResponseData;
import com.milavan.station.mtop.business.request.MtopMilavanStationCollectByStationOrderCodeListRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationCollectByStationOrderCodeListReponse;

import java.util.ArrayList;
import java.util.List;

import app.util.TaggedStringList;

public class ChangeStatusOrderAPI extends BaseAPI {

    @Nullable
    protected static ChangeStatusOrderAPI instance;

    protected ChangeStatusOrderAPI(){}

    @Nullable
    public static ChangeStatusOrderAPI getInstance(){
        // Creates the shared instance on first call and returns that same object on every later
        // call.
        if(instance == null){
            instance = new ChangeStatusOrderAPI();
        }
        return instance;
    }

    @Override
    protected int getRequestType() {
        // Ordinal of API_MODIFY_STATION_ORDER, used by changeOrderStatus as the tag for its
        // request.
        return ECNMtopRequestType.API_MODIFY_STATION_ORDER.ordinal();
    }

    /**
     * orderId goes out as the station order codes and collectTime as the collect information; the
     * reply arrives later through onEvent, not as a return value.
     */
    public void changeOrderStatus(String orderId, String collectTime) {
        MtopMilavanStationCollectByStationOrderCodeListRequest request = new MtopMilavanStationCollectByStationOrderCodeListRequest();
        request.setStationOrderCodes(orderId);
        request.setCollectInformation(collectTime);
        request.setOperationSource("ZHANG_GUI_COLLECT");
        mMtopUtil.sendRequest(request, getRequestType(), MtopMilavanStationCollectByStationOrderCodeListReponse.class);
    }

    /**
     * Posts nothing when the result is null or unsuccessful; otherwise each entry of the operate
     * key result list produces one posted event, in list order.
     */
    public void onEvent(@NonNull MtopMilavanStationCollectByStationOrderCodeListReponse event) {
        final Result<MBNewCommonMailChangeStatusResponseData> result = event.getData();
        List<String> list = new ArrayList<>();
        if (result != null && result.getSuccess()) {
            // A successful reply with an empty result list also posts no event, so listeners hear
            // nothing in that case.
            if ((result.getModel().getOperateKeyResultList().size() > 0)) {
                for (int i = 0; i < result.getModel().getOperateKeyResultList().size(); i++) {
                    // An entry counts as successful only when its success value is exactly the
                    // string "true"; any other value, including null, takes the else branch.
                    if ("true".equals(result.getModel().getOperateKeyResultList().get(i).getSuccess())) {
                        // Cleared first so that, when the event is posted, the list holds only
                        // this entry's operation key alongside its message.
                        list.clear();
                        list.add(result.getModel().getOperateKeyResultList().get(i).getOperationKey());
                        mEventBus.post(new TaggedStringList(list, result.getModel().getOperateKeyResultList().get(i).getMessage()));
                    } else {
                        // A failed entry posts an empty list with the entry's message, letting
                        // listeners tell failures apart from successes by list size.
                        list.clear();
                        mEventBus.post(new TaggedStringList(list, result.getModel().getOperateKeyResultList().get(i).getMessage()));
                    }
                }
            }
        }
    }

}
