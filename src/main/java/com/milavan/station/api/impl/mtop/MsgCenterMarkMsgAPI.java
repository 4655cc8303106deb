/*
 * Marks a message-centre message as read for a station and publishes the server's answer as a
 * MsgCenterMarkMsgEvent. markReadMessage builds the request from message id, station id and type,
 * then sends it tagged with this class's request type. The response overload of onEvent posts
 * either a success event carrying the Boolean model or a failure event with a null model. One
 * lazily created instance is shared through getInstance.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IMsgCenterMarkMsgAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.MsgCenterMarkMsgEvent;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationMarkreadmessageRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationMarkreadmessageResponse;
import com.taobao.verify.Verifier;

public class MsgCenterMarkMsgAPI extends BaseAPI implements IMsgCenterMarkMsgAPI {
	
	@Nullable
	private static MsgCenterMarkMsgAPI instance = null;
	
	@Nullable
	public static MsgCenterMarkMsgAPI getInstance() {
		// The instance is created on the first call, and every later call returns that same
		// object.
		if (instance == null)
			instance = new MsgCenterMarkMsgAPI();
		return instance;
	}
	
	@Override
	protected int getRequestType() {
		return ECNMtopRequestType.API_MSGCENTER_MARK_MSG.ordinal();
	}
	
	@Override
	public void markReadMessage(long messageId, long stationId, int type) {
		MtopMilavanStationPoststationMarkreadmessageRequest request = new MtopMilavanStationPoststationMarkreadmessageRequest();
		request.setMessageId(messageId);
		request.setStationId(stationId);
		request.setType(type);
		
		// The response class given here is the type accepted by the response overload of onEvent
		// below.
		mMtopUtil.request(request, getRequestType(),
				MtopMilavanStationPoststationMarkreadmessageResponse.class);
	}
	
	public void onEvent(@NonNull MtopMilavanStationPoststationMarkreadmessageResponse event) {
		Result<Boolean> result = event.getData();
		// All three checks must pass for success. A missing result, a false success flag or a null
		// Boolean model each post (false, null), so listeners should read the flag before the
		// model.
		if (result != null && result.getSuccess() && result.getModel() != null) {
			mEventBus.post(new MsgCenterMarkMsgEvent(true, result.getModel()));
		} else {
			mEventBus.post(new MsgCenterMarkMsgEvent(false, null));
		}
	}
	
	public void onEvent(@NonNull MtopErrorEvent event) {
	}
	
	private MsgCenterMarkMsgAPI() {
		super();
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
}
