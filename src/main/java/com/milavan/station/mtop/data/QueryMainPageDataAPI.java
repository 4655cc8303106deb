/*
 * Requests the home page data and forwards only its banner list to the event bus. getMainPageData
 * sends a request with no parameters. The response handler unpacks the model and posts the
 * List<BannerModel> itself rather than a wrapping event, so subscribers must listen for that list
 * type. Nothing is posted for an unsuccessful reply or a reply without a model.
 */
package com.milavan.station.mtop.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.mtop.api.IQueryMainPageDataAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.mtop.business.datamodel.MBBusinessGetResponseData;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationGetMainPageDataRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationBusinessGetResponse;
import com.milavan.station.phone.home.BannerModel;

import java.util.List;

/**
 * 主页数据查询
 */
public class QueryMainPageDataAPI extends BaseAPI implements IQueryMainPageDataAPI {

    @Nullable
    protected static QueryMainPageDataAPI instance;

    @Nullable
    public static QueryMainPageDataAPI getInstance() {
        if (null == instance) {
            instance = new QueryMainPageDataAPI();
        }
        return instance;
    }

    protected QueryMainPageDataAPI() {
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_QUERY_MAIN_PAGE_DATA.ordinal();
    }

    @Override
    public void getMainPageData() {
        MtopMilavanStationPoststationGetMainPageDataRequest mRequest = new MtopMilavanStationPoststationGetMainPageDataRequest();
        mMtopUtil.request(mRequest, getRequestType(), MtopMilavanStationPoststationBusinessGetResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationBusinessGetResponse response) {

        Result<MBBusinessGetResponseData> result = response.getData();

        // All three checks must pass before the banner list is read. Otherwise the method returns
        // without posting.
        if (result != null && result.getSuccess() && result.getModel() != null) {
            MBBusinessGetResponseData data = result.getModel();

            List<BannerModel> bannerList = data.getBanner();
            // The other fields of the model are not forwarded. The banner list itself is the
            // object posted on the bus.
            mEventBus.post(bannerList);
        }
    }

}
