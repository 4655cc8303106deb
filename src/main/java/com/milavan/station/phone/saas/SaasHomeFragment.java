/*
 * Builds the station home screen by turning a JSON configuration string and a separately loaded
 * banner payload into views, and by routing scanner and query-box input to pages or to the host
 * activity. The host stores the configuration with updateDataList, and render parses it into the
 * main entry buttons, the fulfilment counters, the enlarge grid and some runtime URLs.
 * PhoneHomeBannerPresenter delivers banner JSON through the view bridge set up in onCreateView,
 * and renderBanner fills the notices, banner pager and gradient masks from it. Typed text, scanner
 * output and camera results pass through initTitle's listeners and onActivityResult. Depending on
 * the text, they open a web view or a Weex page, connect a cabinet, send a school write-off
 * request, or reach the host through ActivityCallback. mCloverHandoverCodeUrl is written by render
 * and read when a scan finishes, so a handover scan only routes to the web page after a render has
 * stored that URL.
 */
package com.milavan.station.phone.saas;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.infc.Infc;
import com.milavan.android.infc.InfcReponse;
import com.milavan.android.infc.network.NFCERROR;
import com.milavan.android.infc.network.callback.WifiInfoCallback;
import com.milavan.android.infc.nfc.callback.SocketListenCallback;
import com.milavan.android.infc.nfc.model.NFCHttpResponse;
import com.milavan.sdk.humanactivities.HumanActivities;
import com.milavan.sdk.humanactivities.HumanActivitiesConfig;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.SaasHomeGridViewAdapter;
import com.milavan.station.customview.adapter.callback.IPhoneHomeItemClick;
import com.milavan.station.customview.view.CircularCoverView;
import com.milavan.station.customview.view.GridViewForScrollView;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.image.ImageLoaderHelper;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.toolkit.thread.ThreadUtil;
import com.milavan.station.mtop.business.datamodel.MBPhoneHomePageFunctionDTO;
import com.milavan.station.mtop.standard.request.SchoolWriteOff;
import com.milavan.station.navigation.Nav;
import com.milavan.station.permission.PermissionHelper;
import com.milavan.station.permission.PermissionsUtil;
import com.milavan.station.phone.StationHomePageActivity;
import com.milavan.station.phone.home.PhoneHomeBannerPresenter;
import com.milavan.station.phone.weex.STWXPageActivity;
import com.milavan.station.phone.weex.utils.CNWXConstant;
import com.milavan.station.statistics.MilavanStatistics;
import com.milavan.station.statistics.OperationMonitor;
import com.milavan.station.trace.TraceLogger;
import com.milavan.station.trace.module.TraceModule;
import com.milavan.station.ui.activity.NewCNWebView;
import com.milavan.station.ui.activity.base.BaseRoboFragment;
import com.milavan.station.ui.iview.IPhoneHomeBannerView;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.utils.AppUtils;
import com.milavan.station.utils.RomUpdateHelper;
import com.milavan.station.utils.SharedPreUtils;
import com.milavan.station.utils.StationUtils;
import com.milavan.station.utils.TimerUtil;
import com.milavan.station.utils.ToneUtil;
import com.milavan.station.utils.URLUtils;
import com.milavan.station.widgets.banner.BannerItem;
import com.milavan.station.widgets.banner.BaseBannerItem;
import com.milavan.station.widgets.banner.transformer.DepthPageTransformer;
import com.milavan.station.widgets.banner.view.BannerView;
import com.milavan.station.widgets.text.MailNOEditText;
import com.milavan.station.widgets.text.StationScanClearEditText;
import com.milavan.station.widgets.text.StationStateEditText;
import com.milavan.wireless.uikit.utils.StringUtil;
import com.squareup.picasso.Picasso;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.login4android.Login;
import com.taobao.login4android.scan.QrScanActivity;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import app.util.ScanResultRouter;
import mtopsdk.mtop.intf.Mtop;

/**
 * Fragment whose lifecycle callbacks drive the flow: onCreateView binds and renders,
 * onHiddenChanged refreshes the banner and the query box, and onActivityResult handles camera
 * scans.
 */
public class SaasHomeFragment extends BaseRoboFragment {

    /**
     * Also used as the page name for every statistics event sent by both report methods.
     */
    public static final String TAG = "SaasHomeFragment";

    // 页面未创建导致的render异常
    public static final int ERROR_NOT_INIT = -1;
    // view load异常
    public static final int ERROR_RENDER_ERROR = -2;
    // json数据异常
    public static final int ERROR_DATA = -3;
    // 数据render异常, 报错了
    public static final int ERROR_EXCEPTION = -4;
    // render 成功
    public static final int SUCCESS = 0;

    /**
     * Request code passed when the scan page is opened for a result; onActivityResult handles only
     * this code.
     */
    private static final int REQUEST_SCAN = 0x01;


    /**
     * Fetched once, the first time the fragment becomes visible while its activity is alive.
     * enableHumanActivities calls it without a null check, so it depends on onHiddenChanged having
     * run first.
     */
    private LocationManager mLocationManager;

    /**
     * 大图小图的布局
     */
    private LinearLayout content_main_action;
    /**
     * 数据流程中的布局内容
     */
    private RelativeLayout content_fulfil_content;

    /**
     * Shown only when fulfil_report is empty, replacing both fulfilment rows and their headers.
     */
    private View header0;
    /**
     * Header for the single-row fulfilment layout, used when there are at most four report items.
     */
    private View header1;
    /**
     * Header for the two-row fulfilment layout, used when there are five or more report items.
     */
    private View header2;
    /**
     * Made visible by render when the message entry in bottom_nav has a positive count. It is
     * hidden again only by a notification click that reaches the callback, never by a later
     * render.
     */
    private View red_dot;
    /**
     * 数据流程中的内容
     */
    private LinearLayout content_fulfil;

    /**
     * Second row of fulfilment counters, shown only for five or more items. Its first three
     * children act as invisible placeholders until items fill them.
     */
    private LinearLayout content_fulfil2;
    /**
     * 驿站消息通知活动的布局中
     */
    private LinearLayout content_report_item;

    /**
     * 消息通知中的首页通知布局部分
     */
    private FrameLayout content_notification;
    /**
     * banner的内容
     */
    private FrameLayout banner_content;


    /**
     * 活动内容
     */
    private GridViewForScrollView mHomeGridView;
    /**
     * Recreated on every renderEnlarge call instead of being reused.
     */
    private SaasHomeGridViewAdapter mGridViewAdapter;

    /**
     * banner的信息
     */
    private BannerView phone_home_page_banner;

    /**
     * 通知的具体内容信息
     */
    private TextView text_notification1,text_notification2;

    /**
     * 通知的布局
     */
    private View notification_content;

    /**
     * banner上半部分的渐变遮罩
     */
    private CircularCoverView mask_banner_top;

    /**
     * banner下半部分的渐变遮罩
     */
    private CircularCoverView mask_banner_bottom;


    /**
     * Query and scan box. initTitle sets up its scan icon and listeners, setEdittextRequetFocus
     * clears it, and detectHardwareKeyBoard gives it focus again.
     */
    protected MailNOEditText mQueryOrderKeyEditText;

    /**
     * banner加载 presenter
     */
    private PhoneHomeBannerPresenter mPresenter = new PhoneHomeBannerPresenter();

    /**
     * Refilled by render only when enlarge_area has at least one item. An empty array keeps the
     * previous entries and leaves the grid as it was.
     */
    private List<MBPhoneHomePageFunctionDTO> mEnlargeDataList = new ArrayList<>();

    /**
     * Host callback set through setActivityCallback. Every use checks for null, so actions that go
     * through it are dropped until a host registers.
     */
    private ActivityCallback mActivityCallback;

    /**
     * Taken from the last object in clover_handover_code; earlier objects are overwritten. It
     * stays null until a render finds that array, which turns off the handover branch in
     * afterScan.
     */
    private String mCloverHandoverCodeUrl;

    /**
     * Shared tone player that plays the write-off result sounds; onDestroy releases it.
     */
    private final ToneUtil mToneUtil = ToneUtil.getInstance();

    /**
     * Set only after onCreateView has finished. render uses it to choose between
     * ERROR_RENDER_ERROR and ERROR_NOT_INIT when there is no root view.
     */
    private boolean mIsInit;

    /**
     * Raw JSON configuration, read only by render. Storing it has no effect until render is
     * called.
     */
    private String mDataList;

    /**
     * Assigned before render is first called inside onCreateView, so that first call gets past the
     * root-view check.
     */
    private View mRootView;

    /**
     * True once a banner with two or more images has been set. From then on updateBanner ignores
     * every later update.
     */
    private boolean isBannerHasShowed = false;

    /**
     * Tracks whether HumanActivities was started here, so start and stop each run only once per
     * change of state.
     */
    private boolean mIsStartingHumanActivities = false;

    /**
     * Returns a new list holding only the banner presenter, which is how the base fragment
     * receives it.
     */
    @Override
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> presenters = new ArrayList<>();
        presenters.add(mPresenter);
        return presenters;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Releases the shared tone player after the base class has torn down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mToneUtil != null) {
            mToneUtil.destory();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TraceLogger.log(TraceModule.HOME, "onCreateView");
        mRootView = inflater.inflate(R.layout.layout_saas_home_fragment, container, false);

        content_main_action = mRootView.findViewById(R.id.content_main_action);
        content_fulfil_content = mRootView.findViewById(R.id.content_fulfil_content);

        header0 = mRootView.findViewById(R.id.header0);
        header1 = mRootView.findViewById(R.id.header1);
        header2 = mRootView.findViewById(R.id.header2);

        red_dot = mRootView.findViewById(R.id.red_dot);

        content_fulfil = mRootView.findViewById(R.id.content_fulfil);
        content_fulfil2 = mRootView.findViewById(R.id.content_fulfil2);

        content_report_item = mRootView.findViewById(R.id.content_report_item);
        content_notification = mRootView.findViewById(R.id.content_notification);
        banner_content = mRootView.findViewById(R.id.banner_content);

        mHomeGridView = mRootView.findViewById(R.id.phone_home_gridview);
        phone_home_page_banner = mRootView.findViewById(R.id.vp_view_pager);

        text_notification1 = mRootView.findViewById(R.id.text_notification1);
        text_notification2 = mRootView.findViewById(R.id.text_notification2);
        notification_content = mRootView.findViewById(R.id.notification_content);

        mask_banner_top = mRootView.findViewById(R.id.mask_banner_top);
        mask_banner_bottom = mRootView.findViewById(R.id.mask_banner_bottom);

        mQueryOrderKeyEditText = mRootView.findViewById(R.id.query_order_key_edittext);

        // Adapter that forwards presenter callbacks to this fragment: banner JSON goes to
        // renderBanner, and toast and progress calls go to the fragment's own methods.
        mPresenter.setView(new IPhoneHomeBannerView() {
            @Override
            public void onBannerUpdate(String content) {
                renderBanner(content);
            }

            @Override
            public void showToast(String msg) {
                SaasHomeFragment.this.showToast(msg);
            }

            @Override
            public void showToast(int resId) {
                SaasHomeFragment.this.showToast(resId);
            }

            @Override
            public void showProgressMask(boolean isShow) {
                SaasHomeFragment.this.showProgressMask(isShow);
            }
        });

        initView();

        // The status code is ignored here. If mDataList was not stored before the view was
        // created, parsing gives nothing and the screen stays unrendered until the host calls
        // render again.
        render();

        initTitle();

        // Starts the first banner request on a worker thread. Later requests come from
        // onHiddenChanged on the calling thread.
        checkUpdate();

        mIsInit = true;
        return mRootView;
    }

    /**
     * 检测硬件键盘
     */
    protected void detectHardwareKeyBoard(long delayMillis) {
        if (MilavanRuntime.getInstance().isBaqiangVersion() && !MilavanRuntime.getInstance().isFullScreenPDAVersion()) {
            mQueryOrderKeyEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment may be detached by the time the delayed task runs; without a
                    // context there is no input method service to ask.
                    if (getContext() == null) {
                        return;
                    }
                    try {
                        mQueryOrderKeyEditText.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(mQueryOrderKeyEditText.getWindowToken(), 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, delayMillis);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mPresenter.requestBanner();
            setEdittextRequetFocus();

            // The location service comes from the application context, and only while the activity
            // is still active.
            if (getActivity() != null && !getActivity().isFinishing() && mLocationManager == null) {
                mLocationManager = (LocationManager) MilavanApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
            }

        }

        if (mActivityCallback != null) {
            mActivityCallback.onVisibilityChanged(hidden);
        }
    }

    private void initView() {
        // Tapping the notification area asks the host to open the messages page with no extra
        // argument.
        content_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivityCallback != null) {
                    // The red dot is cleared only when a host callback exists, because the tap is
                    // a no-op without one.
                    mActivityCallback.onItemAction("messages", "");
                    red_dot.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Only stores the string. The host must call render afterwards for it to take effect.
     */
    public void updateDataList(String data) {
        mDataList = data;
    }

    private void checkUpdate() {
        // Runs on the shared fixed thread pool, so the presenter's request starts off the main
        // thread.
        ThreadUtil.getFixedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                mPresenter.requestBanner();
            }
        });
    }

    /**
     * Applies mDataList to the views and returns SUCCESS or one of the negative error codes. Any
     * exception thrown while reading the arrays, such as a missing bottom_nav, basic or
     * fulfil_report array or a non-numeric message count, stops rendering partway and returns
     * ERROR_EXCEPTION.
     */
    public int render() {
        // There is no root view before onCreateView, or after it when the view was not produced.
        // mIsInit separates these two cases.
        if (mRootView == null) {
            if (mIsInit) {
                // onCreateView之后，但页面未渲染出来
                TraceLogger.log(TraceModule.HOME, "render：" + ERROR_RENDER_ERROR);
                return ERROR_RENDER_ERROR;
            } else {
                //页面onCreateView没有执行
                TraceLogger.log(TraceModule.HOME, "render：" + ERROR_NOT_INIT);
                return ERROR_NOT_INIT;
            }
        }
        // A null string or a parse result of null gives ERROR_DATA before any view is changed.
        JSONObject jsonObject = JSON.parseObject(mDataList);
        if (jsonObject == null) {
            TraceLogger.log(TraceModule.HOME, "render：" + ERROR_DATA);
            return ERROR_DATA;
        }
        try {
            JSONArray cloverArray = jsonObject.getJSONArray("clover_handover_code");
            // The size is worked out once, and a missing array counts as zero, so the loop is
            // skipped rather than failing.
            for (int i = 0, size = cloverArray == null ? 0 : cloverArray.size(); i < size; i++) {
                JSONObject object = cloverArray.getJSONObject(i);
                mCloverHandoverCodeUrl = object.getString("url");
            }
        /*
         * 获取特别集包跳转方法
         */
            JSONArray jsonArray = jsonObject.getJSONArray("independent_collect");
            if (jsonArray != null) {
                for (int i = 0, size = jsonArray.size(); i < size; i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if ("pkg_management".equals(object.getString("code"))) {
                        MilavanRuntime.getInstance().setPkgManagementUrl(object.getString("url"));
                    } else if ("waybill_details".equals(object.getString("code"))) {
                        MilavanRuntime.getInstance().setWaybillDetailsUrl(object.getString("url"));
                    } else if ("send_home_order_detail".equals(object.getString("code"))) {
                        MilavanRuntime.getInstance().setSendHomeOrderDetail(object.getString("url"));
                    }
                }
            }
        /*
         * 消息提示信息
         */
            JSONArray bottom_nav = jsonObject.getJSONArray("bottom_nav");

            // The dot is only ever turned on here. A count of zero or an empty count leaves the
            // dot as an earlier render or click left it.
            for (int i = 0; i < bottom_nav.size(); i++) {

                JSONObject bottom_nav_item = bottom_nav.getJSONObject(i);
                if ("message".equals(bottom_nav_item.getString("code"))) {
                    final String number = bottom_nav_item.getString("number");
                    if (!StringUtil.isEmpty(number) && Integer.parseInt(number) > 0) {
                        red_dot.setVisibility(View.VISIBLE);
                    }
                }
            }

            //扩展区域

            JSONArray enlarge_area = jsonObject.getJSONArray("enlarge_area");
            if (enlarge_area.size() > 0) {
                mEnlargeDataList.clear();
                for (int i = 0; i < enlarge_area.size(); i++) {
                    // Each item has its own try block, so a malformed item is skipped while the
                    // rest of the grid is still built.
                    try {
                        JSONObject object = enlarge_area.getJSONObject(i);
                        MBPhoneHomePageFunctionDTO phoneHomePageFunctionDTO = new MBPhoneHomePageFunctionDTO();
                        phoneHomePageFunctionDTO.setName(object.getString("name"));
                        phoneHomePageFunctionDTO.setAction(object.getString("url"));
                        phoneHomePageFunctionDTO.setIcon(object.getString("icon"));
                        phoneHomePageFunctionDTO.setTotal(object.getString("number"));
                        phoneHomePageFunctionDTO.setMessage("true".equals(object.getString("isMessage")));

                        JSONObject ext = object.getJSONObject("ext");
                        if (ext != null) {
                            // The describe string becomes code joined to bizMode with an
                            // underscore, for example PICKUP and A give PICKUP_A. The grid click
                            // reports it, and items without ext report null.
                            phoneHomePageFunctionDTO.setDescribe(object.getString("code") + "_" + ext.getString("bizMode"));
                        }

                        if ("PREEMPTION".equals(object.getString("code"))) {
                            // Replacing the URL with the marker PREEMPTION makes the grid click
                            // handler return without navigating.
                            phoneHomePageFunctionDTO.setAction("PREEMPTION");
                        }
                        mEnlargeDataList.add(phoneHomePageFunctionDTO);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
                renderEnlarge();
            }


        /*
         * 主要入口信息
        */
            JSONArray basic = jsonObject.getJSONArray("basic");
            //只有两个入口时隐藏第三个
            if (basic.size() == 2 && content_main_action.getChildCount() == 3) {
                content_main_action.getChildAt(2).setVisibility(View.GONE);
            }
            for (int i = 0; i < basic.size(); i++) {
                JSONObject basic_item = basic.getJSONObject(i);
                renderBasic(i, basic_item);
            }

        /*
         * 流程图上面这一部分信息
         */
            final JSONArray fulfil_report = jsonObject.getJSONArray("fulfil_report");
            // Lays the counters out by count. Four items fill one row. Five to seven put three in
            // the first row and the rest in the second. Eight or more put four in each row. Three
            // or fewer clear the first row and refill it. For example, six items put items 0 to 2
            // in the first row, with its fourth child gone, and items 3 to 5 at second-row
            // positions 0 to 2.
            if (fulfil_report.size() == 4) {
                //4个的情况
                for (int i = 0; i < fulfil_report.size(); i++) {
                    final JSONObject fulfil_report_item = fulfil_report.getJSONObject(i);

                    renderFulfilReport(content_fulfil, i, fulfil_report_item);
                }
                header1.setVisibility(View.VISIBLE);
                header2.setVisibility(View.GONE);

                content_fulfil2.setVisibility(View.GONE);
            } else {
                if (fulfil_report.size() > 3) {
                    //超过4个，分两栏显示
                    header1.setVisibility(View.GONE);
                    header2.setVisibility(View.VISIBLE);

                    content_fulfil2.setVisibility(View.VISIBLE);

                    //第二栏先占位
                    content_fulfil2.getChildAt(0).setVisibility(View.INVISIBLE);
                    content_fulfil2.getChildAt(1).setVisibility(View.INVISIBLE);
                    content_fulfil2.getChildAt(2).setVisibility(View.INVISIBLE);
                    content_fulfil2.getChildAt(3).setVisibility(View.GONE);

                    //第一栏第四个隐藏
                    content_fulfil.getChildAt(3).setVisibility(View.GONE);
                } else {
                    //重置第一栏
                    for (int i = 0; i < 4; i++) {
                        // Hides all four first-row slots so that counters left from an earlier,
                        // longer report do not stay on screen.
                        resetFulfilItem(content_fulfil, i);
                    }
                    header1.setVisibility(View.VISIBLE);
                    header2.setVisibility(View.GONE);

                    //隐藏第二栏
                    content_fulfil2.setVisibility(View.GONE);
                }
                for (int i = 0; i < fulfil_report.size(); i++) {
                    final JSONObject fulfil_report_item = fulfil_report.getJSONObject(i);
                    // Works out the split point, 4 for eight or more items and 3 otherwise. Items
                    // at or past it go to the second row, shifted left by the split.
                    int split = fulfil_report.size() >= 8 ? 4 : 3;
                    if (i < split) {
                        renderFulfilReport(content_fulfil, i, fulfil_report_item);
                    } else {
                        renderFulfilReport(content_fulfil2, i - split, fulfil_report_item);
                    }
                }
            }


            // An empty report goes through the reset branch above and then hides both rows and
            // both headers. header0 takes their place.
            if (fulfil_report.size() == 0) {
                content_fulfil.setVisibility(View.GONE);
                content_fulfil2.setVisibility(View.GONE);
                header1.setVisibility(View.GONE);
                header2.setVisibility(View.GONE);
                header0.setVisibility(View.VISIBLE);
            }

            return SUCCESS;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            TraceLogger.log(TraceModule.HOME, "render：" + ERROR_EXCEPTION);
            return ERROR_EXCEPTION;
        }
    }

    /**
     * Fills the main-action child at position. Child 0 must be an ImageView for the remote icon,
     * with icon_checkout as the fallback, and child 1 must be a TextView for the name. A missing
     * child or null item is skipped.
     */
    private void renderBasic(int position, final JSONObject basic_item) {
        LinearLayout main_item = (LinearLayout) content_main_action.getChildAt(position);

        if (main_item != null && basic_item != null) {
            main_item.setVisibility(View.VISIBLE);
            main_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click navigates to the item's URL, which is ignored when empty, and then
                    // sends the statistics event.
                    navToDestination(basic_item.getString("url"));
                    report(basic_item);
                }
            });
            ImageView imageview = (ImageView) main_item.getChildAt(0);
            ImageLoaderHelper.getInstance().displayRemoteImage(basic_item.getString("icon"), imageview, 0, R.drawable.icon_checkout);
            TextView textView = (TextView) main_item.getChildAt(1);
            textView.setText(basic_item.getString("name"));
        }
    }

    /**
     * Fills one counter slot in the given row. Child 0 shows the name and child 1 shows the
     * number. The click hands the URL to the host as a fulfil_report action instead of navigating
     * here.
     */
    private void renderFulfilReport(final LinearLayout parent, int position, final JSONObject report_item) {
        LinearLayout fulfil_item = (LinearLayout) parent.getChildAt(position);
        if (fulfil_item != null && report_item != null) {
            fulfil_item.setVisibility(View.VISIBLE);
            fulfil_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = report_item.getString("url");
                    if (mActivityCallback != null) {
                        mActivityCallback.onItemAction("fulfil_report", url);
                    }
                    report(report_item);
                }
            });
            TextView tag_name = (TextView) fulfil_item.getChildAt(0);
            tag_name.setText(report_item.getString("name"));

            TextView tag_number = (TextView) fulfil_item.getChildAt(1);
            String number = report_item.getString("number");

            // Numbers above 10000 are shortened, so 10001 shows as 1万+ while 10000 shows as is.
            // Non-numeric or missing values throw, the empty catch swallows the error, and the raw
            // string is shown.
            try {
                int int_number = Integer.parseInt(number);
                if (int_number > 10000) {
                    number = "1万+";
                }
            } catch (Exception e) {
            }
            tag_number.setText(number);
        }
    }

    /**
     * Hides the slot at position; a position with no child is ignored.
     */
    private void resetFulfilItem(LinearLayout parent, int position) {
        LinearLayout fulfil_item = (LinearLayout) parent.getChildAt(position);
        if (fulfil_item == null) {
            return;
        }
        fulfil_item.setVisibility(View.GONE);
    }

    /**
     * Fills a notice slot in the report area. Child 0 shows the name and child 1 shows the value.
     * A missing slot or null item is skipped.
     */
    private void renderNotification(int position, final JSONObject report_item) {
        LinearLayout report_item_item = (LinearLayout) content_report_item.getChildAt(position);

        if (report_item_item != null && report_item != null) {
            report_item_item.setVisibility(View.VISIBLE);
            TextView tag_name = (TextView) report_item_item.getChildAt(0);
            tag_name.setText(report_item.getString("name"));

            TextView tag_number = (TextView) report_item_item.getChildAt(1);
            tag_number.setText(report_item.getString("value"));
        }


    }

    /**
     * Builds a fresh adapter from mEnlargeDataList and attaches it to the grid. With no entries it
     * returns and leaves the grid as it is.
     */
    private void renderEnlarge() {
        if (mEnlargeDataList == null || mEnlargeDataList.size() <= 0) {
            return;
        }

        mGridViewAdapter = new SaasHomeGridViewAdapter(getActivity(), mEnlargeDataList);
        mGridViewAdapter.setCallback(new IPhoneHomeItemClick() {
            @Override
            public void onClick(String action, String name, String describe) {
                // Every grid click is reported with the item's describe string and counted as an
                // operation event, even for PREEMPTION items that then do nothing.
                report(describe);

                OperationMonitor.reportOperationEvent(OperationMonitor.OperationType.Click);
                if ("PREEMPTION".equals(action)) {
                    return;
                } else if ("rom_update".equals(action)) {
                    RomUpdateHelper.handleUpdate(getActivity());
                } else {
                    navToDestination(action);
                }
            }
        });
        mGridViewAdapter.updateData(mEnlargeDataList);
        mGridViewAdapter.notifyDataSetChanged();

        mHomeGridView.setVisibility(View.VISIBLE);
        mHomeGridView.setAdapter(mGridViewAdapter);
        mHomeGridView.setVisibility(View.VISIBLE);
        // The grid switches to three columns when the runtime reports the Baqiang version;
        // otherwise the layout's setting is kept.
        if (MilavanRuntime.getInstance().isBaqiangVersion()) {
            mHomeGridView.setNumColumns(3);
        }
    }

    /**
     * Called from the presenter's banner callback with JSON that holds report, banner and messages
     * arrays. Each array only makes its section visible and never hides it, so content from
     * earlier responses stays until it is overwritten.
     */
    private void renderBanner(String content) {

        JSONObject jsonObject = JSONObject.parseObject(content);
        boolean isBannerUpdate = false;
        boolean isMessageUpdate = false;
        JSONArray fulfil_report = jsonObject.getJSONArray("report");
        if (fulfil_report.size() > 0) {
            content_fulfil_content.setVisibility(View.VISIBLE);
            for (int i = 0; i < fulfil_report.size(); i++) {
                final JSONObject report_item = fulfil_report.getJSONObject(i);
                renderNotification(i, report_item);
            }
        }
        // On the Baqiang version the report area is hidden even when it was just filled.
        if (MilavanRuntime.getInstance().isBaqiangVersion()) {
            content_fulfil_content.setVisibility(View.GONE);
        }
        JSONArray banner = jsonObject.getJSONArray("banner");
        if (banner.size() > 0) {
            isBannerUpdate = true;
            banner_content.setVisibility(View.VISIBLE);
            phone_home_page_banner.setVisibility(View.VISIBLE);
            // Image and link arrays are filled at the same indices, so the banner click can find a
            // page's link by its page index.
            String[] banners = new String[banner.size()];
            String[] banners_url = new String[banner.size()];
            for (int i = 0; i < banner.size(); i++) {
                JSONObject banner_item = banner.getJSONObject(i);
                banners[i] = banner_item.getString("image");
                banners_url[i] = banner_item.getString("link");
            }
            updateBanner(banners, banners_url);
        }
        JSONArray messages = jsonObject.getJSONArray("messages");
        if (messages.size() > 0) {
            notification_content.setVisibility(View.VISIBLE);
            isMessageUpdate = true;
            final JSONObject messages_item = messages.getJSONObject(0);
            text_notification1.setText(messages_item.getString("title"));
        }
        // Only the first two message titles are shown; any further messages are ignored.
        if (messages.size() > 1) {
            final JSONObject messages_item = messages.getJSONObject(1);
            text_notification2.setText(messages_item.getString("title"));
        }

        // A banner without messages gets both gradient masks, and a banner with messages gets only
        // the top mask. Without a banner, neither mask is changed.
        if (isBannerUpdate && !isMessageUpdate) {
            mask_banner_top.setVisibility(View.VISIBLE);
            mask_banner_bottom.setVisibility(View.VISIBLE);
        }

        if (isBannerUpdate && isMessageUpdate) {
            mask_banner_top.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Empty or null URLs are ignored; anything else is handed to the station page router.
     */
    private void navToDestination(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        URLUtils.navToStationPage(getActivity(), url);

    }

    /**
     * Sets up the query box. The scan icon is hidden on the Baqiang version, which also enables
     * the box's Baqiang mode, and the listeners below handle icon clicks, finished scans, the
     * enter key and touches.
     */
    private void initTitle() {
        mQueryOrderKeyEditText.setScanDrawableResId(R.drawable.selector_icon_scan_bg_new);
        mQueryOrderKeyEditText.setRightDrawableVisible(!MilavanRuntime.getInstance().isBaqiangVersion());
        mQueryOrderKeyEditText.setBaqiangMode(MilavanRuntime.getInstance().isBaqiangVersion());

        mQueryOrderKeyEditText.setRightDrawableEmptyClickListener(new StationStateEditText.OnRightDrawableClickListener() {
            @Override
            public void onRightDrawableClick() {
                // The scan page opens for a result only after camera permission is granted. A
                // refusal does nothing, and onActivityResult handles the scanned text later.
                PermissionHelper.requestPermissions(getActivity(), "请授权驿站掌柜使用相机权限，如未授权，将影响到查件扫描功能", new String[]{Manifest.permission.CAMERA}, new PermissionHelper.Callback() {
                    @Override
                    public void onGranted() {
                        Nav.from(getActivity()).forResult(REQUEST_SCAN).toUri("http://milavan.com/tools_scan");
                    }

                    @Override
                    public void onDenied(String[] strings) {

                    }
                });
            }
        });

        mQueryOrderKeyEditText.setScanFinishListener(new StationScanClearEditText.OnScanFinishListener() {
            @Override
            public void afterScan(String text) {
                if (!TextUtils.isEmpty(text)) {
                    // Text starting with WD goes to the handover web page when render has stored
                    // its URL. The page URL is that URL followed by ?handoverCode= and the scanned
                    // text.
                    if (text.startsWith("WD") && !TextUtils.isEmpty(mCloverHandoverCodeUrl)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", mCloverHandoverCodeUrl + "?" + "handoverCode=" + text);
                        Nav.from(getActivity()).withExtras(bundle).toUri("http://milavan.com/new_webview");
                    } else if (text.startsWith("school://activity.alibaba.com")) {
                        // 校园活动 支持校园活动二维码解析
                        handleWithSchoolWriteOff(text);
                    } else {
                        // Other text loses every underscore before it goes to the host. For
                        // example, AB_12_3 becomes AB123.
                        text = text.replaceAll("_", "");
                        if (mActivityCallback != null) {
                            mActivityCallback.onItemAction("scan_edit", text);
                        }

                    }
                }
            }
        });

        mQueryOrderKeyEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts IME_NULL, the search action, or an actionId equal to the enter key code,
                // and ignores empty text. Returning true consumes every editor action, including
                // the ones not accepted.
                if ((actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == KeyEvent.KEYCODE_ENTER) && v != null && !TextUtils.isEmpty(v.getText())) {
                    if (mActivityCallback != null) {
                        mActivityCallback.onItemAction("scan_edit", String.valueOf(v.getText()));
                    }
                }

                return true;
            }
        });

        mQueryOrderKeyEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On ACTION_UP, when the runtime reports the Baqiang version or a right drawable
                // is present, the touch's x position decides the action. A touch inside the right
                // drawable's band goes to the activity's touch handling, and anywhere else asks
                // the host for an empty scan_edit action.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if ((MilavanRuntime.getInstance().isBaqiangVersion() || mQueryOrderKeyEditText.getCompoundDrawables()[2] != null)) {
                        // The band runs from the width minus the total right padding to the width
                        // minus the plain right padding. This is the area taken by the right
                        // compound drawable.
                        boolean touchable = event.getX() > (mQueryOrderKeyEditText.getWidth() - mQueryOrderKeyEditText.getTotalPaddingRight())
                                && (event.getX() < ((mQueryOrderKeyEditText.getWidth() - mQueryOrderKeyEditText.getPaddingRight())));
                        if (touchable) {
                            return getActivity().onTouchEvent(event);
                        } else {
                            if (mActivityCallback != null) {
                                mActivityCallback.onItemAction("scan_edit", "");
                            }
                            return true;
                        }
                    }
                }
                // Every touch is consumed, so the field's own touch handling, such as cursor
                // placement and focus, never runs.
                return true;
            }
        });
    }

    /**
     * Sets the banner images and their click links. Once a set of two or more images has been
     * shown, every later call returns at once. A null or one-image set leaves the flag false, so a
     * later response can still replace it. For example, three images first and then two images
     * keep the first three.
     */
    public void updateBanner(@Nullable String[] banners, @Nullable final String[] links) {

        if (isBannerHasShowed) {
            return;
        }

        if (banners == null || banners.length <= 1) {
            //不超过一张图片时，允许之后再次更新banner
            isBannerHasShowed = false;
        } else {
            isBannerHasShowed = true;
        }

        List<String> bannerIds = new ArrayList<>();
        if (banners == null) {
            // Without images, the default banner drawable's resource id is turned into a decimal
            // string so it fits the String-based entries.
            banners = new String[]{R.drawable.banner_default + ""};
        }
        for (String bannerId : banners) {
            bannerIds.add(bannerId);
        }

        if (phone_home_page_banner != null) {
            phone_home_page_banner.setPageTransformer(true, new DepthPageTransformer());
            phone_home_page_banner.setOnPageClickListener(new BannerView.OnPageClickListener() {
                @Override
                public void onPageClick(BannerItem entry, int index) {
                    try {
                        // Clicks with no link list, an index past the links, or a blank link are
                        // ignored; otherwise the link opens in the web view.
                        if (links == null || index >= links.length) {
                            return;
                        }
                        String webUrl = links[index];
                        if (webUrl == null || webUrl.trim().length() == 0) {
                            return;
                        }

                        NewCNWebView.goToWebView(getActivity(), webUrl, "驿站掌柜");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            List<BannerEntry> list = getBannerData(bannerIds);
            phone_home_page_banner.setEntries(list);
        }
    }

    /**
     * Registers the host that receives item actions and visibility changes. Passing null turns
     * those actions off.
     */
    public void setActivityCallback(ActivityCallback callback) {
        mActivityCallback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_SCAN:
                String text = data.getStringExtra("scan_result");
                if (!TextUtils.isEmpty(text)) {
                    // 支付宝收款码链接不在此处打开
                    if (!text.startsWith("https://qr.alipay.com/") && (text.startsWith("http://") || text.startsWith("https://"))) {
                        Uri localUri = Uri.parse(text);

                        // Links carrying an lgToken query parameter are passed unchanged to the
                        // login QR scan activity, started as a new task.
                        if (localUri.getQueryParameterNames().contains("lgToken")) {
                            Intent intent2 = new Intent(getContext(), QrScanActivity.class);
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent2.putExtra("key_scanParam", text);
                            getContext().startActivity(intent2);
                        } else if (WXEnvironment.isApkDebugable() && localUri.getQueryParameterNames().contains("bundle")) {
                            WXEnvironment.sDynamicMode = localUri.getBooleanQueryParameter("debug", false);
                            WXEnvironment.sDynamicUrl = localUri.getQueryParameter("bundle");
                            String toastText = WXEnvironment.sDynamicMode ? "Has switched to Dynamic Mode" : "Has switched to Normal Mode";
                            ToastUtil.show(getActivity(), toastText);
                            getActivity().finish();
                        } else if (WXEnvironment.isApkDebugable() && localUri.getQueryParameterNames().contains("_wx_devtool")) {
                            WXEnvironment.sRemoteDebugProxyUrl = localUri.getQueryParameter("_wx_devtool");
                            WXEnvironment.sRemoteDebugMode = true;
                            WXSDKEngine.reload();
                            ToastUtil.show(getActivity(), "devtool");
                        } else if (WXEnvironment.isApkDebugable() && text.contains("_wx_debug")) {
                            //二维码模式转换
                            Uri uri = Uri.parse(text);
                            boolean singleton = true;
                            WXSDKEngine.switchDebugModel(singleton, uri.getQueryParameter("_wx_debug"));
                            getActivity().finish();
                        } else if (text.contains("vue.js") || text.contains("_wx_tpl")) {//扫描解析vue.js
                            String url;
                            url = getUrl(localUri);
                            if (ScanResultRouter.isShielded(url)) {
                                return;
                            }
                            //扫vue.js 直接到STWXPageActivity页面渲染
                            Intent intent = new Intent(getContext(), STWXPageActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        } else {
                            String url = getUrl(localUri);

                            // Both block lists come from remote config as comma-separated strings
                            // and are empty by default. A host entry matches when it is a
                            // case-insensitive prefix of the whole URL including its scheme. A
                            // regex entry must match the whole URL, ignoring case.
                            String domain = OrangeConfigUtil.getConfig("common", "shielding_by_host", "");
                            String regex = OrangeConfigUtil.getConfig("common", "shielding_by_regex", "");

                            if (!TextUtils.isEmpty(domain)) {
                                String[] hosts = domain.split(",");
                                for (String host : hosts) {
                                    if (url.toLowerCase().startsWith(host.toLowerCase())) {
                                        // A blocked URL returns from the whole method, so neither
                                        // the web view nor the host callback sees this scan.
                                        return;//直接返回吧
                                    }
                                }
                            }

                            if (!TextUtils.isEmpty(regex)) {
                                String[] regexes = regex.split(",");
                                for (String rgx : regexes) {
                                    Pattern pattern = Pattern.compile(rgx, Pattern.CASE_INSENSITIVE);
                                    if (pattern.matcher(url).matches()) {
                                        return;
                                    }
                                }
                            }

                            Intent intent = new Intent(getContext(), NewCNWebView.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }

                    }
                    // Cabinet codes start the cabinet Wi-Fi connection. After the prefix is
                    // removed, the rest is split on & and then on =, and only the position counts:
                    // the first value is the cabinet number and the second is the SSID. For
                    // example, a=C01&b=NET gives C01 and NET. A malformed rest throws and is shown
                    // as a toast.
                    if (text.startsWith("cabinet://cabinet.milavan.com?")) {

                        try {
                            Infc.getInstance().init(getContext().getApplicationContext());
                            text = text.replace("cabinet://cabinet.milavan.com?", "");

                            final String ticketGroup = text;

                            String[] content = ticketGroup.split("&");


                            final String cabinetNo = content[0].split("=")[1];
                            final String ssid = content[1].split("=")[1];

                            final Context appContext = getContext().getApplicationContext();
                            showProgressMask(true);
                            // The connect call runs on the default dispatch queue and the progress
                            // mask stays up meanwhile. Both outcomes post back to the main queue
                            // before touching views.
                            DispatchUtil.getDefaultQueue().async(new Runnable() {
                                @Override
                                public void run() {
                                    Infc.getInstance().connect(Mtop.instance(appContext, AppUtils.getTTID(appContext)), cabinetNo, StationUtils.getInstance(appContext).getUserId(), ssid, new WifiInfoCallback() {
                                        @Override
                                        public void onCompleted(InfcReponse response) {
                                            if (response.isSuccess) {
                                                // On success a listener with an empty upload handler
                                                // is registered for the post-ready action.
                                                Infc.getInstance().registerAction("com.milavan.nfc.post.ready", new SocketListenCallback() {
                                                    @Override
                                                    public void upload(NFCHttpResponse nfcHttpResponse) {
                                                    }
                                                });


                                                DispatchUtil.getMainQueue().async(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Map<String, String> params = new HashMap<>();
                                                        params.put("userId", MilavanRuntime.getInstance().getUserId());
                                                        params.put("stationId", StationUtils.getStationId());
                                                        params.put("cabinetNo", cabinetNo);
                                                        params.put("ssid", ssid);
                                                        params.put("action", "infc_connect_success");
                                                        // The statistics event is sent before the activity
                                                        // check, so it is recorded even when the fragment
                                                        // has detached.
                                                        MilavanStatistics.commitEvent(MilavanStatistics.MilavanStatisticsEvent.cabinet, params);

                                                        if (getActivity() == null) {
                                                            return;
                                                        }
                                                        showProgressMask(false);
                                                        String url = "";
                                                        // The help page opens on the first successful
                                                        // connection and the stored flag is set. From then
                                                        // on, successes open the connect-success page.
                                                        boolean isShowCabinetHelp = SharedPreUtils.getInstance(getContext()).getBooleanStorage("is_show_cabinet_help", false);
                                                        if (isShowCabinetHelp) {
                                                            url = "file:///weex/cabinet/cabinet_connect_success.vue.js";
                                                        } else {
                                                            url = "file:///weex/cabinet/cabinet_help.vue.js";
                                                            SharedPreUtils.getInstance(getActivity()).saveStorage("is_show_cabinet_help", true);
                                                        }

                                                        Bundle bundle1 = new Bundle();
                                                        bundle1.putString(CNWXConstant.WEEX_LOADING_URL, url);
                                                        JSONObject jObject = new JSONObject();
                                                        jObject.put("cabinet_name", StationUtils.getInstance(MilavanApplication.getInstance().getApplicationContext()).getStationName());
                                                        jObject.put("cabinet_no", cabinetNo);
                                                        bundle1.putString(CNWXConstant.WEEX_LOADING_PARAM, jObject.toJSONString());

                                                        Nav.from(getActivity()).withExtras(bundle1).toUri("http://milavan.com/stwx_container");
                                                    }
                                                });
                                            } else {
                                                DispatchUtil.getMainQueue().async(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                    Map<String, String> params = new HashMap<>();
                                                    params.put("userId", Login.getUserId());
                                                    params.put("stationId", StationUtils.getStationId());
                                                    params.put("cabinetNo", cabinetNo);
                                                    params.put("ssid", ssid);
                                                    params.put("action", "infc_connect_failed");
                                                    params.put("message", response.msg);
                                                    MilavanStatistics.commitEvent(MilavanStatistics.MilavanStatisticsEvent.cabinet, params);
                                                        if (getActivity() == null) {
                                                            return;
                                                        }
                                                        showProgressMask(false);
                                                        String url = "file:///weex/cabinet/cabinet_connect_failed_01.vue.js";
                                                        // The failure page depends on the message. The
                                                        // login-invalid error message picks page 03, the
                                                        // no-permission text picks page 02, and anything
                                                        // else picks page 01. The message is also shown as a
                                                        // toast.
                                                        if (NFCERROR.NFC_LOGIN_USER_INVALID.getMsg().equals(response.msg)) {
                                                            url = "file:///weex/cabinet/cabinet_connect_failed_03.vue.js";
                                                        } else if ("没有操作权限".equals(response.msg)) {
                                                            url = "file:///weex/cabinet/cabinet_connect_failed_02.vue.js";
                                                        }
                                                        Bundle bundle1 = new Bundle();
                                                        bundle1.putString(CNWXConstant.WEEX_LOADING_URL, url);

                                                        JSONObject jObject = new JSONObject();
                                                        jObject.put("cabinet_name", StationUtils.getInstance(MilavanApplication.getInstance().getApplicationContext()).getStationName());
                                                        jObject.put("cabinet_no", cabinetNo);
                                                        bundle1.putString(CNWXConstant.WEEX_LOADING_PARAM, jObject.toJSONString());
                                                        Nav.from(getActivity()).withExtras(bundle1).toUri("http://milavan.com/stwx_container");
                                                        ToastUtil.show(getActivity(), response.msg);
                                                    }
                                                });
                                             }
                                        }
                                    });

                                }
                            });
                            // A cabinet scan that parses without error returns here, so it never
                            // reaches the school or host dispatch.
                            return;

                        } catch (Exception e) {
                            ToastUtil.show(getActivity(), e.getMessage());
                        }

                    }


                    // Anything not handled above goes to the school handler when it has the school
                    // scheme, and otherwise reaches the host as a scan_edit action.
                    if (text.startsWith("school://activity.alibaba.com")) {
                        // 校园活动 支持校园活动二维码解析
                        handleWithSchoolWriteOff(text);
                    } else {
                        if (mActivityCallback != null) {
                            mActivityCallback.onItemAction("scan_edit", text);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 校园活动的二维码核销处理
     */
    private void handleWithSchoolWriteOff(String callbackUrl){
        try {
            Map<String, String> params = new HashMap<String, String>();
            Uri data = Uri.parse(callbackUrl);
            String mtopName = data.getQueryParameter("mtop");
            for(String key:data.getQueryParameterNames()){
                params.put(key,data.getQueryParameter(key));
                if("code".equals(key)){
                    params.put("receiveCode",data.getQueryParameter(key));
                }
                if ("deviceId".equals(key)){
                    String value = Uri.encode(data.getQueryParameter(key));
                    params.put("deviceId", value);
                    Log.e("afterScan","parameters>>> "+ value);
                }
            }
            SchoolWriteOff schoolWriteOff = new SchoolWriteOff();
            schoolWriteOff.setApiName(mtopName);
            Log.e("afterScan", "mtop: "+ mtopName);
            schoolWriteOff.request(params, (success, schoolWriteOffResult, extra, msg) -> {
                if (success) {
                    if (mToneUtil != null) {
                        mToneUtil.playSound(R.raw.received_success);
                    }
                    ToastUtil.show(getActivity(), "领取成功");
                } else {
                    if (mToneUtil != null) {
                        mToneUtil.playSound(R.raw.received_failed);
                    }
                    ToastUtil.show(getActivity(), msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * http(s)链接带有_wx_tpl参数时返回该参数，否则返回原始uri
     */
    private String getUrl(Uri uri) {
        // Only hierarchical http or https URIs with a non-empty _wx_tpl parameter are replaced by
        // that parameter's value. Every other URI comes back as its full string.
        String url = uri.toString();

        String scheme = uri.getScheme();
        if (uri.isHierarchical() && (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https"))) {
            String wxuri = uri.getQueryParameter("_wx_tpl");
            if (!TextUtils.isEmpty(wxuri)) {
                url = wxuri;
            }
        }

        return url;
    }

    /**
     * Public entry for clearing the query box; any exception is printed instead of reaching the
     * caller.
     */
    public void resetEdittext() {
        try {
            setEdittextRequetFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the box first. On the Baqiang version without full screen it hides the soft keyboard,
     * then schedules refocusing after 800 milliseconds. detectHardwareKeyBoard checks the same
     * version condition again itself.
     */
    private void setEdittextRequetFocus() {
        if (mQueryOrderKeyEditText != null) {
            mQueryOrderKeyEditText.setText("");
        }
        if (MilavanRuntime.getInstance().isBaqiangVersion() && (!MilavanRuntime.getInstance().isFullScreenPDAVersion())) {
            try {
                if (getActivity() != null) {
                    mStationUtils.hideSoftKeyBoard(getActivity());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        detectHardwareKeyBoard(800);
    }

    /**
     * Sends the item's code joined to ext.bizMode with an underscore, for example SEND and B give
     * SEND_B. When ext is missing, the exception is swallowed and no event is sent.
     */
    private void report(JSONObject one) {
        try {
            String code = one.getString("code");
            String bizMode = one.getJSONObject("ext").getString("bizMode");
            MilavanStatistics.makeUt(TAG, code + "_" + bizMode);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void report(String name) {
        MilavanStatistics.makeUt(TAG, name);
    }

    /**
     * Starts or stops HumanActivities only for stations with the send-home task, only in
     * permission states 0 or 3, only with GPS enabled, and never on the Baqiang version. When GPS
     * is off it shows a toast instead.
     */
    private void enableHumanActivities(final Application application) {
        // 签约站点才开启
        if (!StationHomePageActivity.joinSendHomeTask) {
            return;
        }

        int permissionState = PermissionsUtil.getPermissionState(application);
        if (permissionState == 0 || permissionState == 3) {
            if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                if (!MilavanRuntime.getInstance().isBaqiangVersion()) {
                    // Remote config supplies the report interval, the master switch and the hour
                    // window, with defaults of 5000, false, and 9 to 20. The interval is applied
                    // before the start or stop decision.
                    int reportInterval = OrangeConfigUtil.getConfig("common", "acquisitionInterval", 5000);
                    HumanActivitiesConfig.setReportInterval(reportInterval);
                    boolean enableHumanActivities = OrangeConfigUtil.getConfig("common", "enableHumanActivities", false);
                    int startHour = OrangeConfigUtil.getConfig("common", "startHour", 9);
                    int endHour = OrangeConfigUtil.getConfig("common", "endHour", 20);
                    android.util.Log.e("TraceSDK", "总开关 ===> " + enableHumanActivities + " 是否为签约站点 ===> " + StationHomePageActivity.joinSendHomeTask);
                    android.util.Log.e("TraceSDK", "采集间隔时间 ===> " + reportInterval);
                    android.util.Log.e("TraceSDK", "startHour ===> " + startHour + " endHour ===> " + endHour);
                    // Outside the hour window, or with the switch off, a running session is
                    // stopped. The flag keeps start and stop from repeating on later calls.
                    if (enableHumanActivities && StationHomePageActivity.joinSendHomeTask && TimerUtil.isCurrentInTimeScope2(startHour, endHour)) {
                        android.util.Log.e("TraceSDK", "true mIsStartingHumanActivities ===> " + mIsStartingHumanActivities);
                        if (!mIsStartingHumanActivities) {
                            HumanActivities.start(application);
                            mIsStartingHumanActivities = true;
                        }
                    } else {
                        android.util.Log.e("TraceSDK", "false mIsStartingHumanActivities ===> " + mIsStartingHumanActivities);
                        if (mIsStartingHumanActivities) {
                            HumanActivities.stop(application);
                            mIsStartingHumanActivities = false;
                        }
                    }
                }
            } else {
                ToastUtil.show(application, "请开启位置信息开关~");
            }
        }
    }

    /**
     * Contract for the host activity. onItemAction receives the action name, namely messages,
     * fulfil_report or scan_edit, plus a URL or scanned text. onVisibilityChanged receives the
     * hidden flag on every change.
     */
    public interface ActivityCallback {
        void onItemAction(String name, String action);

        void onVisibilityChanged(boolean hidden);
    }


    /**
     * Wraps each image id in an entry with empty title and subtitle. A null or empty list gives an
     * empty list, which leaves the pager with no pages.
     */
    private List<BannerEntry> getBannerData(List<String> bannerIds) {
        List<BannerEntry> banners = new ArrayList<>();
        if (bannerIds != null && bannerIds.size() > 0) {
            for (String bannerId : bannerIds) {
                banners.add(new BannerEntry(getContext(), "", "", bannerId));
            }
        }
        return banners;
    }

    /**
     * Banner page model that holds one image reference and inflates its own page view with an
     * inflater taken from the fragment's context.
     */
    private static class BannerEntry extends BaseBannerItem<String> {
        private final String title;
        private final String subtitle;
        private final String imageUrl;
        private final LayoutInflater inflater;

        /**
         * The key argument is stored as the subtitle.
         */
        BannerEntry(Context context, String title, String key, String imageUrl) {
            this.title = title;
            this.subtitle = key;
            this.imageUrl = imageUrl;
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public View createView(ViewGroup parent) {
            // Inflates the banner item layout and loads the image with Picasso. Any loading
            // exception is printed and the view is returned without an image.
            View view = inflater.inflate(R.layout.station_home_banner_item, parent, false);

            ImageView image = view.findViewById(R.id.iv_image);

            try {
                if (Picasso.with(image.getContext()) != null) {
                    Picasso.with(image.getContext()).load(imageUrl).into(image);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public CharSequence getTitle() {
            return title;
        }

        @Nullable
        @Override
        public CharSequence getSubtitle() {
            return subtitle;
        }

        @NonNull
        @Override
        public String getImageUrl() {
            return imageUrl;
        }
    }

}
