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
import com.milavan.station.common_business.utils.StationStatusUtils;
import com.milavan.station.common_business.widget.iview.IMainView;
import com.milavan.station.eventbus.event.QueryStationComplainConfigEvent;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.mtop.api.IGlobalPopupRequestAPI;
import com.milavan.station.mtop.api.IQueryStationComplainConfigAPI;
import com.milavan.station.mtop.data.GlobalPopupAPIAPI;
import com.milavan.station.mtop.data.QueryStationComplainConfigAPI;

import java.util.List;

import tb.DataCenterListEvent;
import tb.GlobalPopupEvent;
import tb.LayoutViewListEvent;
import com.milavan.station.bus.event.PrePlanPopupEvent;
import com.milavan.station.ui.presenter.BasePresenter;
import tb.ProductSubscribeEvent;
import tb.QueryPatchEvent;
import tb.QueryStationInfoEvent;
import tb.StationMessageEvent;
import tb.WifiInfoUploadEvent;

/**
 * Each onEvent overload handles one response type and passes the result to mView. Handlers use
 * mView without a null check, so setView must come first.
 */
public class MainPresenter extends BasePresenter {

    static final String TAG = "MainPresenter";

    private IMainView mView;

    private StationInfoQueryApi mQueryStationInfoAPI = StationInfoApiProvider.getInstance();
    private IQueryStationComplainConfigAPI mComplainConfigAPI = QueryStationComplainConfigAPI.getInstance();
    private IGlobalPopupRequestAPI mGlobalPopupRequestAPI = GlobalPopupAPIAPI.getInstance();

    public void setView(IMainView view){
        mView = view;
    }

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
     * Only logs the upload result; the view is not touched.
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
     * Patches are passed on only when the list is non-empty. Otherwise the view gets false with a
     * null list. A null or failed event changes nothing.
     */
    public void onEvent(@Nullable QueryPatchEvent event){
        if(event != null && event.isSuccess()){
            PatchListDTO patchListDTO = event.getPatchList();
            if(patchListDTO != null && patchListDTO.getPatches() != null && patchListDTO.getPatches().size() > 0){
                mView.queryAndFixPatch(event.isNeedFix(), event.getPatchList());
            }else {
                mView.queryAndFixPatch(false, null);
            }
        }
    }

    /**
     * Only the first message is passed to the button. An empty list turns the indicator off.
     */
    public void onEvent(@Nullable StationMessageEvent event){
        if(event != null && event.isSuccess()){
            List<MBStationMessageDTO> mbStationMessageDTOS = event.getMessageList();
            if(mbStationMessageDTOS != null && mbStationMessageDTOS.size() > 0){
                mView.updateMsgCenterButton(true, mbStationMessageDTOS.get(0));
            }else {
                mView.updateMsgCenterButton(false, null);
            }
        }
    }

    /**
     * The dialog is dismissed for every result. A failure, or a success without station info,
     * shows the retry dialog with the server message.
     */
    public void onEvent(@NonNull QueryStationInfoEvent responseObject){
        mView.dismissDialog();
        if(responseObject.isSuccess() && responseObject.getStationInfoData() != null){

            CnStationInfoData cnStationInfoData = responseObject.getStationInfoData();
            StationInfoData stationMtopDTO = cnStationInfoData.stationInfoMtopDTO;

            // The runtime user id is overwritten only by a non-empty loginTbUserId.
            if (cnStationInfoData != null && !TextUtils.isEmpty(cnStationInfoData.loginTbUserId)) {
                MilavanRuntime.getInstance().setUserId(cnStationInfoData.loginTbUserId);
            }

            String stationCode = stationMtopDTO.getStationId();
            // Station info is stored in MilavanRuntime before the view renders and before the
            // checks below.
            MilavanRuntime.getInstance().setStationInfo(stationMtopDTO);
            mView.renderLayout();
            // An invalid status only adds a dialog. The complain config is still fetched and the
            // device still registered.
            if(!StationStatusUtils.isValidStatus(stationMtopDTO.getStatus())){
                mView.showInvaildCountDialog();
            }
            // The result arrives in onEvent(QueryStationComplainConfigEvent), which caches it.
            mComplainConfigAPI.getComplainConfig();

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
     * A null or empty list leaves the banner as it is. url[i] and link[i] come from the same
     * banner, so the two arrays stay paired by index.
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
     * Stored as JSON under "cached_complain_config". Every response overwrites it, since success
     * is not checked.
     */
    public void onEvent(@NonNull QueryStationComplainConfigEvent responseObject){
        String stationComplainConfigCache = JSON.toJSONString(responseObject.getStationComplainConfigDTO());
        SharedPreUtils.getInstance(MilavanApplication.getInstance()).saveStorage("cached_complain_config", stationComplainConfigCache);
    }

    public void onEvent(@Nullable ProductSubscribeEvent responseObject){
        mView.isOpenProductSubscribe(responseObject.isSuccess());
    }

    public void onEvent(@Nullable DataCenterListEvent responseObject){
        mView.getDataCenterList(responseObject.getDataCenterList());
    }

    /**
     * When the layout list is null, a non-empty message reports failure with that message instead.
     */
    public void onEvent(@Nullable LayoutViewListEvent responseObject){
        if(responseObject != null && responseObject.getLayoutViewList() != null){
            mView.getLayoutViewList(responseObject.isSuccess(), responseObject.getLayoutViewList());
        }else if(!TextUtils.isEmpty(responseObject.getMessage())){
            mView.getLayoutViewList(false, responseObject.getMessage());
        }
    }

    /**
     * The popup and the toast are independent, so either, both or neither may show. The toast
     * needs isShowToast and a non-empty message.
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
        if(responseObject != null && responseObject.isSuccess()){
            mView.showPrePlanPopup(responseObject.getPrePlanData());
        }
    }
}
