/*
 * Sends the update-list request through the MTOP helper inherited from BaseAPI and turns its
 * replies into UpdateResultEvent posts. checkUpdate builds the request from device and app
 * details. The response handler posts a success event carrying an UpdateInfo. The QueryParams
 * handler posts a failure event when the params' count matches this API's request type.
 */
package com.milavan.station.update;

import android.os.Build;

import com.milavan.station.api.impl.mtop.BaseAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.event.QueryParams;
import com.taobao.verify.Verifier;

public class AppVersionApiImpl extends BaseAPI implements IAppVersionAPI {

    public AppVersionApiImpl() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void checkUpdate(String ttid, String network, String version){
        // Net status is 10 on wifi and 1 for any other network type, including null.
        long wifi = 1L;
        if("wifi".equals(network)){
            wifi = 10L;
        }

        String model = Build.MODEL;
        String brand = Build.BRAND;

        MtopAtlasGetBaseUpdateListRequest req = new MtopAtlasGetBaseUpdateListRequest();
        req.setVersion(version);
        req.setNetStatus(wifi);
        req.setName(ttid);
        req.setMd5("");
        req.setGroup("milavan-station-wireless");
        req.setBrand(brand);
        req.setModel(model);
        req.setCity("");
        req.setVERSION("1.0");
        req.setAndroidVersion(Build.VERSION.SDK_INT + "");

        mMtopUtil.request(req, getRequestType(), MtopAtlasGetBaseUpdateListResponse.class);
    }

    @Override
    protected int getRequestType() {
        // The enum ordinal identifies this request; the QueryParams handler compares against the
        // same value to recognise its own failures.
        return ECNMtopRequestType.API_GET_APPVERSION_ByATLAS.ordinal();
    }


    public void onEvent(MtopAtlasGetBaseUpdateListResponse response){
        UpdateResultEvent result = null;


        if(response != null) {

            MtopAtlasBaseUpdateModel mtopAtlasBaseUpdateModel = response.getData();

            // Nothing is posted when the response or its data is null or no update is flagged, so
            // AppUpdaterImpl shows no dialog in those cases.
            if (mtopAtlasBaseUpdateModel != null && mtopAtlasBaseUpdateModel.hasAvailableUpdate()) {
                MtopAtlasBaseUpdateInfo mtopAtlasUpdateInfo = mtopAtlasBaseUpdateModel.getUpdateInfo();
                boolean force = mtopAtlasUpdateInfo.needForce();
                String info = mtopAtlasUpdateInfo.getInfo();
                String name = mtopAtlasUpdateInfo.getName();
                String version = mtopAtlasUpdateInfo.getVersion();
                String updateUrl = mtopAtlasUpdateInfo.getUrl();
                String size = mtopAtlasUpdateInfo.getSize();

                UpdateInfo updateInfo = new UpdateInfo(info, force, name, version, updateUrl, size);
                result = new UpdateResultEvent(true);
                result.setUpdateInfo(updateInfo);
                mEventBus.post(result);

            }

        }
    }

    public void onEvent(QueryParams params){
        // The count is matched against this API's request type so that failures of other requests
        // are ignored.
        if(params.getCount() == getRequestType()){
            UpdateResultEvent result = new UpdateResultEvent(false);
            mEventBus.post(result);
        }
    }

}
