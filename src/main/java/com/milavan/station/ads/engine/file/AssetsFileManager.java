/*
 * Looks up a backup ad place in the app's assets by place id and returns it typed for the caller.
 * The whole asset is read into memory as UTF-8 and parsed as a BaseAdPlaceInfoDTO. Each creative's
 * material is then parsed again into the caller's class. A missing request, class or place id, a
 * missing application context, or an asset that can't be opened or read gives null, not an
 * exception.
 */
package com.milavan.station.ads.engine.file;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.station.ads.engine.Globals;
import com.milavan.station.ads.engine.request.model.AdsInfoRequest;
import com.milavan.station.ads.engine.response.model.BaseAdPlaceInfoDTO;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The backup ads shipped in the app's assets, one file per ad place: ads_backup/&lt;adPlaceId&gt;.json,
 * in the form the server sends. Used when no ad is kept on the device.
 */
public class AssetsFileManager {
    private static final String DIR = "ads_backup";
    private static final AssetsFileManager sInstance = new AssetsFileManager();

    public static AssetsFileManager getInstance() {
        return sInstance;
    }

    public <T> BaseAdPlaceInfoDTO<T> getBackupAdsInfo(AdsInfoRequest request, Class<T> clazz) {
        if (request == null || clazz == null || TextUtils.isEmpty(request.adPlaceId)) {
            return null;
        }
        Context context = Globals.getApplication();
        if (context == null) {
            return null;
        }
        String json;
        // A place with no backup file makes open throw; the catch below turns that into null.
        try (InputStream in = context.getAssets().open(DIR + "/" + request.adPlaceId + ".json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            json = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
        // The first parse has no type for the materials, so each one is turned into clazz by
        // parsing its toString() text again.
        BaseAdPlaceInfoDTO<T> info = JSON.parseObject(json, BaseAdPlaceInfoDTO.class);
        if (info != null && info.creativeInfoList != null) {
            for (BaseAdPlaceInfoDTO.AdCreativeInfo creative : info.creativeInfoList) {
                // Null creatives and creatives without a material are skipped and stay as parsed.
                if (creative != null && creative.getMaterialInfo() != null) {
                    creative.setMaterialInfo(JSON.parseObject(creative.getMaterialInfo().toString(), clazz));
                }
            }
        }
        return info;
    }
}
