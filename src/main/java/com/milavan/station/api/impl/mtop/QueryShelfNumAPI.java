/*
 * Sends a shelf-number query to the server and reports the reply to listeners as a
 * QueryShelfNumEvent posted on mEventBus. getShelfCode builds the request and tags it with the
 * value from getRequestType. mMtopUtil is asked for a
 * MtopMilavanStationPoststationShelfnumQueryResponse, and the onEvent overload for that type turns
 * it into either a success event carrying the shelf string or a failure event carrying null.
 * Callers get the single shared object through getInstance.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IQueryShelfNum;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.QueryShelfNumEvent;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationShelfnumQueryRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationShelfnumQueryResponse;
import com.taobao.verify.Verifier;

public class QueryShelfNumAPI extends BaseAPI implements IQueryShelfNum {

    @Nullable
    private static QueryShelfNumAPI instance = null;

    private QueryShelfNumAPI() {
        super();
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Creates the object on the first call and returns that same object on every later call, so it
     * never returns null.
     */
    @Nullable
    public static QueryShelfNumAPI getInstance() {
        if(null == instance) {
            instance = new QueryShelfNumAPI();
        }
        return instance;
    }

    @Override
    public void getShelfCode(String shelfNum) {
        MtopMilavanStationPoststationShelfnumQueryRequest request = new MtopMilavanStationPoststationShelfnumQueryRequest();
        request.setShelfNum(shelfNum);
        mMtopUtil.request(request, getRequestType(), MtopMilavanStationPoststationShelfnumQueryResponse.class);
    }

    /**
     * The tag is the constant's ordinal, so reordering the constants in ECNMtopRequestType changes
     * this number.
     */
    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_QUERY_SHELF_NUM.ordinal();
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationShelfnumQueryResponse response) {
        Result<String> data = response.getData();
        // All three checks must pass for success. For example, a successful Result whose model is
        // null still posts (false, null).
        if(data!=null && data.getSuccess() && data.getModel() != null){
            String  shelfNum = data.getModel();
            mEventBus.post(new QueryShelfNumEvent(true, shelfNum));
        }else{
            mEventBus.post(new QueryShelfNumEvent(false, null));
        }
    }
}
