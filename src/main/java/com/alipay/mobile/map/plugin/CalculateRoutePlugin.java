/*
 * Handles the "calculateRoute" bridge action from an H5 page by reading start and end coordinates,
 * a search type and per-mode options from the event params, then starting an asynchronous AMap
 * RouteSearch query for walking, riding, driving or bus travel. The anonymous listener keeps the
 * original params and bridge context and hands them to the matching *RouteSearched method once the
 * search returns. That method treats only rCode 1000 with a non-empty path list as usable and
 * takes the headline distance and duration from the first path. When exportDetail is true, it also
 * serialises every path and its sections, with polylines as "lng,lat;lng,lat" strings.
 * reportResult then sends a single JSON payload back through the context, so the order is always
 * handleEvent, doCalculateRoute, listener callback, *RouteSearched, reportResult.
 */
package com.alipay.mobile.map.plugin;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RailwayStationItem;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteRailwayItem;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no per-request fields, so one instance can serve overlapping calls: each request's params
 * and context live only in the listener closure created for it.
 */
public class CalculateRoutePlugin extends H5SimplePlugin {

    /**
     * onPrepare registers this action name and handleEvent compares against it, so the JS side
     * must call exactly "calculateRoute".
     */
    public static final String ACTION_CALCULATE_ROUTE = "calculateRoute";
    /**
     * Boolean param key; when absent it reads as false and the payload carries only the headline
     * values, without pathCount or pathArray detail.
     */
    private static final String KEY_EXPORT_DETAIL = "exportDetail";
    private static final String TAG = "CalculateRoutePlugin";

    public CalculateRoutePlugin() {
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        // Without this registration the container would not route the action to handleEvent at
        // all.
        filter.addAction(ACTION_CALCULATE_ROUTE);
    }

    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext context) {
        String action = event.getAction();

        // Returning true claims the event; any other action returns false so it is left for other
        // handlers.
        if (ACTION_CALCULATE_ROUTE.equals(action)) {
            doCalculateRoute(event, context);
            return true;
        }
        return false;
    }

    /**
     * Returns before any result exists; the reply is sent later from the listener callback, which
     * captures params and context as finals.
     */
    private void doCalculateRoute(H5Event event, final H5BridgeContext context) {
        final Activity activity = event.getActivity();
        // RouteSearch needs the activity as its Context, so without one the call fails at once
        // with error 3 and no search is started.
        if (null == activity) {
            context.sendError(3, "Unknown");
            return;
        }

        final JSONObject params = event.getParam();

        LatLonPoint start = getStartPoint(params);
        LatLonPoint end = getEndPoint(params);
        String searchType = params.getString("searchType");
        // Both null and "" fall back to walking; the check also guarantees a non-null string for
        // the String switch below, which would throw on null.
        if (TextUtils.isEmpty(searchType)) {
            searchType = "walk"; // default value for null
        }

        // A new RouteSearch and listener are created per call, so results of concurrent calls
        // cannot cross over.
        RouteSearch routeSearch = new RouteSearch(activity);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
        // Only the callback matching the query started below is expected to fire; each one
        // forwards the captured params and context unchanged.
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {
                busRouteSearched(params, context, busRouteResult, rCode);
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
                driveRouteSearched(params, context, driveRouteResult, rCode);
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {
                walkRouteSearched(params, context, walkRouteResult, rCode);
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int rCode) {
                rideRouteSearched(params, context, rideRouteResult, rCode);
            }
        });

        // Maps the text to a one-letter flag, matching case-sensitively: "Bus" or "car" falls to
        // the default and runs a walking search.
        char typeFlag = 'w';
        switch (searchType) {
            case "ride":
                typeFlag = 'r';
                break;
            case "drive":
                typeFlag = 'd';
                break;
            case "bus":
                typeFlag = 'b';
                break;
            case "walk":
            default:
                typeFlag = 'w';
                break;
        }

        switch (typeFlag) {
            case 'r': {
                // Riding uses only the start and end points; mode, city, nightBus and
                // throughPoints are ignored for this type.
                RouteSearch.RideRouteQuery rq = new RouteSearch.RideRouteQuery(fromAndTo);
                routeSearch.calculateRideRouteAsyn(rq);
            }
            break;
            case 'd': {
                // 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，
                int dmode = getMode(params);

                // 第三个参数表示途经点，第四个参数表示避让区域，
                List<LatLonPoint> throughList = getThroughPoints(params);

                // 第五个参数表示避让路线
                RouteSearch.DriveRouteQuery dq = new RouteSearch.DriveRouteQuery(fromAndTo, dmode, throughList, null, "");//设置避让路线

                // The through-point list is never null but is empty when no throughPoints are
                // given; no avoid areas are passed, and the avoid-road argument is an empty
                // string.
                routeSearch.calculateDriveRouteAsyn(dq);// 异步路径规划驾车模式查询
            }
            break;
            case 'b': {
                // Reads the same "mode" key as driving, so its meaning depends on which query type
                // receives it.
                int bmode = getMode(params);//公交模式

                // Passed on as given; fastjson's getString yields null when "city" is missing.
                String cityCode = getCityCode(params);//城市代码

                int night = getIsIncludeNightBus(params);   //是否计算夜班车

                RouteSearch.BusRouteQuery tq = new RouteSearch.BusRouteQuery(fromAndTo, bmode, cityCode, night);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车

                routeSearch.calculateBusRouteAsyn(tq);// 异步路径规划公交模式查询
            }
            break;
            case 'w':
            default: {
                // Walking, like riding, needs only the start and end points.
                RouteSearch.WalkRouteQuery wq = new RouteSearch.WalkRouteQuery(fromAndTo);

                routeSearch.calculateWalkRouteAsyn(wq);// 异步路径规划步行模式查询
            }
            break;
        }
    }

    /**
     * LatLonPoint takes latitude first, so startLat goes into the first argument and startLng into
     * the second.
     */
    private LatLonPoint getStartPoint(JSONObject params) {
        double lat = H5MapUtils.getDoubleValue(params, "startLat");
        double lng = H5MapUtils.getDoubleValue(params, "startLng");
        return new LatLonPoint(lat, lng);
    }

    /**
     * Same order as the start point: latitude from endLat, then longitude from endLng.
     */
    private LatLonPoint getEndPoint(JSONObject params) {
        double lat = H5MapUtils.getDoubleValue(params, "endLat");
        double lng = H5MapUtils.getDoubleValue(params, "endLng");
        return new LatLonPoint(lat, lng);
    }

    // 出行模式
    private int getMode(JSONObject params) {
        // The same key serves both the driving and bus modes; the raw integer is handed to the
        // query untouched.
        return H5MapUtils.getIntValue(params, "mode");
    }

    private String getCityCode(JSONObject params) {
        // Missing "city" gives null rather than a default code.
        return params.getString("city");
    }

    // 是否计算夜班车
    private int getIsIncludeNightBus(JSONObject params) {
        // The integer goes straight into BusRouteQuery as its night-bus argument.
        return H5MapUtils.getIntValue(params, "nightBus");
    }

    /**
     * Always returns a list, empty when "throughPoints" is absent or has no entries, and keeps the
     * array order as the waypoint order. For example, [{"lat":30.1,"lng":120.2}] yields one point
     * at 30.1, 120.2.
     */
    private List<LatLonPoint> getThroughPoints(JSONObject params) {
        JSONArray throughPointsJSON = params.getJSONArray("throughPoints");
        List<LatLonPoint> plist = new ArrayList<>();
        if (null != throughPointsJSON && throughPointsJSON.size() > 0) {
            for (int i = 0; i < throughPointsJSON.size(); ++i) {
                // Each array element is read as an object holding "lat" and "lng" keys.
                JSONObject point = throughPointsJSON.getJSONObject(i);
                plist.add(new LatLonPoint(H5MapUtils.getDoubleValue(point, "lat"), H5MapUtils.getDoubleValue(point, "lng")));
            }
        }
        return plist;
    }

    /**
     * Convenience form for callers with no detail object; it delegates with null, so only the
     * status fields are sent.
     */
    private void reportResult(final H5BridgeContext context, boolean success, float distance, float duration, int errorCode) {
        reportResult(context, success, distance, duration, errorCode, null);
    }

    /**
     * Copies the detail keys first, so the success, distance, duration and errorCode keys written
     * afterwards win over any detail key with the same name. On failure the caller's rCode goes
     * out as errorCode, and no distance or duration is sent.
     */
    private void reportResult(final H5BridgeContext context, boolean success, float distance, float duration, int errorCode, JSONObject exportDetail) {
        JSONObject param = new JSONObject();
        // An empty detail object adds nothing, which is the case whenever exportDetail was false
        // or the search failed.
        if (exportDetail != null && exportDetail.size() != 0) {
            param.putAll(exportDetail);
        }
        if (success) {
            param.put("success", true);
            param.put("distance", distance);
            param.put("duration", duration);
            H5Log.d(TAG, "distance = " + distance + " duration" + duration);
        } else {
            param.put("success", false);
            param.put("errorCode", errorCode);
        }
        // With a null context the payload is built but never sent.
        if (context != null) {
            context.sendBridgeResult(param);
        }
    }

    // region publish route search result to jsapi(encapsulate route search result)
    protected void busRouteSearched(JSONObject params, final H5BridgeContext context, BusRouteResult busRouteResult, int rCode) {
        // Converts a bus (transit) result: the headline comes from the first path, and detail
        // export walks every path and every BusStep, which can combine taxi, railway, walk and bus
        // parts.
        H5Log.d(TAG, "busRouteSearched errorCode = " + rCode);
        boolean success = false;
        JSONObject param = new JSONObject();
        // Read again from the original request params on each callback; it only adds detail and
        // does not change success.
        boolean exportDetail = JSONUtils.getBoolean(params, KEY_EXPORT_DETAIL, false);
        float distance = 0f;
        float duration = 0f;
        // 处理正确的搜索结果到页面
        if (rCode == 1000 && busRouteResult != null) {
            // Any Throwable while reading or exporting is logged and swallowed. Whatever success,
            // distance, duration and param held at that point is still reported below.
            try {
                if (busRouteResult.getPaths() != null && busRouteResult.getPaths().size() > 0) {
                    // Only the first path sets the headline values; the other paths appear only in
                    // pathArray when detail is requested.
                    BusPath busPath = busRouteResult.getPaths().get(0);
                    if (busPath != null) {
                        success = true;
                        distance += busPath.getDistance();
                        duration += busPath.getDuration();
                    }

                    // Detail needs a non-null first path; otherwise the result is reported as a
                    // failure with an empty param.
                    if (success && exportDetail) {
                        JSONArray busPathArray = new JSONArray();
                        param.put("pathCount", busRouteResult.getPaths().size());
                        param.put("pathArray", busPathArray);
                        // 显示该路径上的每一段
                        for (BusPath path : busRouteResult.getPaths()) {
                            JSONArray sectionArray = new JSONArray();
                            // Each step's totals add up every part present. For example, walk 300
                            // m / 240 s plus bus 2000 m / 600 s gives step distance 2300 and
                            // duration 840.
                            for(BusStep busStep : path.getSteps()){
                                JSONObject step = new JSONObject();
                                // The step is added before it is filled; the array holds the same
                                // object, so the later puts still show up in the output.
                                sectionArray.add(step);
                                // 该段的总距离和总时长
                                float stepDistance = 0f;
                                float stepDuration = 0f;
                                if(busStep.getTaxi() != null){
                                    // 出租车
                                    float routeDistance = busStep.getTaxi().getDistance();
                                    float routeDuration = busStep.getTaxi().getDuration();
                                    List<LatLonPoint> routePointList = new ArrayList<>();
                                    routePointList.add(busStep.getTaxi().getOrigin());
                                    routePointList.add(busStep.getTaxi().getDestination());

                                    JSONObject routeObj = new JSONObject();
                                    routeObj.put("distance", routeDistance);
                                    routeObj.put("duration", routeDuration);
                                    routeObj.put("polyline", export(routePointList));
                                    routeObj.put("sname", busStep.getTaxi().getmSname());
                                    routeObj.put("tname", busStep.getTaxi().getmTname());

                                    step.put("taxi", routeObj);
                                    stepDistance += routeDistance;
                                    stepDuration += routeDuration;
                                }
                                if(busStep.getRailway() != null){
                                    // 铁路
                                    float routeDistance = busStep.getRailway().getDistance();
                                    // Railway time comes as a string; parseFloat turns text it
                                    // cannot parse into 0 so the step totals still add up.
                                    float routeDuration = parseFloat(busStep.getRailway().getTime());

                                    JSONObject routeObj = new JSONObject();
                                    routeObj.put("distance", routeDistance);
                                    routeObj.put("duration", routeDuration);
                                    // The railway polyline connects station locations in order:
                                    // departure, via stops, arrival.
                                    routeObj.put("polyline", export(getPolyline(busStep.getRailway())));
                                    if (busStep.getRailway().getDeparturestop() != null) {
                                        routeObj.put("sname", busStep.getRailway().getDeparturestop().getName());
                                    }
                                    if (busStep.getRailway().getArrivalstop() != null) {
                                        routeObj.put("tname", busStep.getRailway().getArrivalstop().getName());
                                    }
                                    routeObj.put("viaStops", exportRailwayStations(busStep.getRailway().getViastops()));

                                    step.put("railway", routeObj);
                                    stepDistance += routeDistance;
                                    stepDuration += routeDuration;
                                }
                                // A walk part counts only when it has sub-steps; one with no steps
                                // adds neither a "walk" entry nor any distance.
                                if (busStep.getWalk() != null && busStep.getWalk().getSteps() != null && busStep.getWalk().getSteps().size() != 0) {
                                    // 步行
                                    float routeDistance = busStep.getWalk().getDistance();
                                    float routeDuration = busStep.getWalk().getDuration();

                                    JSONObject routeObj = new JSONObject();
                                    routeObj.put("distance", routeDistance);
                                    routeObj.put("duration", routeDuration);
                                    routeObj.put("polyline", export(getPolyline(busStep.getWalk().getSteps())));

                                    step.put("walk", routeObj);
                                    stepDistance += routeDistance;
                                    stepDuration += routeDuration;
                                }
                                // Because && binds tighter than ||, this reads as (busLines
                                // non-empty) || (busLine non-null).
                                if (busStep.getBusLines() != null && busStep.getBusLines().size() != 0 || busStep.getBusLine() != null) {
                                    // 公交
                                    List<RouteBusLineItem> busLines = null;
                                    // The multi-line list is preferred; the single busLine is
                                    // wrapped into a one-item list only when the list is empty.
                                    if (busStep.getBusLines() != null && busStep.getBusLines().size() != 0) {
                                        busLines = busStep.getBusLines();
                                    } else if (busStep.getBusLine() != null) {
                                        busLines = new ArrayList<>();
                                        busLines.add(busStep.getBusLine());
                                    }
                                    if (busLines != null && busLines.size() != 0) {
                                        JSONArray busArray = new JSONArray();

                                        float routeDistance = 0f;
                                        float routeDuration = 0f;
                                        // Lines in the list are alternatives for the same section,
                                        // so distance and duration come from the first line only.
                                        // For example, two lines of 2000 m and 2100 m give
                                        // routeDistance 2000 for this section.
                                        for (RouteBusLineItem line : busLines) {
                                            JSONObject routeObj = new JSONObject();
                                            routeObj.put("distance", line.getDistance());
                                            routeObj.put("duration", line.getDuration());
                                            routeObj.put("polyline", export(line.getPolyline()));       // Polyline List 转成经度，纬度;经度，纬度...
                                            if (line.getDepartureBusStation() != null) {
                                                routeObj.put("sname", line.getDepartureBusStation().getBusStationName());
                                            }
                                            if (line.getArrivalBusStation() != null) {
                                                routeObj.put("tname", line.getArrivalBusStation().getBusStationName());
                                            }
                                            routeObj.put("viaStops", exportBusStations(line.getPassStations()));

                                            // This works because routeObj is added to busArray
                                            // only after the check, so the array is empty on the
                                            // first line alone.
                                            if (busArray.isEmpty()) {
                                                routeDistance += line.getDistance();
                                                routeDuration += line.getDuration();
                                            }

                                            busArray.add(routeObj);
                                        }

                                        step.put("bus", busArray);
                                        stepDistance += routeDistance;
                                        stepDuration += routeDuration;
                                    }
                                }
                                // Written after all parts are processed, so these are the summed
                                // taxi, railway, walk and bus values for the section.
                                step.put("distance", stepDistance);
                                step.put("duration", stepDuration);
                            }

                            JSONObject pathObj = new JSONObject();
                            // Path-level figures come from the library's path values, not from
                            // adding up the section totals built above.
                            pathObj.put("distance", path.getDistance());
                            pathObj.put("duration", path.getDuration());
                            pathObj.put("sectionArray", sectionArray);
                            busPathArray.add(pathObj);
                        }
                    }
                }
            } catch (Throwable e) {
                H5Log.e(TAG, e);
            }

        }
        // param is passed even on failure; it is empty then, so reportResult adds nothing from it.
        reportResult(context, success, distance, duration, rCode, param);
    }

    protected void rideRouteSearched(JSONObject params, final H5BridgeContext context, RideRouteResult rideRouteResult, int rCode) {
        // Riding follows the same headline and detail pattern as bus, but each RideStep becomes
        // one section holding a single "ride" part.
        H5Log.d(TAG, "rideRouteSearched errorCode = " + rCode);
        boolean success = false;
        JSONObject param = new JSONObject();
        boolean exportDetail = JSONUtils.getBoolean(params, KEY_EXPORT_DETAIL, false);
        float distance = 0f;
        float duration = 0f;
        // 处理正确的搜索结果到页面
        if (rCode == 1000 && rideRouteResult != null) {
            try {
                if (rideRouteResult.getPaths() != null && rideRouteResult.getPaths().size() > 0) {
                    RidePath ridePath = rideRouteResult.getPaths().get(0);
                    if (ridePath != null) {
                        success = true;
                        distance += ridePath.getDistance();
                        duration += ridePath.getDuration();
                    }

                    if (success && exportDetail) {
                        JSONArray ridePathArray = new JSONArray();
                        param.put("pathCount", rideRouteResult.getPaths().size());
                        param.put("pathArray", ridePathArray);
                        // 显示该路径上的每一段
                        for (RidePath path : rideRouteResult.getPaths()) {
                            JSONArray sectionArray = new JSONArray();
                            for(RideStep rideStep : path.getSteps()){
                                JSONObject routeObj = new JSONObject();
                                routeObj.put("polyline", export(rideStep.getPolyline()));
                                routeObj.put("distance", rideStep.getDistance());
                                routeObj.put("duration", rideStep.getDuration());

                                JSONObject sectionObj = new JSONObject();
                                // With only one part per section, the section totals simply repeat
                                // the step's own distance and duration.
                                sectionObj.put("distance", rideStep.getDistance());
                                sectionObj.put("duration", rideStep.getDuration());
                                sectionObj.put("ride", routeObj);

                                sectionArray.add(sectionObj);
                            }

                            JSONObject pathObj = new JSONObject();
                            pathObj.put("distance", path.getDistance());
                            pathObj.put("duration", path.getDuration());
                            pathObj.put("sectionArray", sectionArray);
                            ridePathArray.add(pathObj);
                        }
                    }
                }
            } catch (Throwable e) {
                H5Log.e(TAG, e);
            }
        }
        reportResult(context, success, distance, duration, rCode, param);
    }

    protected void driveRouteSearched(JSONObject params, final H5BridgeContext context, DriveRouteResult driveRouteResult, int rCode) {
        // Driving follows the riding shape, with each DriveStep exported as one section under the
        // "drive" key.
        H5Log.d(TAG, "driveRouteSearched errorCode = " + rCode);
        boolean success = false;
        JSONObject param = new JSONObject();
        boolean exportDetail = JSONUtils.getBoolean(params, KEY_EXPORT_DETAIL, false);
        float distance = 0f;
        float duration = 0f;
        // 处理正确的搜索结果到页面
        if (rCode == 1000 && driveRouteResult != null) {
            try {
                if (driveRouteResult.getPaths() != null && driveRouteResult.getPaths().size() > 0) {
                    DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    if (drivePath != null) {
                        success = true;
                        distance += drivePath.getDistance();
                        duration += drivePath.getDuration();
                    }

                    if (success && exportDetail) {
                        JSONArray drivePathArray = new JSONArray();
                        param.put("pathCount", driveRouteResult.getPaths().size());
                        param.put("pathArray", drivePathArray);
                        // 显示该路径上的每一段
                        for (DrivePath path : driveRouteResult.getPaths()) {
                            JSONArray sectionArray = new JSONArray();
                            for(DriveStep driveStep : path.getSteps()){
                                JSONObject routeObj = new JSONObject();
                                routeObj.put("polyline", export(driveStep.getPolyline()));
                                routeObj.put("distance", driveStep.getDistance());
                                routeObj.put("duration", driveStep.getDuration());

                                JSONObject sectionObj = new JSONObject();
                                sectionObj.put("distance", driveStep.getDistance());
                                sectionObj.put("duration", driveStep.getDuration());
                                sectionObj.put("drive", routeObj);

                                sectionArray.add(sectionObj);
                            }

                            JSONObject pathObj = new JSONObject();
                            pathObj.put("distance", path.getDistance());
                            pathObj.put("duration", path.getDuration());
                            pathObj.put("sectionArray", sectionArray);
                            drivePathArray.add(pathObj);
                        }
                    }
                }
            } catch (Throwable e) {
                H5Log.e(TAG, e);
            }
        }
        reportResult(context, success, distance, duration, rCode, param);
    }

    protected void walkRouteSearched(JSONObject params, final H5BridgeContext context, WalkRouteResult walkRouteResult, int rCode) {
        // Walking differs from the other modes: success also needs non-null start and target
        // positions. The headline sums the first path's step values instead of using the path
        // totals.
        H5Log.d(TAG, "walkRouteSearched errorCode = " + rCode);
        boolean success = false;
        JSONObject param = new JSONObject();
        boolean exportDetail = JSONUtils.getBoolean(params, KEY_EXPORT_DETAIL, false);
        float distance = 0f;
        // duration is a float, so fractional step durations are kept. For example, steps of 12.7
        // and 5.9 give 18.6.
        float duration = 0f;
        // Stays 0 unless success is reached; it is reported only on success.
        int pathCount = 0;
        // 处理正确的搜索结果到页面
        if (rCode == 1000 && walkRouteResult != null) {
            try {
                if (walkRouteResult.getPaths() != null && walkRouteResult.getPaths().size() > 0) {
                    WalkPath walkPath = walkRouteResult.getPaths().get(0);
                    // A null start or target position leaves success false even when paths exist,
                    // so the call reports an error carrying rCode.
                    LatLonPoint startPoint = walkRouteResult.getStartPos();
                    if (startPoint != null) {
                        LatLonPoint endPoint = walkRouteResult.getTargetPos();
                        if (endPoint != null) {
                            success = true;
                            pathCount = walkRouteResult.getPaths().size();
                            List<WalkStep> steps = walkPath.getSteps();
                            if (steps == null || steps.size() <= 0) {
                                success = true;
                            } else {
                                // For example, steps of 120 m and 80 m give a headline distance of
                                // 200.
                                for (WalkStep rStep : steps) {
                                    distance += rStep.getDistance();
                                    duration += rStep.getDuration();
                                }
                            }
                        }
                    }

                    // Detail is exported for all paths, not just the first one used for the
                    // headline.
                    if (success && exportDetail) {
                        JSONArray walkPathArray = new JSONArray();
                        param.put("pathCount", walkRouteResult.getPaths().size());
                        param.put("pathArray", walkPathArray);
                        // 显示该路径上的每一段
                        for (WalkPath path : walkRouteResult.getPaths()) {
                            JSONArray sectionArray = new JSONArray();
                            for(WalkStep walkStep : path.getSteps()){
                                JSONObject routeObj = new JSONObject();
                                routeObj.put("distance", walkStep.getDistance());
                                routeObj.put("duration", walkStep.getDuration());
                                routeObj.put("polyline", export(walkStep.getPolyline()));

                                JSONObject sectionObj = new JSONObject();
                                sectionObj.put("distance", walkStep.getDistance());
                                sectionObj.put("duration", walkStep.getDuration());
                                sectionObj.put("walk", routeObj);

                                sectionArray.add(sectionObj);
                            }

                            JSONObject pathObj = new JSONObject();
                            pathObj.put("distance", path.getDistance());
                            pathObj.put("duration", path.getDuration());
                            pathObj.put("sectionArray", sectionArray);
                            walkPathArray.add(pathObj);
                        }
                    }
                }
            } catch (Throwable e) {
                H5Log.e(TAG, e);
            }
        }
        if (success) {
            // Overwrites the pathCount written during detail export with the same count, and adds
            // it even when detail was not requested.
            param.put("pathCount", pathCount);
            param.put("walkDistance", distance);
            param.put("walkDuration", duration);
            H5Log.d(TAG, "walkDistance = " + distance + " walkDuration" + duration + " pathCount =" + pathCount);
        }
        // "duration" and "walkDuration" carry the same total.
        reportResult(context, success, distance, duration, rCode, param);
    }
    // endregion

    // region common utils
    protected String export(List<LatLonPoint> polyline) {
        StringBuilder line = new StringBuilder();
        int size = polyline != null ? polyline.size() : 0;

        for (int i = 0; i < size; ++i) {
            LatLonPoint point = polyline.get(i);
            if (i != 0) {
                line.append(';');
            }

            line.append(point.getLongitude());
            line.append(',');
            line.append(point.getLatitude());
        }
        return line.toString();
    }

    /**
     * Collects station names in route order; a null or empty list gives an empty JSON array, never
     * null.
     */
    protected JSONArray exportBusStations(List<BusStationItem> stations) {
        JSONArray array = new JSONArray();
        if (stations != null && stations.size() != 0) {
            for (BusStationItem item : stations) {
                array.add(item.getBusStationName());
            }
        }
        return array;
    }

    /**
     * Same rule as for bus stations: railway station names in order, and an empty array for null
     * or empty input.
     */
    protected JSONArray exportRailwayStations(List<RailwayStationItem> stations) {
        JSONArray array = new JSONArray();
        if (stations != null && stations.size() != 0) {
            for (RailwayStationItem item : stations) {
                array.add(item.getName());
            }
        }
        return array;
    }

    /**
     * Any parse failure, including null input, is logged and yields 0. For example, "12.5" gives
     * 12.5 and "abc" gives 0.
     */
    protected float parseFloat(String value) {
        float output = 0f;
        try {
            output = Float.parseFloat(value);
        } catch (Throwable e) {
            H5Log.e(TAG, e);
        }
        return output;
    }

    /**
     * Builds departure, via stops and arrival into one list and maps each to its location. For
     * example, one via stop gives three points.
     */
    protected List<LatLonPoint> getPolyline(RouteRailwayItem railway) {
        List<RailwayStationItem> stations = new ArrayList<>();
        stations.add(railway.getDeparturestop());
        stations.addAll(railway.getViastops());
        stations.add(railway.getArrivalstop());

        List<LatLonPoint> polyline = new ArrayList<>();
        for (RailwayStationItem item : stations) {
            polyline.add(item.getLocation());
        }
        return polyline;
    }

    /**
     * Joins the polylines of all walk steps in step order and keeps every point; a null or empty
     * list gives an empty list.
     */
    protected List<LatLonPoint> getPolyline(List<WalkStep> steps) {
        List<LatLonPoint> polyline = new ArrayList<>();
        if (steps != null && steps.size() != 0) {
            for (WalkStep item : steps) {
                polyline.addAll(item.getPolyline());
            }
        }
        return polyline;
    }
    // endregion
}
