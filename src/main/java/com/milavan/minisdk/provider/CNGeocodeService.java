/*
 * Implements the framework GeocodeService using two other back ends. The synchronous reverse()
 * calls query GeocodeSearch from the amap services library and copy its address into a
 * ReGeocodeResult. The searchpoi overloads chain toward searchNearbyPoi: some fill in a null city
 * string, others build a SearchPoiRequest and supply a fixed radius when none is given.
 * searchNearbyPoi runs a nearby-place query through MNMtopRequest, starting it from a framework
 * thread pool. Results come back only through OnPoiSearchListener, which receives a possibly empty
 * list after success, empty data or an error.
 */
package com.milavan.minisdk.provider;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.GeocodeService;
import com.alipay.mobile.framework.service.OnPoiSearchListener;
import com.alipay.mobile.framework.service.OnReGeocodeListener;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.SearchPoiRequest;
import com.alipay.mobile.map.model.geocode.GeocodeResult;
import com.alipay.mobile.map.model.geocode.PoiItem;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobile.map.model.geocode.StreetNumber;
import com.alipay.mobile.map.model.multisearch.MultiSearchRequest;
import com.alipay.mobile.map.model.multisearch.MultiSearchResponse;
import com.alipay.mobile.map.model.weather.FutureWeatherResponse;
import com.alipay.mobile.map.model.weather.RealWeatherResponse;
import com.alipay.mobile.map.model.weather.WeatherRequest;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.milavan.minisdk.ContextProvider;
import com.milavan.minisdk.motp.ApiRequest;
import com.milavan.minisdk.motp.BaseResponse;
import com.milavan.minisdk.motp.MNMtopRequest;
import com.milavan.minisdk.motp.MtopCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public class CNGeocodeService extends GeocodeService {
    @Override
    public List<GeocodeResult> geocode(String s) {
        System.out.println("===================CNGeocodeServicegeocode");
        return null;
    }

    @Override
    public List<ReGeocodeResult> reGeocode(LatLonPoint latLonPoint, float v) {
        System.out.println("===================CNGeocodeServicereGeocode");
        return null;
    }

    @Override
    public List<ReGeocodeResult> reGeocode(LatLonPoint latLonPoint, float v, String s) {
        System.out.println("===================CNGeocodeServicereGeocode");
        return null;
    }

    @Override
    public ReGeocodeResult reverse(LatLonPoint latLonPoint, float v, String s) {
        System.out.println("===================CNGeocodeServicereverse");
        // The string argument is ignored, and the Context comes from ContextProvider. The result
        // is null when the lookup throws or finds nothing.
        return reverseGeocode(ContextProvider.getInstance().getContext(), latLonPoint, v);
    }

    @Override
    public ReGeocodeResult reverse(LatLonPoint latLonPoint, float v, String s, int i) {
        System.out.println("===================CNGeocodeServicereverse");
        // The extra int is ignored as well, so this behaves like the overload above.
        return reverseGeocode(ContextProvider.getInstance().getContext(), latLonPoint, v);
    }

    @Override
    public void reverse(LatLonPoint latLonPoint, float v, String s, OnReGeocodeListener onReGeocodeListener) {
        System.out.println("===================CNGeocodeServicereverse");
    }

    @Override
    public void reverse(LatLonPoint latLonPoint, float v, String s, int i, OnReGeocodeListener onReGeocodeListener) {
        System.out.println("===================CNGeocodeServicereverse");
    }


    /**
     * getFromLocation returns the address directly, so the lookup runs on whichever thread calls
     * reverse().
     */
    private ReGeocodeResult reverseGeocode(Context context, LatLonPoint latLonPoint, float v) {
        ReGeocodeResult r = null;
        GeocodeSearch geocoderSearch = new GeocodeSearch(context);
        // Copies latitude and longitude into the amap point type. v becomes the query radius, and
        // "autonavi" is passed as the coordinate system name.
        RegeocodeQuery query = new RegeocodeQuery(new com.amap.api.services.core.LatLonPoint(latLonPoint.getLatitude(), latLonPoint.getLongitude()), v,"autonavi" );
        try {
            RegeocodeAddress regeocodeAddress = geocoderSearch.getFromLocation(query);
            if (regeocodeAddress != null) {

                // The adcode and the district adcode both get the raw code. The province and city
                // adcodes are derived from it by adcodePrefix. Every result is flagged as mainland
                // and China, with an empty country code.
                r = new ReGeocodeResult();
                r.setCity(regeocodeAddress.getCity());
                r.setCityCode(regeocodeAddress.getCityCode());
                r.setDistrict(regeocodeAddress.getDistrict());
                r.setFormatAddress(regeocodeAddress.getFormatAddress());
                r.setProvince(regeocodeAddress.getProvince());
                // For example, adcode "330106" gives province adcode "330000" here, and below it
                // gives city adcode "330100".
                r.setProvinceAdCode(adcodePrefix(regeocodeAddress.getAdCode(), 2));
                r.setTownship(regeocodeAddress.getTownship());
                r.setAdcode(regeocodeAddress.getAdCode());
                r.setChineseMainLand(true);
                r.setCountryCode("");
                r.setCountry(regeocodeAddress.getCountry());
                r.setCitySimpleName(regeocodeAddress.getCity());
                // Only the number is filled, as the text form of the amap street-number value; the
                // street name stays empty.
                StreetNumber streetNumber = new StreetNumber();
                streetNumber.setStreet("");
                streetNumber.setNumber(String.valueOf(regeocodeAddress.getStreetNumber()));
                r.setStreetNumber(streetNumber);
                r.setChina(true);
                r.setCityAdcode(adcodePrefix(regeocodeAddress.getAdCode(), 4));
                r.setDistrictAdcode(regeocodeAddress.getAdCode());
            }
        } catch (Exception e) {
            // Any exception is printed. If it comes after r was created, the partly filled result
            // is still returned.
            e.printStackTrace();
        }
        return r;
    }

    /**
     * Keeps the first len digits of a six-digit area code and zero-fills the rest, giving the
     * code of the enclosing province (len 2) or city (len 4). Returns null for a missing code.
     */
    private static String adcodePrefix(String adcode, int len) {
        // A five-character or null code gives null. A six-character code with len 4, such as
        // "441900", keeps "4419" and appends "00".
        if (adcode == null || adcode.length() < 6) {
            return null;
        }
        return adcode.substring(0, len) + "000000".substring(len);
    }

    @Override
    public void searchpoi(Context context, LatLonPoint latLonPoint, String s, int i, int i1, OnPoiSearchListener onPoiSearchListener) {
        System.out.println("===================CNGeocodeServicesearchpoi");
        // Supplies a null city and delegates to the seven-argument overload, which sets the fixed
        // radius.
        searchpoi(context, null, latLonPoint, s, i, i1, onPoiSearchListener);
    }

    @Override
    public void searchpoi(Context context, LatLonPoint latLonPoint, String s, int i, int i1, OnPoiSearchListener onPoiSearchListener, int i2) {
        System.out.println("===================CNGeocodeServicesearchpoi");
        // Supplies a null city and delegates, keeping the caller's radius i2.
        searchpoi(context, null, latLonPoint, s, i, i1, onPoiSearchListener, i2);
    }

    @Override
    public void searchpoi(Context context, OnPoiSearchListener onPoiSearchListener, SearchPoiRequest searchPoiRequest) {
        System.out.println("===================CNGeocodeServicesearchpoi");
        // Supplies a null city; the caller's request is used unchanged.
        searchpoi(context, null, onPoiSearchListener, searchPoiRequest);

    }

    @Override
    public void cityKeywordSearchPoi(Context context, String s, String s1, int i, int i1, OnPoiSearchListener onPoiSearchListener) {
        System.out.println("===================CNGeocodeServicecityKeywordSearchPoi");

    }

    @Override
    public void searchpoi(Context context, String s, LatLonPoint latLonPoint, String s1, int i, int i1, OnPoiSearchListener onPoiSearchListener) {
        System.out.println("===================CNGeocodeServicesearchpoi");
        // i is the page size and i1 the page number. The city string s is not read. The radius is
        // fixed at 5000 and foursquare search is off.
        SearchPoiRequest searchPoiRequest = new SearchPoiRequest();
        searchPoiRequest.setLatlng(latLonPoint);
        searchPoiRequest.setKeywords(s1);
        searchPoiRequest.setPagesize(i);
        searchPoiRequest.setPagenum(i1);
        searchPoiRequest.setRadius(5000);
        searchPoiRequest.setByfoursquare(false);

        searchNearbyPoi(context, onPoiSearchListener, searchPoiRequest);
    }

    @Override
    public void searchpoi(Context context, String s, LatLonPoint latLonPoint, String s1, int i, int i1, OnPoiSearchListener onPoiSearchListener, int i2) {
        System.out.println("===================CNGeocodeServicesearchpoi");
        SearchPoiRequest searchPoiRequest = new SearchPoiRequest();
        searchPoiRequest.setLatlng(latLonPoint);
        searchPoiRequest.setKeywords(s1);
        searchPoiRequest.setPagesize(i);
        searchPoiRequest.setPagenum(i1);
        // Same as the overload above, except the radius comes from i2.
        searchPoiRequest.setRadius(i2);
        searchPoiRequest.setByfoursquare(false);

        searchNearbyPoi(context, onPoiSearchListener, searchPoiRequest);
    }

    @Override
    public void searchpoi(Context context, String s, OnPoiSearchListener onPoiSearchListener, SearchPoiRequest searchPoiRequest) {
        System.out.println("===================CNGeocodeServicesearchpoi");
        // s is not read. The request goes straight through, so its latlng must be non-null or the
        // worker throws before any request is sent.
        searchNearbyPoi(context, onPoiSearchListener, searchPoiRequest);
    }


    /**
     * Looks up TaskScheduleService and runs on its NORMAL pool; if no pool is returned, the search
     * is dropped without calling the listener. The worker only builds the mtop request and hands
     * it to MNMtopRequest, which runs it on its own thread. The listener is therefore called
     * later, from whatever thread delivers the MtopCallback.
     */
    private void searchNearbyPoi(Context context, final OnPoiSearchListener onPoiSearchListener, final SearchPoiRequest searchPoiRequest) {
        TaskScheduleService taskScheduleService = ((TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName()));
        ThreadPoolExecutor threadPoolExecutor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
        if(threadPoolExecutor==null){
            return;
        }
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Created before the request and captured by both callbacks, so success and error
                // hand the listener this same list, which stays empty unless places were parsed.
                final List<PoiItem> list = new ArrayList<PoiItem>();
                ApiRequest request = new ApiRequest();
                request.apiName = "mtop.milavan.guoguo.address.book.place.nearby.search";
                request.version = "2.2";
                // needAccount makes buildBusiness attach the logged-in session from LoginConfig.
                // Coordinates are sent as the decimal strings produced by String.valueOf.
                request.needAccount = true;
                request.put("access", "YOUR_ACCESS_KEY");
                request.put("longitude", String.valueOf(searchPoiRequest.getLatlng().getLongitude()));
                request.put("latitude", String.valueOf(searchPoiRequest.getLatlng().getLatitude()));
                request.put("keyword", searchPoiRequest.getKeywords());

                MNMtopRequest requestManager = new MNMtopRequest();
                requestManager.request(request, NearLocResponse.class, new MtopCallback<NearLocResponse>() {
                    @Override
                    public void onSuccess(NearLocResponse response, Map<String, List<String>> headerFields) {
                        // Both branches call onPoiSearched, with a filled or an empty list, so the
                        // listener fires once per parsed reply. The page size and page number are
                        // echoed from the request, not read from the reply.
                        if (response.data != null && response.data.result != null && response.data.result.size() > 0) {
                            for (NearLocResponse.LocModel item : response.data.result) {
                                PoiItem poiItem = new PoiItem();
                                // prefecture maps to the city name, county to the area name, name
                                // to the title and address to the snippet.
                                poiItem.setProvinceName(item.province);
                                poiItem.setCityName(item.prefecture);
                                poiItem.setAdName(item.county);
                                poiItem.setTitle(item.name);
                                poiItem.setSnippet(item.address);
                                try {
                                    // Coordinates arrive as strings. A null or non-numeric value
                                    // leaves the item without a LatLonPoint, but the item is still
                                    // added.
                                    poiItem.setLatLonPoint(new LatLonPoint(Double.parseDouble(item.latitude), Double.parseDouble(item.longitude)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                list.add(poiItem);
                            }
                            onPoiSearchListener.onPoiSearched(list, searchPoiRequest.getPagesize(),  searchPoiRequest.getPagenum());
                        }else {
                            onPoiSearchListener.onPoiSearched(list, searchPoiRequest.getPagesize(),  searchPoiRequest.getPagenum());
                        }
                    }

                    @Override
                    public void onError(String code, String msg, Map<String, List<String>> headerFields) {
                        // Any error, including a cache hit that MNMtopRequest reports as an error,
                        // still completes the search with the empty list, so the listener sees no
                        // results rather than an error.
                        onPoiSearchListener.onPoiSearched(list, searchPoiRequest.getPagesize(), searchPoiRequest.getPagenum());
                    }
                });
            }
        });
    }


    @Override
    public MultiSearchResponse getMultiSearchResult(MultiSearchRequest multiSearchRequest) {
        System.out.println("===================CNGeocodeServicegetMultiSearchResult");
        return null;
    }

    @Override
    public RealWeatherResponse getRealWeatherResult(WeatherRequest weatherRequest) {
        System.out.println("===================CNGeocodeServicegetRealWeatherResult");
        return null;
    }

    @Override
    public FutureWeatherResponse getFutureWeatherResult(WeatherRequest weatherRequest) {
        System.out.println("===================CNGeocodeServicegetFutureWeatherResult");
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        System.out.println("===================CNGeocodeServicegeocode");
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        System.out.println("===================CNGeocodeServicegeocode");
    }





    /**
     * Shape that fastjson fills from the nearby-search reply: data.result holds the places, each
     * with its coordinates kept as strings.
     */
    public static class NearLocResponse extends BaseResponse<NearLocResponse.Result> {
        public static class Result implements Serializable {
            public List<LocModel> result;
        }

        public static class LocModel implements Serializable {
            public String province;
            public String prefecture;
            public String county;
            public String name;
            public String address;
            public String latitude;
            public String longitude;
        }
    }
}
