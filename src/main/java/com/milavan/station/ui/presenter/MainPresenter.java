/*
 * Starts the home screen's requests and handles their answers. Most methods hand a request to an
 * API singleton, whose answer comes back later as an event in one of the onEvent overloads; the
 * lambda-based requests answer in their own callback instead. Answers become calls on mView or are
 * written to local caches such as shared preferences and the station info file. setView must be
 * called before any answer arrives, because the handlers use mView directly.
 */
package com.milavan.station.ui.presenter;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.phone.home.BannerModel;
import com.milavan.station.mtop.business.datamodel.MBStationMessageDTO;
import com.milavan.station.mtop.business.datamodel.PatchListDTO;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.common_business.request.deprecated.api.StationInfoQueryApi;
import com.milavan.station.common_business.request.deprecated.api.StationInfoApiProvider;
import com.milavan.station.common_business.response.CnStationInfoData;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.utils.StationStatusUtils;
import com.milavan.station.ui.iview.IMainView;
import com.milavan.station.eventbus.event.QueryStationComplainConfigEvent;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.mtop.api.IGlobalPopupRequestAPI;
import com.milavan.station.mtop.api.IQueryStationComplainConfigAPI;
import com.milavan.station.mtop.data.GlobalPopupAPIAPI;
import com.milavan.station.mtop.data.QueryStationComplainConfigAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.EmployeeCacheReader;
import app.util.FloatingPopupConfig;
import app.util.LocalCacheUtils;
import com.milavan.station.mtop.business.datamodel.CacheEmployyMsgDTO;
import com.milavan.station.mtop.business.datamodel.EmployyMsgDTO;
import com.milavan.station.mtop.data.BluetoothPrinterAPI;
import com.milavan.station.mtop.data.MsgCenterListAPI;
import com.milavan.station.mtop.data.PhoneHomeSearchAPI;
import com.milavan.station.mtop.business.datamodel.MBBusinessGetResponseData;
import com.milavan.station.bus.event.HomePageDataEvent;
import com.milavan.station.mtop.data.QueryPrePlanPopupAPI;
import com.milavan.station.mtop.data.SaasMenusAPI;
import com.milavan.station.mtop.standard.request.CheckProductSubscribe;
import com.milavan.station.mtop.standard.request.GetEmployeeList;
import com.milavan.station.mtop.standard.request.GetProductSubscribed;
import com.milavan.station.mtop.standard.request.MtopMilavanFastballConfigRequest;

import tb.DataCenterListEvent;
import tb.GlobalPopupEvent;
import com.milavan.station.bus.event.LocationMenusEvent;
import com.milavan.station.bus.event.PrePlanPopupEvent;
import com.milavan.station.ui.presenter.BasePresenter;
import tb.ProductSubscribeEvent;
import com.milavan.station.bus.event.MudpUpdateResult;
import app.util.StationInfoEvent;
import com.milavan.station.bus.event.MsgListResult;
import tb.WifiInfoUploadEvent;

public class MainPresenter extends BasePresenter {

    static final String TAG = "MainPresenter";

    private IMainView mView;

    /**
     * The API singletons are taken once, when the presenter is created.
     */
    private StationInfoQueryApi mQueryStationInfoAPI = StationInfoApiProvider.getInstance();
    private IQueryStationComplainConfigAPI mComplainConfigAPI = QueryStationComplainConfigAPI.getInstance();
    private IGlobalPopupRequestAPI mGlobalPopupRequestAPI = GlobalPopupAPIAPI.getInstance();

    public void setView(IMainView view){
        mView = view;
    }

    /**
     * The station of the signed-in session; the user id only names whose it is.
     */
    public void getStationInfo(String userId){
        // The argument is not used; this call does the same as getStationInfo().
        getStationInfo();
    }

    public void getBluetoothPrinterTemplate(){
        BluetoothPrinterAPI.getInstance().getBluetoothPrinterTemplate();
    }

    /**
     * locationCodes is a JSON array string of menu areas.
     */
    public void getLocationMenus(String locationCodes){
        SaasMenusAPI.getInstance().getLocationMenus(locationCodes);
    }

    public void queryPrePlanPopupRequest(String sourceFrom){
        QueryPrePlanPopupAPI.getInstance().getPrePlanPopupInfo(sourceFrom);
    }

    public void queryPopupRequest(String sourceFrom){
        mGlobalPopupRequestAPI.queryGlobalPopup(sourceFrom);
    }

    /**
     * The main page's banner: on the first open the one cached from the last answer is shown at
     * once; the banner data is then asked for anew (it arrives as a HomePageDataEvent).
     */
    public void getMainPageData(boolean isFirstOpen){
        if (isFirstOpen) {
            // An empty default means no cached answer, so nothing is shown early; a cache that
            // cannot be parsed is logged and skipped.
            String cached = SharedPreUtils.getInstance(MilavanApplication.getInstance()).getStorage("cached_phone_br_data", "");
            if (!TextUtils.isEmpty(cached)) {
                try {
                    MBBusinessGetResponseData data = JSON.parseObject(cached, MBBusinessGetResponseData.class);
                    if (data != null) {
                        updateBannerEvent(data.getBanner());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "cached banner data unreadable", e);
                }
            }
        }
        // Fresh banner data is requested on every call, first open or not, so the cached banner is
        // replaced once the answer arrives.
        PhoneHomeSearchAPI.getInstance().getBannerData();
    }

    public void queryMsgCenterList(){
        // The answer arrives as a MsgListResult, whose first entry drives the message center
        // button.
        MsgCenterListAPI.getInstance().queryMsgCenterList(1, 1, true);
    }

    public void checkProductSubscribe(String productCode){
        Map<String, String> params = new HashMap<>();
        params.put("productCode", productCode);
        // The view hears true only when the request succeeded and subscribed is Boolean.TRUE; a
        // failure or a null value gives false.
        new CheckProductSubscribe().request(params, (success, subscribed, extra, message) ->
                mView.isOpenProductSubscribe(success && Boolean.TRUE.equals(subscribed)));
    }

    /**
     * Stores the codes of the subscribed products (productCodes: JSON array string) under
     * "cached_product_subscribed".
     */
    public void getProductSubscribeList(String productCodes){
        Map<String, String> params = new HashMap<>();
        params.put("productCodes", productCodes);
        new GetProductSubscribed().request(params, (success, subscribed, extra, message) -> {
            // A failed or null answer leaves the earlier cached value in place.
            if (success && subscribed != null) {
                SharedPreUtils.getInstance(MilavanApplication.getInstance()).saveStorage("cached_product_subscribed", subscribed);
            }
        });
    }

    /**
     * With no current staff stored, the selected one of the station's staff (else the first)
     * becomes the current staff under NOW_EMPLOYY_KEY, as the staff switch screen stores it.
     */
    public void getEmployeeList(){
        new GetEmployeeList().request(new HashMap<>(), (success, list, extra, message) -> {
            // A failure or an empty list leaves the stored staff unchanged.
            if (!success || list == null || list.isEmpty()) {
                return;
            }
            // The first entry is the default, and the loop replaces it with the first entry whose
            // isSelect is TRUE. For example, [A not selected, B selected, C selected] stores B.
            EmployyMsgDTO current = list.get(0);
            for (EmployyMsgDTO dto : list) {
                if (Boolean.TRUE.equals(dto.isSelect())) {
                    current = dto;
                    break;
                }
            }
            CacheEmployyMsgDTO cache = new CacheEmployyMsgDTO();
            cache.setName(current.getName());
            cache.setEmployeeId(current.getEmployeeId());
            // Only the name and employee id are stored, as JSON.
            EmployeeCacheReader.write(MilavanApplication.getInstance(), null, "NOW_EMPLOYY_KEY", JSON.toJSONString(cache));
        });
    }

    /**
     * The pages that show a popup or a floating notice, and the notice polling time, go to
     * FloatingPopupConfig.
     */
    public void queryFastballConfig(){
        new MtopMilavanFastballConfigRequest().request(new HashMap<>(), (success, config, extra, message) -> {
            if (success && config != null) {
                FloatingPopupConfig.fill(MilavanApplication.getInstance(), config);
            }
        });
    }

    /**
     * The answer is handled in onEvent(StationInfoEvent).
     */
    public void getStationInfo(){
        mQueryStationInfoAPI.queryStationInfo();
    }

    public void queryInPackagePopupRequest(String stationCode){
        mGlobalPopupRequestAPI.queryInPackageGlobalPopup(stationCode);
    }

    public void handPopupAction(String stationCode, int action, long popupId){
        mGlobalPopupRequestAPI.handleGlobalPopupAction(stationCode, action, popupId);
    }

    /**
     * Only logs that the answer came and whether it succeeded; a null event is logged as a
     * failure.
     */
    public void onEvent(@Nullable WifiInfoUploadEvent event){
        Log.i(TAG, "收到wifi信息上传结果");
        if(event != null && event.isSuccess()){
            Log.i(TAG, "wifi信息上传成功");
        }else {
            Log.i(TAG, "wifi信息上传失败");
        }
    }

    /**
     * A null or failed result does nothing. A success with no patches calls
     * queryAndFixPatch(false, null); with patches, the flag is true only when the event data is
     * Boolean.TRUE.
     */
    public void onEvent(@Nullable MudpUpdateResult event){
        if(event != null && event.isSuccess()){
            PatchListDTO patchListDTO = event.getPatchListDTO();
            if(patchListDTO != null && patchListDTO.getPatches() != null && patchListDTO.getPatches().size() > 0){
                mView.queryAndFixPatch(Boolean.TRUE.equals(event.getData()), event.getPatchListDTO());
            }else {
                mView.queryAndFixPatch(false, null);
            }
        }
    }

    /**
     * A null or failed result leaves the button as it is; a success with no messages calls
     * updateMsgCenterButton(false, null).
     */
    public void onEvent(@Nullable MsgListResult event){
        if(event != null && event.isSuccess()){
            List<MBStationMessageDTO> mbStationMessageDTOS = event.getData();
            if(mbStationMessageDTOS != null && mbStationMessageDTOS.size() > 0){
                mView.updateMsgCenterButton(true, mbStationMessageDTOS.get(0));
            }else {
                mView.updateMsgCenterButton(false, null);
            }
        }
    }

    public void onEvent(@NonNull StationInfoEvent responseObject){
        // The dialog is dismissed first, whatever the outcome.
        mView.dismissDialog();
        if(responseObject.isSuccess() && responseObject.getData() != null){

            CnStationInfoData cnStationInfoData = responseObject.getData();
            StationInfoData stationMtopDTO = cnStationInfoData.stationInfoMtopDTO;

            // The user id is stored before the station info, because setStationInfo on
            // StationAndDeviceInfoUtils reads it back from MilavanRuntime.
            if (cnStationInfoData != null && !TextUtils.isEmpty(cnStationInfoData.loginTbUserId)) {
                MilavanRuntime.getInstance().setUserId(cnStationInfoData.loginTbUserId);
            }

            // With no station data, the retry dialog opens with true and the message, and nothing
            // is cached or rendered.
            if (stationMtopDTO == null) {
                mView.showRetryQueryStationInfoDialog(true, responseObject.getMessage());
                return;
            }
            String stationCode = stationMtopDTO.getStationId();
            // Station info is stored in MilavanRuntime, StationAndDeviceInfoUtils and the
            // StationInfoGet.txt cache before the view renders and before the checks below.
            MilavanRuntime.getInstance().setStationInfo(stationMtopDTO);
            StationAndDeviceInfoUtils.getInstance().setStationInfo(stationMtopDTO, MilavanRuntime.getInstance().getUserId());
            LocalCacheUtils.saveStringToFile(MilavanApplication.getInstance(), LocalCacheUtils.FILE_NAME_STATION_INFO_GET, JSON.toJSONString(cnStationInfoData));
            mView.renderLayout();
            // An invalid status shows its dialog, but the steps below still run.
            if(!StationStatusUtils.isValidStatus(stationMtopDTO.getStatus())){
                mView.showInvaildCountDialog();
            }
            // The result arrives in onEvent(QueryStationComplainConfigEvent), which caches it.
            mComplainConfigAPI.getComplainConfig();

            // A station that has not passed the exam gets the retry dialog with false and an empty
            // message.
            if(stationMtopDTO.isNotPassExam()){
                mView.showRetryQueryStationInfoDialog(false, "");
            }

            // The device is registered only when the station id is non-empty.
            if(!TextUtils.isEmpty(stationCode)){
                mView.registerDeviceForStationID(stationCode);
            }
        }else {
            mView.showRetryQueryStationInfoDialog(true, responseObject.getMessage());
        }
    }

    public void onEvent(List<BannerModel> data){
        updateBannerEvent(data);
    }

    /**
     * Only the banner part of a successful answer is passed on.
     */
    public void onEvent(@Nullable HomePageDataEvent event){
        if (event != null && event.isSuccess()) {
            updateBannerEvent(event.getBanner());
        }
    }

    /**
     * A null or empty list leaves the view untouched, so the previous banner stays. The arrays are
     * parallel: url[i] and link[i] come from the same banner, so two banners give two arrays of
     * length 2.
     */
    private void updateBannerEvent(@Nullable List<BannerModel> data){
        if(data == null){
            return;
        }

        if(data != null && data.size() > 0) {
            String url[] = new String[data.size()];
            String link[] = new String[data.size()];
            for (int i = 0; i < data.size(); i++) {
                url[i] = data.get(i).getImage();
                link[i] = data.get(i).getLink();
            }
            mView.updateBanner(url, link);
        }
    }

    /**
     * The configuration is cached as JSON without checking the event's success flag.
     */
    public void onEvent(@NonNull QueryStationComplainConfigEvent responseObject){
        String stationComplainConfigCache = JSON.toJSONString(responseObject.getStationComplainConfigDTO());
        SharedPreUtils.getInstance(MilavanApplication.getInstance()).saveStorage("cached_complain_config", stationComplainConfigCache);
    }

    public void onEvent(@Nullable ProductSubscribeEvent responseObject){
        // The event's own success flag is passed to the view as the subscription state.
        mView.isOpenProductSubscribe(responseObject.isSuccess());
    }

    public void onEvent(@Nullable DataCenterListEvent responseObject){
        mView.getDataCenterList(responseObject.getDataCenterList());
    }

    /**
     * When menus are present, the event's success flag is passed with them. Otherwise a non-empty
     * message is passed with false, and with neither, the view is not called.
     */
    public void onEvent(@Nullable LocationMenusEvent responseObject){
        if(responseObject != null && responseObject.getMenus() != null){
            mView.getLayoutViewList(responseObject.isSuccess(), responseObject.getMenus());
        }else if(!TextUtils.isEmpty(responseObject.getMessage())){
            mView.getLayoutViewList(false, responseObject.getMessage());
        }
    }

    /**
     * The popup and the toast are independent, so one answer can trigger both. A failed or null
     * answer does nothing.
     */
    public void onEvent(@Nullable GlobalPopupEvent responseObject){
        if(responseObject != null && responseObject.isSuccess()) {
            if(responseObject.getPopupData() != null){
                mView.handleGlobalPopUp(responseObject.getPopupData());
            }
            if(responseObject.isShowToast() && !TextUtils.isEmpty(responseObject.getMessage())){
                mView.showToast(responseObject.getMessage());
            }
        }
    }

    public void onEvent(@Nullable PrePlanPopupEvent responseObject){
        // Only a successful answer opens the pre-plan popup; anything else is ignored.
        if(responseObject != null && responseObject.isSuccess()){
            mView.showPrePlanPopup(responseObject.getPrePlanData());
        }
    }
}
