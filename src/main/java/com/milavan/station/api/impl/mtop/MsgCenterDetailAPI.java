/*
 * Fetches a single message-centre message by message id and station id, and publishes the outcome
 * as a MsgCenterDetailEvent. queryMsgCenterDetail sends the request tagged with this class's
 * request type. The response overload of onEvent turns the reply into a success or failure event.
 * The MtopErrorEvent overload turns errors carrying the same tag into failure events. One lazily
 * created instance is shared through getInstance.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IMsgCenterDetailAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.MsgCenterDetailEvent;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.mtop.business.datamodel.MBStationMessageDTO;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationQuerySingleMessageRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationQuerySingleMessageResponse;
import com.taobao.verify.Verifier;

public class MsgCenterDetailAPI extends BaseAPI implements IMsgCenterDetailAPI {
	
	@Nullable
	private static MsgCenterDetailAPI instance = null;
	
	@Nullable
	public static MsgCenterDetailAPI getInstance() {
		// The instance is created on the first call, and every later call returns that same
		// object.
		if (instance == null)
			instance = new MsgCenterDetailAPI();
		return instance;
	}
	
	@Override
	protected int getRequestType() {
		// The enum constant's ordinal is the int tag that the MtopErrorEvent handler below
		// compares against.
		return ECNMtopRequestType.API_MSGCENTER_DETAIL.ordinal();
	}
	
	@Override
	public void queryMsgCenterDetail(long messageId, long stationId) {
		MtopMilavanStationPoststationQuerySingleMessageRequest request = new MtopMilavanStationPoststationQuerySingleMessageRequest();
		request.setMessageId(messageId);
		request.setStationId(stationId);
		
		// The response class given here is the type accepted by the matching onEvent overload
		// below.
		mMtopUtil.request(request, getRequestType(),
				MtopMilavanStationPoststationQuerySingleMessageResponse.class);
	}
	
	public void onEvent(@NonNull MtopMilavanStationPoststationQuerySingleMessageResponse event) {
		Result<MBStationMessageDTO> result = event.getData();
		// A success flag with a null model counts as failure, so a success event always carries a
		// message. A missing result, a false flag or a null model each post (false, null).
		if (result != null && result.getSuccess() && result.getModel() != null) {
			mEventBus.post(new MsgCenterDetailEvent(true, result.getModel()));
		} else {
			mEventBus.post(new MsgCenterDetailEvent(false, null));
		}
	}
	
	public void onEvent(@NonNull MtopErrorEvent event) {
		if (event.getRequestType() == getRequestType()) {
			mEventBus.post(new MsgCenterDetailEvent(false, null));
		}
	}
	
	private MsgCenterDetailAPI() {
		super();
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
}
