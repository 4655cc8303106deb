package com.milavan.station.checkin.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.checkin.R;
import com.milavan.station.checkin.component.CheckInModeComponent;
import com.milavan.station.checkin.component.ICheckInModeListener;
import com.milavan.station.checkin.component.subInfoView.CheckInSubviewInfoComponent;
import com.milavan.station.checkin.model.ReplenishImage;
import com.milavan.station.checkin.ocr.InPackageOcrResultCallback;
import com.milavan.station.checkin.ocr.controller.OCRManager;
import com.milavan.station.checkin.ocr.evo.OnOCRResultListener;
import com.milavan.station.checkin.ocr.ui.OCRResultPresenter;
import com.milavan.station.checkin.widget.CheckableImageButton;
import com.milavan.station.checkin.widget.CheckinActionHandler;
import com.milavan.station.checkin.widget.PhoneEditText;
import com.milavan.station.common_business.fragment.BaseRoboFragment;
import com.milavan.station.common_business.model.MBNewCommonMailQueryData;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.widget.iview.ICommonOrderInfoView;
import com.milavan.station.common_business.widget.text.Input;
import com.milavan.station.common_business.widget.text.StationClearEditText;
import com.milavan.station.common_business.widget.tiplist.TipListView;
import com.milavan.station.foundation.navigation.HybridNavigatorUtils;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.utils.OcrResultConvertUtils;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.constants.MobileInputType;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.userinfo.CommonWhUserDTO;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import com.milavan.station.ocr.model.userinfo.PackageBuildingInfoData;
import com.milavan.station.ocr.model.userinfo.TextStyle;
import com.milavan.station.ocr.util.UTHelper;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.AudioToastPlayer;
import app.util.BuildingPickerDialog;
import app.util.CheckInDialog;
import app.util.CheckInTracker;
import app.util.CompanyInfoCache;
import app.util.DateFormatUtil;
import app.util.ExpressCallback;
import app.util.ImageCacheTask;
import app.util.IntStates;
import app.util.LightBarCheckRequester;
import app.util.LocationCacheReset;
import app.util.QueryTask;
import app.util.ScanModeGuideDialog;
import app.util.UserInfoRequester;
import app.util.WHCheckInDialog;

public class InPackageFragmentV2 extends BaseRoboFragment implements ICommonOrderInfoView, View.OnTouchListener, ICheckInModeListener, InPackageOcrResultCallback, OnOCRResultListener {

    public Input lightBarInput;
    public View rootView;
    public ImageView headerImage;
    public LinearLayout bottomContainer2;

    private CheckInSubviewInfoComponent subInfoComponent;

    private TipListView tipListView;

    private CheckableImageButton checkableModeButton;
    private CheckableImageButton secondTagButton;

    public ImageView arrowImage;
    public RelativeLayout backgroundLayout;
    public TextView tipTextView;
    public TextView alternativeReceiverLabel;
    public TextView extraInfoTextView;
    private TextView titleTextView;
    public LinearLayout alternativeLayout;
    private LinearLayout bottomContainer;

    public TextView decisionExtView;

    public TextView guideTargetView;

    public StationClearEditText nameEditText;
    public PhoneEditText phoneEditText;

    private TextView collapsedHint;
    private CheckableImageButton bigPackageCheckbox;
    public StationClearEditText last4Edit;
    public StationClearEditText sequenceEditText;
    private ImageView cameraPreviewImage;

    private CheckInDialog guideDialog;
    private AnimatorSet animationSet;
    private WHCheckInDialog packageBuildingHolder;
    QueryTask mailQueryTask;
    QueryTask secondTagTask;
    QueryTask bigPackageMode;
    public CheckInModeComponent.WhType whType = CheckInModeComponent.WhType.station_wh;
    private String specialDeviceModels = "RMX3888,23116PN5BC,23127PN0CC";
    private String encryptLast4Mobile;
    /**
     * The source tag is read once, when the fragment is constructed.
     */
    private final String sourceFrom = StationAndDeviceInfoUtils.getInstance().getSourceFrom();
    private int operateType = IntStates.STATE_ZERO;
    private AudioToastPlayer scanController;
    public final Map<String, ReplenishImage> replenishImages = new HashMap<>();
    private boolean autoFillEnabled = false;
    private String encryptedMobileKey;
    private PackageBuildingInfoData buildingInfo;
    private String lastMailNo = "";
    private ImageCacheTask buildingInfoProvider;
    private ScanModeGuideDialog checkInPopupHelper;
    private final LightBarCheckRequester lightBarRequester = new LightBarCheckRequester();
    private boolean announcementShown = false;
    private final AtomicBoolean autoSubmitLock = new AtomicBoolean(false);
    protected MBNewCommonMailQueryData mailQueryData;
    protected CommonWhUserTagDTO currentUserTag;
    private String companyId;
    private final float[] touchPoint = new float[2];
    private String lastErrorText = "";
    public CheckinActionHandler autoCompleteHelper;
    private Map<String,String> extraParams;
    private UserInfoRequester phoneTextWatcher;
    public String receiverName;

    /**
     * Returning true consumes every touch, so events never reach views underneath.
     */
    private static boolean swallowTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    private static boolean consumeTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    private void startScanLineAnimation(View view) {
        // Any exception here is swallowed, so a layout that is not ready only means no scan
        // animation is shown.
        try {
            // The offset moves the preview image so that its bottom edge lines up with the top of
            // the given view. For example, a view top of 800 and a preview bottom of 300 gives a
            // translation of 500 pixels.
            float startY = (view.getTop() - cameraPreviewImage.getBottom()) * 1.0F;
            ValueAnimator translationAnimator = ObjectAnimator.ofFloat(cameraPreviewImage, View.TRANSLATION_Y, new float[]{startY});
            ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(cameraPreviewImage, View.ALPHA, new float[]{0.0F});
            // Repeat mode 1 is ValueAnimator.RESTART and a count of -1 is INFINITE, so both
            // animators loop from the start until the set is cancelled.
            translationAnimator.setRepeatMode(1);
            translationAnimator.setRepeatCount(-1);
            alphaAnimator.setRepeatMode(1);
            alphaAnimator.setRepeatCount(-1);
            animationSet = new AnimatorSet();
            // The set's duration overrides each child's duration, so each translate-and-fade pass
            // takes 1200 ms.
            animationSet.setDuration(1200L);
            animationSet.playTogether(translationAnimator, alphaAnimator);
            animationSet.start();
        } catch (Exception ex) {

        }
    }

    private void resetState() {
        initShelfInput();
        setupScanner();
    }

    private void resumeScanAfterDelay(boolean afterCommit) {
        resumeOrPauseScan(10);
    }

    private void setSelectionSafely(EditText editText, int cursorPos) {
        try {
            if (editText != null) {
                editText.setSelection(cursorPos);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setShelfAlreadyQueried(boolean queried) {
        CheckinActionHandler handler = autoCompleteHelper;
        // Without a handler the call is logged and dropped.
        if (handler == null) {
            TLogWrapper.loge("StationCheckIn", "-setShelfAlreadyQueried-", "editTextShelfCode is null, skip");
            return;
        }
        handler.setAlreadyQueried(queried);
    }

    private void focusPhoneField(PhoneEditText editText) {
        editText.requestFocus();
        // The cursor goes to the end only when the text is non-null.
        if (editText.getText() != null) {
            setSelectionSafely(editText, editText.getText().length());
        }
    }

    private String getButtonLabel() {
        return "下一步";
    }

    private void openReplenishImage(View view) {
        try {
            JSONObject payload = new JSONObject();
            String url = RuntimeGlobals.replenishCheckInImageUrl + "?pageName=CHECK_IN&mailNo=" + getMailNo();
            String path = "";
            ReplenishImage model = replenishImages.get(getMailNo());
            // The local file path is appended only when a replenish image with a non-empty path is
            // cached for this mail number. A different tracking event marks that case.
            if (model != null) {
                path = model.localPath;
            }
            if (!TextUtils.isEmpty(path)) {
                url = url + "&localFilePath=" + path;
                CheckInTracker.track("checkInOptimize_", "click_replenish_image_done", true, null);
            } else {
                CheckInTracker.track("checkInOptimize_", "click_replenish_image", true, null);
            }
            payload.put("url", url);
            HybridNavigatorUtils.getInstance().openUrl(getActivity(), payload.toJSONString(), "");
            // These flags are set only after openUrl returns without throwing. A failed navigation
            // leaves the auto-submit lock released.
            LocationCacheReset.enabled = true;
            autoSubmitLock.set(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static String buildPreviewFramePath() {
        // This produces "preview_frame/scan/<companyId>/<yyyy-MM-dd>", using today's local date.
        return "preview_frame/scan/" + CompanyInfoCache.getCompanyId() + "/" + DateFormatUtil.format("yyyy-MM-dd",
                new Date(System.currentTimeMillis()));
    }

    private void applyTagFilters(boolean freshMode, boolean train, boolean user) {
        // Each tag task and its button are set together, so the checked state shown always matches
        // the task state.
        mailQueryTask.setChecked(freshMode);
        checkableModeButton.setChecked(freshMode);
        secondTagTask.setChecked(train);
        secondTagButton.setChecked(train);
        bigPackageMode.setChecked(user);
        bigPackageCheckbox.setChecked(user);
        guideDialog.dismiss();
        // Tracking reads the task state after the update, so it fires only when the fresh tag ends
        // up checked.
        if (mailQueryTask.isChecked()) {
            CheckInTracker.track("checkInOptimize_", "click_fresh_tag", true, null);
        }
    }

    private void showGuideDialog(View view) {
        TLogWrapper.loge("StationCheckIn", "-setOnClickListener-", "show");
        guideDialog.show();
        try {
            View guideView = guideTargetView;
            // Opening the dialog while the large-package guide is visible counts as seeing it. The
            // same storage key as in dismissLargePackageGuide keeps it from showing again.
            if (guideView != null && guideView.getVisibility() == View.VISIBLE) {
                setLargePackageGuideVisible(false);
                SharedPreUtils.getInstance(getActivity()).saveStorage("has_shown_guide_for_large_package", true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void presentOcrResult(List<OCRReceiver> result, String status, Rect rect) {
        InPackageFragmentV2 this2 = this;
        OCRResultPresenter.present(getActivity(), phoneEditText,
                "-1", getLastQueryMailNo(),
                result, status, rect, null,
                false, true, true,
                OCRManager.getMailAreaInfo(getLastQueryMailNo()),
                (r1, flag) -> {
                    this2.onOcrReceiverResult(r1, flag);
                },
                () -> {
                    this2.focusPhoneEnd();
                },
                this::retake,
                () -> {
                    this2.applySpecialMobileOrDefault();
                });
    }

    private void setHintText2(String hint) {
        if (decisionExtView != null) {
            decisionExtView.setText(hint);
            // A null or empty hint hides the view rather than showing a blank line.
            decisionExtView.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
        }
    }

    private void dismissLargePackageGuide(View view) {
        setLargePackageGuideVisible(false);
        // This key must match the one written in showGuideDialog, or the guide could reappear.
        SharedPreUtils.getInstance(getActivity()).saveStorage("has_shown_guide_for_large_package", true);
    }

    private void setInputsEnabled(boolean enabled, int from) {
        int type = operateType;
        // Operate types STATE_ONE and STATE_TWO always lock the receiver fields, whatever value
        // enabled has.
        boolean forceForbidden = (type == IntStates.STATE_TWO || type == IntStates.STATE_ONE);
        new StringBuilder().append("isForceForbidden: ").append(forceForbidden).append(" from: ").append(from).append(" enabled: ").append(enabled);
        // A locked field gets three changes: touch is forbidden, the text is greyed and the view
        // is disabled. The unlock path below must reverse all three.
        if (!enabled || forceForbidden) {
            phoneEditText.setForbiddenTouchEvent(true);
            last4Edit.setForbiddenTouchEvent(true);
            nameEditText.setForbiddenTouchEvent(true);
            phoneEditText.setTextColor(Color.parseColor("#B3B3B3"));
            last4Edit.setTextColor(Color.parseColor("#B3B3B3"));
            nameEditText.setTextColor(Color.parseColor("#B3B3B3"));
            phoneEditText.setEnabled(false);
            last4Edit.setEnabled(false);
            nameEditText.setEnabled(false);
            return;
        }
        phoneEditText.setForbiddenTouchEvent(false);
        last4Edit.setForbiddenTouchEvent(false);
        nameEditText.setForbiddenTouchEvent(false);
        phoneEditText.setTextColor(Color.parseColor("#434f5f"));
        last4Edit.setTextColor(Color.parseColor("#434f5f"));
        nameEditText.setTextColor(Color.parseColor("#434f5f"));
        phoneEditText.setEnabled(true);
        last4Edit.setEnabled(true);
        nameEditText.setEnabled(true);
    }

    private void showSecondaryInput(View view) {
        bottomContainer.setVisibility(View.VISIBLE);
        collapsedHint.setVisibility(View.GONE);
        last4Edit.requestFocus();
        showKeyboardForEditText(last4Edit, 7);
    }

    private String trimCourierName(String name) {
        // Only these seven courier names are shortened to their first two characters, for example
        // "顺丰速运" becomes "顺丰". Any other value, null included, is returned unchanged.
        if ("中通快递".equals(name) || "圆通速递".equals(name) || "申通快递".equals(name) || "极兔速递".equals(name)
                || "韵达快递".equals(name) || "顺丰速运".equals(name) || "京东快递".equals(name)) {
            return name.substring(0, 2);
        } else {
            return name;
        }
    }

    private void focusAndSelectEnd(View view) {
        last4Edit.requestFocus();
        // A null text puts the cursor at position 0.
        setSelectionSafely(last4Edit, last4Edit.getText() == null ? 0 : last4Edit.getText().length());
        last4Edit.setCursorVisible(true);
        showKeyboardForEditText(last4Edit, 7);
    }

    private void showAlternativeCases(List<OCRReceiver> list, int from) {
        new StringBuilder().append("showAlternativeCase from: ").append(from);
        // A detached or finishing activity skips the list and only logs.
        if (getActivity() == null || getActivity().isFinishing()) {
            TLogWrapper.loge("StationCheckIn", "-showAlternativeCase-", "can't show");
        } else {
            // runOnUiThread runs the update at once when already on the main thread, and posts it
            // otherwise.
            getActivity().runOnUiThread(() -> {
                showOcrReceivers(list);
            });
        }
    }

    private void applyUserName(String name) {
        sequenceEditText.setText(name);
        // STATE_TWO locks mail number editing. STATE_ONE starts a sequence query for the shelf
        // with source code 9. Other types only set the text.
        if (this.operateType == IntStates.STATE_TWO) {
            this.setMailNoEditEnabled(false);
        } else if (this.operateType == IntStates.STATE_ONE) {
            querySeqNumberByShelf(name, 9);
        }
    }

    private void markHandInputType() {
        // The tag on the last-four field records that the digits were entered by hand.
        last4Edit.setTag(R.id.mobile_real_last4_input_type, MobileInputType.HAND_INPUT.getCode());
        TLogWrapper.loge("StationCheckIn", "-input-", "realLast4 onPasted");
    }

    private boolean isMobileExtMissing(boolean enabled) {
        // A null phone field counts as having no mobileExt.
        boolean hasMobileExt = phoneEditText != null && !TextUtils.isEmpty(phoneEditText.getMobileExt());
        // This is true only when the caller enables the check and the phone field has no
        // mobileExt.
        return enabled && !hasMobileExt;
    }

    private void bindBuildingCallbacks() {
        buildingInfoProvider.getBuildingDialog().setOnBuildingPickListener(new BuildingPickerDialog.OnBuildingPickListener() {

            @Override
            public void onConfirm(int type, String estateCode, String estateName, String buildingCode, String building, String unit, String house) {
                if (buildingInfoProvider == null || buildingInfoProvider.getBuildingDialog() == null) {
                    TLogWrapper.loge("StationCheckIn", "", "something is null");
                    return;
                }
                String mobileExt = "";
                if (phoneEditText != null) {
                    mobileExt = phoneEditText.getMobileExt();
                }
                // Building info is persisted only when the query data and both receiver fields
                // exist. The text and the local model are still updated either way.
                if (mailQueryData != null && phoneEditText != null && nameEditText != null) {
                    buildingInfoProvider.saveBuildingInfo(mailQueryData.getEncryptedMobileKey(), phoneEditText.getPhoneText(), mobileExt, nameEditText.getText().toString(), "", estateCode, building, unit, house);
                }
                setExpressInfoText(type, estateName, building, unit, house);
                if (buildingInfo != null) {
                    buildingInfo.setEstateName(estateName);
                    buildingInfo.setBuildingNameNew(building);
                    buildingInfo.setUnitName(unit);
                    buildingInfo.setHouseNumber(house);
                    // Picker type 0 maps to estate type "1", and every other type maps to "2".
                    if (type == 0) {
                        buildingInfo.setEstateType("1");
                    } else {
                        buildingInfo.setEstateType("2");
                    }
                }
                // Each click refreshes the provider, pushes the current buildingInfo back into the
                // dialog and registers this listener again.
                backgroundLayout.setOnClickListener((view) -> {
                    if (buildingInfoProvider == null || buildingInfoProvider.getBuildingDialog() == null) {
                        TLogWrapper.loge("StationCheckIn", "", "setOnClickListener something is null");
                        return;
                    }
                    buildingInfoProvider.refresh();

                    buildingInfoProvider.getBuildingDialog().setBuildingInfo(buildingInfo);
                    bindBuildingCallbacks();
                });
                buildingInfoProvider.getBuildingDialog().dismiss();
                CheckInTracker.track("checkInOptimize_", "click_building_confirm", true, null);
            }

            @Override
            public void onCancel(boolean success) {
                if (buildingInfoProvider != null && buildingInfoProvider.getBuildingDialog() != null) {
                    buildingInfoProvider.getBuildingDialog().dismiss();
                }
                CheckInTracker.track("checkInOptimize_", "click_building_cancel", true, null);
            }
        });
    }

    private void fillUserFromOcr(OCRReceiver record, boolean allowHint) {
        CommonWhUserTagDTO user = OcrResultConvertUtils.getCommonWhUserTagDTO(record);
        // A record that cannot be converted leaves every field untouched.
        if (user != null) {
            nameEditText.setText(user.getName());
            this.receiverName = user.getName();
            fillFromUserTagDTO(user);
            // The decision hint is replaced only when the caller allows it. Otherwise the previous
            // hint stays.
            if (allowHint) {
                setHintText2(user.getDecisionExtInfo());
            }
            // Broadcast source 2 marks a user tag that came from an OCR record.
            applyUserTagBroadcast(2, record.getCommonWhUserTagDTO(), record.getBroadcastType(), record.getTipList());
        }
    }

    /**
     * 查询收件人信息
     * @param mobile 手机号
     * @param name 姓名
     * @param mobileExt 手机号扩展信息
     * @param mobileInputType 手机号输入方式
     */
    private void queryUserInfo(String mobile, String name, String mobileExt, int mobileInputType) {

        new StringBuilder().append("queryUserInfo:  mobile: ").append(mobile).append(" mobileExt: ").append(mobileExt).append(" mobileInputType: ").append(mobileInputType);
        // Calling trim() here means a null mobile throws before any request is built.
        saveInputState(mobile.trim(), name, 6);
        Map hashMap = new HashMap();
        hashMap.put("mobile", mobile);
        hashMap.put("mobileInputType", String.valueOf(mobileInputType));
        hashMap.put("name", name);
        hashMap.put("sourceFrom", sourceFrom);
        hashMap.put("mailNo", getMailNo());
        hashMap.put("needCheckUserTag", "true");
        hashMap.put("operateType", ""+ operateType);
        if (StringUtil.isNotBlank(companyId)) {
            hashMap.put("companyId", companyId);
        }
        if (mailQueryData != null) {
            hashMap.put("collectOrderType", "" + mailQueryData.getCollectOrderType());
            hashMap.put("encryptedMobileKey", mailQueryData.getEncryptedMobileKey());
        } else {
            // If no mail query data has loaded yet, the request still sends collectOrderType "0"
            // and omits encryptedMobileKey.
            hashMap.put("collectOrderType", "0");
        }
        // The request carries either encryptLast4Mobile or mobileExt, never both. A non-empty
        // encrypted last four always wins.
        if (!TextUtils.isEmpty(encryptLast4Mobile)) {
            hashMap.put("encryptLast4Mobile", encryptLast4Mobile);
        } else {
            hashMap.put("mobileExt", mobileExt);
        }
        if (lightBarInput != null) {
            String lightBarCode = lightBarInput.getCurrentLightBarCode();
            if (!TextUtils.isEmpty(lightBarCode)) {
                hashMap.put("lightBarCode", lightBarCode);
            }
        }
        final long startTime = System.currentTimeMillis();
        phoneTextWatcher.queryUserInfo(hashMap, new ExpressCallback<CommonWhUserDTO>() {

            @Override
            public void onSuccess(CommonWhUserDTO dto) {
                // A null result is ignored without any metric or toast. The onFail path below does
                // record one.
                if (dto != null) {
                    InPackageFragmentV2.this.onSearchNameAndTagSuccess(dto.getUserList());
                }
            }

            @Override
            public void onFail(String code, String errorMessage) {
                UTHelper.commit("OCR_QUERY_USER_INFO", "success", "false", "costTime", System.currentTimeMillis() - startTime);
                String msg = errorMessage;
                if (!StringUtil.isNotBlank(errorMessage)) {
                    // A blank server message is replaced with a generic retry hint, so the user
                    // always sees some text.
                    msg = "服务出错了，请稍后再试";
                }
                InPackageFragmentV2.this.showToast(msg);
            }
        });

        // This runs right after the request is dispatched, not in its callback. The cached OCR
        // area info for this mail number is gone before any answer arrives.
        if (!TextUtils.isEmpty(getMailNo())) {
            OCRManager.removeMailAreaInfo(getMailNo());
        }
    }

    /** 是否展示楼栋信息 */
    private boolean shouldShowBuilding(CheckInModeComponent.WhType modeFlag) {
        // Any one of these is enough: the user tag flag, the mail query flag, or send_home mode
        // while the last-four field is on screen.
        boolean showBuildingFlag = (currentUserTag != null && currentUserTag.isShowBuildingNew())
                || (mailQueryData != null && mailQueryData.isShowBuildingNew())
                || (last4Edit.isShown() && CheckInModeComponent.WhType.send_home.equals(modeFlag));
        return showBuildingFlag;
    }

    /** 展示楼栋信息 */
    private void handleBuildingInfo(int flag, List<PackageBuildingInfoData> modelList, boolean isShowPhone, boolean isClick, String defaultTip, boolean mobileExtMissing) {

        ImageCacheTask imageCacheTask = buildingInfoProvider;
        if (imageCacheTask!= null) {
            // The existing provider's callback is cleared first, so callbacks from an earlier
            // render do not fire during this one.
            imageCacheTask.setCallback(null);
        }
        if (CheckInModeComponent.WhType.send_home.equals(whType)) {
            boolean arrowVisibilty = isMobileExtMissing(mobileExtMissing);
            if (!arrowVisibilty) {
                arrowImage.setVisibility(View.INVISIBLE);
                tipTextView.setTextColor(Color.parseColor("#BFBFBF"));
            } else {
                arrowImage.setVisibility(View.VISIBLE);
                tipTextView.setTextColor(Color.parseColor("#333333"));
            }
            setPhoneLayoutVisible(true);
            TLogWrapper.logi("CheckInBuilding", "handleBuildingInfo", "==> formatBuildingName: " + defaultTip + " from: "
                    + flag + " mailNo: " + getMailNo());
            tipTextView.setText(defaultTip);
            // The phone layout is shown first and then hidden again when isShowPhone is false.
            // Only the send_home branch can leave it visible.
            if (!isShowPhone) {
                setPhoneLayoutVisible(false);
            }
            if (isClick) {
                backgroundLayout.setBackground(getResources().getDrawable(android.R.color.white));
                // The list is padded with one empty PackageBuildingInfoData so that get(0) in
                // bindBuildingClick never fails on a null or empty list.
                if (modelList == null) {
                    modelList = new ArrayList<>();
                }
                if (modelList.isEmpty()) {
                    modelList.add(new PackageBuildingInfoData());
                }
                bindBuildingClick(modelList.get(0), mobileExtMissing, defaultTip);
            } else {
                // A non-clickable state uses a grey background and removes the arrow's click
                // handler, so stale pick actions cannot run.
                backgroundLayout.setBackground(getResources().getDrawable(R.color.checkin_gray2));
                arrowImage.setOnClickListener(null);
            }
            // The provider is created once and later calls only update its data. A null field here
            // means this is the first render.
            if (buildingInfoProvider == null) {
                buildingInfoProvider = new ImageCacheTask(rootView, alternativeLayout, modelList, defaultTip);
            } else {
                buildingInfoProvider.update(modelList, defaultTip);
            }
            buildingInfoProvider.setEditable(isClick);
        } else {
            try {
                if (modelList == null) {
                    modelList = new ArrayList<>();
                }
                if (modelList.isEmpty()) {
                    modelList.add(new PackageBuildingInfoData());
                }
                if (buildingInfoProvider == null) {
                    buildingInfoProvider = new ImageCacheTask(rootView, alternativeLayout, modelList, defaultTip);
                } else {
                    buildingInfoProvider.update(modelList, defaultTip);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            boolean z2 = isMobileExtMissing(mobileExtMissing);
            if (!z2) {
                arrowImage.setVisibility(View.INVISIBLE);
                tipTextView.setTextColor(Color.parseColor("#BFBFBF"));
            } else {
                arrowImage.setVisibility(View.VISIBLE);
                tipTextView.setTextColor(Color.parseColor("#333333"));
            }
            TLogWrapper.logi("CheckInBuilding", "handleBuildingInfo", "====> formatBuildingName: " + defaultTip + " from: "
                    + flag + " mailNo: " + getMailNo());
            tipTextView.setText(defaultTip);
            if (modelList != null) {
                try {
                    bindBuildingClick(modelList.get(0), mobileExtMissing, defaultTip);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Outside send_home the phone layout is always hidden.
            setPhoneLayoutVisible(false);
        }
    }

    private void renderTipList(List<TextStyle> textStyles) {
        if (tipListView != null) {
            tipListView.render(textStyles);
        }
    }
}
