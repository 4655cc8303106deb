package com.milavan.station.checkin.fragment;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.milavan.station.checkin.R;
import com.milavan.station.checkin.activity.InPackageActivityV2;
import com.milavan.station.checkin.component.CheckInModeComponent;
import com.milavan.station.checkin.component.ICheckInModeListener;
import com.milavan.station.checkin.ocr.InPackageOcrResultCallback;
import com.milavan.station.checkin.ocr.evo.OCRManagerEvo;
import com.milavan.station.checkin.ocr.evo.OnOCRResultListener;
import com.milavan.station.checkin.ocr.ui.OCRResultPresenter;
import com.milavan.station.checkin.widget.CheckinActionHandler;
import com.milavan.station.checkin.widget.PhoneEditText;
import com.milavan.station.common_business.constants.StationShelfModeConstants;
import com.milavan.station.common_business.fragment.BaseRoboFragment;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.widget.StaSelectView;
import com.milavan.station.common_business.widget.adapter.NewCommonOrderChooserListAdapter;
import com.milavan.station.common_business.widget.iview.ICommonOrderInfoView;
import com.milavan.station.common_business.widget.text.Input;
import com.milavan.station.common_business.widget.text.MailNOEditText;
import com.milavan.station.common_business.widget.text.StationClearEditText;
import com.milavan.station.foundation.keyboard.base.WirelessKeyboardExView;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.client.OCRClient;
import com.milavan.station.ocr.constants.MobileInputType;
import com.milavan.station.ocr.model.userinfo.PackageBuildingInfoData;
import java.util.Map;

import mtopsdk.common.util.StringUtils;

import app.util.BuildFlags;
import app.util.HybridPageLauncher;
import app.util.IntStates;
import app.util.KeyboardHelper;
import app.util.MailNoChecker;
import app.util.ScanModeGuideDialog;
import app.util.ScanStateHolder;
import app.util.StationDialog;
import app.util.TextChangeListener;

public class InPackageFragmentV2 extends BaseRoboFragment
        implements ICommonOrderInfoView, View.OnTouchListener, ICheckInModeListener, InPackageOcrResultCallback, OnOCRResultListener {

    public CheckInModeComponent.WhType whType = CheckInModeComponent.WhType.station_wh;

    // UI containers
    public ViewGroup container;
    public View rootView;
    public RelativeLayout backgroundLayout;
    private LinearLayout bottomContainer;
    public ImageView arrowImage;
    public TextView tipTextView;

    // Input controls
    public StationClearEditText sequenceEditText;
    public MailNOEditText mailNoEditText;
    public Input lightBarInput;
    public PhoneEditText phoneEditText;
    public StationClearEditText last4Edit;
    public StationClearEditText nameEditText;

    public StaSelectView expressSelectView;
    public StaSelectView companySelectView;

    // Business state
    public String receiverName;
    private String lastMailNo = "";
    private Map<String, String> companyTagMap;

    protected ListView candidateListView;
    protected Dialog loadingDialog;

    public CheckinActionHandler autoCompleteHelper;

    private boolean announcementShown = false;
    private boolean expressNotified = false;

    private ScanStateHolder phoneTextWatcher;

    private final float[] touchPoint = new float[2];

    private String checkInMailNoCache;
    private long lastClickTime;

    protected boolean isWaiting = false;

    private String encryptLast4Mobile;

    private String encryptedMobileKey;

    private int mobileExtInputType = 0;

    private ScanModeGuideDialog checkInPopupHelper;

    private Map<String, String> noShelfSelectTags;

    private Map<String, String> extraTagMap;

    private int operateType = IntStates.STATE_ZERO;

    protected boolean autoSubmit = false;

    private WirelessKeyboardExView keyboardView;

    private boolean forceManualInput = false;

    private boolean hasPendingQuery = false;

    private long lastInputTime;

    private int currentPage = 1;

    private boolean autoScanResumed = false;

    private String specialDeviceModels = "RMX3888,23116PN5BC,23127PN0CC";

    private int resumeDelayMillis = 800;

    private boolean canSubSend = false;

    private boolean autoFillEnabled = false;
    private OCRClient ocrClient;

    private boolean barcodeSelected;

    /**
     * Also resets lastMailNo and canSubSend along with the visible fields.
     */
    private void clearInputs() {
        clearMailNoInput();
        nameEditText.setText("");
        receiverName = "";
        canSubSend = false;
        lastMailNo = "";
    }

    private void showMailNoChooser(NewCommonOrderChooserListAdapter adapter) {
        // The list and dialog are built once and reused. Only the adapter is replaced on each
        // call.
        if (candidateListView == null) {
            candidateListView = new ListView(getActivity());
            candidateListView.setDivider(
                    new ColorDrawable(getResources().getColor(R.color.checkin_divder_color)));
            candidateListView.setDividerHeight(1);

            candidateListView.setOnItemClickListener(new MyListItemClickListener());
        }

        candidateListView.setAdapter(adapter);

        // Back and outside touches cannot dismiss the dialog, so the chooser stays until it is
        // closed in code.
        if (loadingDialog == null) {
            loadingDialog = new StationDialog.Builder(getActivity())
                    .setTitle(R.string.please_select_mailno)
                    .setContentView(candidateListView)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .create();
        }

        loadingDialog.show();
    }

    private void onMailNoFocusChanged(View v, boolean hasFocus) {

        String mailNo = getMailNo();

        // The automatic query on focus loss fires only once per autoSubmit, because the flag is
        // cleared before the request. With merged recognition, the mail number goes to OCR
        // together with the current light-bar code.
        if (!hasFocus && !StringUtils.isBlank(mailNo)) {
            if (autoSubmit) {
                autoSubmit = false;
                if (OCRManagerEvo.openMergedRecognize) {
                    OCRManagerEvo.requestOCROuter(getMailNo(), lightBarInput.getCurrentLightBarCode());
                } else {
                    queryByMailNo(mailNo, 3);
                }
            }
        }

        // The clear icon shows only while the field is focused and not empty.
        mailNoEditText.setRightDrawableVisible(
                hasFocus && mailNoEditText.getText() != null &&
                        !TextUtils.isEmpty(mailNoEditText.getText().toString()));
    }

    private void resumeOrPauseScanDelayed(int from, long delayMillis) {

        if (RuntimeGlobals.sTLogSpecial) {
            TLogWrapper.logi("StationCheckIn", "-resumeOrPauseScan-",
                    "from: " + from + " delayMills: " + delayMillis + " isResumingScan: " + hasPendingQuery);
        }

        // Only phones with an OCR client take part. Everywhere else every request is ignored,
        // including from 8.
        if (!StationAndDeviceInfoUtils.getInstance().isPhone() || ocrClient == null) {
            if (RuntimeGlobals.sTLogSpecial) {
                TLogWrapper.loge("StationCheckIn", "-resumeOrPauseScan-", "else from: " + from);
            }
            return;
        }

        // from 8 starts scanning at once and does not touch hasPendingQuery or lastClickTime.
        if (from == 8) {
            ocrClient.startScan();
            return;
        }

        // -1 means resume right away instead of posting a delayed resume
        if (delayMillis == -1) {
            // A delayed resume that is already pending wins. lastClickTime is set to now so the
            // inner interval is close to zero.
            if (!hasPendingQuery) {
                lastClickTime = System.currentTimeMillis();
                resumeOrPauseScanInner(1);
            }
            return;
        }

        // Only one delayed callback is queued at a time. Later calls are dropped until
        // resumeOrPauseScanInner clears hasPendingQuery.
        if (!hasPendingQuery) {
            hasPendingQuery = true;

            // A lastClickTime of 0 or 1 counts as unset, so the first request in a burst keeps its
            // timestamp.
            if (lastClickTime <= 1) {
                lastClickTime = System.currentTimeMillis();
            }

            mailNoEditText.postDelayed(
                    this::resetToDefaultMode,
                    delayMillis);
        }
    }


    private void initPhoneInput() {

        // Special stations may also type *, [, ] and - in the phone field.
        if (StationAndDeviceInfoUtils.getInstance().isSpecialStation()) {
            phoneEditText.setKeyListener(
                    DigitsKeyListener.getInstance("0123456789*[]-"));
        }

        phoneTextWatcher = new ScanStateHolder(phoneEditText,
                new ScanStateHolder.Callback() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        // A single character about to be typed into an already full-length,
                        // non-special number reveals the real last-four field, if it is enabled.
                        // Nothing here hides the field again.
                        if (after == 1
                                && s.length() >= HybridPageLauncher.MOBILE_LENGTH
                                && last4Edit.isEnabled()
                                && !HybridPageLauncher.isSpecialNumber(s.toString())) {
                            last4Edit.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {

                        if (TextUtils.isEmpty(s)) {
                            setHintText2("");
                        }

                        // Outside digit shelf mode, a mail number that BuildFlags.extractMailNo
                        // finds in the phone text is moved to the mail-number field, and the rest
                        // of this handler is skipped.
                        if (StationAndDeviceInfoUtils.getInstance().getShelfMode()
                                != StationShelfModeConstants.DIGIT_MODE.getValue()) {

                            String mailNo = BuildFlags.extractMailNo(s.toString());

                            if (StringUtil.isNotBlank(mailNo)) {

                                clearMailNoInput();

                                autoCompleteHelper.openUrl(mailNo);
                                onMailNoFilled(mailNo);

                                KeyboardHelper.fixKeyboardOnDevice(
                                        getActivity(),
                                        mailNoEditText);

                                return;
                            }
                        }

                        if (phoneEditText.getPhoneText() != null) {
                            boolean equalLastPhone =
                                    phoneEditText.getPhoneText()
                                            .equalsIgnoreCase(checkInMailNoCache);
                            new StringBuilder()
                                    .append("onTextChanged equalLastPhone: ")
                                    .append(equalLastPhone);
                        }

                        // Company tags from any earlier phone lookup are dropped on every phone
                        // change.
                        companyTagMap = null;

                        String phoneText = phoneEditText.getPhoneText();
                        int phoneLength = phoneText.length();

                        boolean isSpecialPhone =
                                HybridPageLauncher.isSpecialNumber(phoneText);

                        if (HybridPageLauncher.shouldQueryUserInfo(phoneText, before, count)) {

                            // An empty name field falls back to the last known receiverName for
                            // the user-info lookup.
                            String name = nameEditText.getText() != null
                                    ? nameEditText.getText().toString()
                                    : "";

                            if (TextUtils.isEmpty(name)) {
                                name = receiverName;
                            }

                            queryUserInfo(
                                    phoneEditText.getMainPhone(),
                                    name,
                                    phoneEditText.getMobileExt(),
                                    getMobileInputType());
                        }

                        // Deleting back to exactly MOBILE_LENGTH characters in the three
                        // last-digit shelf modes forces a fresh shelf query.
                        if (phoneLength == HybridPageLauncher.MOBILE_LENGTH
                                && !isSpecialPhone
                                && before > count) {

                            int shelfMode = StationAndDeviceInfoUtils
                                    .getInstance()
                                    .getShelfMode();

                            if (StationShelfModeConstants.SHELF_LAST_FOUR_MOBILE_MODE.getValue() == shelfMode
                                    || StationShelfModeConstants.LIGHT_BAR_POS_MAIL_NO_LAST_5.getValue() == shelfMode
                                    || StationShelfModeConstants.MAIL_NO_LAST_5.getValue() == shelfMode) {

                                setShelfAlreadyQueried(false);

                                querySeqNumberByShelf(
                                        sequenceEditText.getText() != null
                                                ? sequenceEditText.getText().toString()
                                                : "",
                                        5);
                            }
                        }

                        String currentPhone = phoneEditText.getPhoneText();
                        int currentLength = currentPhone != null
                                ? currentPhone.length()
                                : 0;

                        // Shrinking back to a plain, unencrypted, non-special number discards any
                        // stored encrypted last four and empties the last-four field.
                        if (before > count
                                && currentLength == HybridPageLauncher.MOBILE_LENGTH
                                && !HybridPageLauncher.isSpecialNumber(currentPhone)
                                && !HybridPageLauncher.isEncryptedMobile(
                                        currentPhone,
                                        getMobileInputType())
                                && !TextUtils.isEmpty(encryptLast4Mobile)) {

                            if (RuntimeGlobals.sTLogSpecial) {
                                TLogWrapper.loge("StationCheckIn",
                                        "-shrinkBackClearEncryptLast4-",
                                        "phoneText=" + currentPhone
                                                + " oldEncryptLast4=" + encryptLast4Mobile);
                            }

                            setCurrentEncryptLast4Mobile("", 1);

                            if (last4Edit != null) {
                                setPhoneLast4("", 0, 1);
                            }
                        }

                        // The last-four area is shown or hidden again on every phone change.
                        if (HybridPageLauncher.needEncryptLast4(
                                currentPhone,
                                getMobileInputType(),
                                encryptLast4Mobile)) {

                            showEncryptLast4MobileArea(1, true);

                        } else {

                            showEncryptLast4MobileArea(2, false);
                        }

                        // Only single-character inserts past MOBILE_LENGTH reach this branch.
                        // Pastes fall through to the maxLength check below.
                        if (count == 1
                                && currentLength > HybridPageLauncher.MOBILE_LENGTH) {

                            boolean special = HybridPageLauncher.isSpecialNumber(currentPhone);

                            // An over-long special number is cut to SPECIAL_MOBILE_MAX_LENGTH and
                            // a toast is shown. The return skips the mail clearing, the input-type
                            // update, the scan resume and the shelf flag reset for this edit.
                            if (special && currentLength > HybridPageLauncher.SPECIAL_MOBILE_MAX_LENGTH) {

                                String phone = currentPhone.substring(0, HybridPageLauncher.SPECIAL_MOBILE_MAX_LENGTH);

                                setPhoneNumber(phone, null);

                                ToastUtil.show(
                                        getContext(),
                                        "700号码最多支持15位");

                                return;
                            }

                            String mobileExt = special ? null : phoneEditText.getMobileExt();

                            // A complete special number or a four-digit extension triggers a shelf re-query
                            if ((special && currentLength == HybridPageLauncher.SPECIAL_MOBILE_MAX_LENGTH)
                                    || (!special && mobileExt != null
                                            && mobileExt.length() == 4)) {

                                int shelfMode = StationAndDeviceInfoUtils
                                        .getInstance()
                                        .getShelfMode();

                                if (StationShelfModeConstants.SHELF_LAST_FOUR_MOBILE_MODE.getValue() == shelfMode
                                        || StationShelfModeConstants.LIGHT_BAR_POS_MAIL_NO_LAST_5.getValue() == shelfMode
                                        || StationShelfModeConstants.MAIL_NO_LAST_5.getValue() == shelfMode) {

                                    setShelfAlreadyQueried(false);

                                    querySeqNumberByShelf(
                                            sequenceEditText.getText() != null
                                                    ? sequenceEditText.getText().toString()
                                                    : "",
                                            17);
                                }
                            }

                            // For any number longer than MOBILE_LENGTH this replaces the building
                            // tip with fixed grey text. It also removes the background click, so
                            // the building selector cannot be opened.
                            setPhoneLayoutVisible(
                                    !CheckInModeComponent
                                            .WhType
                                            .station_wh
                                            .equals(whType));

                            arrowImage.setVisibility(View.INVISIBLE);

                            tipTextView.setText("特殊手机号无楼栋码");
                            tipTextView.setTextColor(
                                    Color.parseColor("#BFBFBF"));

                            backgroundLayout.setOnClickListener(null);

                        } else {

                            // An emptied phone field also clears the saved input state, the name
                            // and the last four. In special shelf-code modes it clears the
                            // sequence too.
                            if (s.length() == 0) {

                                saveInputState("", "", 1);

                                nameEditText.setText("");

                                receiverName = "";

                                resetPhoneLast4(1);

                                if (StationShelfModeConstants
                                        .isSpecialShelfCode(
                                                StationAndDeviceInfoUtils
                                                        .getInstance()
                                                        .getShelfMode())
                                        && sequenceEditText != null) {

                                    sequenceEditText.setText("");
                                }
                            }
                        }

                        // An ordinary number may carry a four-digit extension, so its limit is
                        // MOBILE_LENGTH plus 4.
                        int maxLength = isSpecialPhone
                                ? HybridPageLauncher.SPECIAL_MOBILE_MAX_LENGTH
                                : HybridPageLauncher.MOBILE_LENGTH + 4;

                        // The mail-number field is cleared and focus returns to the phone field in
                        // two cases. One is a multi-character insert that pushes the phone past
                        // maxLength. The other is phone text equal to the mail number, raw or
                        // normalized.
                        if ((count > 1
                                        && phoneEditText.getPhoneText().length() > maxLength
                                        && !isSpecialPhone)
                                || (count > 1
                                        && phoneEditText.getPhoneText().length() > maxLength
                                        && isSpecialPhone)
                                || (!TextUtils.isEmpty(getMailNo())
                                        && !TextUtils.isEmpty(phoneEditText.getPhoneText())
                                        && (TextUtils.equals(
                                                    phoneEditText.getPhoneText(),
                                                    getMailNo())
                                            || TextUtils.equals(
                                                    phoneEditText.getPhoneText(),
                                                    MailNoChecker.normalize(getMailNo()))))) {

                            clearMailNoInput();

                            phoneEditText.requestFocus();
                        }

                        // Only single-character edits count as hand input. The emptiness check
                        // runs after it, so deleting the last character ends with type -1 and
                        // extension type 0.
                        if (count == 1) {

                            MobileInputType type = MobileInputType.HAND_INPUT;

                            setMobileInputType(
                                    1,
                                    type.getCode());

                            mobileExtInputType = type.getCode();
                        }

                        if (TextUtils.isEmpty(phoneEditText.getPhoneText())) {

                            setMobileInputType(
                                    2,
                                    -1);

                            mobileExtInputType = 0;
                        }

                        checkEditTextStatus();

                        // expressNotified is a one-shot flag: it makes this edit resume scanning
                        // at once instead of after resumeDelayMillis, and it is cleared right
                        // after.
                        if (expressNotified) {
                            resumeOrPauseScan(1);
                        } else {
                            resumeOrPauseScanDelayed(1, resumeDelayMillis);
                        }

                        expressNotified = false;

                        try {
                            // Exceptions raised here, including a failed cast of the activity, are
                            // only logged.
                            if ((getActivity() != null
                                            && !getActivity().isFinishing())
                                    && count <= 1
                                    || s.toString().contains("00000000000")) {

                                ((InPackageActivityV2) getActivity())
                                        .applyWhLabel("");
                            }
                        } catch (Exception e) {
                            TLogWrapper.loge("StationCheckIn",
                                    "-resetAll-",
                                    "e: " + e.getMessage());
                        }

                        // Runs after the re-queries above, so every phone change leaves the shelf
                        // marked as not yet queried.
                        setShelfAlreadyQueried(false);
                    }
                });

        phoneEditText.appendOnFocusChangeListener(
                this::onPhoneFocusChanged);

        phoneEditText.setOnClickListener(
                this::updatePhoneClearVisibility);

        // The real last four digits accept at most four characters
        last4Edit.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(
                            CharSequence source,
                            int start,
                            int end,
                            Spanned dest,
                            int dstart,
                            int dend) {

                        // Room left in the four-character limit once the replaced range
                        // dest[dstart, dend) is removed. For example, with "123" in the field and
                        // "45" typed at the end, keep = 4 - (3 - 0) = 1, so only "4" is inserted
                        // and a toast is shown. Replacing one of three characters gives keep = 4 -
                        // (3 - 1) = 2, so a single character passes.
                        int keep = 4
                                - (dest.length()
                                - (dend - dstart));

                        // Returning null keeps the source as typed. Only input that does not fit
                        // is cut down.
                        if (keep >= end - start) {
                            return null;
                        }

                        ToastUtil.show(
                                getContext(),
                                "真实尾号不得超过4位");

                        // With no room left, an empty string drops the input. Otherwise the input
                        // is cut to the first keep characters.
                        return keep <= 0
                                ? ""
                                : source.subSequence(
                                        start,
                                        start + keep);
                    }
                }
        });

        last4Edit.addTextChangedListener(
                new TextChangeListener() {

                    @Override
                    public void onTextChanged(
                            CharSequence s,
                            int start,
                            int before,
                            int count) {

                        super.onTextChanged(
                                s,
                                start,
                                before,
                                count);

                        // While isWaiting is set, edits here are ignored completely, including the
                        // tag and the encrypted last-four updates.
                        if (isWaiting) {
                            return;
                        }

                        String input = s != null
                                ? s.toString().trim()
                                : "";

                        // This is the length of the text before this edit (new length - inserted +
                        // removed). For example, typing the fourth digit gives 4 - 1 + 0 = 3.
                        int lengthDiff = s != null
                                ? s.length() - count + before
                                : 0;

                        if (TextUtils.isEmpty(input)) {

                            // The input-type tag is reset when the field empties. Below, it is set
                            // to hand input only for single-character inserts, so other edits keep
                            // the previous tag.
                            last4Edit.setTag(
                                    R.id.mobile_real_last4_input_type,
                                    0);

                            setCurrentEncryptLast4Mobile(
                                    "",
                                    2);

                            setEncryptLast4Visible(false);

                            // The shelf is re-queried only when real text was removed and a mail
                            // number or phone number is present.
                            if (lengthDiff != 0
                                    && (!TextUtils.isEmpty(getMailNo())
                                            || !TextUtils.isEmpty(
                                                    phoneEditText.getPhoneText()))) {

                                setShelfAlreadyQueried(false);

                                querySeqNumberByShelf(
                                        sequenceEditText.getText() != null
                                                ? sequenceEditText.getText().toString()
                                                : "",
                                        19);
                            }

                        } else {

                            if (count == 1) {

                                last4Edit.setTag(
                                        R.id.mobile_real_last4_input_type,
                                        MobileInputType.HAND_INPUT.getCode());
                            }

                            setCurrentEncryptLast4Mobile(
                                    input,
                                    3);

                            setEncryptLast4Visible(true);

                            // The shelf is re-queried when a fourth digit is reached by typing or
                            // by filling an empty field. Replacing four characters with four
                            // others (lengthDiff 4) does not re-query.
                            if (input.length() == 4
                                    && lengthDiff != 4) {

                                setShelfAlreadyQueried(false);

                                querySeqNumberByShelf(
                                        sequenceEditText.getText() != null
                                                ? sequenceEditText.getText().toString()
                                                : "",
                                        19);
                            }
                        }
                    }
                });

        phoneEditText.setClearClickListener(
                this::closeKeyboardAndCallbacks);
    }

    private boolean onEditorAction(
            TextView v,
            int actionId,
            KeyEvent event) {

        // Beyond the first page the editor action is consumed without a query.
        if (currentPage > 1) {
            return true;
        }

        // Only key-up of Enter counts, so one press queries once. For IME actions, event may be
        // null.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null
                        && event.getAction() == KeyEvent.ACTION_UP
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

            queryByMailNo(
                    v.getText().toString(),
                    4);
        }

        // Always true, so the action is never passed on to the default handling.
        return true;
    }

    private void resumeOrPauseScanInner(int from) {

        long interval = System.currentTimeMillis() - lastClickTime;

        new StringBuilder()
                .append("interval: ")
                .append(interval)
                .append(" from: ")
                .append(from);

        // Set back to 0, which the delayed path treats as unset.
        lastClickTime = 0;

        // The order matters. Operate types 1 and 2 always stop scanning, even when the form is
        // empty.
        if (operateType == IntStates.STATE_TWO
                || operateType == IntStates.STATE_ONE) {

            stopScanIfPhone();

        } else if (autoScanResumed
                || OCRResultPresenter.isShowing(keyboardView)
                || forceManualInput) {

            stopScanIfPhone();

            if (RuntimeGlobals.sTLogSpecial) {
                TLogWrapper.loge("StationCheckIn",
                        "-resumeOrPauseScanInner-",
                        "stopScan");
            }

        } else if (TextUtils.isEmpty(getMailNo())) {

            // A failing startScan is only logged, and hasPendingQuery is still cleared below.
            try {

                if (RuntimeGlobals.sTLogSpecial) {
                    TLogWrapper.loge("StationCheckIn",
                            "-resumeOrPauseScanInner-",
                            "startScan");
                }

                ocrClient.startScan();

            } catch (Exception e) {

                TLogWrapper.loge("StationCheckIn",
                        "-resumeOrPauseScanInner-",
                        "e: " + e.getMessage());
            }

        } else {

            // The express field is required only when express charge is supported and the view is
            // visible.
            boolean supportExpress =
                    StationAndDeviceInfoUtils.isSupportExpressCharge();

            boolean expressVisible =
                    expressSelectView != null
                            && expressSelectView.getVisibility() == View.VISIBLE;

            // Resume scanning only once every required field is filled
            if (!TextUtils.isEmpty(getMailNo())
                    && !TextUtils.isEmpty(phoneEditText.getPhoneText())
                    && HybridPageLauncher.isValidMobile(
                            phoneEditText.getPhoneText())
                    && !TextUtils.isEmpty(companySelectView.getText())
                    && (!supportExpress
                        || !expressVisible
                        || !TextUtils.isEmpty(expressSelectView.getText()))
                    && !TextUtils.isEmpty(sequenceEditText.getText())
                    && isContinuousScanMode()) {

                ocrClient.startScan();
            }
        }

        // Cleared on every branch so the next delayed resume can be queued.
        hasPendingQuery = false;
    }

    private void bindBuildingClick(
            PackageBuildingInfoData buildingInfo,
            boolean extExists,
            String shelfCode) {

        // A null building info leaves the current background click listener unchanged.
        if (buildingInfo == null) {
            return;
        }

        // The building selector is reachable only while the mobile extension is missing. Otherwise
        // the click is removed.
        if (isMobileExtMissing(extExists)) {

            backgroundLayout.setOnClickListener(
                    v -> showBuildingSelector(
                            buildingInfo,
                            shelfCode,
                            v));

        } else {

            backgroundLayout.setOnClickListener(null);
        }
    }
}
