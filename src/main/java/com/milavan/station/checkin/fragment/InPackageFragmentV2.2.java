package com.milavan.station.checkin.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.milavan.station.checkin.R;
import com.milavan.station.checkin.activity.InPackageActivityV2;
import com.milavan.station.checkin.component.CheckInModeComponent;
import com.milavan.station.checkin.component.ICheckInModeListener;
import com.milavan.station.checkin.dialog.InPackagePreviewFragment;
import com.milavan.station.checkin.keyboard.InputPhoneKeyboardView;
import com.milavan.station.checkin.keyboard.OcrResultKeyboardView;
import com.milavan.station.checkin.model.BarcodeItemModel;
import com.milavan.station.checkin.ocr.InPackageOcrResultCallback;
import com.milavan.station.checkin.ocr.controller.OCRManager;
import com.milavan.station.checkin.ocr.evo.OCRManagerEvo;
import com.milavan.station.checkin.ocr.evo.OnOCRResultListener;
import com.milavan.station.checkin.widget.PhoneEditText;
import com.milavan.station.common_business.constants.StationShelfModeConstants;
import com.milavan.station.common_business.fragment.BaseRoboFragment;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.widget.iview.ICommonOrderInfoView;
import com.milavan.station.common_business.widget.text.MailNOEditText;
import com.milavan.station.common_business.widget.text.StationClearEditText;
import com.milavan.station.foundation.keyboard.base.AbsKeyboardView;
import com.milavan.station.foundation.keyboard.base.KeyboardVisibilityListener;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.util.AudioToastPlayer;
import app.util.BarcodeFilter;
import app.util.CallbackBridge;
import app.util.HybridPageLauncher;
import app.util.IntStates;
import app.util.MailNoUtils;
import app.util.PdaBarcodeDecodeHelper;
import app.util.ScanModeGuideDialog;
import app.util.StationConstants;
import app.util.ViewUtils;

/**
 * Package check-in form that fills the mail number, receiver name, phone and sequence inputs from
 * intent parameters, OCR receiver results and barcode decoding.
 */
public class InPackageFragmentV2 extends BaseRoboFragment
                                 implements ICommonOrderInfoView,
                                            View.OnTouchListener,
                                            ICheckInModeListener,
                                            InPackageOcrResultCallback,
                                            OnOCRResultListener {

    public StationClearEditText nameEditText;
    public PhoneEditText phoneEditText;
    public StationClearEditText sequenceEditText;

    public MailNOEditText mailNoEditText;
    public TextView alternativeReceiverText;
    public TextView tipTextView;
    public TextView alternativeReceiverLabel;
    public LinearLayout buildingListLayout;
    public LinearLayout alternativeLayout;
    public ViewGroup container;
    public View rootView;
    private InPackageActivityV2 activity;

    private TextView infoTextView;
    private LinearLayout infoLayout;
    private TextView statusTextView;

    public String receiverName;
    private String companyId;
    private String companyName;
    protected long expressId;
    protected String expressName;
    protected long relationId;
    protected long expressCenterId;
    private PdaBarcodeDecodeHelper barcodeChecker;
    private AudioToastPlayer scanController;
    private CallbackBridge voicePromptPlayer;
    private boolean companyChangeSoundEnabled;
    private final BarcodeFilter multiSelectHelper = new BarcodeFilter();

    public CheckInModeComponent modeComponent;
    public CheckInModeComponent.WhType whType = CheckInModeComponent.WhType.station_wh;

    private String specialDeviceModels = "RMX3888,23116PN5BC,23127PN0CC";

    protected boolean autoSubmit = false;
    private int operateType = IntStates.STATE_ZERO;
    private String checkInMailNoCache;
    private String mailNoSuffix;
    private String mobileExt;
    private String savedMailNo;
    private String encryptLast4Mobile;

    private Map<String, String> extraParams;

    /**
     * Reads the "input" extra as &-separated key=value pairs, each side URL-decoded as UTF-8. A
     * repeated key keeps its last value. A pair without '=' gets an empty value, and only the text
     * between the first and second '=' is kept.
     */
    private void parseIntentParams() {
        if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("input"))) {
            String params_string = activity.getIntent().getStringExtra("input");
            if (params_string == null) {return;}
            String[] params = params_string.split("&");
            try {
                if (params.length >= 1) {
                    for (String param : params) {
                        String[] p = param.split("=");
                        //FIXME URLDecoder.decode是否放置到这里解码
                        String key = URLDecoder.decode(p[0], "UTF-8");
                        String value = "";
                        if (p.length > 1) {
                            value = URLDecoder.decode(p[1], "UTF-8");
                        }
                        if (!TextUtils.isEmpty(key)) {
                            if (StationConstants.operateTypeKey.equals(key)) {
                                try {
                                    // Non-numeric values fall back to STATE_ZERO; the id fields
                                    // below likewise fall back to 0.
                                    operateType = Integer.parseInt(value);
                                } catch (NumberFormatException e) {
                                    operateType = IntStates.STATE_ZERO;
                                }
                            }
                            if (key.equals(StationConstants.checkInModeKey)) {
                                // Only the send_home name changes the mode. Any other value leaves
                                // whType at its current value.
                                CheckInModeComponent.WhType sendHome = CheckInModeComponent.WhType.send_home;
                                if (sendHome.getName().equals(value)) {
                                    whType = sendHome;
                                    modeComponent.selectTag(sendHome);
                                }
                            }
                            if (key.equals(StationConstants.mailNoKey)) {
                                mailNoEditText.setText(value);
                            }
                            if (StationConstants.companyNameKey.equals(key)) {
                                companyName = value;
                            }
                            if (StationConstants.companyIdKey.equals(key)) {
                                companyId = value;
                            }

                            if (StationConstants.expressNameKey.equals(key)) {
                                expressName = value;
                            }
                            if (StationConstants.expressIdKey.equals(key)) {
                                try {
                                    expressId = Long.parseLong(value);
                                } catch (NumberFormatException e) {
                                    expressId = 0;
                                }
                            }
                            if (StationConstants.relationIdKey.equals(key)) {
                                try {
                                    relationId = Long.parseLong(value);
                                    // The logged express name and id are only those parsed before
                                    // this pair, so the output depends on key order.
                                    TLogWrapper.loge("StationCheckIn", "-CPInfo-", "mExpressName: " + expressName + " mExpressId: " + expressId + " mRelationId: " + relationId + " 111");
                                } catch (NumberFormatException e) {
                                    relationId = 0;
                                }
                            }
                            if (StationConstants.expressCourierIdKey.equals(key)) {
                                try {
                                    expressCenterId = Long.parseLong(value);
                                } catch (NumberFormatException e) {
                                    expressCenterId = 0;
                                }
                            }
                        }
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                TLogWrapper.logw("StationCheckIn", "IllegalArgumentException", "inputParams：" + e.getMessage() + ",params:" + params_string);
            }
        }
    }
    private ScanModeGuideDialog checkInPopupHelper;

    /**
     * The listener hears about the change first. Only when the keyboard hides with autoSubmit on
     * is the current mail number queried, with source 2.
     */
    private void onKeyboardVisibility(KeyboardVisibilityListener listener, boolean visible, View relatedView) {
        if (listener != null) {
            listener.onKeyboardVisibilityChanged(visible, relatedView);
        }
        if (!visible) {
            if (autoSubmit) {
                queryByMailNo(getMailNo(), 2);
            }
        }
    }

    private void setOrderSeqFocus(int from) {
        final int shelfMode = StationAndDeviceInfoUtils.getInstance().getShelfMode();
        if (RuntimeGlobals.sTLogSpecial) {
            TLogWrapper.loge("StationCheckIn", "-setEtOrderSeqFocus-", "shelfMode: " + shelfMode + " from: " + from);
        }
        // Special shelf modes leave focus where it is. Otherwise the cursor goes to the end of the
        // sequence text.
        if (!StationShelfModeConstants.isSpecialShelfCode(shelfMode)) {
            sequenceEditText.requestFocus();
            sequenceEditText.setCursorVisible(true);
            setSelectionSafely(sequenceEditText, TextUtils.isEmpty(sequenceEditText.getText()) ? 0 : sequenceEditText.getText().toString().length());
        }
    }

    private long lastInputTime;

    private void clearKeyboardInput(AbsKeyboardView keyboardView) {
        if (keyboardView instanceof InputPhoneKeyboardView) {
            // 电话号键盘，清除手机号
            ((InputPhoneKeyboardView) keyboardView).clear();
        } else if (keyboardView instanceof OcrResultKeyboardView) {
            // ocr键盘,切换到电话号键盘
            showKeyboardForEditText(phoneEditText, 10);
        }
        // The tip list is emptied for every keyboard type, including ones neither branch handles.
        renderTipList(Collections.emptyList());
    }

    private void clearPhoneNumber() {
        setPhoneNumber("", null);
    }

    private boolean isContinuousScanMode() {
        // Continuous mode is assumed when the preference has never been stored.
        return SharedPreUtils.getInstance(StationAndDeviceInfoUtils.getInstance().getApplication())
                .getBooleanStorage("cached_in_package_scan_mode_continuous", true);
    }

    private void setExpressInfoText(int sortingMode, String communityName, String buildingNo, String factoryNo, String personInCharge) {
        try {
            List<String> sb = new ArrayList<>();

            if (!TextUtils.isEmpty(communityName)) {
                sb.add(communityName);
            }
            if (!TextUtils.isEmpty(buildingNo)) {
                // In sorting mode 0 the building and unit get Chinese suffixes: community "A",
                // building "3", unit "2" gives "A-3幢-2单元". Other modes join the raw values.
                sb.add(sortingMode == 0 ? (buildingNo + "幢") : buildingNo);
            }
            if (!TextUtils.isEmpty(factoryNo)) {
                sb.add(sortingMode == 0 ? (factoryNo + "单元") : factoryNo);
            }
            if (!TextUtils.isEmpty(personInCharge)) {
                sb.add(personInCharge);
            }
            // With nothing to show, the previous tip text is left unchanged rather than cleared.
            if (sb.size() > 0) {
                String resultInfo = StringUtil.join(sb, "-");
                tipTextView.setText(resultInfo);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    private void saveInputState(String mailNo, String phone_num, int status_company_change) {
        this.checkInMailNoCache = mailNo;
        this.mailNoSuffix = phone_num;
        // Without a bound phone view the extension is stored as an empty string.
        this.mobileExt = phoneEditText != null ? phoneEditText.getMobileExt() : "";
        // 加密的手机号
        this.savedMailNo = encryptLast4Mobile;
    }


    /**
     * Bound to the looper of the thread that builds the fragment. It also runs the
     * alternative-receiver hide timer, and each removeCallbacksAndMessages(null) on it drops every
     * pending callback, not only that timer.
     */
    protected final Handler uiHandler = new Handler();
    private void showOcrReceivers(final List<OCRReceiver> ocrReceivers) {
        // Cancels a pending hide from the previous result before the views are refilled.
        uiHandler.removeCallbacksAndMessages(null);
        if (ocrReceivers == null || ocrReceivers.isEmpty()) {
            alternativeReceiverText.setText("");
            alternativeReceiverText.setTag(R.id.tag_alternative_receiver, null);
            alternativeReceiverText.setVisibility(View.GONE);
            alternativeReceiverLabel.setVisibility(View.GONE);
        } else {
            if (ocrReceivers.size() == 1) {
                fillFromOcrReceiver(1, ocrReceivers.get(0));
                // 将正确置信结果添加到电话键盘提示中
                addOcrReceiverHint(ocrReceivers.get(0));
                setHintText2(ocrReceivers.get(0).getDecisionExtInfo());
                alternativeReceiverText.setText("");
                alternativeReceiverText.setTag(R.id.tag_alternative_receiver, null);
                alternativeReceiverText.setVisibility(View.GONE);
            } else {
                // Only the first two receivers are used. The first fills the form in mode 2 and
                // the second is offered as the alternative.
                fillFromOcrReceiver(2, ocrReceivers.get(0));
                setHintText2(ocrReceivers.get(0).getDecisionExtInfo());
                String receiverName = ocrReceivers.get(0).getReceiverName();
                if (!TextUtils.isEmpty(receiverName)) {
                    nameEditText.setTag(Integer.valueOf(1));
                    nameEditText.setText(receiverName);
                    this.receiverName = receiverName;
                }
                alternativeReceiverLabel.setVisibility(View.VISIBLE);
                String mobile = ocrReceivers.get(1).getReceiverMobile();
                //分机号
                String mobileExt = ocrReceivers.get(1).getMobileExt();
                String encryptMobile = ocrReceivers.get(1).getEncryptLast4Mobile();
                // A mobile is shown alone only when it has MOBILE_LENGTH digits and passes
                // isMobile. Otherwise a suffix is appended: the encrypted tail for the eleven-zero
                // mobile, then the extension, then the encrypted tail. With none of these, the raw
                // mobile is shown without the decision tag.
                boolean isCheckPhoneLen = mobile != null && mobile.length() == HybridPageLauncher.MOBILE_LENGTH;
                boolean isPhoneRight = isCheckPhoneLen && HybridPageLauncher.isMobile(mobile);
                boolean isCommaPhoneNumber = "00000000000".equals(mobile);
                if (isCheckPhoneLen && isPhoneRight) {
                    alternativeReceiverText.setText(ocrReceivers.get(1).getDecisionTag() + " " + mobile);
                } else if (isCommaPhoneNumber && !TextUtils.isEmpty(encryptMobile)) {
                    alternativeReceiverText.setText(ocrReceivers.get(1).getDecisionTag() + " " + mobile + "-" + encryptMobile);
                } else if (!TextUtils.isEmpty(mobileExt)) {
                    alternativeReceiverText.setText(ocrReceivers.get(1).getDecisionTag() + " " + mobile + "-" + mobileExt);
                } else if (!TextUtils.isEmpty(encryptMobile)) {
                    alternativeReceiverText.setText(ocrReceivers.get(1).getDecisionTag() + " " + mobile + "-" + encryptMobile);
                } else {
                    alternativeReceiverText.setText(mobile);
                }
                // Holds the second receiver on the view. The other branches reset it to null so a
                // stale receiver is not left behind.
                alternativeReceiverText.setTag(R.id.tag_alternative_receiver, ocrReceivers.get(1));
                // Posted so the label has been laid out before its screen position is read.
                alternativeReceiverLabel.post(this::positionAlternativeView);
            }

            // User-tag broadcast runs only when merged recognition is off, and only for the first
            // receiver. Its exceptions are logged so the rest of the display still happens.
            if (!OCRManagerEvo.openMergedRecognize && !ocrReceivers.isEmpty()) {
                CommonWhUserTagDTO commonWhUserTagDTO = ocrReceivers.get(0).getCommonWhUserTagDTO();
                if (commonWhUserTagDTO != null) {
                    try {
                        applyUserTagBroadcast(0, commonWhUserTagDTO, ocrReceivers.get(0).getBroadcastType(), ocrReceivers.get(0).getTipList());
                    } catch (Exception e) {
                        TLogWrapper.loge("StationCheckIn", "-showAlternativeCase-", "exception: " + Log.getStackTraceString(e));
                    }
                }
            }
            // 通用化处理合单的用户标签提示
            if (OCRManagerEvo.openMergedRecognize && ocrReceivers.get(0).getCommonWhUserTagDTO() != null) {
                updateInputTags(R.id.mail_no_input, "mailNo", ocrReceivers.get(0).getCommonWhUserTagDTO().getTags());
            }
        }
    }



    private void showAlternativeTip(int[] xy) {
        // 将建议电话正确置信度根据高度放入suggest的上方
        alternativeReceiverLabel.getMeasuredWidth();
        // Aligns the right edge of the alternative text with the right edge of the label. For
        // example, with the label at x=600 and 80 wide and the text 200 wide, the text goes to
        // x=480.
        alternativeReceiverText.setX(xy[0] - alternativeReceiverText.getMeasuredWidth() + alternativeReceiverLabel.getMeasuredWidth());
        uiHandler.removeCallbacksAndMessages(null);
        // Restarts the 10.5 s auto-hide, so an earlier result's timer cannot hide this one early.
        uiHandler.postDelayed(this::hideAlternativeReceiver, 10500L);
    }

    private void positionAlternativeView() {
        int[] xy = ViewUtils.getScreenLocation(alternativeReceiverLabel);
        // An x of 0 is treated as not yet placed, so the alternative text stays hidden.
        if (xy[0] != 0) {
            alternativeReceiverText.setVisibility(View.VISIBLE);
            // Posted so the text is measured after becoming visible, before its width is used for
            // placement.
            alternativeReceiverText.post(() -> showAlternativeTip(xy));
        }
    }

    /**
     * A certain result queries with the decoded barcode, falling back to the original when it is
     * null. A failed decode queries the original. An uncertain result asks the user to pick from a
     * dialog.
     */
    private void decodeBarcode(String mailNo, int source) {
        byte[] mailnoImageJpeg = MailNoUtils.getMailNoImageJpeg(mailNo);
        barcodeChecker.decodeAsync(mailNo,
                mailnoImageJpeg, new PdaBarcodeDecodeHelper.DecodeCallback() {
                    // 多选弹窗中选中条码后的处理
                    private void onBarcodeSelected(String originalMailNo, BarcodeItemModel model) {
                        barcodeSelected = true;
                        String selectedResult = model.getBarcode();

                        // A different pick is reported as a correction. Picking the same code only
                        // refreshes the image timestamp.
                        if (!TextUtils.equals(originalMailNo, selectedResult)) {
                            OCRManager.updateMultipleSelectBarcode(selectedResult);
                            MailNoUtils.reportBarcodeCorrection(originalMailNo,
                                    selectedResult, true, 2);
                        } else {
                            OCRManager.updateImgJpegTimestamp();
                        }
                        clearMailNoInput(selectedResult);
                    }

                    @Override
                    public void onCertainResult(
                            String originalMailNo, BarcodeItemModel certainCode) {
                        queryByMailNo(certainCode != null ? certainCode.getBarcode() : originalMailNo, source);
                    }

                    @Override
                    public void onDecodeFailed(String originalMailNo) {
                        queryByMailNo(originalMailNo, source);
                    }

                    @Override
                    public void onUncertainResult(String originalMailNo, List<BarcodeItemModel> uncertainCodes) {
                        playSoundByTts("请核对运单号");
                        multiSelectHelper.showDialog(getActivity(), uncertainCodes, model -> onBarcodeSelected(originalMailNo, model));
                    }
                });
    }

    private void initOcrState() {
        scanController = AudioToastPlayer.getInstance(
                StationAndDeviceInfoUtils.getInstance().getApplication());
        if (voicePromptPlayer != null) {
            companyChangeSoundEnabled = voicePromptPlayer.isEnabled();
        } else {
            // With no voicePromptPlayer the company-change sound counts as enabled.
            companyChangeSoundEnabled = true;
        }
    }

    /**
     * 展示预览Fragment
     *
     * @param resultImageJpeg
     * @param receiverRegion
     */
    private void showPreviewDialog(byte[] resultImageJpeg, View receiverRegion) {
        InPackagePreviewFragment.e(resultImageJpeg).show(getChildFragmentManager(), InPackagePreviewFragment.TAG);
    }

    private boolean announcementShown = false;

    private String lastMailNo = "";

    private boolean barcodeSelected;
    private String operationSourceForSetPhone = "";

    private boolean termination = false;
}
