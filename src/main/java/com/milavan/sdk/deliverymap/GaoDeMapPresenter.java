/*
 * Drives a Gaode (AMap) map that shows delivery order groups as markers next to a list of cards in
 * the view. start and refreshMap load the groups over HTTP. On the UI thread they then rebuild
 * holderList and shownGroups, pass the groups to the view, and create one marker for each group
 * whose coordinates parse; each marker carries its group index as its object. shownGroups maps a
 * card position to a group index, and the filter, insert, order-complete and marker-click paths
 * all translate through it while adding or removing cards on the hosting DeliveryMapActivity.
 * Camera moves switch the markers between count bubbles, plain icons and a single marker according
 * to the zoom. intMap must run before any data arrives, and initLocation must build the location
 * client before the map activates this class as its location source.
 */
package com.milavan.sdk.deliverymap;

import android.graphics.Color;
import android.location.Location;
import android.os.RemoteException;
import android.util.Pair;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.MapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverymap.domain.ActivityUrlsDomain;
import com.milavan.sdk.deliverymap.domain.MapResponse;
import com.milavan.sdk.deliverymap.domain.MapResponseData;
import com.milavan.sdk.deliverymap.domain.MapWrapList;
import com.milavan.sdk.deliverymap.domain.OrderGroup;
import com.milavan.sdk.deliverymap.domain.OrderGroupListWrap;
import com.milavan.sdk.deliverymap.network.ActivityUrlsParam;
import com.milavan.sdk.deliverymap.network.HttpUtils;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.top.model.TopData;
import com.milavan.sdk.top.model.TopDataWrap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import workflow.ErrorListener;
import workflow.FlowBuilder;
import workflow.action.Action;
import workflow.action.ConsumerAction;

/**
 * @Description 高德地图的
 */
public class GaoDeMapPresenter implements AMapLocationListener,AMap.OnCameraChangeListener,
        AMap.OnMarkerClickListener,LocationSource,MapContract.MapPresenter {

    /**
     * Null until the first successful load. initMarkers and the mid-zoom branch of
     * onCameraChangeFinish both read it. The order list adapter reads the groups by marker index.
     */
    public OrderGroupListWrap mOrderGroupListWrap;
    /**
     * One holder per group of mOrderGroupListWrap, at the same index.
     */
    private List<MapContract.MarkerHolder> holderList = new ArrayList<>();
    /**
     * Group indexes shown as cards, in card order; filters take groups out of it.
     */
    private List<Integer> shownGroups = new ArrayList<>();
    /**
     * The view this presenter drives: loading dialog, order counts, filter button, card list and
     * card scrolling.
     */
    MapContract.MapView mMapView;
    /**
     * Host activity of the map fragment; the insert, filter and card paths cast it to
     * DeliveryMapActivity to add, remove and refresh cards, so that is the type they need.
     */
    AppCompatActivity mContext;
    /**
     * Set only by intMap; initMarkers, the camera moves and the zoom checks all dereference it, so
     * intMap has to run before the first load finishes.
     */
    private AMap mMap;
    private static final String TAG = GaoDeMapPresenter.class.getSimpleName();
    /**
     * 定位间隔10秒
     */
    private final static long LOCATION_INTERVAL = 10;
    /**
     * 地图上的Marker
     */
    private List<Marker> markerList = new ArrayList<>();
    /**
     * 声明AMapLocationClient类对象
     */
    private AMapLocationClient locationClient = null;
    /**
     * 声明AMapLocationClientOption对象
     */
    private AMapLocationClientOption locationOption = null;
    /**
     * 首次定位使用
     */
    private boolean isFirstLocation = true;
    /**
     * 缩放等级
     */
    private static final int DEFAULT_ZOOM = 14;

    /**
     * Callback the map hands over in activate and that deactivate clears; location fixes reach the
     * map's location layer only while it is set.
     */
    private OnLocationChangedListener mListener;

    public GaoDeMapPresenter(AppCompatActivity activity, MapContract.MapView mapView) {
        mContext = activity;
        mapView.setPresenter(this);
        mMapView = mapView;
        // A finished order changes the pending count of the group at that card position.
        mapView.registerOrderChangeListener(new MapContract.OrderChangeListener() {
            @Override
            public void onOrderComplete(Pair<Integer, Integer> updateInfo) {
                // first is a card position and second the new pending count; the card position is
                // mapped to a group index. For example, card 2 with shownGroups [0, 3, 5] updates
                // group 5. Positions past the current cards are ignored.
                if (updateInfo.first < shownGroups.size()) {
                    updateMarkerCount(shownGroups.get(updateInfo.first), updateInfo.second);
                }
            }
        });
    }

    @Override
    public void intMap() {
        // Looked up through the platform fragment manager, so the layout must hold a platform
        // MapFragment with the id map_fragment.
        MapFragment mapFragment = (MapFragment) mContext.getFragmentManager().findFragmentById(R.id.map_fragment);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_location));
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1f);// 设置圆形的边框粗细
        // The listeners set next make this class the map's location source, marker-click handler
        // and camera handler.
        mMap = mapFragment.getMap();
        //设置自己定位的点的样式
        mMap.setMyLocationStyle(myLocationStyle);
        //设置定位源
        mMap.setLocationSource(this);
        //设置marker点击
        mMap.setOnMarkerClickListener(this);
        //设置移动地图
        mMap.setOnCameraChangeListener(this);
        //显示定位按钮
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        // 显示比例尺
        mMap.getUiSettings().setScaleControlsEnabled(true);
        // 显示缩放按钮
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        // 设置缩放按钮的位置
        mMap.getUiSettings().setZoomPosition(1);
        // Enabling the location layer lets the map activate this source, and activate starts
        // locationClient, so initLocation must have run first.
        mMap.setMyLocationEnabled(true);// 可触发定位并显示定位层
    }

    /**
     * 更新Marker的位置
     *
     * @param moveToCenter true 则移动镜头到中心，否则 不移动镜头
     */
    final void initMarkers(boolean moveToCenter) {
        //新生成的Marker列表
        ArrayList<MarkerOptions> markerOptions = new ArrayList<>();
        // Group index of each marker option that was built, kept parallel to markerOptions. For
        // groups 0..2 where group 1 fails to parse, it holds [0, 2].
        List<Integer> indexes = new ArrayList<>();
        // Reads the groups of the last load. Entries whose coordinates fail to parse are logged and
        // skipped, so the map can hold fewer markers than there are groups.
        List<OrderGroup> mapMarkerList = orderGroups();
        int size = mapMarkerList.size();
        for (int i = 0; i < size; i++) {
            try {
                OrderGroup groupNumDomain = mapMarkerList.get(i);
                MarkerOptions options = new MarkerOptions();
                //坐标
                LatLng latLng = new LatLng(Float.parseFloat(groupNumDomain.latitude),Float.parseFloat(groupNumDomain.longitude));
                // The anchor puts the bottom centre of the icon at the point. The snippet carries
                // the pending count that getInfoWindow prints. Visibility follows shownGroups, so
                // a rebuild keeps the current filter result.
                options.position(latLng)
                        .anchor(0.5f, 1)
                        .title(groupNumDomain.groupName)
                        .snippet(String.valueOf(groupNumDomain.unCompleteCount))
                        .visible(shownGroups.contains(i));
                markerOptions.add(options);
                indexes.add(i);
            }catch (NumberFormatException exception){
                Log.e(TAG,exception.getMessage());
            }
        }
        //清空原来的Marker列表
        for (Marker marker : markerList) {
            // Old markers are destroyed before the new set is added; otherwise both sets would
            // stay on the map.
            marker.destroy();
        }
        markerList.clear();
        //添加这些Marker
        markerList.addAll(mMap.addMarkers(markerOptions,false));
        // Each marker keeps the index of its group.
        for (int i = 0; i < markerList.size(); i++) {
            // Pairs the i-th returned marker with indexes.get(i) and stores a boxed group index;
            // findMarker and onMarkerClick read it back.
            markerList.get(i).setObject(indexes.get(i));
        }
        //是否要移动镜头到中心
        if (moveToCenter){
            moveToCenter();
        }
    }

    private void moveToCenter() {
        // Null until the map has had a location fix, and in that case the camera stays where it
        // is.
        Location myLocation = mMap.getMyLocation();
        // 尚未定位成功时不移动镜头
        if (myLocation == null) {
            return;
        }
        LatLng latLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
        //因为地图默认缩放层级偏小，所以打开的时候优先定位到当前准确位置
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM);
        // Animates both the pan and the zoom to level 14.
        mMap.animateCamera(cameraUpdate);
    }

    /**
     * 初始化定位信息
     */
    public void initLocation() {
        try {
            // initialize declares RemoteException; it is only printed, and the client setup
            // continues regardless.
            MapsInitializer.initialize(mContext);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // The client is built on the application context, not on the activity.
        locationClient = new AMapLocationClient(mContext.getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位监听
        locationClient.setLocationListener(this);
        // 设置是否需要显示地址信息
        locationOption.setNeedAddress(true);
        // 设置是否优先返回GPS定位结果，如果30秒内GPS没有返回定位结果则进行网络定位
        // 注意：只有在高精度模式下的单次定位有效，其他方式无效
        locationOption.setGpsFirst(false);
        // 设置是否开启缓存
        locationOption.setLocationCacheEnable(true);
        // 设置是否单次定位
        locationOption.setOnceLocation(false);
        // 设置发送定位请求的时间间隔,最小值为1000，如果小于1000，按照1000算
        locationOption.setInterval(LOCATION_INTERVAL * 1000);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
    }

    @Override
    public void showCompleteInfoWindow() {
        for (Marker marker : markerList) {
            // Renders a fresh marker_view for each marker, holding its title and pending count,
            // and uses it as the icon. This inflates one view per marker on every call.
            marker.setIcon(BitmapDescriptorFactory.fromView(getInfoWindow(marker)));
        }
    }

    @Override
    public void showMarkerOnly() {
        for (Marker marker : markerList) {
            // Swaps every marker back to the plain drawable and drops the count bubble.
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.cn_map_market));
        }
    }

    @Override
    public void showOnlyOneMarker() {
        // Keeps the first marker with the plain icon, destroys the rest and drops them from
        // markerList. An empty list is left as is. onCameraChangeFinish rebuilds the markers later
        // at zoom 10 and above.
        Iterator<Marker> markerIterator = markerList.iterator();
        if (!markerIterator.hasNext()) {
            return;
        }
        markerIterator.next().setIcon(BitmapDescriptorFactory.fromResource(R.drawable.cn_map_market));
        while (markerIterator.hasNext()){
            markerIterator.next().destroy();
            // Removing through the iterator shrinks markerList while it is being walked. The list
            // is left with size 1, which onCameraChangeFinish reads as the collapsed state.
            markerIterator.remove();
        }
    }

    @Override
    public void deactivateLocation() {
        // Same as deactivate: it clears the listener and releases the client.
        deactivate();
    }

    @Override
    public void start() {
        //每次进来都重新请求数据
        loadData();
    }

    private void loadData() {
        // Both the success path and the error path dismiss this dialog.
        mMapView.showLoadingProgressDialog();
        FlowBuilder.nothing().with(HttpUtils.getMarkerList())
                .currentThreadThen(new Action<TopData<MapResponse>,MapResponseData>() {
                    @Override
                    public MapResponseData call(TopData<MapResponse> mapDomain) {
                        // Runs on the current thread and unwraps the response to its data part for
                        // the UI step.
                        return mapDomain.modelData.data;
                    }
                }).uiThreadThen(new ConsumerAction<MapResponseData>() {
                    @Override
                    public void end(MapResponseData mapMarkerList) {
                        mMapView.dismissLoadingProgressDialog();
                        // Completed and pending totals of the whole answer, shown by the view.
                        mMapView.setOrderCount(mapMarkerList.completeNum,mapMarkerList.undoNum);
                        // Replaces the stored groups. holderList and shownGroups are rebuilt from
                        // scratch below, so any filter in force is dropped and every card comes
                        // back.
                        mOrderGroupListWrap = mapMarkerList.groupNumList;
                        List<OrderGroup> groups = orderGroups();
                        holderList.clear();
                        shownGroups.clear();
                        for (int i = 0; i < groups.size(); i++) {
                            OrderGroup group = groups.get(i);
                            MapContract.MarkerHolder holder = new MapContract.MarkerHolder(group.groupName, group.usrWordCount, group.unCompleteCount);
                            // holder.index equals the group position; changeMarker compares
                            // against it to pick the selected holder.
                            holder.index = i;
                            holderList.add(holder);
                            // After the loop shownGroups is [0, 1, ..., n-1], so card position and
                            // group index match until a filter runs.
                            shownGroups.add(i);
                        }
                        if (groups.isEmpty()) {
                            mMapView.hideFilterButton();
                        } else {
                            mMapView.showFilterButton();
                        }
                        // The view gets the groups before the markers exist. Every marker is
                        // created visible because shownGroups holds every index.
                        mMapView.onLoadDataFinish(groups);
                        // true moves the camera to the current location, but only if the map
                        // already has a fix.
                        initMarkers(true);
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        mMapView.dismissLoadingProgressDialog();
                        Toast.makeText(mContext,e.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }).flow();
        // The operations menu links the first activity page of the answer.
        FlowBuilder.nothing().with(new ActivityUrlsParam().startAction())
                .uiThreadThen(new ConsumerAction<TopDataWrap<ActivityUrlsDomain>>() {
                    @Override
                    public void end(TopDataWrap<ActivityUrlsDomain> urls) {
                        // Urls go to the view only when the answer is ok and carries a url list;
                        // otherwise nothing happens.
                        if (urls.isDataOk() && urls.data.url_list != null) {
                            mMapView.onGetUrls(urls.data.url_list.urls);
                        }
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf logs "null" when the error has no message.
                        Log.e(TAG, String.valueOf(e.getMessage()));
                    }
                }).flow();
    }

    /**
     * The groups of the last load, empty before it.
     */
    private List<OrderGroup> orderGroups() {
        // Before a load, or when the wrap has no list, each call returns a new empty list, so
        // changing it changes no stored state.
        if (mOrderGroupListWrap == null || mOrderGroupListWrap.orderList == null) {
            return new ArrayList<>();
        }
        // The live stored list: changes made by insertMarker and updateNoPhoneCount land in the
        // loaded groups.
        return mOrderGroupListWrap.orderList;
    }

    private Marker findMarker(int groupIndex) {
        for (Marker marker : markerList) {
            // Compares by value against the boxed index stored by initMarkers; a marker without an
            // object never matches. The first match is returned.
            if (Integer.valueOf(groupIndex).equals(marker.getObject())) {
                return marker;
            }
        }
        // Null when the group has no marker, either because its coordinates failed to parse or
        // because showOnlyOneMarker destroyed it.
        return null;
    }

    /**
     * Shows the new pending count on the group's marker.
     */
    private void updateMarkerCount(int groupIndex, int unCompleteCount) {
        // The holder is updated only when the index is in range, so filterMarker later sees the
        // same count.
        if (groupIndex < holderList.size()) {
            holderList.get(groupIndex).unCompleteCount = unCompleteCount;
        }
        Marker marker = findMarker(groupIndex);
        if (marker != null) {
            marker.setSnippet(String.valueOf(unCompleteCount));
            // From zoom 12 up the icon is the count bubble, so it is redrawn now. Below 12 only
            // the snippet changes, and the bubble picks it up at the next showCompleteInfoWindow.
            if (mMap.getCameraPosition().zoom >= 12) {
                marker.setIcon(BitmapDescriptorFactory.fromView(getInfoWindow(marker)));
            }
        }
    }

    @Override
    public void refreshMap() {
        loadData();
    }

    @Override
    public void changeMarker(int position) {
        // position is a card position; out-of-range values do nothing.
        if (position < 0 || position >= shownGroups.size()) {
            return;
        }
        int groupIndex = shownGroups.get(position);
        for (MapContract.MarkerHolder holder : holderList) {
            // Exactly the holder of this group is marked selected, and every other holder is
            // cleared.
            holder.isSelected = holder.index == groupIndex;
        }
        Marker marker = findMarker(groupIndex);
        if (marker != null) {
            // setToTop raises the marker above overlapping ones; the camera pans to it without
            // changing the zoom.
            marker.setToTop();
            mMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        }
    }

    /**
     * A pushed order joins the pending list of its group; an order of a group not on the map
     * reloads the map.
     */
    @Override
    public void insertMarker(DeliveryOrder deliveryOrder) {
        List<OrderGroup> groups = orderGroups();
        for (int i = 0; i < groups.size(); i++) {
            OrderGroup group = groups.get(i);
            // Groups are matched by id, and groups without an id never match.
            if (group.groupId != null && group.groupId.equals(deliveryOrder.getGroupId())) {
                if (group.unCompleteList == null) {
                    group.unCompleteList = new MapWrapList();
                }
                if (group.unCompleteList.orderList == null) {
                    group.unCompleteList.orderList = new ArrayList<>();
                }
                group.unCompleteList.orderList.add(deliveryOrder);
                // The pending count rises by one, and the marker snippet, and the bubble at zoom
                // 12 and up, then show the new value.
                group.unCompleteCount++;
                updateMarkerCount(i, group.unCompleteCount);
                // The card is refreshed only while the group is shown; a filtered-out group
                // changes silently.
                int position = shownGroups.indexOf(i);
                if (position >= 0) {
                    ((DeliveryMapActivity) mContext).notifyCardView(position);
                }
                // Only the first group with a matching id receives the order.
                return;
            }
        }
        // No loaded group matched, so the whole map reloads, which also drops any filter.
        loadData();
    }

    /**
     * Hides the markers and cards of the groups the filter accepts, and shows all others.
     */
    @Override
    public void filterMarker(MapContract.MarkerFilter filter) {
        List<OrderGroup> groups = orderGroups();
        // Relies on holderList and the groups having the same size and order, as the load builds
        // them together.
        for (int i = 0; i < holderList.size(); i++) {
            MapContract.MarkerHolder holder = holderList.get(i);
            // The holder's counts are refreshed from the group before the test, since inserts and
            // completions change the group counts.
            holder.orderMessageCount = groups.get(i).usrWordCount;
            holder.unCompleteCount = groups.get(i).unCompleteCount;
            // accept returning true means hide, both for the marker and for the card.
            boolean hide = filter.accept(holder);
            Marker marker = findMarker(i);
            if (marker != null) {
                marker.setVisible(!hide);
            }
            if (hide) {
                hideCard(i);
            } else {
                showCard(i, groups.get(i));
            }
        }
        ((DeliveryMapActivity) mContext).notifyCardView(0);
    }

    /**
     * Brings back the cards of the groups the filter accepts; their markers too when showMarker.
     */
    @Override
    public void cancelFilterMarker(MapContract.MapMarkerDomainFilter filter, boolean showMarker) {
        List<OrderGroup> groups = orderGroups();
        for (int i = 0; i < groups.size(); i++) {
            // Only groups the filter accepts are touched; groups it rejects keep their current
            // visibility.
            if (filter.accept(groups.get(i))) {
                showCard(i, groups.get(i));
                Marker marker = findMarker(i);
                // Without showMarker the card returns while the marker stays hidden.
                if (showMarker && marker != null) {
                    marker.setVisible(true);
                }
            }
        }
        ((DeliveryMapActivity) mContext).notifyCardView(0);
    }

    private void hideCard(int groupIndex) {
        // The group's card position; remove(int) below removes by that position, not by value. For
        // example, hiding group 3 from [0, 3, 5] removes position 1.
        int position = shownGroups.indexOf(groupIndex);
        if (position >= 0) {
            shownGroups.remove(position);
            ((DeliveryMapActivity) mContext).removeItem(position);
        }
    }

    /**
     * Cards keep the order of the groups.
     */
    private void showCard(int groupIndex, OrderGroup group) {
        // A group that already has a card is left alone, so no duplicates appear.
        if (shownGroups.contains(groupIndex)) {
            return;
        }
        int position = 0;
        // Finds the first card whose group index is larger. For example, showing group 4 with [0,
        // 3, 5] stops at position 2 and gives [0, 3, 4, 5].
        while (position < shownGroups.size() && shownGroups.get(position) < groupIndex) {
            position++;
        }
        // addItem uses the same position, so the activity's card list stays aligned with
        // shownGroups.
        shownGroups.add(position, groupIndex);
        ((DeliveryMapActivity) mContext).addItem(position, group);
    }

    /**
     * An order of the group at groupPosition got the receiver's phone. The map's group lowers its
     * count of orders without phone only while its own order still lacked the phone: the order
     * list (DeliveryOrderListFragment.updateOrderCount) lowers its group, which is this same group
     * when the list holds the map's object (the phone already set on it) or a copy when the
     * broadcast's extras came parcelled.
     */
    @Override
    public void updateNoPhoneCount(int groupPosition, String orderId, String receiverPhone) {
        List<OrderGroup> groups = orderGroups();
        // groupPosition is a group index here; out-of-range values are ignored.
        if (groupPosition < 0 || groupPosition >= groups.size()) {
            return;
        }
        OrderGroup group = groups.get(groupPosition);
        if (group.unCompleteList != null && group.unCompleteList.orderList != null) {
            for (DeliveryOrder order : group.unCompleteList.orderList) {
                if (order.getOrderId() != null && order.getOrderId().equals(orderId)) {
                    // The count drops only while this order still has no phone and the count is
                    // positive. Because the phone is set just after, a repeated call for the same
                    // order does not lower the count twice.
                    if (StringUtil.isEmpty(order.getReceiverPhone()) && group.noPhoneCount > 0) {
                        group.noPhoneCount--;
                    }
                    // The phone is set on every order with this id, since the loop does not stop
                    // at the first match.
                    order.setReceiverPhone(receiverPhone);
                }
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 marks a successful fix; failed fixes are dropped.
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                if (mListener != null) {
                    mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                    // The first fix zooms to 14 at once without re-centring. The flag flips only
                    // while a listener is attached.
                    if (isFirstLocation) {
                        //因为地图默认缩放层级偏小，所以打开的时候优先定位到当前准确位置
                        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(DEFAULT_ZOOM);
                        mMap.moveCamera(cameraUpdate);
                        isFirstLocation = false;
                    }
                }
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // locationClient comes from initLocation, and deactivate nulls it, so initLocation must
        // run again before the map activates this source a second time.
        mListener = onLocationChangedListener;
        locationClient.startLocation();
    }

    @Override
    public void deactivate() {
        // Stops the client and destroys it; a later call finds it null and only clears the
        // listener.
        mListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        //手势滚动的时候可以做一些事情！
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // At zoom 12 and up markers show count bubbles, from 10 up to 12 plain icons, and below 10
        // a single marker. For example, zoom 11.5 gives plain icons.
        float zoom = cameraPosition.zoom;
        //12层级及以上的地图就显示气泡
        if (zoom >= 12) {
            //如果原来被清空了，则重新添加
            if (markerList.size() == 1 && orderGroups().size() > 1) {
                initMarkers(false);
            }
            //显示完整InfoWindow
            showCompleteInfoWindow();
        } else if (zoom >= 10) {
            //如果原来被清空了，则重新添加
            if (markerList.size() == 1 && orderGroups().size() > 1) {
                initMarkers(false);
            }
            //只显示Marker
            showMarkerOnly();
        } else {
            //只显示一个Marker
            showOnlyOneMarker();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Shows the group name in a short toast.
        Toast.makeText(mContext,marker.getTitle(),Toast.LENGTH_SHORT).show();
        // The card of the clicked group comes into view.
        int position = marker.getObject() == null ? -1 : shownGroups.indexOf(marker.getObject());
        if (position >= 0) {
            mMapView.onMarkerClick(position);
        }
        // Returning true marks the click as handled by this listener.
        return true;
    }

    /**
     * 显示InfoWindow
     *
     * @param marker
     */
    private View getInfoWindow(Marker marker) {
        // Inflated with no parent and new on each call. The count line formats the marker's
        // snippet, its pending count, through the map_content_count string.
        View infoWindow = mContext.getLayoutInflater().inflate(R.layout.marker_view, null);
        TextView addressTv = (TextView) infoWindow.findViewById(R.id.map_content_address);
        TextView num = (TextView) infoWindow.findViewById(R.id.map_content_count);
        addressTv.setText(marker.getTitle());
        num.setText(mContext.getString(R.string.map_content_count,marker.getSnippet()));
        return infoWindow;
    }

}
