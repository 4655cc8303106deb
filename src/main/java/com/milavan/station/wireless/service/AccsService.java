/*
 * Receives push messages and, only when the service id equals StationConstants.mtlChannel, passes
 * the embedded hot-patch description to the hot-patch manager; every other callback does nothing.
 */
package com.milavan.station.wireless.service;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.updatecenter.hotpatch.HotPatchManager;
import com.taobao.updatecenter.query.PatchInfo;

import app.util.StationConstants;

public class AccsService extends TaoBaseService {


    public AccsService() {

    }

    public static final String TAG = "Station.AccsService";


    @Override
    public void onBind(String s, int i, ExtraInfo extraInfo) {

    }

    @Override
    public void onUnbind(String s, int i, ExtraInfo extraInfo) {

    }

    @Override
    public void onSendData(String s, String s1, int i, ExtraInfo extraInfo) {

    }

    @Override
    public void onData(String serviceId, String s1, String s2, @NonNull byte[] data, ExtraInfo extra) {
        // The payload is read as UTF-less default-charset text and is expected to be a JSON object
        // holding a data.hotpatch object, which PatchInfo.create turns into the manager's input.
        if (StationConstants.mtlChannel.equals(serviceId)) {
            String msg = new String(data);
            JSONObject json = JSON.parseObject(msg);
            JSONObject hotpatch = json.getJSONObject("data").getJSONObject("hotpatch");
            PatchInfo patchInfo = PatchInfo.create(hotpatch);
            // The string "accs" is passed as the second argument alongside the built patch info.
            HotPatchManager.getInstance().dealPatchInfo(patchInfo, "accs");
        }
    }

    @Override
    public void onResponse(String s, String s1, int i, byte[] bytes, ExtraInfo extraInfo) {

    }
}
