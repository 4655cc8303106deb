/*
 * Looks up order details for check-in by mail number and reports them as a MailQueryEvent. Both
 * getOrderInfo overloads fill the same request class and send it under one request type, and the
 * reply returns through onEvent. On a successful reply the handler first syncs the local business
 * date from the reply's ext map, then posts the order list. Failed replies and matching errors
 * post a failed event that carries the server's message when there is one.
 */
package com.milavan.station.mtop.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.milavan.station.bus.event.MailQueryEvent;
import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.bus.event.MtopResultEvent;
import com.milavan.station.mtop.api.ICommonQueryOrderByMailAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.mtop.business.datamodel.MBNewCommonMailQueryData;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCollectQuery4CheckInByMailNoRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCollectQuery4CheckInByMailNoResponse;
import com.milavan.station.utils.DateUtils;
import com.milavan.station.utils.bizUtils.SequenceUtils;

import java.util.List;
import java.util.Map;

public class CommonQueryOrderByMailAPI extends BaseAPI implements ICommonQueryOrderByMailAPI {

    @Nullable
    protected static CommonQueryOrderByMailAPI instance;

    protected CommonQueryOrderByMailAPI()
    {
    }

    @Nullable
    public static CommonQueryOrderByMailAPI getInstance()
    {
        if(instance == null)
            instance = new CommonQueryOrderByMailAPI();
        return instance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_COMMON_QUERY_BY_MAIL.ordinal();
    }

    @Override
    public void getOrderInfo(String mailno, String freshskuMailno) {

        MtopMilavanStationPoststationCollectQuery4CheckInByMailNoRequest req=new MtopMilavanStationPoststationCollectQuery4CheckInByMailNoRequest();
        req.setMailNo(mailno);
        // The second argument is sent as source-from; this overload leaves the operate type and
        // check-in mode unset.
        req.setSourceFrom(freshskuMailno);
        mMtopUtil.request(req, getRequestType(), MtopMilavanStationPoststationCollectQuery4CheckInByMailNoResponse.class);
    }

    @Override
    public void getOrderInfo(String mailNo, int checkinSearchType, int orderSourceType, String activityId) {
        MtopMilavanStationPoststationCollectQuery4CheckInByMailNoRequest req=new MtopMilavanStationPoststationCollectQuery4CheckInByMailNoRequest();
        req.setMailNo(mailNo);
        // activityId goes to source-from, checkinSearchType to the operate type and
        // orderSourceType to the check-in mode.
        req.setSourceFrom(activityId);
        req.setOperateType(checkinSearchType);
        req.setCheckInMode(orderSourceType);
        mMtopUtil.request(req, getRequestType(), MtopMilavanStationPoststationCollectQuery4CheckInByMailNoResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationCollectQuery4CheckInByMailNoResponse event) {
        Result<List<MBNewCommonMailQueryData>> result = event.getData();
        if (result != null && result.getSuccess() ) {

            Map<String,Object> ext = result.getExt();
            if (ext != null && ext.size() > 0) {
                // bizDate is read from ext as a String and is later parsed with the yyyy-MM-dd
                // pattern to get the weekday.
                String bizDate = (String) ext.get("bizDate");

                String oldDate = SequenceUtils.getBizDate();

                // 服务器返回的业务日期与本地不同时，同步本地业务日期
                if (!TextUtils.isEmpty(bizDate) && !bizDate.equals(oldDate)) {

                    SequenceUtils.setBizDate(bizDate);

                    // The server weekday is recomputed from the new date, so the stored date and
                    // weekday change together; when the dates already match, neither one is
                    // written.
                    SequenceUtils.setWeekDayServer(DateUtils.getDayOfWeek(bizDate, "yyyy-MM-dd"));
                }

            }


            // The date sync runs before this post, so listeners that read SequenceUtils already
            // see the server's date; the model list is passed on as is and can be null or empty.
            mEventBus.post(new MailQueryEvent(true, result.getModel()) );
        } else {
            MtopResultEvent event2 = new MailQueryEvent(false, null);
            // 如果有msg内容，就显示从服务器反馈回的内容
            if (result != null && !TextUtils.isEmpty(result.getMsgInfo()) ) {
                event2.setMsgInfo(result.getMsgInfo());

                // The message code is copied only together with a non-empty message, so a code
                // that comes without a message is dropped.
                event2.setMsgCode(result.getMsgCode());
            }

            mEventBus.post(event2);
        }
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        if (event.getRequestType() == getRequestType()) {
            MtopResultEvent event2 = new MailQueryEvent(false, null);
            // Unlike the reply path, message and code are copied independently here, each one only
            // when it is non-empty.
            if (!TextUtils.isEmpty(event.getMsgInfo())) {
                event2.setMsgInfo(event.getMsgInfo());
            }
            if (!TextUtils.isEmpty(event.getMsgCode())) {
                event2.setMsgCode(event.getMsgCode());
            }

            mEventBus.post(event2);
        }
    }
}
