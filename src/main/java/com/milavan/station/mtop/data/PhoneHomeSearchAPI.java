package com.milavan.station.mtop.data;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.milavan.station.MilavanApplication;
import com.milavan.station.bus.event.ApiErrorEvent;
import com.milavan.station.bus.event.RedPointStatusEvent;
import com.milavan.station.bus.event.BusinessDataJsonEvent;
import com.milavan.station.bus.event.HomePageDataEvent;
import com.milavan.station.bus.event.UnreadMessageCountEvent;
import com.milavan.station.mtop.api.IPhoneHomeFunctionAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.mtop.business.datamodel.MBBusinessGetResponseData;
import com.milavan.station.mtop.business.datamodel.MBPoststationConfigGetResponseData;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationBusinessGetRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationConfigGetRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationMessageGetRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationBusinessGetResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationConfigGetResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationMessageGetResponse;
import com.milavan.station.utils.SharedPreUtils;

/**
 * 手机首页请求API，具体包括：
 * 功能列表
 * 喇叭广播数据
 * 新消息数量
 */
public class PhoneHomeSearchAPI extends BaseAPI implements IPhoneHomeFunctionAPI {

    /**
     * Created eagerly when the class loads, unlike the lazily created singletons of the other
     * APIs, so getInstance never returns null.
     */
    protected static PhoneHomeSearchAPI mInstance = new PhoneHomeSearchAPI();

    public static PhoneHomeSearchAPI getInstance(){
        return mInstance;
    }

    protected PhoneHomeSearchAPI() {
    }

    @Override
    public void getFunctionList() {
        MtopMilavanStationPoststationConfigGetRequest functionRequest = new MtopMilavanStationPoststationConfigGetRequest();
        // Only the function list uses getRequestType. The banner and unread-count requests carry
        // their own request types.
        mMtopUtil.request(functionRequest, getRequestType(), MtopMilavanStationPoststationConfigGetResponse.class);
    }

    @Override
    public void getBannerData() {
        MtopMilavanStationPoststationBusinessGetRequest request = new MtopMilavanStationPoststationBusinessGetRequest();
        mMtopUtil.request(request, ECNMtopRequestType.API_PHONE_HOME_BANNER_DATA.ordinal(), MtopMilavanStationPoststationBusinessGetResponse.class);
    }

    @Override
    public void getUnReadMessageCounts() {
        MtopMilavanStationPoststationMessageGetRequest request = new MtopMilavanStationPoststationMessageGetRequest();
        mMtopUtil.request(request, ECNMtopRequestType.API_PHONE_HOME_UNREAD_MESSAGE_COUNT.ordinal(), MtopMilavanStationPoststationMessageGetResponse.class);
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_PHONE_HOME_FUNCTION.ordinal();
    }

    /**
     * A reply with success false posts nothing. With a model, the JSON cached under its key is the
     * same string posted in BusinessDataJsonEvent.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationBusinessGetResponse response) {
        Result<MBBusinessGetResponseData> result = response.getData();

        if (null != result && result.getSuccess()) {
            MBBusinessGetResponseData data = result.getModel();
            if (null != data) {
                // 缓存接口数据
                String jsonDataString = JSON.toJSONString(data);
                SharedPreUtils.getInstance(MilavanApplication.getInstance()).saveStorage("cached_phone_br_data", jsonDataString);

                // UI
                mEventBus.post(new BusinessDataJsonEvent(true, jsonDataString));
                // Fills only banner and report. Basic and enlarge stay null here and come from the
                // config reply, so listeners must merge HomePageDataEvents by their non-null
                // fields rather than replace them.
                mEventBus.post(new HomePageDataEvent(true, data.getBanner(), data.getReport(), null, null));
            } else {
                mEventBus.post(new HomePageDataEvent(false, null, null, null, null));
            }
        }
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationConfigGetResponse response) {
        Result<MBPoststationConfigGetResponseData> result = response.getData();
        if (result != null && result.getSuccess()) {
            MBPoststationConfigGetResponseData data = result.getModel();
            if (null != data) {
                // 缓存功能列表数据
                String jsonDataString = JSON.toJSONString(data);
                // The function list is cached under its own key, separate from the banner data, so
                // each reply overwrites only its own entry.
                SharedPreUtils.getInstance(MilavanApplication.getInstance()).saveStorage("cached_phone_main_fl_data", jsonDataString);

                // UI
                mEventBus.post(new HomePageDataEvent(true, null, null, data.getBasic(), data.getEnlarge()));

                // The red-point event is posted after the home-page event, and only when the
                // config model is present.
                boolean showRedPoint = data.isShowRedPoint();
                mEventBus.post(new RedPointStatusEvent(showRedPoint));
            } else {
                mEventBus.post(new HomePageDataEvent(false, null, null, null, null));
            }
        }
    }

    /**
     * Unlike the other two handlers, a failed reply still posts an event, with a count of 0.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationMessageGetResponse response) {
        Result<Integer> Result = response.getData();
        if (Result != null && Result.getSuccess()) {
            int mUnReadMessageCount = Result.getModel();
            mEventBus.post(new UnreadMessageCountEvent(true, mUnReadMessageCount));
        }else {
            mEventBus.post(new UnreadMessageCountEvent(false, 0));
        }
    }

    /**
     * Not filtered by request type: any ApiErrorEvent on the bus, from any API, posts a failed
     * HomePageDataEvent.
     */
    public void onEvent(@NonNull ApiErrorEvent errorEvent){
        mEventBus.post(new HomePageDataEvent(false, null, null, null, null));
    }
}
