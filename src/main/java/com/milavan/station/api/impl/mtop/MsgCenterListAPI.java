/*
 * Sends two kinds of request and publishes their replies on the event bus: a paged message-centre
 * list query and a hot-patch update check. The list query is tagged with this class's own request
 * type. The patch check is tagged with API_ANDFIX_APP_PATCH, so the MtopErrorEvent handler here
 * reports failures of the list query only. The response overloads of onEvent turn the replies into
 * a MsgCenterListEvent or a QueryAndfixEvent. One lazily created instance is shared through
 * getInstance.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IMsgCenterListAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.MsgCenterListEvent;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.eventbus.event.QueryAndfixEvent;
import com.milavan.station.mtop.business.datamodel.MBStationMessageDTO;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationQuerymessagesRequest;
import com.milavan.station.mtop.business.request.MtopClientMudpUpdateRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationQuerymessagesResponse;
import com.milavan.station.mtop.business.response.MtopClientMudpUpdateResponse;
import com.milavan.station.mtop.business.response.MtopClientMudpUpdateResponseData;
import com.taobao.verify.Verifier;

import java.util.List;

public class MsgCenterListAPI extends BaseAPI implements IMsgCenterListAPI {
	
	@Nullable
	private static MsgCenterListAPI instance = null;
	
	@Nullable
	public static MsgCenterListAPI getInstance() {
		// The instance is created on the first call, and every later call returns that same
		// object.
		if (instance == null)
			instance = new MsgCenterListAPI();
		return instance;
	}
	
	@Override
	protected int getRequestType() {
		return ECNMtopRequestType.API_MSGCENTER_LIST.ordinal();
	}
	
	@Override
	public void queryMsgCenterList(long stationId, long userId, int pageIndex, int pageSize, boolean onlyNotRead) {
		MtopMilavanStationPoststationQuerymessagesRequest request = new MtopMilavanStationPoststationQuerymessagesRequest();
		request.setStationId(stationId);
		request.setUserId(userId);
		request.setPageIndex(pageIndex);
		request.setPageSize(pageSize);
		request.setOnlyNotRead(onlyNotRead);
		
		// The tag from getRequestType is what lets the MtopErrorEvent handler match failures of
		// this list query.
		mMtopUtil.request(request, getRequestType(),
				MtopMilavanStationPoststationQuerymessagesResponse.class);
	}
	
	@Override
	public void queryAndfixPatch(String currentVersion) {
		MtopClientMudpUpdateRequest request = new MtopClientMudpUpdateRequest();
		// The identifier is a fixed string and only the app version varies. Callers pass the
		// version they are running so the reply can describe an update for it.
		request.setIdentifier("milavan-station-wireless");
		request.setAppVersion(currentVersion);
		
		// This request uses the patch tag, not getRequestType(), so a failed patch check never
		// matches the list-error comparison below.
		mMtopUtil.request(request, ECNMtopRequestType.API_ANDFIX_APP_PATCH.ordinal(),
				MtopClientMudpUpdateResponse.class);
	}
	
	public void onEvent(@NonNull MtopClientMudpUpdateResponse event) {
		MtopClientMudpUpdateResponseData data = event.getData();
		// Success here only means a data body arrived. Whether an update exists travels separately
		// in isHasUpdate, and the hotpatch payload is passed along with it. A missing body posts
		// (false, false, null).
		if (data != null) {
			mEventBus.post(new QueryAndfixEvent(true, data.isHasUpdate(), data.getHotpatch()));
		} else {
			mEventBus.post(new QueryAndfixEvent(false, false, null));
		}
	}
	
	public void onEvent(@NonNull MtopMilavanStationPoststationQuerymessagesResponse event) {
		Result<List<MBStationMessageDTO>> result = event.getData();
		// Only the success flag is checked, so a success event may carry a null list. A null or
		// unsuccessful result posts nothing from this handler.
		if (result != null && result.getSuccess()) {
			mEventBus.post(new MsgCenterListEvent(true, result.getModel()));
		}
	}
	
	public void onEvent(@NonNull MtopErrorEvent event) {
		if (event.getRequestType() == getRequestType()) {
			// The event posted is the one returned by setSystemError. It copies the error's system
			// flag so listeners can tell system errors from other failures.
			mEventBus.post(new MsgCenterListEvent(false, null)
					.setSystemError(event.isSystemError()));
		}
	}
	
	private MsgCenterListAPI() {
		super();
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
}
