/*
 * Keeps ad payloads and a serial-number pair in the private ads_data SharedPreferences file,
 * through a singleton built on first use from the global Application. Payloads are saved as JSON
 * strings under caller-given keys and read back by ad place id. On reading, they are parsed into
 * BaseAdPlaceInfoDTO, with each creative's material converted to the caller's class as in
 * DBHelper.queryAdInfo. The serial number uses two levels: a fixed key stores the name of a second
 * key, and that second key holds the int value.
 */
package com.milavan.station.ads.engine.file;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.station.ads.engine.Globals;
import com.milavan.station.ads.engine.request.model.AdsInfoRequest;
import com.milavan.station.ads.engine.response.model.BaseAdPlaceInfoDTO;

/**
 * 广告的增删改查缓存
 */
public class SPStorageManager {

    /**
     * Fixed entry whose value is the name of the key that holds the serial number.
     */
    private static final String SERIAL_NUM_KEY = "ads_serial_key";
    private static final String SP_NAME = "ads_data";

    public static SPStorageManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final SPStorageManager INSTANCE = new SPStorageManager();
    }

    /**
     * One editor, created in the constructor, is reused by every writer except removeAdsData,
     * which opens its own.
     */
    SharedPreferences mPreference;
    SharedPreferences.Editor mEditor;

    private SPStorageManager() {
        mPreference = Globals.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE); //创建sp对象
        mEditor = mPreference.edit();
    }


    public String getString(String key) {
        // A missing key reads as an empty string here, and as 0 in getLong.
        return mPreference.getString(key, "");
    }


    public long getLong(String key) {
        return mPreference.getLong(key, 0L);
    }

    public void putString(String key, String value) {
        // Empty or null keys are ignored rather than stored.
        if( TextUtils.isEmpty( key)) {
            return;
        }
        // apply updates the in-memory values at once and writes to disk in the background.
        mEditor.putString(key, value).apply();//提交修改
    }

    public void putLong(String key, long value) {
        if( TextUtils.isEmpty( key)) {
            return;
        }
        mEditor.putLong(key, value).apply();//提交修改
    }

    /**
     * 加载 序列号 存储的key, 返回获取的结果
     */
    public String getSerialNumKey() {
        String serialKey = mPreference.getString(SERIAL_NUM_KEY,"");
        // A missing or empty value is turned into null for callers.
        if( TextUtils.isEmpty(serialKey)) {
            return null;
        } else {
            return  serialKey;
        }
    }

    /**
     * 加载 key 关联的 value
     */
    public int getSerialNumValue(String serialNumKey) {
        if( TextUtils.isEmpty(serialNumKey)) {
            // -1 marks an empty key name, while a named key that was never saved reads as 0, so
            // the two cases stay distinct.
            return -1;
        }
        return mPreference.getInt(serialNumKey, 0);
    }

    /**
     * 序列号 存储  一对 key-value
     */
    public void saveSerialNum(String serialNumKey, int serialNumValue) {
        if( TextUtils.isEmpty(serialNumKey)) {
            return;
        }
        // Saves which key holds the number, then the number itself, both through the shared
        // editor.
        mEditor.putString(SERIAL_NUM_KEY, serialNumKey).apply();
        mEditor.putInt(serialNumKey, serialNumValue).apply();
    }

    /**
     * 移除序列号 存储的key
     */
    public void removeSerialNumKey() {
        // Removes only the pointer entry; the int stored under the named key stays in the file.
        mEditor.remove(SERIAL_NUM_KEY).commit();
    }


    /**
     * 存储广告内容
     * @param key 存储的key
     * @param adsData 广告内容（jsonObject)
     */
    public void saveAdsInfo( String key, String adsData ) {
        if(TextUtils.isEmpty(key)) {
            return;
        }
        // Empty payloads are ignored, so this cannot clear an entry; removeAdsData does that
        // instead.
        if(TextUtils.isEmpty(adsData)) {
            return;
        }
        // commit writes synchronously here, unlike the apply used by putString.
        mEditor.putString(key, adsData).commit();
    }


    /**
     * 加载本地历史缓存
     */
    public <T> BaseAdPlaceInfoDTO<T> getBackUpAdsInfo( AdsInfoRequest request,  Class<T> clazz) {
        if( request == null || clazz == null ) {
            return null;
        }
        // Reads by the request's adPlaceId; a missing or empty stored value gives null.
        String adsKey = getADKey( request);
        String adsInfoString = mPreference.getString(adsKey,"");
        if( TextUtils.isEmpty(adsInfoString) ) {
            return null;
        }
        return  convertToOj( adsInfoString, clazz);
    }


    /**
     * 移除广告数据
     */
    public void removeAdsData( AdsInfoRequest request) {
        if( request == null ) {
            return;
        }
        String key = getADKey( request);
        mPreference.edit().remove(key).apply();
    }
    
    private String getADKey( AdsInfoRequest request) {
        // A missing request or place id maps to an empty key rather than null.
        if( request == null || TextUtils.isEmpty(request.adPlaceId)  ) {
            return "";
        }
        return  request.adPlaceId;
    }

    private <T> BaseAdPlaceInfoDTO<T> convertToOj( String adsData, Class<T> clazz) {
        // fastjson fills materialInfo with a generic parsed value; the loop turns each back into
        // text with toString and parses it into clazz, replacing it in place.
        BaseAdPlaceInfoDTO<T> baseAdPlaceInfoDTO = JSON.parseObject(adsData, BaseAdPlaceInfoDTO.class);
        if( baseAdPlaceInfoDTO != null && baseAdPlaceInfoDTO.creativeInfoList != null ) {
            for ( BaseAdPlaceInfoDTO.AdCreativeInfo adCreativeInfo :  baseAdPlaceInfoDTO.creativeInfoList) {
                if( adCreativeInfo != null ) {
                    Object materialInfo = adCreativeInfo.getMaterialInfo();
                    if( materialInfo != null) {
                        T convertData = JSON.parseObject( materialInfo.toString(), clazz);
                        adCreativeInfo.setMaterialInfo( convertData);
                    }
                }
            }
        }
        // Null when fastjson produces no object; creatives without material are left untouched.
        return baseAdPlaceInfoDTO;
    }

}
