/*
 * Fetches a page of arrived logistics orders for a user at a station and publishes the list as a
 * QueryArrivedOrderEvent. queryArrivedOrders sends the request tagged with this class's request
 * type. The response overload of onEvent posts a success or failure event. The MtopErrorEvent
 * overload turns errors carrying the same tag into failure events that include the system-error
 * flag. One lazily created instance is shared through getInstance.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IQueryArrivedOrderAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.eventbus.event.QueryArrivedOrderEvent;
import com.milavan.station.mtop.business.datamodel.LogisticOrderData;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopCnwirelessCNPostStationServiceQueryArrivedLogisticsOrderRequest;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceQueryArrivedLogisticsOrderResponse;
import com.taobao.verify.Verifier;

import java.util.List;

public class QueryArrivedOrderAPI extends BaseAPI implements IQueryArrivedOrderAPI {
	
	@Nullable
	private static QueryArrivedOrderAPI instance = null;
	
	@Nullable
	public static QueryArrivedOrderAPI getInstance() {
		// The instance is created on the first call, and every later call returns that same
		// object.
		if (instance == null)
			instance = new QueryArrivedOrderAPI();
		return instance;
	}
	
	@Override
	public void queryArrivedOrders(String userId, String stationId, int pageIndex, int pageSize) {
		MtopCnwirelessCNPostStationServiceQueryArrivedLogisticsOrderRequest request = new MtopCnwirelessCNPostStationServiceQueryArrivedLogisticsOrderRequest();
		request.setUserId(userId);
		request.setStationId(stationId);
		// The request takes its page values as strings, so a page size of 20 is sent as "20". The
		// user and station ids are already strings and are passed through directly.
		request.setPageSize(String.valueOf(pageSize));
		request.setPageIndex(String.valueOf(pageIndex));
		
		// The tag from getRequestType is what lets the MtopErrorEvent handler match failures of
		// this query.
		mMtopUtil.request(request, getRequestType(),
				MtopCnwirelessCNPostStationServiceQueryArrivedLogisticsOrderResponse.class);
	}
	
	@Override
	protected int getRequestType() {
		return ECNMtopRequestType.API_QUERY_ARRIVED_ORDER.ordinal();
	}
	
	public void onEvent(@NonNull MtopCnwirelessCNPostStationServiceQueryArrivedLogisticsOrderResponse response) {
		Result<List<LogisticOrderData>> result = response.getData();
		// Success depends only on the flag, not on the model, so a success event may carry a null
		// list. A null or unsuccessful result posts (false, null).
		if (result != null && result.getSuccess()) {
			mEventBus.post(new QueryArrivedOrderEvent(true, result.getModel()));
		} else {
			mEventBus.post(new QueryArrivedOrderEvent(false, null));
		}
	}
	
	public void onEvent(@NonNull MtopErrorEvent event) {
		if (event.getRequestType() == getRequestType()) {
			// The event posted is the one returned by setSystemError, carrying the error's system
			// flag on to listeners.
			mEventBus.post(new QueryArrivedOrderEvent(false, null)
					.setSystemError(event.isSystemError()));
		}
	}
	
	private QueryArrivedOrderAPI() {
		super();
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
}
