/*
 * Loads one page of pre-check-in orders for a station and publishes it, with the total count, as a
 * PreCheckInListEvent. queryPreCheckInList builds and sends the request. The response overload of
 * onEvent turns the reply into a success or failure event. The MtopErrorEvent overload reports
 * failures tagged with this class's request type, always marking them as system errors. One lazily
 * created instance is shared through getInstance.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IPreCheckInListAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.eventbus.event.PreCheckInListEvent;
import com.milavan.station.mtop.business.datamodel.MBPSOrderResponse;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationQueryPrecheckinOrderRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationQueryPrecheckinOrderResponse;
import com.taobao.verify.Verifier;

import java.util.List;

public class PreCheckInListAPI extends BaseAPI implements IPreCheckInListAPI {
	
	@Nullable
	private static PreCheckInListAPI instance = null;
	
	@Nullable
	public static PreCheckInListAPI getInstance() {
		// The instance is created on the first call, and every later call returns that same
		// object.
		if (instance == null)
			instance = new PreCheckInListAPI();
		return instance;
	}
	
	@Override
	public int getRequestType() {
		return ECNMtopRequestType.API_PRECHECKIN_LIST.ordinal();
	}
	
	@Override
	public void queryPreCheckInList(long stationId, int pageIndex, int pageSize) {
		MtopMilavanStationPoststationQueryPrecheckinOrderRequest request = new MtopMilavanStationPoststationQueryPrecheckinOrderRequest();
		// The request takes the station id as a string, so the long is converted first; for
		// example, 1024 becomes "1024".
		request.setStationId(String.valueOf(stationId));
		request.setPageIndex(pageIndex);
		request.setPageSize(pageSize);
		
		mMtopUtil.request(request, getRequestType(), MtopMilavanStationPoststationQueryPrecheckinOrderResponse.class);
	}
	
	public void onEvent(@NonNull MtopMilavanStationPoststationQueryPrecheckinOrderResponse event) {
		Result<List<MBPSOrderResponse>> result = event.getData();
		if (result != null && result.getSuccess() && result.getModel() != null) {
			// The total count is forwarded only on success, together with the page's non-null
			// model.
			mEventBus.post(new PreCheckInListEvent(true, result.getModel(), result.getTotalCount()));
		} else {
			// On failure the model is still passed on whenever a result exists, so a failure event
			// can carry a non-null list when only the success flag is false. The count is fixed at
			// 0.
			mEventBus.post(new PreCheckInListEvent(false, result != null ? result.getModel() : null, 0));
		}
	}
	
	public void onEvent(@NonNull MtopErrorEvent event) {
		if (event.getRequestType() == getRequestType()) {
			// The system-error flag is always set to true here, rather than copied from the error
			// event.
			mEventBus.post(new PreCheckInListEvent(false, null, 0)
					.setSystemError(true));
		}
	}
	
	private PreCheckInListAPI() {
		super();
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
}
