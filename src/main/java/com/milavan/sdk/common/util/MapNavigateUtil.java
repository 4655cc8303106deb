/*
 * Starts navigation in an installed map app, or falls back to a web route page opened through
 * WVNavhelper when the app's package is missing. Installation is tested by asking the
 * PackageManager for the package, using the SDK's application context. Two helpers convert
 * coordinates between the GCJ-02 and BD-09 systems in opposite directions.
 */
package com.milavan.sdk.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.WVNavhelper;

import java.net.URISyntaxException;

public class MapNavigateUtil {

	public static void aMapNavigate(Context context, double startLatitude,
			double startLongitude, double endLatitude, double endLongitude) {
		if(isAmapInstalled()){
			try {
				// Only the destination goes into the app URI; the start coordinates are used only
				// by the web fallback. NEW_TASK lets a non-Activity context start the activity.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication=amap&lat="
								+ endLatitude +"&lon="+endLongitude+"&dev=1&stype=0"));
				intent.setPackage("com.autonavi.minimap");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			String uriString = "http://m.amap.com/?from=" + startLatitude
					+ "," + startLongitude + "(from)&to=" + endLatitude
					+ "," + endLongitude + "(to)&type=0&opt=1&dev=0";
			WVNavhelper.gotoWVWebView(context, uriString);
		}
	}

	public static void baiduNavigate(Context context, double startLatitude,
			double startLongitude, String endPos) {
		if(isBaiduMapInstalled()){
			try {
				// Intent.getIntent parses the intent: URI form, taking the scheme and package from
				// the #Intent fragment; only the start coordinates go into it, and endPos is used
				// only by the web fallback.
				String uriString = "intent://map/navi?location="+startLatitude+","+startLongitude+"&type=TIME&src=thirdapp#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
				Intent intent=Intent.getIntent(uriString);
				intent.setPackage("com.baidu.BaiduMap");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}else{
			String uriString = "http://api.map.baidu.com/direction?origin=latlng:"
					+ startLatitude
					+ ","
					+ startLongitude
					+ "|name:&destination="
					+ endPos
					+ "&mode=driving&output=html&src=";
			WVNavhelper.gotoWVWebView(context, uriString);
		}
	}

	public static boolean isAmapInstalled(){
		return isPkgInstalled(CourierSDK.instance().getApplicationContext(), "com.autonavi.minimap");
	}
	
	public static boolean isBaiduMapInstalled(){
		return isPkgInstalled(CourierSDK.instance().getApplicationContext(), "com.baidu.BaiduMap");
	}
	
	public static boolean isPkgInstalled(Context context, String pkgName){
		PackageInfo packageInfo = null;
		try {
			// getPackageInfo throws NameNotFoundException for a missing package, which leaves
			// packageInfo null and yields false.
			packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo == null ? false : true;
	}
	
	  /** 
     * 火星坐标系 (GCJ-02) 
     * 腾讯、高德所用 
     * <br/>to 
     * 百度坐标系 (BD-09) 
     * 百度所用 
     * 　　功　能：将 GCJ-02 坐标转换成 BD-09 坐标 
     * 　　参　数：gg_lat,gg_lon 
     * 　　返回值：open_knowledge_Map{bd_lat:纬度,bd_lon:经度} 
     */  
    public static double[] marsToBaidu(double gg_lat, double gg_lon) {  
        double bd_lat;  
        double bd_lon;  
        // x_pi is pi times 3000/180, about 52.36. Longitude is treated as x and latitude as y. The
        // point is taken to polar form, its radius and angle are nudged by small sine and cosine
        // terms, and it is converted back and shifted by fixed offsets. The array holds latitude
        // first.
        double x_pi = 3.14159265358979324 * 3000.0 / 180.0;  
        double x = gg_lon, y = gg_lat;  
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);  
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);  
        bd_lon = z * Math.cos(theta) + 0.0065;  
        bd_lat = z * Math.sin(theta) + 0.006;  
        double[] open_knowledge_Map = {bd_lat,bd_lon};  
        System.out.println("bd_lat:"+bd_lat);  
        System.out.println("bd_lon:"+bd_lon);  
        return open_knowledge_Map;  
    }  
    /** 
     * 百度坐标系 (BD-09) 
     * 百度所用 
     * <br/>to 
     * 火星坐标系 (GCJ-02) 
     * 腾讯、高德所用 
     * 　　功　能：将 BD-09 坐标转换成GCJ-02 坐标 
     * 　　参　数：bd_lat,bd_lon 
     * 　　返回值：open_knowledge_Map{gg_lat:纬度,gg_lon:经度} 
     */  
    public static double[] baiduToMars(double bd_lat,double bd_lon){ 
        double gg_lat;  
        double gg_lon;  
        // Runs marsToBaidu's steps in reverse order: it removes the offsets, goes to polar form,
        // subtracts the perturbations and converts back; the array again holds latitude first.
        double x = bd_lon - 0.0065;  
        double y = bd_lat - 0.006;  
        double x_pi = 3.14159265358979324 * 3000.0 / 180.0;  
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);  
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);  
        gg_lon = z * Math.cos(theta);  
        gg_lat = z * Math.sin(theta);  
        double[] open_knowledge_Map = {gg_lat,gg_lon};  
        return open_knowledge_Map;  
    }  
}
