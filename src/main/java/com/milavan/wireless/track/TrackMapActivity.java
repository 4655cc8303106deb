/*
 * Shows a recorded location track on an AMap map for a chosen time window, with a summary panel
 * and a way to save the map into the gallery. Each load clears the map, reads location records
 * between beginTime and endTime (or a rotating built-in sample track when isMock is set), drops
 * points within minD metres of the last kept point while summing distances between kept points,
 * then either draws the path and fills the panel or hides it. The fields beginTime, endTime,
 * distance and the two point counts are written by the loading step and read by the panel. Saving
 * requests an asynchronous map screenshot, paints the visible panel and a text mark onto it, and
 * inserts it into MediaStore, with a flag blocking a second request until the first completes.
 */
package com.milavan.wireless.track;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.milavan.wireless.locus.LocationManager;
import com.milavan.wireless.locus.R;
import com.milavan.wireless.locus.model.LocationLocalRecord;
import com.milavan.wireless.locus.util.GlobalUtil;
import com.milavan.wireless.locus.util.LogUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;
import workflow.action.StartAction;

/**
 * Receives the map screenshot callbacks itself, so onShare can pass this to getMapScreenShot.
 */
public class TrackMapActivity extends AppCompatActivity implements AMap.OnMapScreenShotListener {

    private static final String TAG = TrackMapActivity.class.getSimpleName();

    /**
     * Drawing style for the track: polyline colour and width, plus the outline colour and radius
     * of the circles marking interior points.
     */
    public static final int lineColor = Color.parseColor("#ff58d2e8");
    public static final int lineCircleColor = Color.parseColor("#fff2b6b6");
    public static final int lineWidth = 14;
    public static final int lineCircleWidth = 18;

    /**
     * Minimum gap in metres between consecutive kept points; AMapUtils.calculateLineDistance
     * reports metres, and the filter in loadRecording compares against this.
     */
    public static final int DISTANCE_MIN = 10;

    /**
     * Static, so the threshold is shared by every instance; it starts at DISTANCE_MIN and is only
     * read here.
     */
    private static int minD = DISTANCE_MIN;

    private MapView mapView;
    private AMap aMap;
    private ProgressDialog progressDialog;
    /**
     * Static counter that picks the next sample track in getMockData; it keeps advancing across
     * loads and across instances.
     */
    static int type = 0;
    private Activity activity;
    /**
     * Query window in epoch milliseconds, also used by showSportInfo for the shown dates, duration
     * and average speed.
     */
    private long beginTime = 0;
    private long endTime = 0;
    /**
     * Metres summed over kept points in the current load; reset to zero at the start of
     * loadRecording, before the records are read.
     */
    private double distance = 0;
    private Polyline mPolyline;

    /**
     * Kept and raw point counts from the last load, shown as kept/raw in the panel.
     */
    private int pathPointsNum;
    private int gpsPointsNum;

    private double maxdistance = 0;
    /**
     * When true, loading uses getMockData instead of the stored records and ignores the time
     * window.
     */
    private boolean isMock = false;

    /**
     * Summary panel over the map; its visibility decides whether it is painted into a saved
     * screenshot.
     */
    private View mInfoView;
    /**
     * Progress dialog for saving, separate from progressDialog used for loading, so the two can be
     * dismissed independently.
     */
    private ProgressDialog dialog;
    /**
     * Set while a screenshot is pending; cleared in drawAndSaveBitmap even when the bitmap is
     * null, so repeated taps start only one capture.
     */
    private boolean isShareIng = false;

    /**
     * Wires the date-range chooser and save button, binds the map to the activity lifecycle, and
     * loads the last 24 hours ending now.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_activity_track);

        activity = this;

        // Builds a two-step dialog: the first shows a start-day picker, and its button re-targets
        // the same builder to the end-day picker with a new button before showing it as a second
        // dialog.
        findViewById(R.id.timeChooser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DatePicker startDatePicker = new DatePicker(activity);
                final Calendar startCal = Calendar.getInstance();
                startDatePicker.init(startCal.get(Calendar.YEAR), startCal.get(Calendar.MONTH), startCal.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Toast.makeText(activity, "开始时间：" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth, Toast.LENGTH_LONG).show();
                        startCal.set(Calendar.YEAR, year);
                        startCal.set(Calendar.MONTH, monthOfYear);
                        startCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    }
                });

                final Calendar endCal = Calendar.getInstance();
                final DatePicker endDatePicker = new DatePicker(activity);
                endDatePicker.init(endCal.get(Calendar.YEAR), endCal.get(Calendar.MONTH), endCal.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Toast.makeText(activity, "结束时间：" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth, Toast.LENGTH_LONG).show();
                        endCal.set(Calendar.YEAR, year);
                        endCal.set(Calendar.MONTH, monthOfYear);
                        endCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    }
                });
                // The builder is final and shared with the inner listener, which is what lets the
                // first dialog's button swap the view and button before calling show again.
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(startDatePicker);
                builder.setPositiveButton("设定开始时间", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.setView(endDatePicker);
                        builder.setPositiveButton("设定结束时间", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Start is pinned to 00:00:00 of the chosen day; milliseconds
                                // still come from the moment the Calendar was created.
                                startCal.set(Calendar.HOUR_OF_DAY, 0);
                                startCal.set(Calendar.MINUTE, 0);
                                startCal.set(Calendar.SECOND, 0);
                                beginTime = startCal.getTimeInMillis();
                                // Hour 24 is accepted by the lenient Calendar and rolls into
                                // 00:00:00 of the next day, so picking days D1 and D2 gives a
                                // window from D1 at midnight to the midnight that ends D2,
                                // covering the whole end day.
                                endCal.set(Calendar.HOUR_OF_DAY, 24);
                                endCal.set(Calendar.MINUTE, 0);
                                endCal.set(Calendar.SECOND, 0);
                                endTime = endCal.getTimeInMillis();
                                loadRecording();
                            }
                        });
                        builder.show();
                    }
                });
                builder.show();
            }
        });

        //分享地图数据
        findViewById(R.id.insertBitmap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                onShare();
            }
        });

        //获取地图控件引用
        mapView = (MapView) findViewById(R.id.map);
        mInfoView = findViewById(R.id.info_text);
        //在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);

        // The map object is fetched once from the view and reused by every later draw and clear.
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        // 默认显示一天的轨迹
        Calendar cal = Calendar.getInstance();
        // The default window is a rolling 24 hours ending at the moment the activity is created,
        // not a calendar day.
        endTime = cal.getTimeInMillis();
        cal.add(Calendar.DATE, -1);
        beginTime = cal.getTimeInMillis();
        loadRecording();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        // Each lifecycle override forwards to mapView after the superclass; the null check covers
        // calls that arrive before onCreate has assigned it.
        super.onResume();
        if (mapView != null)
            mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null)
            mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null)
            mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null)
            mapView.onDestroy();
    }

    /**
     * Runs three chained steps: show a loading dialog, read and thin the records, then dismiss the
     * dialog and draw the result or show the empty state; any error shows a toast and dismisses
     * the dialog.
     */
    private void loadRecording() {
        // Clearing first removes the previous track so an empty result leaves a blank map rather
        // than stale lines.
        aMap.clear();
        distance = 0;
        Work.make()
                .ui(new StartAction<Void>() {
                    @Override
                    public Void start() {
                        progressDialog = ProgressDialog.show(activity, "正在加载...", null);
                        return null;
                    }
                })
                .sub(new StartAction<List<LocationLocalRecord>>() {
                    @Override
                    public List<LocationLocalRecord> start() {
                        // Either branch must return a list; the size calls below are made on it
                        // without a null check.
                        List<LocationLocalRecord> locationEntryList = isMock ? getMockData() : LocationManager.getInstance(TrackMapActivity.this).getLocalLocationList(beginTime, endTime);

                        LogUtil.i(TAG, "gps point size : " + locationEntryList.size());
                        LogUtil.i(TAG, "gps point dis min--------------> : " + minD);

                        List<LocationLocalRecord> locationLocalRecords = new ArrayList<>();
                        LocationLocalRecord last = null;
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // Points no farther than minD from the last kept point are dropped
                        for (LocationLocalRecord locationLocalRecord : locationEntryList) {
                            // The first record is always kept; each later one is measured against
                            // the last kept record, not the previous raw one, because last is only
                            // updated when a point is kept. With minD 10, A then B 6 m away then C
                            // 15 m from A keeps A and C and adds 15 to distance.
                            if (last != null) {
                                LatLng gpsLocation = new LatLng(locationLocalRecord.latitude, locationLocalRecord.longitude);
                                LatLng gpsLast = new LatLng(last.latitude, last.longitude);

                                float dis = AMapUtils.calculateLineDistance(gpsLocation, gpsLast);
                                LogUtil.i(TAG, "min--> " + minD + " ,dis--> " + dis + " ,time--> " + sdf.format(locationLocalRecord.time));
                                if (dis > minD) {
                                    distance += dis;
                                    locationLocalRecords.add(locationLocalRecord);
                                } else {
                                    // Skipping here leaves last unchanged, so a slow drift of
                                    // small steps is kept once it passes minD from the last kept
                                    // point.
                                    continue;
                                }
                            } else {
                                locationLocalRecords.add(locationLocalRecord);
                            }
                            last = locationLocalRecord;
                        }

                        // Both counts are set only after the loop, so the panel reports kept
                        // points over raw points from the same load.
                        pathPointsNum = locationLocalRecords.size();
                        gpsPointsNum = locationEntryList.size();

                        return locationLocalRecords;
                    }
                })
                .ui(new EndAction<List<LocationLocalRecord>>() {
                    @Override
                    public void end(List<LocationLocalRecord> data) {
                        progressDialog.dismiss();

                        // An empty result happens when there are no raw records, since a non-empty
                        // input always keeps its first point.
                        if (data == null || data.isEmpty()) {
                            showNoSportInfo();
                        } else {
                            updateSportInfo(data);
                        }
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable err) {
                        // The error's cause is what is shown, after which the loading dialog is
                        // dismissed so the screen is usable again.
                        Toast.makeText(activity, err.getCause().toString(), Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                })
                .flow();
    }

    /**
     * Redraws the whole track: a polyline through all points, start and end markers when there are
     * at least two points, a small circle at each interior point, then the camera is animated to
     * fit the points.
     */
    private void addPolyline(ArrayList<LatLng> llList) {
        aMap.clear();

        mPolyline = aMap.addPolyline(new PolylineOptions());
        mPolyline.setColor(lineColor);
        mPolyline.setWidth(lineWidth);
        mPolyline.setPoints(llList);

        // With one point only the polyline is set; no markers or circles are added and the camera
        // fits a zero-size box around that point.
        if (llList.size() > 1) {
            MarkerOptions startMarker = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gps_start)))
                    .anchor(0.5f, 0.5f);
            aMap.addMarker(startMarker).setPosition(llList.get(0));

            MarkerOptions endMarker = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gps_stop)))
                    .anchor(0.5f, 0.5f);
            aMap.addMarker(endMarker).setPosition(llList.get(llList.size() - 1));
        }

        // Circles go only on interior indices 1 to size minus 2; with five points they are at 1, 2
        // and 3, and with one or two points there are none. The radius is in map metres, so
        // circles shrink as the map zooms out.
        for (int i = 1; i < llList.size() - 1; i++) {
            aMap.addCircle(new CircleOptions()
                    .center(llList.get(i))
                    .radius(lineCircleWidth)
                    .fillColor(Color.parseColor("#ffffff"))
                    .strokeColor(lineCircleColor)
                    .strokeWidth(2));
        }

        // Zero padding fits the bounds exactly to the view edges, so end markers can sit right at
        // the border.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(getLatLngBounds(llList), 0));
    }

    /**
     * Finds the smallest box holding every point by scanning min and max latitude and longitude;
     * it reads the first element, so the list must be non-empty, which updateSportInfo ensures.
     */
    private LatLngBounds getLatLngBounds(ArrayList<LatLng> list) {
        LatLng first = list.get(0);
        double minlat = first.latitude;
        double maxlat = first.latitude;
        double minlng = first.longitude;
        double maxlng = first.longitude;
        for (LatLng ll : list) {
            if (minlat > ll.latitude) {
                minlat = ll.latitude;
            }
            if (maxlat < ll.latitude) {
                maxlat = ll.latitude;
            }
            if (minlng > ll.longitude) {
                minlng = ll.longitude;
            }
            if (maxlng < ll.longitude) {
                maxlng = ll.longitude;
            }
        }
        return new LatLngBounds(new LatLng(minlat, minlng), new LatLng(maxlat, maxlng));
    }

    /**
     * Converts records to map coordinates, draws them, adjusts map controls, then fills the panel
     * from the values the last load stored.
     */
    private void updateSportInfo(List<LocationLocalRecord> locationEntries) {
        if (locationEntries == null || locationEntries.isEmpty()) {
            showNoSportInfo();
            return;
        }

        ArrayList<LatLng> gpsList = new ArrayList<>();
        for (LocationLocalRecord locationEntry : locationEntries) {
            gpsList.add(new LatLng(locationEntry.latitude, locationEntry.longitude));
        }
        addPolyline(gpsList);

        //zoom按钮位置
        aMap.getUiSettings().setZoomPosition(AMapOptions.ZOOM_POSITION_RIGHT_CENTER);
        //高德标志及amap按钮位置
        aMap.getUiSettings().setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);
        //不显示回到用户所在位置的按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(false);

        // Uses the field distance computed during loading, so this must run after that step has
        // finished.
        showSportInfo(beginTime, endTime, distance);
    }

    /**
     * Hides the panel so no stale figures remain and a later screenshot will not paint it.
     */
    private void showNoSportInfo() {
        mInfoView.setVisibility(View.GONE);
        Toast.makeText(this, "该用户并没有轨迹数据", Toast.LENGTH_LONG).show();
        return;
    }

    /**
     * Fills the panel with the window dates, kept/raw point counts, window duration, distance and
     * average speed.
     */
    private void showSportInfo(long beginTime, long endTime, double distance) {
        mInfoView.setVisibility(View.VISIBLE);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        ((TextView) findViewById(R.id.tv_begin_time)).setText(df.format(beginTime));
        ((TextView) findViewById(R.id.tv_end_time)).setText(df.format(endTime));
        ((TextView) findViewById(R.id.tv_points_num)).setText("点数: " + pathPointsNum + "/" + gpsPointsNum);

        // Duration is the whole selected window, not the time between the first and last kept
        // points.
        long duration = endTime - beginTime;
        ((TextView) findViewById(R.id.tv_duration)).setText("时长: " + GlobalUtil.getTimeDes(duration));
        ((TextView) findViewById(R.id.tv_distance)).setText("距离: " + GlobalUtil.getRouteMiDes(distance));
        // Despite its name, h holds seconds: the window length in milliseconds divided by 1000.
        long h = duration / 1000;
        double speed = 0;
        // The zero check avoids division by zero for an empty window. For example 12000 m over
        // 7200 s gives 12000 × 3600 / 7200000 = 6.00 km/h.
        if (h != 0) {
            // metres per second converted to km/h
            speed = distance * 3600 / (h * 1000);
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        ((TextView) findViewById(R.id.tv_speed)).setText("均速: " + decimalFormat.format(speed) + " km/h");
    }

    /**
     * Starts an asynchronous map capture that arrives in one of the onMapScreenShot overloads; the
     * flag stops a second tap from opening another dialog while one is pending.
     */
    public void onShare() {
        if (!isShareIng) {
            dialog = ProgressDialog.show(this, "", "正在生成图片");
            isShareIng = true;
            aMap.getMapScreenShot(this);
        }
    }

    /**
     * Both overloads funnel into drawAndSaveBitmap; the int argument in the second is not used.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        drawAndSaveBitmap(bitmap);
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {
        drawAndSaveBitmap(bitmap);
    }

    /**
     * Dismisses the saving dialog, overlays the panel and a text mark when the panel is visible,
     * writes the image into MediaStore, and always clears the pending flag.
     */
    private void drawAndSaveBitmap(Bitmap bitmap) {
        dialog.dismiss();
        if (bitmap != null) {
            // The panel and mark are added only when the panel is showing; after an empty load the
            // plain map is saved.
            if (mInfoView.getVisibility() == View.VISIBLE) {
                mInfoView.setDrawingCacheEnabled(true);
                mInfoView.buildDrawingCache(true);
                Bitmap originBitmap = mInfoView.getDrawingCache();
                // The cache is copied before being disabled, because disabling the drawing cache
                // releases the bitmap it held.
                Bitmap mInfoBitmap = Bitmap.createBitmap(originBitmap);
                mInfoView.setDrawingCacheEnabled(false);

                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                paint.setAntiAlias(true);

                int x = canvas.getWidth() / 2;
                // The panel is drawn at its own layout position, raised by twice its bottom
                // padding.
                canvas.drawBitmap(mInfoBitmap, mInfoView.getLeft(), mInfoView.getTop() - mInfoView.getPaddingBottom() * 2, paint);

                paint.setTextAlign(Paint.Align.CENTER);
                paint.setColor(Color.parseColor("#809c9c9c"));
                paint.setTextSize(36);
                // Centring the text at x and adding half of descent plus ascent, which is
                // negative, centres the text vertically about a point five pixels above the bottom
                // edge.
                canvas.drawText("tracks.example", x, canvas.getHeight() - 5 + (paint.descent() + paint.ascent()) / 2, paint);
            }

            String date = GlobalUtil.formatTime(System.currentTimeMillis(), "yyyyMMdd-HHmmss");
            String key = "map" + date;
            // The title key built from the current time keeps each saved image distinct; the
            // returned URI is only logged and the toast is shown without checking it.
            String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, key, "Lite Map Pic " + key);
            Log.i(TAG, "图片插入系统：" + url);
            Toast.makeText(activity, "已保存到手机相册", Toast.LENGTH_LONG).show();
        }
        isShareIng = false;
    }


    /**
     * Returns one of seven hard-coded tracks chosen by type modulo 7, advancing type on every
     * call, so successive loads cycle through them in order.
     */
    public List<LocationLocalRecord> getMockData() {
        List<LocationLocalRecord> list = new ArrayList<LocationLocalRecord>();
        // The modulo keeps the selector in 0 to 6 while type keeps growing; each case fills the
        // list with a fixed sequence of latitude and longitude pairs.
        switch (type++ % 7) {
            case 0:
                list.add(new LocationLocalRecord(30.278313, 120.010153));
                list.add(new LocationLocalRecord(30.277461, 120.010668));
                list.add(new LocationLocalRecord(30.277646, 120.011741));
                break;
            case 1:
                list.add(new LocationLocalRecord(30.283854, 120.008049));
                list.add(new LocationLocalRecord(30.281853, 120.008865));
                list.add(new LocationLocalRecord(30.280203, 120.009552));
                list.add(new LocationLocalRecord(30.277572, 120.010668));
                list.add(new LocationLocalRecord(30.278350, 120.014230));
                list.add(new LocationLocalRecord(30.279017, 120.017362));
                list.add(new LocationLocalRecord(30.277275, 120.018006));
                list.add(new LocationLocalRecord(30.273384, 120.019723));
                break;
            case 2:
                list.add(new LocationLocalRecord(30.271364, 119.976314));
                list.add(new LocationLocalRecord(30.274477, 119.990734));
                list.add(new LocationLocalRecord(30.275219, 120.000862));
                list.add(new LocationLocalRecord(30.277368, 120.009960));
                list.add(new LocationLocalRecord(30.280259, 120.020259));
                list.add(new LocationLocalRecord(30.282779, 120.029872));
                list.add(new LocationLocalRecord(30.285243, 120.038842));
                list.add(new LocationLocalRecord(30.286503, 120.060986));
                break;
            case 3:
                list.add(new LocationLocalRecord(30.488695, 120.166534));
                list.add(new LocationLocalRecord(30.322776, 119.972065));
                list.add(new LocationLocalRecord(30.306179, 119.971379));
                list.add(new LocationLocalRecord(30.284835, 119.974812));
                list.add(new LocationLocalRecord(30.271197, 119.975499));
                list.add(new LocationLocalRecord(30.260522, 119.971379));
                list.add(new LocationLocalRecord(30.250439, 119.965199));
                break;
            case 4:
                list.add(new LocationLocalRecord(29.855505, 117.358693));
                list.add(new LocationLocalRecord(29.798319, 118.133229));
                list.add(new LocationLocalRecord(29.807852, 118.440846));
                list.add(new LocationLocalRecord(30.012597, 118.764943));
                list.add(new LocationLocalRecord(30.207427, 119.533986));
                list.add(new LocationLocalRecord(30.231160, 120.033864));
                list.add(new LocationLocalRecord(30.401871, 120.440358));
                list.add(new LocationLocalRecord(30.643201, 121.000661));
                break;
            case 5:
                list.add(new LocationLocalRecord(40.674885, 111.936940));
                list.add(new LocationLocalRecord(38.163150, 114.617604));
                list.add(new LocationLocalRecord(36.768016, 116.990651));
                list.add(new LocationLocalRecord(34.735379, 113.606862));
                list.add(new LocationLocalRecord(31.796445, 117.430104));
                list.add(new LocationLocalRecord(28.761009, 115.848073));
                list.add(new LocationLocalRecord(25.990731, 119.275807));
                list.add(new LocationLocalRecord(19.966219, 110.486745));
                break;
            case 6:
                list.add(new LocationLocalRecord(39.038895, 73.855420));
                list.add(new LocationLocalRecord(38.352940, 83.347607));
                list.add(new LocationLocalRecord(38.283983, 94.597608));
                list.add(new LocationLocalRecord(37.660425, 104.705029));
                list.add(new LocationLocalRecord(38.559417, 115.251904));
                list.add(new LocationLocalRecord(41.716469, 124.656201));
                list.add(new LocationLocalRecord(47.348572, 133.445264));
                break;
        }
        return list;
    }

}
