/*
 * Sends the face-use status query and update for a user index, and answers the query with a
 * ProtocolStatusEvent. The query goes out under the code returned by getRequestType. Its handlers
 * post the status from the answer's data, or 0 when there is no data or when an error with that
 * code arrives. The update is sent under its own code, so the error handler here ignores its
 * errors. Callers share one instance through getInstance.
 */
package com.milavan.station.mtop.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.event.mtop.ProtocolStatusEvent;
import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.mtop.api.IFaceAuthAPI;
import com.milavan.station.mtop.business.datamodel.MtopMilavanNearAuthCenterQueryFaceUseStatusResponseData;
import com.milavan.station.mtop.business.request.MtopMilavanNearAuthCenterQueryFaceUseStatusRequest;
import com.milavan.station.mtop.business.request.MtopMilavanNearAuthCenterUpdateFaceUseStatusRequest;
import com.milavan.station.mtop.business.response.MtopMilavanNearAuthCenterQueryFaceUseStatusResponse;
import com.milavan.station.mtop.business.response.MtopMilavanNearAuthCenterUpdateFaceUseStatusResponse;

/**
 * Queries and updates the face verification protocol status. The query is answered as a
 * ProtocolStatusEvent; a failed query reads as "not agreed".
 */
public class FaceAuthAPI extends BaseAPI implements IFaceAuthAPI {

    @Nullable
    protected static FaceAuthAPI instance;

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static FaceAuthAPI getInstance() {
        if (instance == null) {
            instance = new FaceAuthAPI();
        }
        return instance;
    }

    protected FaceAuthAPI() {}

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_QUERY_FACE_USE_STATUS.ordinal();
    }

    @Override
    public void queryFaceUseStatus(String userIndex) {
        MtopMilavanNearAuthCenterQueryFaceUseStatusRequest request = new MtopMilavanNearAuthCenterQueryFaceUseStatusRequest();
        request.setUserIndex(userIndex);
        mMtopUtil.sendRequest(request, getRequestType(), MtopMilavanNearAuthCenterQueryFaceUseStatusResponse.class);
    }

    @Override
    public void updateFaceUseStatus(String userIndex) {
        MtopMilavanNearAuthCenterUpdateFaceUseStatusRequest request = new MtopMilavanNearAuthCenterUpdateFaceUseStatusRequest();
        request.setUserIndex(userIndex);
        // The status sent is fixed at 1; the caller supplies only the user index.
        request.setUseStatus(1);
        mMtopUtil.sendRequest(request, ECNMtopRequestType.API_UPDATE_FACE_USE_STATUS.ordinal(),
                MtopMilavanNearAuthCenterUpdateFaceUseStatusResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanNearAuthCenterQueryFaceUseStatusResponse response) {
        MtopMilavanNearAuthCenterQueryFaceUseStatusResponseData data = response.getData();
        // A response without data posts status 0, the same value the error handler posts.
        mEventBus.post(new ProtocolStatusEvent(data == null ? 0 : data.getStatus()));
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        // Only errors with the query code post an event. Errors of the update request carry
        // API_UPDATE_FACE_USE_STATUS and fall through here without an event.
        if (event.getRequestCode() == getRequestType()) {
            mEventBus.post(new ProtocolStatusEvent(0));
        }
    }
}
