/*
 * Lets a station user scan door-delivery packages, either with the camera or through a text field
 * fed by a hardware scanner in the baqiang version, look each one up by mail number, list it with
 * a checkbox and sign up the checked ones through CommunityPickUpHelper. A scan goes through
 * confirmAfterGetResult, then optionally a building-code validation, then requestData, whose
 * callback adds or refreshes the row and stores the scan frame as a picture that is uploaded and
 * linked back to the row. The building selection lives in CommunityPickUpHelper's static fields
 * and is shared with the sign-up. Sign-up results are kept per instance id and posted to the web
 * layer when the activity stops.
 */
package com.milavan.station.signfor;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.base.BaseActivity;
import com.milavan.station.capture.core.ViewFinderView;
import com.milavan.station.constants.InputParamKeys;
import com.milavan.station.core.R;
import app.util.UserWishDialog;
import com.milavan.station.checkin.dialog.BuildingCodeCalibrationDialog;
import com.milavan.station.foundation.titlebar.StationTitlebar;
import com.milavan.station.foundation.toast.CustomToast;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.net.NetworkUtil;
import com.milavan.station.mtop.business.datamodel.BuildingBizactionCollectValidateDTO;
import com.milavan.station.mtop.business.datamodel.BuildingBizactionSwitchDTO;
import com.milavan.station.mtop.business.datamodel.ResolveBuildingDetailDTO;
import com.milavan.station.mtop.business.datamodel.ScanDeliveryV2DTO;
import com.milavan.station.mtop.business.datamodel.ScanToSignForDTO;
import com.milavan.station.mtop.business.datamodel.ScanToSignUpRecommendDTO;
import com.milavan.station.mtop.business.datamodel.SendHomeSignUpByInstanceIdListResultDTO;
import com.milavan.station.mtop.business.datamodel.SignUpRecommend;
import com.milavan.station.mtop.business.datamodel.SingleSearchDTO;
import com.milavan.station.mtop.standard.request.BuildingBizactionResolveBuildingDetail;
import com.milavan.station.mtop.standard.request.BuildingBizactionSwitch;
import com.milavan.station.mtop.standard.request.ScanToSignFor;
import com.milavan.station.mtop.standard.request.SingleSearch;
import com.milavan.station.mtop.standard.request.ValidateBuildingCode;
import com.milavan.station.ocr.model.BarcodeResult;
import com.milavan.station.ocr.model.NV21Frame;
import com.milavan.station.permission.BeanPermission;
import com.milavan.station.permission.PermissionChecker;
import com.milavan.station.permission.PermissionListener;
import com.milavan.station.scan.ScanComponent;
import com.milavan.station.signfor.bean.ScanToSignForBean;
import com.milavan.station.ui.activity.helper.CommunityPickUpHelper;
import static com.milavan.station.ui.activity.helper.CommunityPickUpHelper.sBuildingId;
import static com.milavan.station.ui.activity.helper.CommunityPickUpHelper.sEstateId;
import static com.milavan.station.ui.activity.helper.CommunityPickUpHelper.sNumber;
import static com.milavan.station.ui.activity.helper.CommunityPickUpHelper.sUnitId;
import com.milavan.station.common_business.upload.StationOSSConfig;
import com.milavan.station.utils.ImageUtils;
import com.milavan.station.utils.ToneUtil;
import com.milavan.station.utils.TtsPlayer;
import com.milavan.station.widgets.ui.ALiLoadingView;
import com.milavan.wenger_apm.XoneBLM;
import com.milavan.wireless.uikit.utils.StringUtil2;
import app.util.CallNumberController;
import app.util.OssStsUploader;
import app.util.RequestCallback;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Views, listeners and the scan component are only created after the permission check grants
 * access, so most fields stay null until then and lifecycle methods null-check mScanComponent.
 */
public class ScanToSignForActivity extends BaseActivity {

    /**
     * 扫描组件
     */
    private ScanComponent mScanComponent;
    /**
     * One request object is reused for every mail-number lookup; its callback is
     * mOnResponseListener.
     */
    private final ScanToSignFor mScanToSignFor = new ScanToSignFor();
    private ALiLoadingView mALiLoadingView;
    private FrameLayout     mFlLoading;
    private RecyclerView    mRvList;
    private ScanToSignForAdapter mAdapter;
    private DoubleCheckDialog mDoubleCheckDialog;
    private TextView        mTvSignFor;
    private EditText mEtBaqiangInput;
    /**
     * The last barcode handed to confirmAfterGetResult; handlePicture only saves a frame when the
     * mail number equals this barcode.
     */
    private BarcodeResult mResult;
    private final ToneUtil mToneUtil = ToneUtil.getInstance();
    private ImageView mIvClear;
    private static final  String TAG = "ScanToSignForActivity";
    /**
     * Both lists are cleared and refilled by handleSignUp and then passed to the pick-up helper.
     */
    private List<String> mMailNoList;
    private List<ScanToSignForBean> scanToSignForBeans;
    private CommunityPickUpHelper mPickUpHelper;
    private final SingleSearch mSingleSearch = new SingleSearch();
    /**
     * Instance id to sign-up outcome, filled from sign-up result lists and never cleared here, so
     * each post to JS carries every result gathered so far.
     */
    private final Map<String,Boolean> mInstanceIds = new HashMap<>();
    /**
     * Set only in the sign-up branch where isSucc is false; onStop posts mInstanceIds only after
     * that.
     */
    private boolean mHasRequested = false;
    /**
     * Updated by CallNumberController; while true, onResume does not open the user wish dialog
     * after a call.
     */
    private boolean mMarkSignTypeWindowDegrade = false;

    /*
     * The building selection (sEstateId, sBuildingId, sUnitId, sNumber) is CommunityPickUpHelper's,
     * which the sign-up sends. It is set from the building dialog and its resolve response, and
     * cleared in onDestroy, after each sign-up and by the clear control.
     */
    private final BuildingBizactionSwitch mBuildingBizactionSwitch = new BuildingBizactionSwitch();
    /**
     * Resolves an estate, building, unit and house number picked in the dialog into ids; its
     * callback is mOnResponseListenerBuildingBizactionResolveBuildingDetail.
     */
    private final BuildingBizactionResolveBuildingDetail mBuildingBizactionResolveBuildingDetail = new BuildingBizactionResolveBuildingDetail();
    private StationTitlebar mStationTitlebar;


    private BuildingCodeCalibrationDialog mBuildingCodeCalibrationDialog;
    private TextView mTvEstate;
    private TextView mTvClearEstateAndBuilding;
    private ImageView mIvEstateIcon;
    private RequestCallback<ResolveBuildingDetailDTO> mOnResponseListenerBuildingBizactionResolveBuildingDetail;
    /**
     * Filled from the building switch response; together with mBuildingSwitchCode equal to "11" it
     * routes each scan through requestValidateBuildingCode first.
     */
    public boolean mBuildingCodeCalibrationSwitch;
    public String mBuildingSwitchCode;
    private final ValidateBuildingCode mValidateBuildingCode = new ValidateBuildingCode();
    private RequestCallback<BuildingBizactionCollectValidateDTO> mOnResponseListenerBizactionCollectValidateResponseData;
    /**
     * Created lazily on the first call request and then reused.
     */
    private CallNumberController virtualMobileUtils;
    private UserWishDialog mSetUserWishesDialog;
    /**
     * Copied from mCallingInstanceId when a number is chosen for a call, and read and cleared by
     * the next onResume.
     */
    private String goToCallInstanceId;
    /**
     * Instance id of the row whose call button was pressed last.
     */
    private String mCallingInstanceId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_to_sign_for);
        mPickUpHelper = new CommunityPickUpHelper(this);
        BeanPermission cameraPermission = new BeanPermission();
        // The camera permission is marked fatal and location is not; both are asked for in one
        // check.
        cameraPermission.isFatal = true;
        cameraPermission.permission = Manifest.permission.CAMERA;
        cameraPermission.permissionExplain = InputParamKeys.CAMERA_PERMISSION_EXPLAIN;
        BeanPermission locationPermission = new BeanPermission();
        locationPermission.isFatal = false;
        locationPermission.permission = Manifest.permission.ACCESS_FINE_LOCATION;
        locationPermission.permissionExplain = InputParamKeys.LOCATION_PERMISSION_EXPLAIN;
        PermissionChecker.check(this, new BeanPermission[]{cameraPermission,locationPermission}, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                // The order matters: initView creates the adapter, dialogs and the scan component
                // that initData and registerListener use.
                initView();
                initData();
                registerListener();
                if (mScanComponent != null) {
                    mScanComponent.start();
                }

                // The building switch response decides whether the estate label is shown and
                // whether scans need building-code validation.
                mBuildingBizactionSwitch.request(new HashMap(), (isSucc, data, buttonName, resultDesc) -> applyBuildingSwitch(isSucc,data,buttonName,resultDesc));
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions, @NonNull int[] grantResults, boolean doNotAskAgain) {
                // On a plain denial the activity stays open with nothing wired; it closes only
                // when the user chose not to be asked again.
                if (doNotAskAgain) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mScanComponent != null) {
            mScanComponent.destroy();
        }
        if (mToneUtil != null) {
            mToneUtil.destory();
        }
        // The building selection is static, so it is reset here so that the next screen does not
        // start with this one's estate, building, unit or number.
        mPickUpHelper.destroy();
        sEstateId="";
        sBuildingId="";
        sUnitId="";
        sNumber="";
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mScanComponent != null) {
            mScanComponent.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mScanComponent != null) {
            mScanComponent.resume();
        }
        // goToCallInstanceId is set only by CallNumberController.onMobileSelected after a call.
        // Twenty seconds after coming back, the package is searched again so its contact result
        // can be refreshed in the list.
        if (!TextUtils.isEmpty(goToCallInstanceId)) {
            // goToCallInstanceId 在本方法末尾被清空，延迟请求需使用当前值
            final String instanceId = goToCallInstanceId;
            // The view is only used as a handler for the 20000 ms delay; the search result updates
            // the matching row through mOnResponseListenerSingleSearch.
            mRvList.postDelayed(() -> {
                Map<String, String> input  = new HashMap<>();
                input.put("instanceId",instanceId);
                mSingleSearch.request(input,mOnResponseListenerSingleSearch);
            }, 20000);
        }

        // Shown only after a call and only when the call controller has not reported the degrade
        // flag.
        if (!mMarkSignTypeWindowDegrade && !TextUtils.isEmpty(goToCallInstanceId)) {
            if (mSetUserWishesDialog == null) {
                mSetUserWishesDialog = new UserWishDialog(this);
            }
            mSetUserWishesDialog.show(goToCallInstanceId);
            mSetUserWishesDialog.show();
            mMarkSignTypeWindowDegrade = false;
        }
        // Clearing it means the delayed search and the dialog happen once per call, not on every
        // later resume.
        goToCallInstanceId = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mScanComponent != null) {
            mScanComponent.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mScanComponent != null) {
            mScanComponent.stop();
        }
        // Runs on each stop once a sign-up has produced results, so the web layer may receive the
        // same outcomes more than once.
        if(mHasRequested){
            postNotificationToJS(mInstanceIds);
        }
    }
    private void initData() {
        // The station id is reset before parsing so that a value from an earlier launch is not
        // kept when the input has none.
        MilavanRuntime.getInstance().setSelectedStationId(null);
        if (getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra("input"))) {
            return;
        }
        // The input is a query string: "k1=v1&k2=v2" becomes two pairs, each split at "=" and
        // URL-decoded; a pair without "=" gets an empty value.
        String[] queryString = getIntent().getStringExtra("input").split("&");
        try {
            if (queryString.length < 1) {
                return;
            }
            for (String param : queryString) {
                String[] p = param.split("=");
                String paramKey = URLDecoder.decode(p[0], "UTF-8");
                String paramValue = "";
                if (p.length > 1) {
                    paramValue = URLDecoder.decode(p[1], "UTF-8");
                }
                if (TextUtils.isEmpty(paramKey)) {
                    continue;
                }
                if (paramKey.equals(InputParamKeys.SELECTED_STATION_ID)) {
                    // Long.parseLong throws on an empty or non-numeric value; the outer catch then
                    // stops the loop, so later pairs are skipped.
                    MilavanRuntime.getInstance().setSelectedStationId(Long.parseLong(paramValue));
                } else if (paramKey.equals(InputParamKeys.TEMPORARY_DISPATCHER_TYPE)) {
                    // "false" maps to 2 and "true" maps to 1; any other value leaves the
                    // dispatcher type as it was.
                    if ("false".equals(paramValue)) {
                        MilavanRuntime.getInstance().setTemporaryDispatcherType(2);
                    } else if ("true".equals(paramValue)) {
                        MilavanRuntime.getInstance().setTemporaryDispatcherType(1);
                    }
                    String d = "initData: value：" + paramValue;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // Screen height in pixels, used for the camera preview height and the list height below.
        int height=  getResources().getDisplayMetrics().heightPixels;
        ViewGroup container = findViewById(R.id.scanner_container);
        // Only the non-baqiang version gets a camera; the baqiang version reads codes from the
        // text field instead.
        if (!MilavanRuntime.getInstance().isBaqiangVersion()) {
            mScanComponent = new ScanComponent(this);
            mScanComponent.attach(container);
            mScanComponent.setResultListener(result -> {
                // The result is moved to the UI thread because it updates views and starts
                // requests.
                runOnUiThread(() -> {
                    ScanToSignForActivity.this.confirmAfterGetResult(result);
                    // Scanning restarts 1000 ms after each result has been handled.
                    mRvList.postDelayed(() -> ScanToSignForActivity.this.mScanComponent.restartScan(),1000);
                });
            });
            ViewFinderView view = new ViewFinderView(this);
            FrameLayout scannerPreviewContainer = (FrameLayout) findViewById(R.id.scanner_preview_container);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) scannerPreviewContainer.getLayoutParams();
            // The preview takes 30% of the screen height, e.g. 2000 px gives 600 px.
            layoutParams1.height = (int) (height * 0.3);
            scannerPreviewContainer.setLayoutParams(layoutParams1);
            scannerPreviewContainer.addView(view);
            view.setupViewFinder();
        }


        mStationTitlebar = findViewById(R.id.station_title_bar);
        mFlLoading = findViewById(R.id.fl_loading);
        mALiLoadingView = findViewById(R.id.loading);
        mRvList = findViewById(R.id.rv_list);
        mTvSignFor = findViewById(R.id.tv_sign_for);
        LinearLayout llBaqiangInput = findViewById(R.id.ll_baqiang_input);
        mEtBaqiangInput = findViewById(R.id.et_baqiang_input);
        mIvClear = findViewById(R.id.iv_clear);

        mStationTitlebar.setBackgroundColor("#FFFFFF");
        mStationTitlebar.setTitle("上门包裹签收","#333333");
        // The back icon asks for confirmation when the list has any row, checked or not, while
        // onBackPressed counts only checked rows.
        mStationTitlebar.setBackImgUrl(R.drawable.icon_titlebar_back_grey, v -> {
            if (mAdapter.getItemCount() > 0) {
                if (!mDoubleCheckDialog.isShowing()) {
                    mDoubleCheckDialog.show();
                }
            } else {
                finish();
            }
        });
        if (!MilavanRuntime.getInstance().isBaqiangVersion()) {
            // Only added in the camera version, where mScanComponent exists; the checked state of
            // the view mirrors the flash state.
            mStationTitlebar.setFarRightImgUrl(R.drawable.icon_flash_selector_wireless, 2, v -> {
                if (v instanceof CheckedTextView) {
                    boolean checked = ((CheckedTextView) v).isChecked();
                    ((CheckedTextView) v).setChecked(!checked);
                    mScanComponent.setFlashEnabled(!checked);
                }
            });
            llBaqiangInput.setVisibility(View.GONE);
        } else {
            llBaqiangInput.setVisibility(View.VISIBLE);
            LinearLayout containerWithList = findViewById(R.id.ll_container_with_list);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerWithList.getLayoutParams();
            // -1 is MATCH_PARENT; the list container fills the rest of the screen below the input
            // row.
            layoutParams.height = - 1;
            layoutParams.addRule(RelativeLayout.BELOW, R.id.ll_baqiang_input);
            containerWithList.setLayoutParams(layoutParams);
        }
        mEtBaqiangInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mEtBaqiangInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mMailNoList = new ArrayList<>();
        scanToSignForBeans = new ArrayList<>();
        mAdapter = new ScanToSignForAdapter(this ) ;
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRvList.setAdapter(mAdapter);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRvList.getLayoutParams();
        if (!MilavanRuntime.getInstance().isBaqiangVersion()) {
            // E.g. a 2000 px screen gives a 1160 px list in the camera version and 1100 px in the
            // baqiang version.
            layoutParams.height = (int) (height * 0.58);
        } else {
            layoutParams.height = (int) (height * 0.55);
        }
        mRvList.setLayoutParams(layoutParams);
        mDoubleCheckDialog = new DoubleCheckDialog(this);
        mDoubleCheckDialog.setContent("你有扫描后\n未完成签收的包裹");
        mTvEstate=(TextView)findViewById(R.id.tv_estate) ;
        mIvEstateIcon=(ImageView)findViewById(R.id.iv_estate_icon);
        mTvEstate.setVisibility(View.GONE);
        mIvEstateIcon.setVisibility(View.GONE);
        mTvClearEstateAndBuilding = (TextView)findViewById(R.id.tv_clear_estate_and_building);
        mBuildingCodeCalibrationDialog = new BuildingCodeCalibrationDialog(this,1);
        mBuildingCodeCalibrationDialog.setListener(new BuildingCodeCalibrationDialog.BuildingCodeListener() {
            @Override
            public void onCancel(boolean isHasNumber) {
                // The dialog is reset before it is dismissed so the next opening starts empty.
                mBuildingCodeCalibrationDialog.reset();
                mBuildingCodeCalibrationDialog.dismiss();
            }

            @Override
            public void onConfirm(int type,String estateId, String estateName, String buildingId, String buildingName,String unitName,String houseNumber) {
                // Type 0 is resolved by the server: sNumber is set at once, the ids only when the
                // resolve callback succeeds, which also re-enables the confirm button and
                // dismisses the dialog.
                if(type==0){
                    Map<String,String> input=new HashMap<>();
                    input.put("estateId",estateId);
                    input.put("buildingName",buildingName);
                    input.put("unitName",unitName);
                    input.put("houseNumber",houseNumber);
                    sNumber=houseNumber;
                    mBuildingBizactionResolveBuildingDetail.request(input,mOnResponseListenerBuildingBizactionResolveBuildingDetail);
                    mBuildingCodeCalibrationDialog.setConfirmEnabled(false);
                    // E.g. estate "E", building "B", unit "U", house "101" gives "E-B-U-101";
                    // without a unit it is "E-B-101".
                    String text = estateName+"-"+buildingName+"-"+houseNumber;
                    if(!TextUtils.isEmpty(unitName)){
                        text = estateName+"-"+buildingName+"-"+unitName+"-"+houseNumber;
                    }
                    mTvEstate.setText(text);
                }
                else{
                    // Other types already carry the ids, so they are stored directly; unit and
                    // house number are left as they were.
                    sEstateId=estateId;
                    sBuildingId=buildingId;
                    String text = estateName+"-"+buildingName;
                    mTvEstate.setText(text);
                    mBuildingCodeCalibrationDialog.dismiss();
                }
            }
        });
    }

    private void applyBuildingSwitch(boolean isSucc, BuildingBizactionSwitchDTO data, Map buttonName, String resultDesc) {
        // The label shows when calibration is on, or when it is off but signUpBuildingSwitch is
        // true; a failed request hides it.
        if(isSucc){
            mBuildingCodeCalibrationSwitch=data.buildingCodeCalibrationSwitch;
            mBuildingSwitchCode=data.buildingSwitchCode;
            if(!mBuildingCodeCalibrationSwitch){
                if(!data.signUpBuildingSwitch){
                    mTvEstate.setVisibility(View.GONE);
                    mIvEstateIcon.setVisibility(View.GONE);
                }
                else{
                    mTvEstate.setVisibility(View.VISIBLE);
                    mIvEstateIcon.setVisibility(View.VISIBLE);
                }
            }
            else{
                mTvEstate.setVisibility(View.VISIBLE);
                mIvEstateIcon.setVisibility(View.VISIBLE);
            }
            mTvEstate.setHint(data.buttonTips);
        }
        else{
            ToastUtil.show(this,resultDesc);
            mTvEstate.setVisibility(View.GONE);
            mIvEstateIcon.setVisibility(View.GONE);
        }
    }
    /**
     * E.g. {"a":true,"b":false} is posted as succeed ["a"] and failed ["b"] under the event name
     * "S2H_EVENT"; with a null map both lists are left out, and list order follows the HashMap's
     * iteration.
     */
    public static void postNotificationToJS(Map<String,Boolean> hashMap){
        JSONObject data = new JSONObject();
        data.put("eventName","signUp");
        data.put("codeType","instanceId");
        if(hashMap != null){
            List<String> succList = new ArrayList<>();
            List<String> failedList = new ArrayList<>();
            for(Map.Entry<String,Boolean> entry : hashMap.entrySet()){
                if(entry.getValue()){
                    succList.add(entry.getKey());
                }else {
                    failedList.add(entry.getKey());
                }
            }
            data.put("succeed",succList);
            data.put("failed",failedList);
        }
        WVStandardEventCenter.postNotificationToJS("S2H_EVENT",data.toJSONString());
    }
    private void registerListener() {
        mTvEstate.setOnClickListener(v->{
            mBuildingCodeCalibrationDialog.show();
        });
        mTvClearEstateAndBuilding.setOnClickListener(v->{
            // Clears the label and the static building ids.
            sEstateId="";
            sBuildingId="";
            sUnitId="";
            sNumber="";
            mTvEstate.setText("");
        });
        // The confirm button is re-enabled on both outcomes; on failure the dialog stays open so
        // the user can pick again.
        mOnResponseListenerBuildingBizactionResolveBuildingDetail= (isSucc, data, params, resultDesc)->
        {
            mBuildingCodeCalibrationDialog.setConfirmEnabled(true);
            if(isSucc){
                sEstateId=data.estateId;
                sBuildingId=data.buildingId;
                sUnitId= data.unitId;
                mBuildingCodeCalibrationDialog.dismiss();
            }
            else{
                ToastUtil.show(this,"楼栋码解析错误："+resultDesc);
            }
        };
        mOnResponseListener = (isSucc, response, params, errMsg) -> {
            // Hides the loading overlay shown by requestData, whatever the outcome.
            mALiLoadingView.stopRotationAnimation();
            mFlLoading.setVisibility(View.GONE);

            String netWorkError = "网络不稳定，请检查网络后重试~~";
            if (isSucc) {
                if (response.allow) {
                    ScanToSignForDTO bean = generateSignForDTO(
                            response.code, response.mailNo,
                            response.message, response.contactResultType,
                            response.contactResultName, response.isShowMobile,
                            response.userIdentity, response.receiverName,"",
                            response.stationOrderCode,response.instanceId,response.buttons,response.tags,true);
                    // Type 1 means a scanned package: an existing row with the same mail number is
                    // re-checked and refreshed instead of being added again.
                    if (!duplicateRemoval(bean,1)) {
                        // At most 80 checked rows are allowed; with 80 checked the scan is
                        // rejected, and unchecked recommendations do not count.
                        if (getUnSignCount() < 80) {
                            // Recommendations are inserted at position 0 first and the scanned row
                            // at position 0 after them, so the scanned package ends up at the top.
                            attachRecommend(response.recommendMailList);
                            mAdapter.addItem(bean, 0);
                            try {
                                // 将首个联系结果类型为"3"的包裹的联系结果同步到同一用户的其他包裹
                                List<ScanToSignForDTO> list = new ArrayList<>();
                                int length = mAdapter.getItemCount();
                                for (int i = 0; i < length; i++) {
                                    if ("3".equals(mAdapter.getItems().get(i).getContactResultType())) {
                                        list.add(mAdapter.getItems().get(i));
                                        break;
                                    }
                                }
                                // The search stops at the first match, so list holds at most one
                                // row; every row with that row's non-null userIdentity, including
                                // itself, takes its contact type and name.
                                if (list.size() > 0) {
                                    int length2 = list.size();
                                    for (int i = 0; i < length; i++) {
                                        for (int j = 0; j < length2; j++) {
                                            if (list.get(j).userIdentity != null && list.get(j).userIdentity.equals(mAdapter.getItems().get(i).userIdentity)) {
                                                mAdapter.getItems().get(i).setContactResultType(list.get(j).getContactResultType());
                                                mAdapter.getItems().get(i).setContactResultName(list.get(j).getContactResultName());
                                            }
                                        }
                                    }
                                }
                                // Inside the try, so a failure while saving the picture does not
                                // stop the sound and toast below.
                                handlePicture(response.mailNo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (mToneUtil != null) {
                                // NEED_TRANSFORM still adds the row but plays a different sound
                                // and shows the server message as a long failure-style toast.
                                if ("NEED_TRANSFORM".equals(response.code)) {
                                    mToneUtil.playSound(R.raw.self_delivery);
                                    new CustomToast.Builder(ScanToSignForActivity.this).isSuccessType(Boolean.FALSE).setMessage(response.message).setDuration(Toast.LENGTH_LONG).create().show();
                                } else {
                                    ToastUtil.show(this, "扫描成功");
                                    mToneUtil.playSound(R.raw.s2d_succ);
                                }
                            }
                        } else {
                            ToastUtil.show(this, "扫描失败，当前待签收的列表已经超过80单，请先确认签收后再继续操作",1);
                        }
                    } else {
                        ToastUtil.show(this, "重复的扫描订单");
                    }
                } else {
                    // Both branches show the server message or, if it is empty, the network text;
                    // SCAN_NOT_DOOR also plays a sound.
                    if ("SCAN_NOT_DOOR".equals(response.code)) {
                        if (mToneUtil != null) {
                            mToneUtil.playSound(R.raw.tips_not_send_home_pkg);
                        }
                        ToastUtil.show(this, TextUtils.isEmpty(response.message) ? netWorkError : response.message);
                    } else {
                        ToastUtil.show(this, TextUtils.isEmpty(response.message) ? netWorkError : response.message);
                    }
                }
                try {
                    // Ends the timing node started in requestData for every successful response,
                    // including rejected and duplicate scans.
                    XoneBLM.endNode("SCAN_TO_SIGN_FOR", "NODE_LIST_MAIL_WITH_OTHERS_V2", response.mailNo, "", "NODE_EVENT_SUCCESS_CODE", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.show(this, TextUtils.isEmpty(errMsg) ? netWorkError : errMsg);
                XoneBLM.endNode("SCAN_TO_SIGN_FOR", "NODE_LIST_MAIL_WITH_OTHERS_V2", "", "", "FAILED", null);
            }
        };

        mOnResponseListenerSingleSearch = (isSucc, response, params, errMsg) ->{
            // This result arrives 20 s after a resume, so it is dropped when the activity is
            // finishing or the search found nothing.
            if (isFinishing() || response == null || response.deliveryOrderItems == null || response.deliveryOrderItems.size() <= 0) {
                return;
            }
            SingleSearchDTO.BeanDeliveryOrderItems deliveryOrderItems = response.deliveryOrderItems.get(0);
            int length = mAdapter.getItems().size();
            for (int i = 0; i < length; i++) {
                // Only the first delivery item is used; every row with the same instance id gets
                // its contact result.
                if (mAdapter.getItems().get(i).instanceId != null && mAdapter.getItems().get(i).instanceId.equals(deliveryOrderItems.instanceId)) {
                    mAdapter.getItems().get(i).setContactResultName(deliveryOrderItems.contactResult);
                    mAdapter.getItems().get(i).setContactResultType(deliveryOrderItems.contactResultType);
                }
            }
            mAdapter.notifyDataSetChanged();
        };
        mAdapter.setOnSelectListener(new ScanToSignForAdapter.OnItemActionListener() {
            @Override
            public void onCallUser( ScanToSignForDTO bean) {
                // onMobileSelected ignores its argument and takes the id saved in
                // mCallingInstanceId, which is set before each call below.
                if (virtualMobileUtils == null) {
                    virtualMobileUtils = new CallNumberController(ScanToSignForActivity.this);
                    virtualMobileUtils.setListener(new CallNumberController.Listener() {
                        @Override
                        public void onMobileSelected(String instanceId) {
                            goToCallInstanceId = mCallingInstanceId;
                        }

                        @Override
                        public void onDegradeChanged(boolean markSignTypeWindowDegrade) {
                            mMarkSignTypeWindowDegrade = markSignTypeWindowDegrade;
                        }
                    });
                }
                mCallingInstanceId = bean.instanceId;
                virtualMobileUtils.callNumber(bean.instanceId,"");
            }

            @Override
            public void onChooseChanged(ScanToSignForDTO response, int position, boolean check) {
                try {
                    // After updating the toggled row, all checked rows are counted again; the sign
                    // button is styled and clickable only while at least one is checked.
                    mAdapter.getItems().get(position).setLocalChecked(check);
                    List<String> list = new ArrayList<>();
                    int length = mAdapter.getItemCount();
                    for (int i = 0; i < length; i++) {
                        if (mAdapter.getItems().get(i).getLocalChecked()) {
                            list.add(mAdapter.getItems().get(i).getInstanceId());
                        }
                    }
                    try {
                        if (list.size() > 0) {
                            mTvSignFor.setBackgroundResource(R.drawable.bg_btn_sign_for);
                            mTvSignFor.setClickable(true);
                        } else {
                            mTvSignFor.setBackgroundResource(R.drawable.bg_btn_sign_for_disable);
                            mTvSignFor.setClickable(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mDoubleCheckDialog.setDoubleCheckListener(new DoubleCheckDialog.DoubleCheckListener() {
            @Override
            public void onConfirm() {
                mDoubleCheckDialog.dismiss();
                handleSignUp();
            }

            @Override
            public void onCancel() {
                mDoubleCheckDialog.dismiss();
                finish();
            }

        });
        mTvSignFor.setOnClickListener(v -> {
            handleSignUp();
        });

        mPickUpHelper.setSignUpResultListener(new CommunityPickUpHelper.ISignUpResultListener() {
            @Override
            public void onSignUpSuccess(boolean isSucc , String errMsg , int totalNum , int successNum , int failedNum ,  List<SendHomeSignUpByInstanceIdListResultDTO.BeanResult> resultList ) {
                // The building selection is cleared after every result, so the next sign-up needs
                // a new choice.
                sEstateId="";
                sBuildingId="";
                sUnitId="";
                sNumber="";
                mTvEstate.setText("");
                if(!isSucc){
                    StringBuilder stringBuilder = new StringBuilder();
                    // E.g. totalNum 5, successNum 3, failedNum 2 gives a summary of 5 packages, 3
                    // succeeded and 2 failed, plus the reason when errMsg is set.
                    stringBuilder.append("发起签收的包裹一共有：").append(totalNum).append("个\n");
                    stringBuilder.append("其中成功:").append(successNum).append("，失败:").append(failedNum);
                    if (!TextUtils.isEmpty(errMsg)) {
                        stringBuilder.append("，\n").append("失败原因：").append(errMsg);
                    }
                    ToastUtil.show(ScanToSignForActivity.this, stringBuilder.toString());
                    mHasRequested = true;
                    try {
                        if(resultList!=null&&resultList.size()>0){
                            for(SendHomeSignUpByInstanceIdListResultDTO.BeanResult bean:resultList){
                                if(!isFinishing()&&mAdapter.getItems()!=null){
                                    boolean isSuccess="true".equals(bean.getSuccess());
                                    mInstanceIds.put(bean.getOperationKey(),isSuccess);
                                    // Rows whose sign-up succeeded are removed; failed rows stay
                                    // checked and enabled and show the server's failure message.
                                    Iterator<ScanToSignForDTO> iterator=mAdapter.getItems().iterator();
                                    while(iterator.hasNext()){
                                        ScanToSignForDTO item=iterator.next();
                                        if(item.getInstanceId()!=null&&item.getInstanceId().equals(bean.getOperationKey())){
                                            if(isSuccess){
                                                iterator.remove();
                                            }
                                            else{
                                                item.setMessage(isSuccess?"签收成功":"签收失败");
                                                item.setLocalChecked(!isSuccess);
                                                item.setLocalEnabled(!isSuccess);
                                                item.setLocalFailMessage(isSuccess?"":bean.getMessage());
                                            }
                                        }
                                    }
                                    // Every row left unchecked, such as recommendations that were
                                    // not chosen, is then removed; this runs once per result
                                    // entry.
                                    Iterator<ScanToSignForDTO> i=mAdapter.getItems().iterator();
                                    while(i.hasNext()){
                                        ScanToSignForDTO bean1=i.next();
                                        if (!bean1.getLocalChecked()) {
                                            i.remove();
                                        }
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }

                            }
                        }
                    } catch (Exception e) {
                        // If the list update throws, the screen closes after 500 ms.
                        e.printStackTrace();
                        mRvList.postDelayed(() -> {
                            finish();
                        }, 500);
                    }
                    XoneBLM.endNode("SCAN_TO_SIGN_FOR", "NODE_CONFIRM_SIGN", "", "", "NODE_EVENT_SUCCESS_CODE", null);
                }else {
                    // When isSucc is true the result is reported as an offline sign-up and the
                    // screen closes after 500 ms.
                    ToastUtil.show(ScanToSignForActivity.this, "离线环境签收成功，请去离线列表中查看");
                    mRvList.postDelayed(() -> {
                        finish();
                    }, 500);
                }
            }

            @Override
            public void onCancel() {}
            @Override
            public void onSignUpFail(String reason) {
                ToastUtil.show(ScanToSignForActivity.this, reason);
                mRvList.postDelayed(() -> {
                    finish();
                }, 500);
            }
        });
        mEtBaqiangInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s,int start,int count,int after){}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires only when more than one character is inserted at position 0 in one change,
                // e.g. a scanner writing "AB123" into the empty field gives count 5; typing one
                // key at a time gives count 1 and is ignored.
                if (start == 0 && before == 0 && count > 1) {
                    BarcodeResult barcodeResult = new BarcodeResult(mEtBaqiangInput.getText().toString());
                    ScanToSignForActivity.this.confirmAfterGetResult(barcodeResult);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        mIvClear.setOnClickListener(v -> {
            if (mEtBaqiangInput != null) {
                mEtBaqiangInput.setText("");
            }
        });
    }
    /**
     * Both callbacks are assigned in registerListener, which runs before any scan can arrive.
     */
    private RequestCallback<ScanToSignUpRecommendDTO> mOnResponseListener;
    private RequestCallback<SingleSearchDTO> mOnResponseListenerSingleSearch;
    /**
     * 获取扫码结果后的操作
     * @param result
     */
    private void confirmAfterGetResult(BarcodeResult result) {
        // Stored before the checks so handlePicture can compare the mail number and read the frame
        // later.
        mResult = result;
        if (result == null || TextUtils.isEmpty(result.getBarcode())) {
            ToastUtil.show(this, "运单号为空~");
        } else {
            // Validation runs only when calibration is on and the switch code is "11"; otherwise
            // the lookup starts at once.
            if(mBuildingCodeCalibrationSwitch&&"11".equals(mBuildingSwitchCode)){
                requestValidateBuildingCode(mResult.getBarcode());
            }
            else{
                requestData(mResult.getBarcode());
            }
        }
    }

    /**
     * 添加推荐的包裹，默认不勾选
     * @param recommendList
     */
    private void attachRecommend(List<SignUpRecommend> recommendList) {
        if (recommendList == null || recommendList.size() <= 0) {
            return;
        }
        for (SignUpRecommend recommend : recommendList) {
            ScanToSignForDTO bean = generateSignForDTO("", recommend.mailNo, "", recommend.contactResultType,
                    recommend.contactResultName, recommend.isShowMobile, recommend.userIdentity,
                    recommend.receiverName, recommend.desc, recommend.stationOrderCode, recommend.instanceId,
                    recommend.buttons, recommend.tags, false);
            // Recommendations are added unchecked; type 2 keeps the checked state of a row that is
            // already listed.
            bean.setLocalChecked(false);
            if (!duplicateRemoval(bean,2)) {
                mAdapter.addItem(bean, 0);
            }
        }
    }

    /**
     * UI查重
     * @param data
     * @param type
     * @return
     */
    private boolean duplicateRemoval(ScanToSignForDTO data,int type) {
        if (mAdapter.getItems() != null) {
            int length = mAdapter.getItems().size();
            for (int i = 0; i < length; i++) {
                // Rows are matched by mail number and the first match wins; type 1 re-checks the
                // row, and any type re-enables it.
                if (mAdapter.getItems().get(i).mailNo.equals(data.mailNo)) {
                    // A building-change response keeps the row's earlier message.
                    if (!"SCAN_PKG_BUILDING_INFO_CHANGE".equals(data.code)) {
                        mAdapter.getItems().get(i).setMessage(data.message);
                    }
                    if (type == 1) {
                        mAdapter.getItems().get(i).setLocalChecked(true);
                    }
                    mAdapter.getItems().get(i).setLocalEnabled(true);
                    mAdapter.notifyDataSetChanged();
                    return true;
                }
            }
        }
        return false;
    }


    private ScanToSignForDTO generateSignForDTO(String code,String mailNo,String message,String contactResultType,
                                                String contactResultName,String isShowMobile,String userIdentity,String receiverName,String desc,
                                                String stationOrderCode,String instanceId,List<ScanToSignForDTO.Button> buttons,List<ScanDeliveryV2DTO.BeanTips> tags,boolean isLocalChecked) {
        ScanToSignForDTO bean = new ScanToSignForDTO();
        bean.setCode(code);
        bean.setMailNo(mailNo);
        bean.setMessage(message);
        bean.setContactResultType(contactResultType);
        bean.setContactResultName(contactResultName);
        bean.setIsShowMobile(isShowMobile);
        bean.setUserIdentity(userIdentity);
        // The tip is the receiver name, or desc when that is empty; scanned rows pass an empty
        // desc, so their tip is empty without a name.
        bean.setTips(TextUtils.isEmpty(receiverName)?desc:receiverName);
        bean.setStationOrderCode(stationOrderCode);
        bean.setInstanceId(instanceId);
        bean.buttons=buttons;
        bean.tags=tags;
        bean.setLocalChecked(isLocalChecked);
        return bean;
    }

    /**
     * 获取未签收的包裹
     * @return
     */
    private int  getUnSignCount() {
        // Counts checked rows, which are the ones waiting for sign-up; returns 0 while finishing
        // or before the adapter exists.
        if (!isFinishing() && mAdapter != null && mAdapter.getItems() != null) {
            int count = 0;
            for (ScanToSignForDTO item : mAdapter.getItems()) {
                if (item.getLocalChecked()) {
                    count++;
                }
            }
            return count;
        }
        return 0;
    }

    /**
     * 获取未签收的列表
     */
    private void handleSignUp() {
        mMailNoList.clear();
        scanToSignForBeans.clear();
        List<String> instanceIdList = new ArrayList<>();
        int length = mAdapter.getItemCount();
        for (int i = 0; i < length; i++) {
            if (mAdapter.getItems().get(i).getLocalChecked()) {
                instanceIdList.add(mAdapter.getItems().get(i).getInstanceId());
                mMailNoList.add(mAdapter.getItems().get(i).getMailNo());
                ScanToSignForBean item = new ScanToSignForBean();
                item.setMailNo(mAdapter.getItems().get(i).getMailNo());
                item.setInstanceId(mAdapter.getItems().get(i).getInstanceId());
                // An uploaded picture key is sent when present; otherwise the local file path, and
                // neither when the row has no picture.
                if(StringUtil2.isNotEmpty(mAdapter.getItems().get(i).getOssPicUrl())){
                    item.setScanOssKey(mAdapter.getItems().get(i).getOssPicUrl());
                }else if(StringUtil2.isNotEmpty(mAdapter.getItems().get(i).getLocalScanImage())) {
                    item.setLocalScanPath(mAdapter.getItems().get(i).getLocalScanImage());
                }
                scanToSignForBeans.add(item);
            }
        }
        // Nothing is sent when no row is checked; the helper then owns the sign-up and reports
        // through the listener set in registerListener.
        if (instanceIdList.size() > 0) {
            mPickUpHelper.preShowPickUpDialogByInstanceIdList(instanceIdList,mMailNoList,scanToSignForBeans);
        }
    }


    /**
     * 根据运单号请求签收信息
     * @param mailNo
     */
    private void requestData(String mailNo) {
        // Without network, the row is built locally with only the mail number and allow set, and
        // no server lookup is made.
        if (NetworkUtil.isNetworkAvailable(this)) {
            mFlLoading.setVisibility(View.VISIBLE);
            mALiLoadingView.startRotationAnimation();
            Map<String, String> input = new HashMap<>();
            input.put("mailNo", mailNo);
            if (MilavanRuntime.getInstance().getSelectedStationId() != null) {
                // The station id from the launch input is added only when initData set one.
                input.put("selectedStationId", MilavanRuntime.getInstance().getSelectedStationId() + "");
            }
                mScanToSignFor.request(input, mOnResponseListener);
            // Paired with the endNode calls in mOnResponseListener.
            XoneBLM.startNode("SCAN_TO_SIGN_FOR", "NODE_LIST_MAIL_WITH_OTHERS_V2");
        } else {
            ScanToSignForDTO bean = new ScanToSignForDTO();
            bean.setAllow(true);
            bean.setMailNo(mailNo);
            if (!duplicateRemoval(bean,3)) {
                mAdapter.addItem(bean, 0);
            }
            handlePicture(mailNo);
        }
    }

    /**
     * 处理图片
     * @param mailNo
     */
    public void handlePicture(String mailNo) {
        String tag = mailNo;
        // Only the latest scan's frame is available, so a mail number that differs from it gets no
        // picture.
        if (tag.equals(mResult.getBarcode())) {
            NV21Frame frame = mResult.getFrame();
            if (frame.data == null || frame.width <= 0 || frame.height <= 0) {
                return;
            }
            try {
                // The name joins the mail number and the current time in ms, e.g. "M1" at 123
                // gives "M1_123.jpg" in ImageUtils.FOLDER_ADDRESS.
                String path = ImageUtils.FOLDER_ADDRESS + tag + "_" + System.currentTimeMillis() + ".jpg";
                String d = "pic path is " + path;
                ImageUtils.savePicture(path, frame.data, frame.width, frame.height);
                startUploadImage(tag,path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 图片上传阿里云存储
      * @param tag
     * @param path
     */
    public void startUploadImage(String tag,String path) {
        // Offline, the local path is linked to the row; online, only a successful upload deletes
        // the file and links the key, and a failed upload links nothing.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            mappingOssPicKeys(tag,"",path);
        } else {
            OssStsUploader.uploadFileAsyncDefaultKey(this, StationOSSConfig.SEND_OSS, path, (isSuccess, ossKey, desc) -> {
                    String e = "图片上传完成回调#" + ossKey + "#succ=" + isSuccess;
                if (isSuccess) {
                    ImageUtils.deletePicture(path);
                    mappingOssPicKeys(tag,ossKey,"");
                }
            });
        }
    }

    /**
     * 将图片的OSS key或本地路径关联到对应运单
     * @param tag
     * @param key
     * @param path
     * @return
     */
    private boolean mappingOssPicKeys(String tag,String key,String path) {
        // Stores the key when it is non-empty and the path otherwise, on the first row with the
        // mail number; returns whether a row was found.
        if (mAdapter.getItems() == null || !StringUtil2.isNotEmpty(tag)) {
            return false;
        }
        int length = mAdapter.getItems().size();
        for (int i = 0; i < length; i++) {
            if (mAdapter.getItems().get(i).mailNo.equals(tag)) {
                if(StringUtil2.isNotEmpty(key)){
                    mAdapter.getItems().get(i).setOssPicUrl(key);
                } else{
                    mAdapter.getItems().get(i).setLocalScanImage(path);
                }
                mAdapter.notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }
    /**
     * 处理拍照和选择图片的返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 3000 delivers a camera photo and 10001 a list of picked image paths; both are handed to
        // the pick-up helper.
        if (requestCode == 3000) {
            if (resultCode == RESULT_OK && !isFinishing()) {
                if (mPickUpHelper != null) {
                    mPickUpHelper.setCameraPhoto();
                }
            }
        }
        if (requestCode == 10001) {
            if (data == null) {
                return;
            }
            String[] array = data.getStringArrayExtra("all_path");
            if (array == null || array.length == 0) {
                return;
            }
            List<String> list = new ArrayList<>();
            for (int i = 0, size = array.length; i < size; i++) {
                list.add(array[i]);
            }
            ToastUtil.show(this, "正在处理图片，请耐心等待");
            mPickUpHelper.setPhotosURL(list);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with checked rows asks for confirmation first.
        if (getUnSignCount() > 0) {
            if (!mDoubleCheckDialog.isShowing()) {
                mDoubleCheckDialog.show();
            }
        } else {
            super.onBackPressed();
        }
    }
    public void requestValidateBuildingCode(String mailNo){
        Map<String,String> input = new HashMap<>();
        input.put("mailNo",mailNo);
        input.put("buildingSwitchCode",mBuildingSwitchCode);
        // A callback is created for each validation so that it submits its own mail number.
        mOnResponseListenerBizactionCollectValidateResponseData = (isSuccess, response, params, errorMsg) -> {
            if (isSuccess) {
                if("true".equals(response.needCheck)&&(TextUtils.isEmpty(sEstateId)||TextUtils.isEmpty(sBuildingId))){
                    ToastUtil.show(this,"请先选择楼栋码");
                    try {
                        TtsPlayer.getInstance(MilavanApplication.getInstance().getApplicationContext()).play("无楼栋码");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mBuildingCodeCalibrationDialog.show();
                }
                else{
                    // Uses the mailNo passed to this method.
                    requestData(mailNo);
                }
            } else{
                ToastUtil.show(ScanToSignForActivity.this, errorMsg);
            }
        };
        mValidateBuildingCode.request(input, mOnResponseListenerBizactionCollectValidateResponseData);
    }
}
