/*
 * Helpers for the device's location state and for copying fixes between model types. Raw
 * AMapLocation results become SimpleLocation objects through toSimpleLocationFromLocation.
 * SimpleLocation objects become LocationRecord objects through toLocationFromSimpleLocation. Other
 * methods query the GPS and network providers and open the system location settings screen.
 */
package com.milavan.wireless.locus.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.amap.api.location.AMapLocation;
import com.milavan.wireless.locus.ExtendParams;
import com.milavan.wireless.locus.model.SimpleLocation;
import com.milavan.wireless.locus.location.store.LocationRecord;

import java.util.Date;

public class LocationUtils {

    public static final String TAG = LocationUtils.class.getSimpleName();

    /**
     * Returns false for a null context, and true when either the GPS provider or the network
     * provider is enabled.
     */
    public static boolean isLocateEnabled(Context context) {
        if(context == null){
            return false;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isEnabled = false;
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetWorkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (isGPSEnabled || isNetWorkEnabled) {
            isEnabled = true;
        }
        return isEnabled;
    }

    /**
     * 跳转到地理位置设置
     */
    public static void gotoLocationSetting(Context context) {
        if(context == null){
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context, such as the
        // application context.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }

    /**
     * 获取定位方式 1:依赖GPS卫星、2:依赖网络、4:无
     */
    public static final int getLocationMode(final Context context){
        // GPS takes priority when both providers are on. Any exception, including the
        // NullPointerException from a null context, leaves the result at 4.
        int locationMode = 4;//1:依赖GPS卫星、2:依赖网络、4:无
        try {
            final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean g = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);//gps定位
            boolean n = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);//网络定位
            if(g) {
                locationMode = 1;
            }else if (n) {
                locationMode = 2;
            }
        } catch (final Exception e){
        }
        return locationMode;
    }

    /**
     * Fills the given record, or a new one when it is null, and returns it. The location argument
     * must be non-null.
     */
    public static LocationRecord toLocationFromSimpleLocation(SimpleLocation location, LocationRecord locationInfoNebulaFacade, ExtendParams extendParams){
        if(locationInfoNebulaFacade == null){
            locationInfoNebulaFacade = new LocationRecord();
        }
        if(location.getErrorCode() == 0){
            locationInfoNebulaFacade.setSuc(true);
        }else{
            locationInfoNebulaFacade.setSuc(false);
        }
        locationInfoNebulaFacade.setCs(1);
        locationInfoNebulaFacade.setLi(location.getLm());
        locationInfoNebulaFacade.setEc(location.getErrorCode());
        locationInfoNebulaFacade.setEr(location.getErrorInfo());
        // A time of 0 or less falls back to the current time. For example, getTime() == 0 gives a
        // device time of now.
        if(location.getTime() > 0){
            locationInfoNebulaFacade.setDeviceTime(new Date(location.getTime()));
        }else{
            locationInfoNebulaFacade.setDeviceTime(new Date());
        }
        if(location.getLocationTime() > 0){
            locationInfoNebulaFacade.setPickTime(location.getLocationTime());
        }else{
            locationInfoNebulaFacade.setPickTime(System.currentTimeMillis());
        }
        locationInfoNebulaFacade.setLat(location.getLatitude());
        locationInfoNebulaFacade.setLon(location.getLongitude());
        locationInfoNebulaFacade.setSp(location.getSpeed());
        locationInfoNebulaFacade.setBe(location.getBearing());
        locationInfoNebulaFacade.setAc(location.getAccuracy());
        // Satellites are copied only when positive, so a reused record keeps its earlier count
        // when the new count is 0.
        if(location.getSatellites() > 0){
            locationInfoNebulaFacade.setSa(location.getSatellites());
        }
        if(null != extendParams){
            String ext = extendParams.getStringExtendInfo();
            // An empty extend string is not written, so a reused record keeps its previous ext.
            if(!"".equalsIgnoreCase(ext)){
                locationInfoNebulaFacade.setExt(ext);
            }
        }
        return locationInfoNebulaFacade;
    }

    /**
     * Copies an AMap fix into the given SimpleLocation, or into a new one when it is null. Then it
     * remaps the AMap location type into the lm code.
     */
    public static SimpleLocation toSimpleLocationFromLocation(AMapLocation location, SimpleLocation simpleLocation){
        if(simpleLocation == null) {
            simpleLocation = new SimpleLocation();
        }
        if(location.getErrorCode() == 0){
            simpleLocation.setSuccess(true);
        }else{
            simpleLocation.setSuccess(false);
        }
        simpleLocation.setCs(1);
        simpleLocation.setLm(getLocationMode(ApplicationUtil.getApplication()));
        simpleLocation.setSatellites(location.getSatellites());
        simpleLocation.setErrorCode(location.getErrorCode());
        simpleLocation.setErrorInfo(location.getErrorInfo());
        simpleLocation.setTime(location.getTime());
        // Both time fields come from the same AMap time. Later conversion therefore gives equal
        // device and pick times whenever that time is positive.
        simpleLocation.setLocationTime(location.getTime());
        simpleLocation.setLatitude(location.getLatitude());
        simpleLocation.setLongitude(location.getLongitude());
        simpleLocation.setAltitude(location.getAltitude());
        simpleLocation.setSpeed(location.getSpeed());
        simpleLocation.setBearing(location.getBearing());
        simpleLocation.setAccuracy(location.getAccuracy());
        simpleLocation.setPoiName(location.getPoiName());
        simpleLocation.setAddress(location.getAddress());
        simpleLocation.setCountry(location.getCountry());
        simpleLocation.setProvince(location.getProvince());
        simpleLocation.setCity(location.getCity());
        simpleLocation.setDistrict(location.getDistrict());
        simpleLocation.setStreet(location.getStreet());
        simpleLocation.setAdCode(location.getAdCode());
        simpleLocation.setCityCode(location.getCityCode());
        simpleLocation.setProvider(location.getProvider());
        // Maps AMap location types to lm codes. For example, type 1 gives 1, type 6 gives 2, type
        // 2 gives 5, and any unlisted type gives 4.
        if(location.getLocationType() == 1){//gps
            simpleLocation.setLm(1);
        }else if(location.getLocationType() == 6){
            simpleLocation.setLm(2);
        }else if(location.getLocationType() == 5){
            simpleLocation.setLm(3);
        }else if(location.getLocationType() == 2){
            simpleLocation.setLm(5);
        }else if(location.getLocationType() == 4){
            simpleLocation.setLm(6);
        }else if(location.getLocationType() == 7){
            simpleLocation.setLm(7);
        }else if(location.getLocationType() == 8){
            simpleLocation.setLm(8);
        }else if(location.getLocationType() == 9){
            simpleLocation.setLm(9);
        }else{
            simpleLocation.setLm(4);//其他
        }
        // The raw type is logged only when LogUtil reports logging enabled.
        LogUtil.d(TAG,"LOCATION_TYPE:" + location.getLocationType());
        return simpleLocation;
    }
}
