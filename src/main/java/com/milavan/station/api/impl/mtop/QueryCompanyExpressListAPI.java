/*
 * Fetches the express relations of a company at a station and publishes them as a
 * SpayStaExpressListEvent. getExpressList sends the request with both ids as longs, tagged with
 * this class's request type. The response overload of onEvent posts the list on success, or a
 * failure with a null list otherwise. The MtopErrorEvent overload turns errors carrying the same
 * tag into failure events with the system-error flag. One lazily created instance is shared
 * through getInstance.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IQueryCompanyExpressAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.eventbus.event.SpayStaExpressListEvent;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.SpayStaExpressRelationDTO;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationQueryCompanyExpressListRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationQueryCompanyExpressListResponse;
import com.taobao.verify.Verifier;

import java.util.List;

public class QueryCompanyExpressListAPI extends BaseAPI implements IQueryCompanyExpressAPI {
	
	@Nullable
	private static QueryCompanyExpressListAPI instance = null;
	
	@Nullable
	public static QueryCompanyExpressListAPI getInstance() {
		// The instance is created on the first call, and every later call returns that same
		// object.
		if (instance == null)
			instance = new QueryCompanyExpressListAPI();
		return instance;
	}
	
	@Override
	protected int getRequestType() {
		return ECNMtopRequestType.API_QUERY_CP_EXPRESS_LIST.ordinal();
	}
	
	public void onEvent(@NonNull MtopMilavanStationPoststationQueryCompanyExpressListResponse event) {
		Result<List<SpayStaExpressRelationDTO>> result = event.getData();
		// A success flag with a null model counts as failure, so listeners can rely on a non-null
		// list whenever the event reports success.
		if (result != null && result.getSuccess() && result.getModel() != null) {
			List<SpayStaExpressRelationDTO> expressList = result.getModel();
			mEventBus.post(new SpayStaExpressListEvent(true, expressList));
		} else {
			mEventBus.post(new SpayStaExpressListEvent(false, null));
		}
	}
	
	public void onEvent(@NonNull MtopErrorEvent event) {
		// Only errors tagged with this class's ordinal become failure events here. The system flag
		// is copied from the error event.
		if (event.getRequestType() == getRequestType()) {
			mEventBus.post(new SpayStaExpressListEvent(false, null).setSystemError(event.isSystemError()));
		}
	}
	
	@Override
	public void getExpressList(long stationId, long companyId) {
		MtopMilavanStationPoststationQueryCompanyExpressListRequest request = new MtopMilavanStationPoststationQueryCompanyExpressListRequest();
		request.setStationId(stationId);
		request.setCompanyId(companyId);
		
		// The response class given here is the type accepted by the response overload of onEvent
		// above.
		mMtopUtil.request(request, getRequestType(),
				MtopMilavanStationPoststationQueryCompanyExpressListResponse.class);
	}
	
	private QueryCompanyExpressListAPI() {
		super();
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
}
