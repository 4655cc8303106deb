package com.milavan.station.checkin.fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.checkin.R;
import com.milavan.station.checkin.activity.InPackageActivityV2;
import com.milavan.station.checkin.component.ICheckInModeListener;
import com.milavan.station.checkin.event.EncryptLast4MobileEvent;
import com.milavan.station.checkin.event.FillUserInfoEvent;
import com.milavan.station.checkin.event.OCRSpecialMobileEvent;
import com.milavan.station.checkin.event.ShelfCodeAutoFillEvent;
import com.milavan.station.checkin.model.ReplenishImage;
import com.milavan.station.checkin.ocr.InPackageOcrResultCallback;
import com.milavan.station.checkin.ocr.controller.OCRManager;
import com.milavan.station.checkin.ocr.event.CanSubSendMsgEvent;
import com.milavan.station.checkin.ocr.event.OCRShowInputKeyboard;
import com.milavan.station.checkin.ocr.event.SupportFoldShowEvent;
import com.milavan.station.checkin.ocr.evo.OnOCRResultListener;
import com.milavan.station.checkin.ocr.receiver.idata.IDataOCRImageReceiver;
import com.milavan.station.checkin.response.CheckLightBarDTO;
import com.milavan.station.checkin.widget.CheckableImageButton;
import com.milavan.station.checkin.widget.PhoneEditText;
import com.milavan.station.checkin.widget.CheckinActionHandler;
import com.milavan.station.common_business.constants.StationShelfModeConstants;
import com.milavan.station.common_business.fragment.BaseRoboFragment;
import com.milavan.station.common_business.model.WHCheckInPopActions;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.widget.StaSelectView;
import com.milavan.station.common_business.widget.iview.ICommonOrderInfoView;
import com.milavan.station.common_business.widget.text.Input;
import com.milavan.station.common_business.widget.text.MailNOEditText;
import com.milavan.station.common_business.widget.text.StationClearEditText;
import com.milavan.station.common_business.widget.text.StationScanClearEditText;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.userinfo.VoicePromptDTO;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.ScanModeGuideDialog;
import app.util.KeyboardHelper;
import app.util.HybridPageLauncher;
import app.util.StationInfoResultEvent;
import app.util.CallbackBridge;
import app.util.CnCheckTask;
import app.util.MailNoUtils;
import app.util.WHCheckInDialog;
import app.util.BuildFlags;

/**
 * Check-in screen fragment. It reacts to OCR, scan, station info and replenish-image events by
 * filling the mail number, shelf code, phone and receiver fields, and it drives the light bar
 * check dialogs.
 */
public class InPackageFragmentV2 extends BaseRoboFragment implements ICommonOrderInfoView, View.OnTouchListener, ICheckInModeListener, InPackageOcrResultCallback, OnOCRResultListener {
    private String mWayBill = "";
    public final Map<String, ReplenishImage> mReplenishImageMap = new HashMap<>();
    private boolean mMailNoEditTextEnabled = false;
    public StaSelectView mStaSelectView;

    private boolean mIsVeryConfident = false;
    private CallbackBridge mVoicePlayHelper;


    protected CnCheckTask mThreadPool;

    public Input mLightBar;

    /** 外呼短信是否支持 */
    private boolean mIsOCRSubSendSupport = false;

    private boolean mIsOpenSpecialMobileCheckin = false;

    private boolean mHasShowDialog = false;
    private InPackageActivityV2 baseActivity;

    private int mobileExtInputType = 0;

    private String mEncryptLast4Mobile;

    /**
     * Captured once when the fragment is created; the station info handler compares new modes
     * against this value.
     */
    private int mShelfMode = StationAndDeviceInfoUtils.getInstance().getShelfMode();

    private ScanModeGuideDialog mMultiplePopDialog;

    private CheckableImageButton mReplenishCheckBox;

    private TextView mHintText2;

    private LinearLayout mReplenishBoxLayout;

    public LinearLayout mContentLayout;

    public MailNOEditText mMailNoEditText;

    public LinearLayout mExtraLayout;

    private Map<String, String> mExtraParams;

    public PhoneEditText mPhoneNumberEditText;

    private WHCheckInDialog mCheckInPopDialog;

    public StationClearEditText mReceiverNameEditText;

    public String mReceiverName;

    public StationClearEditText mMobileExt4EditText;

    public StationClearEditText mShelfCodeEditText;

    public ImageView mImageView;

    private class ReplenishImageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts with the "replenishCheckInImage" action and a non-null extras bundle
            // are handled; anything else is dropped before parsing.
            if (intent == null || !"replenishCheckInImage".equals(intent.getAction()) || intent.getExtras() == null) {
                return;
            }

            try {
                // The "data" extra is cast to a fastjson JSONObject. If it is missing or of
                // another type, control ends in the catch below and nothing is stored.
                JSONObject jsonObject = (JSONObject) intent.getExtras().get("data");
                if (jsonObject.containsKey("localFilePath") && jsonObject.containsKey("mailNo")) {
                    String mailNo = jsonObject.getString("mailNo");
                    String localFilePath = jsonObject.getString("localFilePath");
                    String stationOrderCode = MailNoUtils.getStationOrderCode(mailNo);
                    ReplenishImage image = new ReplenishImage(localFilePath, stationOrderCode);
                    // Keyed by the raw mail number, so a second image for the same waybill
                    // replaces the first.
                    mReplenishImageMap.put(mailNo, image);
                    // The replenish box is shown even when the path is empty. The checkbox is only
                    // updated for a non-empty path, and reflects whether the file exists at the
                    // moment the broadcast arrives.
                    mReplenishBoxLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(localFilePath)) {
                        File file = new File(localFilePath);
                        mReplenishCheckBox.setChecked(file.exists());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public CheckinActionHandler autoCompleteHelper;

    /**
     * The from value is only written to the log. In the scan-gun build, the code is also stored on
     * the OCR feature of the current mail number, but only when one is entered.
     */
    public void setCurrentLightBarCode(String lightBarCode, int from) {
        TLogWrapper.loge("StationCheckIn", "-setCurrentLightBarCode-", "lightBarCode: " + lightBarCode + " from: " + from);

        if (mLightBar != null) {
            mLightBar.layoutLightBarCode(lightBarCode);
        }

        //巴枪拓展
        if (StationAndDeviceInfoUtils.getInstance().isBaqiangVersion()) {
            if (!TextUtils.isEmpty(getMailNo())) {
                OCRManager.getFeatureByMailNo(getMailNo()).lightBarCode = lightBarCode;
            }
        }
    }

    public void onEvent(SupportFoldShowEvent event) {
        showAlternativeCases(event.receivers, 2);
    }

    public void onEvent(CanSubSendMsgEvent event) {
        // An event with an empty mailNo counts as a match. A result for any other waybill than the
        // one on screen is logged and ignored.
        if (TextUtils.isEmpty(event.mailNo) || event.mailNo.equals(getMailNo())) {
            mIsOCRSubSendSupport = true;
            // Assumes receivers holds at least one entry; only the first one is used.
            final OCRReceiver receiver = event.receivers.get(0);
            new StringBuilder().append("命中短信代发 receiver.getReceiverMobile()==> ").append(receiver.getReceiverMobile());
            new StringBuilder().append("命中短信代发 receiver==> ").append(JSON.toJSONString(receiver)).append(" thread: ").append(Thread.currentThread().getId());
            // The fill touches views, so it is posted to the UI thread; this handler may run on
            // another thread.
            runOnUiThread(() -> fillFromOcrReceiver2(receiver));
        } else {
            TLogWrapper.loge("StationCheckIn", "-CanSubSendMsgEvent-", "mailNo1: " + event.mailNo + " mailNo2: " + getMailNo());
        }
    }

    public void onEvent(OCRShowInputKeyboard event){
        runOnUiThread(this::focusPhoneInput);
    }

    public void onEvent(EncryptLast4MobileEvent event) {
        setCurrentEncryptLast4Mobile(event.encryptLast4Mobile, 11);
    }

    public void onEvent(FillUserInfoEvent event) {
        if (mPhoneNumberEditText == null) {
            return;
        }
        if (RuntimeGlobals.sTLogSpecial) {
            TLogWrapper.loge("StationCheckIn", "-FillUserInfoEvent-", "mobileExt: " + event.receiver.getMobileExt() + " encryptLast4Mobile: " + event.receiver.getEncryptLast4Mobile() + " mobile: " + event.receiver.getReceiverMobile() + " mobileExtInputType: " + event.receiver.getMobileExtInputType());
        }

        if (mMobileExt4EditText != null) {
            // With an extension present, the receiver's input type is kept. With neither an
            // extension nor an encrypted last four, the last-four field is cleared and the type
            // reset to 0. The case with only an encrypted last four is handled further down.
            if (!TextUtils.isEmpty(event.receiver.getMobileExt())) {
                mobileExtInputType = event.receiver.getMobileExtInputType();
            } else if (TextUtils.isEmpty(event.receiver.getEncryptLast4Mobile())) {
                setPhoneLast4("", 0, 10);
                mobileExtInputType = 0;
                if (HybridPageLauncher.isSpecialMobile(event.receiver.getReceiverMobile(), event.receiver.getMobileRecognizeType())) {
                    showEncryptLast4MobileArea(7, true);
                    setEncryptLast4Visible(false);
                } else {
                    showEncryptLast4MobileArea(7, false);
                }
            }
        }

        String mobile = event.receiver.getReceiverMobile();
        String name = event.receiver.getReceiverName();
        String ext = event.receiver.getMobileExt();

        // The extension is appended only to an incomplete mobile. For example, "abc" with ext
        // "1234" becomes "abc1234"; a complete mobile is left as is.
        if (StringUtil.isNotBlank(ext) && StringUtil.isNotBlank(mobile)) {
            if (!HybridPageLauncher.isCompleteMobile(mobile)) {
                mobile = mobile + ext;
            }
        }

        if (mMobileExt4EditText != null) {
            // Runs after the clearing branch above, so an encrypted last four from the receiver
            // always ends up shown and filled.
            if (!TextUtils.isEmpty(event.receiver.getEncryptLast4Mobile())) {
                setCurrentEncryptLast4Mobile(event.receiver.getEncryptLast4Mobile(), 12);
                showEncryptLast4MobileArea(6, true);
                setEncryptLast4Visible(true);
                setPhoneLast4(event.receiver.getEncryptLast4Mobile(), 2, 11);
            }
        }
        setMobileInputType(11, event.receiver.getMobileRecognizeType());

        if (!TextUtils.isEmpty(name)) {
            // The tag is set before setText, so it is already in place when text watchers fire
            // during setText.
            mReceiverNameEditText.setTag(1);
            mReceiverNameEditText.setText(name);
            mReceiverName = name;
        } else {
            TLogWrapper.loge("StationCheckIn", "-FillUserInfoEvent-", "name is empty");
        }

        setPhoneNumber(mobile, event.receiver.getEncryptedMobileKey());
        // The decision hint is only shown for very confident results; otherwise the previous hint
        // text is left untouched.
        if (event.isVeryConfident) {
            setHintText2(event.receiver.getDecisionExtInfo());
        }
        applyUserTagBroadcast(4, event.receiver.getCommonWhUserTagDTO(), event.receiver.getBroadcastType(), event.receiver.getTipList());
    }

    public void onEvent(IDataOCRImageReceiver.MailNoEvent event) {
        String mailNo = event.getMailNo();
        if (!TextUtils.isEmpty(mailNo)) {
            // Bracketed or short dashed codes are shelf codes, everything else is a mail number
            if (mailNo.contains("[") || (mailNo.contains("-") && mailNo.length() <= 8)) {
                // For example, "[A-12]" becomes "A-12". A dashed code longer than 8 characters,
                // such as "123-456789", is treated as a mail number instead.
                String shelfCode = mailNo.replace("[", "").replace("]", "");

                mShelfCodeEditText.setText(shelfCode);
            } else if (!mPhoneNumberEditText.isFocused()) {
                // Only values longer than 8 characters are accepted as mail numbers; 8 or fewer
                // shows the "too short" toast.
                if (mailNo.length() > 8) {
                    mMailNoEditText.setText(mailNo);
                    new StringBuilder().append("onEvent: ").append(mailNo);
                } else {
                    ToastUtil.show(getActivity(), "运单号过短");
                }
            }
        }
    }

    public void onEvent(ShelfCodeAutoFillEvent event) {
        try {
            String shelfCode = BuildFlags.normalizeShelfCode(event.shelfCode);
            TLogWrapper.loge("StationCheckIn", "-ShelfCodeAutoFill-", "event.shelfCode: " + event.shelfCode + " shelfCode: " + shelfCode + " mailNo: " + getMailNo());
            // Fires only when the shelf field already holds text that does not contain the
            // normalized code. Because this is a substring check, "A-1" is skipped if the field
            // already reads "A-12".
            if (!TextUtils.isEmpty(shelfCode)
                    && mShelfCodeEditText.getText() != null
                    && !TextUtils.isEmpty(mShelfCodeEditText.getText())
                    && !mShelfCodeEditText.getText().toString().contains(shelfCode)) {
                autoCompleteHelper.openUrl(shelfCode);
                setShelfAlreadyQueried(false);
                autoCompleteHelper.reportEvent(shelfCode, 18, "", "");
                KeyboardHelper.fixKeyboardOnDevice(getActivity(), mMailNoEditText);
                onMailNoFilled(shelfCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(@NonNull OCRSpecialMobileEvent event) {
        if (event.isSuccess()) {
            if (mIsOpenSpecialMobileCheckin) {
                if (mHasShowDialog) {
                    mHasShowDialog = false;
                }
                try {
                    int shelf = StationAndDeviceInfoUtils.getInstance().getShelfMode();
                    // In last-5 light bar mode, the phone field takes focus before the user info
                    // is filled in.
                    if (StationShelfModeConstants.LIGHT_BAR_POS_MAIL_NO_LAST_5.getValue() == shelf) {
                        mPhoneNumberEditText.requestFocus();
                    }
                    fillUserInfoWithMobile(event.getCommonWhUserTagDTO());
                    mHintText2.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A successful special-mobile result on a station without special-mobile check-in
                // only shows the temporary number dialog.
                showTempNumberDialog();
            }
        }
    }

    public void onEvent(@NonNull StationInfoResultEvent event) {
        if (event.getData() != null && event.getData().stationInfoMtopDTO != null) {
            // The special-mobile flag is taken from any event that carries station info, even one
            // that did not succeed.
            mIsOpenSpecialMobileCheckin = event.getData().stationInfoMtopDTO.isOpenSpecialMobileCheckin();
        }

        if (event.isSuccess() && event.getData() != null) {
            int newShelfMode = resolveShelfMode(event);
            if (newShelfMode != mShelfMode) {
                // State is reset only when switching into or out of a special shelf mode. A change
                // between two ordinary modes keeps the current input.
                if (BuildFlags.isSpecialShelfMode(newShelfMode) || BuildFlags.isSpecialShelfMode(mShelfMode)) {
                    autoCompleteHelper.openUrl("");
                    resetState();
                    updateSequenceMargin();
                    updateSequenceAndPickupVisibility();
                }
            }
        }
    }

    /**
     * Handles the results of light bar checks started from either the mail number or the light bar
     * field. Each result may open a popup dialog, play a voice prompt, or move on with scanning.
     */
    protected class LightBarScanCallback implements StationScanClearEditText.SelfTextWatcher {
        /**
         * Passes the light bar code as the third argument to handlePopAction.
         * onLightBarPopupAction passes it as the second.
         */
        private void onMailNoPopupAction(CheckLightBarDTO dto, WHCheckInPopActions actions) {
            mCheckInPopDialog.dismiss();
            handlePopAction(actions, null, dto.lightBarCode);
        }

        private void handleMailNoCheckResult(CharSequence sequence, boolean success, CheckLightBarDTO dto, Map map, String errorMsg) {
            if (RuntimeGlobals.sTLogSpecial) {
                try {
                    TLogWrapper.loge("StationCheckIn", "-checkLightBarRequest-", "111 success: " + success + " checkLightBarDTO: " + JSON.toJSONString(dto));
                } catch (Exception e) {
                    TLogWrapper.loge("StationCheckIn", "-checkLightBarRequest-", "111 success: " + success + "e: " + Log.getStackTraceString(e));
                }
            }
            if (success) {
                if (dto.popup != null && getActivity() != null) {
                    // Any dialog still showing is dismissed first, so at most one check-in popup
                    // is visible. The field then points at the new dialog, which the action
                    // callback dismisses.
                    if (mCheckInPopDialog != null && mCheckInPopDialog.isShowing()) {
                        mCheckInPopDialog.dismiss();
                    }
                    mCheckInPopDialog = new WHCheckInDialog(getActivity(), actions -> onMailNoPopupAction(dto, actions), dto.popup);
                    if (!TextUtils.isEmpty(dto.popup.getContent())) {
                        mCheckInPopDialog.setContent(dto.popup.getContent());
                    }
                    // canSkip controls both outside-touch and back-key dismissal.
                    mCheckInPopDialog.setCanceledOnTouchOutside(dto.popup.isCanSkip());
                    mCheckInPopDialog.setCancelable(dto.popup.isCanSkip());
                    mCheckInPopDialog.show();
                    checkEditTextStatus();
                    if (dto.voicePromptDTO != null) {
                        List<VoicePromptDTO> list = new ArrayList<>();
                        list.add(dto.voicePromptDTO);
                        mVoicePlayHelper.playVoicePrompts(list, false);
                    }
                    logLightBarCheck(mWayBill, 3);
                } else if (isLightBarCode(sequence.toString())) {
                    playSoundByTts(getResources().getString(R.string.toast_scan_result_is_light_bar));
                    logLightBarCheck(mWayBill, 4);
                    setLightBarScanned(true);
                    mThreadPool.onContinuousScanResult(mWayBill);
                } else {
                    playSoundByTts(getResources().getString(R.string.toast_scan_result_scan_light_bar_code_please));
                }
            } else {
                // On failure, the server message is shown, and the same light bar prompt as a
                // success is played.
                logLightBarCheck(mWayBill, 5);
                ToastUtil.show(getActivity(), errorMsg, Boolean.FALSE);
                playSoundByTts(getResources().getString(R.string.toast_scan_result_is_light_bar));
            }
        }

        private void onLightBarPopupAction(CheckLightBarDTO dto, WHCheckInPopActions actions) {
            mCheckInPopDialog.dismiss();
            handlePopAction(actions, dto.lightBarCode, null);
        }

        private void moveCursor() {
            moveFocus(17);
        }

        private void handleLightBarCheckResult(String lightBarCode, boolean success, CheckLightBarDTO dto, Map map, String errorMsg) {
            if (RuntimeGlobals.sTLogSpecial) {
                try {
                    TLogWrapper.loge("StationCheckIn", "-checkLightBarRequest-", "222 success: " + success + " checkLightBarDTO: " + JSON.toJSONString(dto));
                } catch (Exception e) {
                    TLogWrapper.loge("StationCheckIn", "-checkLightBarRequest-", "222 success: " + success + "e: " + Log.getStackTraceString(e));
                }
            }
            if (success) {
                if (dto.popup != null && getActivity() != null) {
                    if (mCheckInPopDialog != null && mCheckInPopDialog.isShowing()) {
                        mCheckInPopDialog.dismiss();
                    }
                    mCheckInPopDialog = new WHCheckInDialog(getActivity(), actions -> onLightBarPopupAction(dto, actions), dto.popup);
                    if (StringUtil.isNotBlank(dto.popup.getContent())) {
                        mCheckInPopDialog.setContent(dto.popup.getContent());
                    }
                    mCheckInPopDialog.setCanceledOnTouchOutside(dto.popup.isCanSkip());
                    mCheckInPopDialog.setCancelable(dto.popup.isCanSkip());
                    mCheckInPopDialog.show();
                    checkEditTextStatus();
                    if (dto.voicePromptDTO != null) {
                        List<VoicePromptDTO> list = new ArrayList<>();
                        list.add(dto.voicePromptDTO);
                        mVoicePlayHelper.playVoicePrompts(list, false);
                    }
                } else {
                    playSoundByTts(getResources().getString(R.string.toast_scan_result_is_light_bar));
                    // With no popup, the code is applied, and focus moves 250 ms later. If the
                    // mail number view is null, focus stays where it is and only a log line is
                    // written.
                    setCurrentLightBarCode(lightBarCode, 5);
                    View mailNoView = mMailNoEditText;
                    if (mailNoView != null) {
                        mailNoView.postDelayed(this::moveCursor, 250L);
                    } else {
                        TLogWrapper.logi("StationCheckIn", "moveCursor", "etWayBillNumber == null");
                    }
                }
            } else {
                playSoundByTts(getResources().getString(R.string.toast_scan_result_is_light_bar));
                ToastUtil.show(getActivity(), errorMsg, Boolean.FALSE);
                // The light bar code is still applied after a failed check, alongside the error
                // toast.
                setCurrentLightBarCode(lightBarCode, 6);
            }
        }

        @Override
        public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {

        }

    }
}
