/*
 * Queries a station's count of waiting complaint work orders and publishes it as a
 * ComplainWaitingCountEvent. getWorkorderCount parses the string station id and sends the request
 * tagged with this class's request type. The response overload of onEvent posts the count. One
 * lazily created instance is shared through getInstance.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IQueryCommunityComplainWorkorderCountAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.ComplainWaitingCountEvent;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationComplainWaitingCountRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationComplainWaitingCountResponse;
import com.taobao.verify.Verifier;

public class QueryCommunityComplainWorkorderCountAPI extends BaseAPI implements IQueryCommunityComplainWorkorderCountAPI {
	
	@Nullable
	private static QueryCommunityComplainWorkorderCountAPI instance = null;
	
	@Nullable
	public static QueryCommunityComplainWorkorderCountAPI getInstance() {
		// The instance is created on the first call, and every later call returns that same
		// object.
		if (instance == null)
			instance = new QueryCommunityComplainWorkorderCountAPI();
		return instance;
	}
	
	private QueryCommunityComplainWorkorderCountAPI() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
	@Override
	protected int getRequestType() {
		return ECNMtopRequestType.API_COMPLAIN_WAITING_COUNT.ordinal();
	}
	
	@Override
	public void getWorkorderCount(String stationId) {
		MtopMilavanStationComplainWaitingCountRequest request = new MtopMilavanStationComplainWaitingCountRequest();
		// stationId must hold a decimal long. Long.parseLong throws NumberFormatException for
		// null, empty or non-numeric text such as "abc", and this happens before any request is
		// sent.
		request.setStationId(Long.parseLong(stationId));
		mMtopUtil.request(request, getRequestType(), MtopMilavanStationComplainWaitingCountResponse.class);
	}
	
	public void onEvent(@NonNull MtopMilavanStationComplainWaitingCountResponse event) {
		Result<Integer> result = event.getData();
		// Only a successful result posts an event, and a null model is reported as a success with
		// count 0, so listeners never receive a null count. A null or failed result posts nothing.
		if (result != null && result.getSuccess()) {
			if (result.getModel() != null) {
				mEventBus.post(new ComplainWaitingCountEvent(true, result.getModel()));
			} else {
				mEventBus.post(new ComplainWaitingCountEvent(true, 0));
			}
		}
	}
	
	public void onEvent(@NonNull MtopErrorEvent event) {
	}
}
