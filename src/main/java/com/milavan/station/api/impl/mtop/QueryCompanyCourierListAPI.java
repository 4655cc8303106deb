/*
 * Fetches a page of couriers for a station and company and publishes the list as a
 * QueryCourierListEvent. getCourierList sends the request tagged with this class's request type.
 * The response overload of onEvent posts the list on success, or a failure with a null list
 * otherwise. The MtopErrorEvent overload does the same for errors carrying this tag and adds the
 * system-error flag. One lazily created instance is shared through getInstance.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IQueryCompanyCourierAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.eventbus.event.QueryCourierListEvent;
import com.milavan.station.mtop.business.datamodel.CourierDTO;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationQueryCompanyCourierListRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationQueryCompanyCourierListResponse;
import com.taobao.verify.Verifier;

import java.util.List;

public class QueryCompanyCourierListAPI extends BaseAPI implements IQueryCompanyCourierAPI {
	
	@Nullable
	private static QueryCompanyCourierListAPI instance = null;
	
	@Nullable
	public static QueryCompanyCourierListAPI getInstance() {
		// The instance is created on the first call, and every later call returns that same
		// object.
		if (instance == null)
			instance = new QueryCompanyCourierListAPI();
		return instance;
	}
	
	@Override
	protected int getRequestType() {
		return ECNMtopRequestType.API_QUERY_CP_COURIER_LIST.ordinal();
	}
	
	public void onEvent(@NonNull MtopMilavanStationPoststationQueryCompanyCourierListResponse event) {
		Result<List<CourierDTO>> result = event.getData();
		// A success flag with a null model counts as failure, so a success event always carries a
		// non-null list, which may still be empty.
		if (result != null && result.getSuccess() && result.getModel() != null) {
			List<CourierDTO> courierDTOList = result.getModel();
			mEventBus.post(new QueryCourierListEvent(true, courierDTOList));
		} else {
			mEventBus.post(new QueryCourierListEvent(false, null));
		}
	}
	
	@Override
	public void getCourierList(long stationId, String companyId, long pageIndex, long pageSize) {
		MtopMilavanStationPoststationQueryCompanyCourierListRequest request = new MtopMilavanStationPoststationQueryCompanyCourierListRequest();
		request.setStationId(stationId);
		// The company id is a string, while the station id and the page values are longs; all are
		// set on the request unchanged.
		request.setCompanyId(companyId);
		request.setPageIndex(pageIndex);
		request.setPageSize(pageSize);
		
		mMtopUtil.request(request, getRequestType(),
				MtopMilavanStationPoststationQueryCompanyCourierListResponse.class);
	}
	
	public void onEvent(@NonNull MtopErrorEvent event) {
		// Comparing the ordinal tag keeps errors from other request types from producing
		// courier-list failures.
		if (event.getRequestType() == getRequestType()) {
			mEventBus.post(new QueryCourierListEvent(false, null)
					.setSystemError(event.isSystemError()));
		}
	}
	
	private QueryCompanyCourierListAPI() {
		super();
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
}
