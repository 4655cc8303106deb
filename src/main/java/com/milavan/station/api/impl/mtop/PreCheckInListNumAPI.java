/*
 * Asks the server for an integer tied to a station's pre-check-in orders and publishes it as a
 * PreCheckInListNumEvent. The request carries page index and size like the list query, with the
 * station id converted to a string. queryPreCheckInList sends it tagged with this class's request
 * type, and the response overload of onEvent posts the integer. One lazily created instance is
 * shared through getInstance.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IPreCheckInListNumAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.eventbus.event.PreCheckInListNumEvent;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationQueryPreCheckInOrderNumRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationQueryPreCheckInOrderNumResponse;
import com.taobao.verify.Verifier;

public class PreCheckInListNumAPI extends BaseAPI implements IPreCheckInListNumAPI {
	
	@Nullable
	private static PreCheckInListNumAPI instance = null;
	
	@Nullable
	public static PreCheckInListNumAPI getInstance() {
		// The instance is created on the first call, and every later call returns that same
		// object.
		if (instance == null)
			instance = new PreCheckInListNumAPI();
		return instance;
	}
	
	@Override
	protected int getRequestType() {
		return ECNMtopRequestType.API_PRECHECKIN_LIST_NUM.ordinal();
	}
	
	@Override
	public void queryPreCheckInList(long stationId, int pageIndex, int pageSize) {
		MtopMilavanStationPoststationQueryPreCheckInOrderNumRequest request = new MtopMilavanStationPoststationQueryPreCheckInOrderNumRequest();
		// The request field is a string, so a station id of 1024 is sent as "1024".
		request.setStationId(String.valueOf(stationId));
		request.setPageIndex(pageIndex);
		request.setPageSize(pageSize);
		
		// The response class given here is the type accepted by the response overload of onEvent
		// below.
		mMtopUtil.request(request, getRequestType(),
				MtopMilavanStationPoststationQueryPreCheckInOrderNumResponse.class);
	}
	
	public void onEvent(@NonNull MtopMilavanStationPoststationQueryPreCheckInOrderNumResponse event) {
		Result<Integer> result = event.getData();
		// Only a successful result posts an event, and a null model becomes 0 so the count is
		// never null; for example, a success with no model posts (true, 0). A null or failed
		// result posts nothing.
		if (result != null && result.getSuccess()) {
			mEventBus.post(new PreCheckInListNumEvent(true, result.getModel() != null ? result.getModel() : 0));
		}
	}
	
	public void onEvent(@NonNull MtopErrorEvent event) {
		if (event.getRequestType() == getRequestType()) {
		}
	}
	
	private PreCheckInListNumAPI() {
		super();
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
}
