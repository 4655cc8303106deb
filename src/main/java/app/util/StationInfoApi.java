/*
 * Fetches the station's info and turns the reply into events. requestStationInfo sends an mtop
 * request tagged with this API's request type. The matching onEvent handlers then post a
 * StationInfoEvent with the model on success, or with no model and an optional message on failure.
 * A successful reply also has its appContent JSON checked for a newer app version, and if one is
 * found an update dialog opens.
 */
package app.util;

import com.milavan.station.model.event.MtopErrorEvent;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.phone.DialogActivity;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.request.MtopMilavanStationPoststationStationInfoGetRequest;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.common_business.response.CnStationInfoData;
import com.milavan.station.common_business.response.QueryStationInfoByUserIdResponse;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.foundation.utils.SystemUtil;

public class StationInfoApi extends BaseAPI implements InfoRequester {
   @Nullable
   protected static StationInfoApi instance;

   @Nullable
   public static StationInfoApi getInstance() {
      // Created on the first call and reused afterwards.
      if (instance == null) {
         instance = new StationInfoApi();
      }

      return instance;
   }

   protected StationInfoApi() {
   }

   @Override
   public void requestStationInfo() {
      MtopMilavanStationPoststationStationInfoGetRequest mtopRequest = new MtopMilavanStationPoststationStationInfoGetRequest();
      mtopRequest.setSourceFrom(StationAndDeviceInfoUtils.getInstance().getSourceFrom());
      mMtopUtil.sendRequest(mtopRequest, this.getRequestType(), QueryStationInfoByUserIdResponse.class);
   }

   @Override
   protected int getRequestType() {
      // This ordinal identifies this API's requests, and the error handler matches on it.
      return ECNMtopRequestType.API_GET_STATION_INFO.ordinal();
   }

   public void onEvent(@NonNull QueryStationInfoByUserIdResponse response) {
      Result<CnStationInfoData> result = response.getData();
      // A result, a success flag and a model are all required; otherwise a failure event with no
      // model is posted.
      if (result != null && result.getSuccess() && result.getModel() != null) {
         // The event is posted before the update check, so listeners get the station info even if
         // the JSON below fails.
         mEventBus.post(new StationInfoEvent(result.getModel(), true));

         try {
            // Any exception while parsing or launching is caught and printed, so a bad appContent
            // never undoes the posted event.
            JSONObject connectInfo = JSON.parseObject(result.getModel().stationInfoMtopDTO.appContent);
            // Uses the pda section when isBaqiangVersion is true and the phone section otherwise;
            // a missing section ends the check.
            if (StationAndDeviceInfoUtils.getInstance().isBaqiangVersion()) {
               connectInfo = connectInfo == null ? null : connectInfo.getJSONObject("pda");
            } else {
               connectInfo = connectInfo == null ? null : connectInfo.getJSONObject("phone");
            }

            if (connectInfo != null) {
               String newVer = connectInfo.getString("version");
               // A section without a version gives nothing to compare, so no dialog is shown.
               if (TextUtils.isEmpty(newVer)) {
                  return;
               }

               // only prompt when the installed version is older than the published one
               String localVer = SystemUtil.getVersionName(StationAndDeviceInfoUtils.getInstance().getApplication());
               if (DeviceFeatureHelper.compareVersion(localVer, newVer) >= 0) {
                  return;
               }

               Intent intent = new Intent(StationAndDeviceInfoUtils.getInstance().getApplication(), DialogActivity.class);
               intent.addFlags(268435456);
               // The extras pass the dialog type and the section's desc, url, version and
               // updateType to DialogActivity.
               intent.putExtra("dialog_type", "app_update");
               intent.putExtra("dialog_content", connectInfo.getString("desc"));
               intent.putExtra("update_url", connectInfo.getString("url"));
               intent.putExtra("update_version", connectInfo.getString("version"));
               intent.putExtra("update_type", connectInfo.getString("updateType"));
               StationAndDeviceInfoUtils.getInstance().getApplication().startActivity(intent);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      } else {
         mEventBus.post(new StationInfoEvent(null, false));
      }

   }

   public void onEvent(@NonNull MtopErrorEvent errorEvent) {
      // Errors for other request types share this bus, so only errors with this API's type become
      // a failure event carrying the error's message.
      if (errorEvent.getRequestType() == this.getRequestType()) {
         mEventBus.post((new StationInfoEvent(null, false)).setMessage(errorEvent.getMessage()));
      }

   }
}
