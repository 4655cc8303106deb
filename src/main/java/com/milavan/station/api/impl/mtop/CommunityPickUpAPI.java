/*
 * Sends the station's community pick-up requests (a paged task list, moving tasks out, and
 * cancelling that move) through the inherited mMtopUtil, each tagged with an ECNMtopRequestType
 * ordinal. The typed responses come back as result events on mEventBus. A call only starts a
 * request, so callers learn the outcome from CommunityPickUpGroupEvent,
 * CommunityPickUpMovePackageEvent or CommunityCancelPickUpMovePackageEvent. Each response handler
 * treats a missing Result and a false success flag the same way: it posts a failure event with a
 * null model. A single shared instance is created on the first getInstance call.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.ICommunityPickUpAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.CommunityCancelPickUpMovePackageEvent;
import com.milavan.station.eventbus.event.CommunityPickUpGroupEvent;
import com.milavan.station.eventbus.event.CommunityPickUpMovePackageEvent;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.common_business.model.CommunityPickUpGroupDTO;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.model.UnpickupTaskOutBoundDTO;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCancelunpickuptaskRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationUnpickuptasklistRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationUnpickuptaskoutboundRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCancelunpickuptaskResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationUnpickuptasklistResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationUnpickuptaskoutboundResponse;

public class CommunityPickUpAPI extends BaseAPI implements ICommunityPickUpAPI {

    /**
     * Holds the one shared instance and stays null until getInstance first runs.
     */
    @Nullable
    private static CommunityPickUpAPI instance = null;

    /**
     * Private, so instances come only from getInstance.
     */
    private CommunityPickUpAPI() {

    }

    @Nullable
    public static CommunityPickUpAPI getInstance() {
        // Creates the instance on first use, so later calls return the same object.
        if (instance == null) {
            instance = new CommunityPickUpAPI();
        }
        return instance;
    }

    /**
     * Requests one page of unpicked tasks for the station, and the answer arrives later as a
     * CommunityPickUpGroupEvent. The request is tagged with getRequestType(), the same value the
     * MtopErrorEvent handler matches.
     */
    @Override
    public void getPackageOrderList(long stationId, int pageSize, int pageIndex) {
        MtopMilavanStationPoststationUnpickuptasklistRequest request = new MtopMilavanStationPoststationUnpickuptasklistRequest();
        request.setStationId(stationId);
        request.setPageIndex(pageIndex);
        request.setPageSize(pageSize);

        mMtopUtil.request(request, getRequestType(), MtopMilavanStationPoststationUnpickuptasklistResponse.class);
    }

    @Override
    public void pickUpOrderOutBound(long stationId, String taskIds) {
        MtopMilavanStationPoststationUnpickuptaskoutboundRequest request = new MtopMilavanStationPoststationUnpickuptaskoutboundRequest();
        request.setStationId(stationId);
        request.setTaskIds(taskIds);

        // Tagged with the remove-package type rather than getRequestType(), so the MtopErrorEvent
        // handler below, which checks only the list type, does not match errors for this call.
        // taskIds goes over as one string in whatever joined form the caller built.
        mMtopUtil.request(request, ECNMtopRequestType.API_COMMUNITYPICKUP_REMOVE_PACKAGE.ordinal(),
                MtopMilavanStationPoststationUnpickuptaskoutboundResponse.class);
    }

    @Override
    public void cancelPickUpOrderOutBound(long stationId, String taskIds) {
        MtopMilavanStationPoststationCancelunpickuptaskRequest request = new MtopMilavanStationPoststationCancelunpickuptaskRequest();
        request.setStationId(stationId);
        request.setTaskIds(taskIds);

        // Tagged with the cancel type, which the error handler below also does not match.
        mMtopUtil.request(request, ECNMtopRequestType.API_COMMUNITYPICKUP_CANCEL_REMOVE_PACKAGE.ordinal(),
                        MtopMilavanStationPoststationCancelunpickuptaskResponse.class);
    }

    /**
     * The list request's type, used both to tag getPackageOrderList and to filter MtopErrorEvent.
     */
    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_COMMUNITYPICKUP_LIST.ordinal();
    }

    /**
     * Handles the answer to a cancel request. Success needs a Result that reports success, and
     * then the event carries the returned UnpickupTaskOutBoundDTO; otherwise the event is false
     * with no model. The cancel type value rides along so subscribers can tell cancel events from
     * move-out events.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationCancelunpickuptaskResponse response) {
        Result<UnpickupTaskOutBoundDTO> result = response.getData();
        if (result != null && result.getSuccess()) {
            mEventBus.post(new CommunityCancelPickUpMovePackageEvent(true, result.getModel(),
                    ECNMtopRequestType.API_COMMUNITYPICKUP_CANCEL_REMOVE_PACKAGE.ordinal()));
        } else {
            mEventBus.post(new CommunityCancelPickUpMovePackageEvent(false, null,
                    ECNMtopRequestType.API_COMMUNITYPICKUP_CANCEL_REMOVE_PACKAGE.ordinal()));

        }
    }

    /**
     * Handles the answer to a move-out request with the same rule as the cancel handler, but tags
     * the event with the remove-package type.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationUnpickuptaskoutboundResponse response) {
        Result<UnpickupTaskOutBoundDTO> result = response.getData();
        if (result != null && result.getSuccess()) {
            mEventBus.post(new CommunityPickUpMovePackageEvent(true, result.getModel(),
                    ECNMtopRequestType.API_COMMUNITYPICKUP_REMOVE_PACKAGE.ordinal()));
        } else {
            mEventBus.post(new CommunityPickUpMovePackageEvent(false, null,
                    ECNMtopRequestType.API_COMMUNITYPICKUP_REMOVE_PACKAGE.ordinal()));

        }
    }

    /**
     * On success the group model is passed as is; a missing or unsuccessful Result gives a false
     * event with a null model.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationUnpickuptasklistResponse response) {
        Result<CommunityPickUpGroupDTO> result = response.getData();
        if (result != null && result.getSuccess()) {
            mEventBus.post(new CommunityPickUpGroupEvent(true, result.getModel()));
        } else {
            mEventBus.post(new CommunityPickUpGroupEvent(false, null));
        }
    }

    /**
     * Only errors tagged with the list type become a failed CommunityPickUpGroupEvent, and the
     * error's system-error flag is copied onto it.
     */
    public void onEvent(@NonNull MtopErrorEvent event) {
        if (event.getRequestType() == getRequestType()) {
            mEventBus.post(new CommunityPickUpGroupEvent(false, null).setSystemError(event.isSystemError()));
        }
    }
}
