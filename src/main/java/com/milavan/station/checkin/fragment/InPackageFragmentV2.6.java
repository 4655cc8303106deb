package com.milavan.station.checkin.fragment;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.checkin.R;
import com.milavan.station.checkin.activity.InPackageActivityV2;
import com.milavan.station.checkin.component.ICheckInModeListener;
import com.milavan.station.checkin.keyboard.CompanyKeyboardView;
import com.milavan.station.checkin.keyboard.InputPhoneKeyboardView;
import com.milavan.station.checkin.keyboard.NoShelfKeyboardView;
import com.milavan.station.checkin.keyboard.ShelfKeyboardView;
import com.milavan.station.checkin.ocr.InPackageOcrResultCallback;
import com.milavan.station.checkin.ocr.controller.OCRManager;
import com.milavan.station.checkin.ocr.evo.OCRManagerEvo;
import com.milavan.station.checkin.ocr.evo.OnOCRResultListener;
import com.milavan.station.checkin.widget.CheckableImageButton;
import com.milavan.station.checkin.widget.CheckinActionHandler;
import com.milavan.station.checkin.widget.PhoneEditText;
import com.milavan.station.common_business.constants.StationShelfModeConstants;
import com.milavan.station.common_business.fragment.BaseRoboFragment;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.common_business.model.WHCheckInPopActions;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.widget.StaSelectView;
import com.milavan.station.common_business.widget.iview.ICommonOrderInfoView;
import com.milavan.station.common_business.widget.text.Input;
import com.milavan.station.common_business.widget.text.MailNOEditText;
import com.milavan.station.common_business.widget.text.StationClearEditText;
import com.milavan.station.foundation.bean.cp.LogisticCompanyInfoData;
import com.milavan.station.foundation.bean.cp.SpayStaExpressRelationDTO;
import com.milavan.station.foundation.keyboard.base.IWhenShow;
import com.milavan.station.foundation.keyboard.base.WirelessKeyboardExView;
import com.milavan.station.foundation.keyboard.turbo.WirelessKeyboardView;
import com.milavan.station.foundation.navigation.HybridNavigatorUtils;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.constants.MobileInputType;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import java.util.Map;

import app.util.CnCheckTask;
import app.util.CompanyExpressCache;
import app.util.HybridPageLauncher;
import app.util.ScanModeGuideDialog;
import app.util.ShelfCodeUtils;
import app.util.TouchToSpeakKeyboardContainer;

/**
 * Check-in input fragment: it owns the form fields, chooses the custom keyboard for each one, and
 * receives OCR results and check-in mode callbacks.
 */
public class InPackageFragmentV2 extends BaseRoboFragment implements ICommonOrderInfoView, View.OnTouchListener,
        ICheckInModeListener, InPackageOcrResultCallback, OnOCRResultListener {
    public MailNOEditText mailNoEditText;
    public StationClearEditText sequenceEditText;
    // 手机号
    public PhoneEditText phoneEditText;
    // 收到人
    public StationClearEditText nameEditText;
    public StationClearEditText clearInput;
    public StaSelectView companySelectView;
    public StaSelectView expressSelectView;
    public ImageView headerImage;
    public CheckableImageButton checkButton;
    protected long expressId;
    private String companyName;
    public String receiverName;
    protected String expressName;
    public View rootView;
    /**
     * 4位编辑框
     */
    public StationClearEditText last4Edit;
    protected StationInfoData stationInfo;
    private String companyId;
    private InPackageActivityV2 activity;
    public TextView alternativeReceiverText;
    private WirelessKeyboardExView keyboardView;
    protected CnCheckTask continuousScanListener;
    private CompanyExpressCache companyExpressService;
    private Map<String, String> extraParams;
    private Map<String, String> additionalParams;
    public TextView phoneHintView;
    /**
     * 光条码输入框
     */
    public Input lightBarInput;
    /**
     * 收件人手机号加密key
     */
    private String encryptedMobileKey;
    public CheckinActionHandler autoCompleteHelper;
    private ScanModeGuideDialog checkInPopupHelper;


    private FrameLayout encryptLast4Area;
    private TextView collapsedHint;
    private TextView encryptLast4Label;
    private LinearLayout bottomContainer;


    private String encryptLast4Mobile;
    private boolean supportEncryptCheckin;
    private boolean canSubSend = false;
    private boolean specialMobileEnabled = false;
    /**
     * When true, the next special-mobile fill first clears the keyboard's selection.
     */
    private boolean announcementShown = false;
    private int mobileExtInputType = 0;
    /**
     * Last keyboard state seen by checkKeyboardVisibility, false until the keyboard is first
     * detected.
     */
    private boolean autoScanResumed = false;

    /**
     * Shows or hides the encrypted last-4 area. `from` is used only in the log.
     */
    private void showEncryptLast4MobileArea(int from, boolean show) {
        if (RuntimeGlobals.sTLogSpecial) {
            TLogWrapper.loge("StationCheckIn", "-showEncryptLast4MobileArea-", "from: " + from + " show: " + show +
                    " phone: " + phoneEditText.getPhoneText() + " encryptLast4: " + encryptLast4Mobile);
        }
        if (show) {
            encryptLast4Area.setVisibility(View.VISIBLE);

            // When shown, the area starts expanded only if last4Edit already holds non-blank text.
            String phone = last4Edit.getText() != null ? last4Edit.getText().toString().trim() : "";
            boolean hasPhone = !TextUtils.isEmpty(phone);
            setEncryptLast4Visible(hasPhone);

            if (StationAndDeviceInfoUtils.getInstance().isFullScreenPDAVersion()) {
                // On full-screen PDA the name text shrinks to 12sp while the area is visible.
                nameEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            }
        } else {
            // Clears last 4 only when it holds text, avoiding a needless setPhoneLast4.
            if (last4Edit.getText() != null && !TextUtils.isEmpty(last4Edit.getText().toString().trim())) {
                setPhoneLast4("", null, 14);
            }
            encryptLast4Area.setVisibility(View.GONE);
            encryptLast4Label.setVisibility(View.VISIBLE);

            bottomContainer.setVisibility(View.GONE);
            collapsedHint.setVisibility(View.GONE);
            if (StationAndDeviceInfoUtils.getInstance().isFullScreenPDAVersion()) {
                // getDimension returns pixels, hence COMPLEX_UNIT_PX when restoring the normal
                // name size.
                float nameEditTextSize = this.getResources().getDimension(R.dimen.text_size_check_in_edit_text);
                nameEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameEditTextSize);
            }
        }
    }


    /**
     * Chooses a custom keyboard by which field instance was passed, compared by reference, in this
     * order: sequence, mail number, phone or last 4, express or company, clearInput, then a
     * generic keyboard. Nothing happens without a keyboard view.
     */
    private void showKeyboardForEditText(final EditText editText, int source) {
        if (keyboardView == null) {
            return;
        }
        if (sequenceEditText == editText) {
            keyboardView.show("shelfKeyboard", new IWhenShow<ShelfKeyboardView>() {
                @Override
                public void beforeShow() {

                }

                @Override
                public void prepareForShow(ShelfKeyboardView shelfView) {
                    shelfView.setEditText(editText);
                    shelfView.setEnableType(autoCompleteHelper.getAccountId());
                    shelfView.setCallback(keyCode -> {
                        handleKeyCode(keyCode);
                    });
                    WirelessKeyboardView kb = shelfView.getKeyboardView();
                    shelfView.setTopViewVisible(View.VISIBLE);
                    // -7 is the key code the handlers below treat as "next".
                    kb.setNextButtonText(getButtonLabel(), -7);
                }


                private void handleKeyCode(int keyCode) {
                    if (keyCode == -7) {
                        moveCursor(10);
                    } else if (keyCode == -3) {
                        hideStationKeyboard(2);
                    } else if (keyCode == -12) {
                        autoCompleteHelper.showMessage("SHELF_LAYER_UP");
                    } else if (keyCode == -13) {
                        autoCompleteHelper.showMessage("SHELF_LAYER_DOWN");
                    } else if (keyCode == -15) {
                        resetAll(5);
                    }
                }
            });
            // Layer buttons are adjusted only if the shelf keyboard is the one currently shown.
            // Any exception from the lookup or the cast leaves them as they were.
            try {
                if ("shelfKeyboard".equals(keyboardView.getCurrentType())) {
                    ShelfKeyboardView currentView = (ShelfKeyboardView) keyboardView.getCurrentView();
                    // Layer up/down is hidden only when the light bar is on, light-bar mode is
                    // active and the shelf mode is mail-number last 5. All other cases show it.
                    if (activity.lightBarOn && activity.isLightBarMode() && StationAndDeviceInfoUtils.getInstance()
                            .getShelfMode() == StationShelfModeConstants.SHELF_MAIL_NO_LAST_5.getValue()) {
                        currentView.setLayerActionVisibility(false);
                    } else {
                        currentView.setLayerActionVisibility(true);
                    }
                }
            } catch (Exception e) {
            }
        } else if (mailNoEditText == editText) {
            keyboardView.show("normalKeyboard", new IWhenShow<TouchToSpeakKeyboardContainer>() {
                @Override
                public void beforeShow() {

                }

                @Override
                public void prepareForShow(TouchToSpeakKeyboardContainer keyboard) {
                    keyboard.setEditText(editText);
                    keyboard.setCallback(keyCode -> {
                        handleKeyCode(keyCode);
                    });
                    keyboard.setTopViewVisible(View.VISIBLE);
                    keyboard.getKeyboardView().setNextButtonText(getButtonLabel(), -7);
                }

                private void handleKeyCode(int keyCode) {
                    // Both -7 and -4 submit the mail number. With merged recognition on, the mail
                    // number and the current light bar code go to OCR together. Otherwise the mail
                    // number is queried directly.
                    if (keyCode == -7 || keyCode == -4) {
                        if (OCRManagerEvo.openMergedRecognize) {
                            OCRManagerEvo.requestOCROuter(getMailNo(), lightBarInput.getCurrentLightBarCode());
                        } else {
                            queryByMailNo(getMailNo(), 1);
                        }
                    } else if (keyCode == -3) {
                        hideStationKeyboard(3);
                    } else if (keyCode == -15) {
                        resetAll(6);
                    } else if (keyCode == -14) {
                        resetInputAndScan(7);
                    }
                }
            });
        } else if (phoneEditText == editText || last4Edit == editText) {
            keyboardView.show("phoneInputKeyboard", new IWhenShow<InputPhoneKeyboardView>() {
                @Override
                public void beforeShow() {

                }

                @Override
                public void prepareForShow(InputPhoneKeyboardView phoneView) {
                    phoneView.setEditText(editText);
                    phoneView.setEtPhoneExt(last4Edit);
                    // The phone field and the last-4 field share this keyboard, with last4Edit
                    // always wired as the extension field.
                    phoneView.setCallback(keyCode -> handleKeyCode(phoneView, keyCode));
                    phoneView.setOnClickListener(dto -> handlePhoneUserTag(phoneView, dto));
                    WirelessKeyboardView kb = phoneView.getKeyboardView();
                    phoneView.setTopViewVisible(View.VISIBLE);
                    kb.setNextButtonText(getButtonLabel(), -7);
                }

                private void handleKeyCode(InputPhoneKeyboardView view, int keyCode) {
                    if (keyCode == -7) {
                        moveCursor(11);
                    } else if (keyCode == -3) {
                        hideStationKeyboard(4);
                        // The special-mobile hint appears only if the phone field still has focus,
                        // is empty and special mobile is enabled.
                        if (phoneEditText.hasFocus() && TextUtils.isEmpty(phoneEditText.getPhoneText()) && specialMobileEnabled) {
                            phoneHintView.setVisibility(View.VISIBLE);
                        }
                    } else if (keyCode == -15) {
                        resetAll(7);
                    } else if (keyCode == -16) {
                        retake();
                    } else if (keyCode == -14) {
                        clearKeyboardInput(view);
                    } else if (keyCode == -5) {
                        // -5 acts only when sub-send is allowed, clearing inputs before retaking.
                        if (canSubSend) {
                            clearInputs();
                            retake();
                        }
                    }
                }

                private void handlePhoneUserTag(InputPhoneKeyboardView view, CommonWhUserTagDTO dto) {
                    if (specialMobileEnabled) {
                        // A pending announcement clears the adapter selection and the keyboard
                        // first, and the flag is reset so this happens once.
                        if (announcementShown) {
                            view.getAdapter().clearSelection();
                            view.clear();
                            announcementShown = false;
                        }
                        fillSpecialMobileFromUserClick(dto);
                    } else {
                        showTempNumberDialog();
                    }
                }
            });
        } else if (expressSelectView.getEdit() == editText || companySelectView.getEdit() == editText) {
            String log = "do real handleEditTextClick from: " + source;
            keyboardView.show("company_express_keyboard", new IWhenShow<CompanyKeyboardView>() {
                @Override
                public void beforeShow() {

                }

                @Override
                public void prepareForShow(CompanyKeyboardView companyView) {
                    companyView.setEditText(editText);
                    companyView.setCompanyExpressService(companyExpressService);
                    companyView.setCurrentCompanyExpressInfo(companyId, companyName, expressName, expressId);
                    companyView.setListener((companyItem, relationItem) -> {
                        handleCompanySelected(companyItem, relationItem);
                    });
                }

                private void handleCompanySelected(LogisticCompanyInfoData companyItem,
                                                   SpayStaExpressRelationDTO selectedRelation) {
                    // With sub-send on, choosing a company that differs in code or id from the OCR
                    // feature of the current mail number overwrites that feature and restarts
                    // recognition. cpCode and cpId are read before the overwrite so the log shows
                    // the old values beside the new ones.
                    if (canSubSend) {
                        String companyCode = companyItem.companyCode;
                        String companyId = companyItem.companyId;
                        String cpCode = OCRManager.getFeatureByMailNo(getMailNo()).cpCode;
                        String cpId = OCRManager.getFeatureByMailNo(getMailNo()).cpId;
                        if (!companyCode.equals(cpCode) || !companyId.equals(cpId)) {
                            OCRManager.getFeatureByMailNo(getMailNo()).cpCode = companyItem.companyCode;
                            OCRManager.getFeatureByMailNo(getMailNo()).cpId = companyItem.companyId;
                            TLogWrapper.loge("StationCheckIn", "", "companyCode: " + companyCode + " companyId: " + companyId +
                                    " cpCode: " + cpCode + " cpId: " + cpId);
                            clearInputs();
                            retake();
                        }
                    }
                    onCompanyItemSelected(companyItem);
                    // A missing relation, or the no-contract zone name, hides the express selector
                    // instead of filling it.
                    if (null == selectedRelation || CompanyExpressCache.noContractZoneName.equals(selectedRelation.getExpressName())) {
                        setExpressVisible(false);
                    } else {
                        setExpressInfo(selectedRelation.getExpressName(), "" + selectedRelation.getExpressId(), "" + selectedRelation
                                .getRelationId(), "" + selectedRelation.getExpressCnuerId());
                    }
                    // Cursor moves before the status check so the check sees the new focus.
                    moveCursor(12);
                    checkEditTextStatus();
                }
            });
        } else if (clearInput == editText) {
            keyboardView.show("noShelfKeyboard", new IWhenShow<NoShelfKeyboardView>() {
                @Override
                public void beforeShow() {

                }

                @Override
                public void prepareForShow(NoShelfKeyboardView noShelfView) {
                    noShelfView.setEditText(editText);
                    noShelfView.setTopViewVisible(View.VISIBLE);
                    noShelfView.setCallback(keyCode -> handleKeyCode(keyCode));
                    noShelfView.getKeyboardView().setNextButtonText(getButtonLabel(), -7);
                }

                private void handleKeyCode(int keyCode) {
                    if (keyCode == -7) {
                        moveCursor(13);
                    } else if (keyCode == -3) {
                        hideStationKeyboard(2);
                    } else if (keyCode == -15) {
                        resetAll(5);
                    }
                }
            });
        } else {
            keyboardView.show("normalKeyboard", new IWhenShow<TouchToSpeakKeyboardContainer>() {
                @Override
                public void beforeShow() {

                }

                @Override
                public void prepareForShow(TouchToSpeakKeyboardContainer keyboard) {
                    keyboard.setEditText(editText);
                    keyboard.setCallback(keyCode -> handleKeyCode(keyCode));
                    // Only this fallback keyboard hides its top view. Every other field type shows
                    // it.
                    keyboard.setTopViewVisible(View.GONE);
                    keyboard.getKeyboardView().setNextButtonText(getButtonLabel(), -7);
                }

                private void handleKeyCode(int keyCode) {
                    if (keyCode == -7) {
                        moveCursor(14);
                    } else if (keyCode == -3) {
                        hideStationKeyboard(5);
                    } else if (keyCode == -15) {
                        resetAll(8);
                    }
                }
            });
        }
    }


    /**
     * Fills the phone from the station's temp mobile when it is non-empty. Otherwise the fixed
     * literal below is used. On an exception the trace is printed and the hint stays as it was.
     */
    private void useTempMobileReceiver() {
        if (specialMobileEnabled) {
            if (announcementShown) {
                announcementShown = false;
            }
            try {
                CommonWhUserTagDTO dto = new CommonWhUserTagDTO();
                dto.setMobileInputType(MobileInputType.SPECIAL_MOBILE.getCode());
                if (null != StationAndDeviceInfoUtils.getInstance().getStationInfo()
                        && null != StationAndDeviceInfoUtils.getInstance().getStationInfo().getTempMobile()
                        && !TextUtils.isEmpty(StationAndDeviceInfoUtils.getInstance().getStationInfo().getTempMobile())) {
                    dto.setMobile(StationAndDeviceInfoUtils.getInstance().getStationInfo().getTempMobile());
                } else {
                    dto.setMobile("00000000000");
                }
                fillSpecialMobileFromUserClick(dto);
                phoneHintView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With special mobile disabled, the temp-number dialog is offered instead.
            showTempNumberDialog();
        }
    }


    /**
     * Fills the form from the alternative receiver stored on alternativeReceiverText, after
     * clearing the mail number input.
     */
    private void applyReplacedPhoneTag() {
        // Does nothing once the activity is gone or finishing, so no views are touched after
        // teardown.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        clearMailNoInput();
        // The replacement receiver travels as a view tag. When it is null, a toast is shown and
        // the alternative receiver is still hidden at the end.
        OCRReceiver receiver = ((OCRReceiver) alternativeReceiverText.getTag(R.id.tag_alternative_receiver));
        if (null != receiver) {
            String phone = receiver.getReceiverMobile();
            String phoneExt = receiver.getMobileExt();
            String encryptLast4 = receiver.getEncryptLast4Mobile();
            String name = receiver.getReceiverName();
            String encryptedKey = receiver.getEncryptedMobileKey();
            setMobileInputType(6, receiver.getMobileRecognizeType());
            // The extension is appended only when both parts are non-blank, e.g. phone "1234" with
            // extension "56" fills "123456". Only then is mobileExtInputType taken from the
            // receiver.
            if (StringUtil.isNotBlank(phoneExt) && StringUtil.isNotBlank(phone)) {
                phone = phone + phoneExt;
                mobileExtInputType = receiver.getMobileExtInputType();
            } else if (TextUtils.isEmpty(phone)) {
                phone = "";
            }
            phoneEditText.setText(phone);
            // An empty key from the receiver keeps the previously stored encryptedMobileKey.
            if (!TextUtils.isEmpty(encryptedKey)) {
                encryptedMobileKey = encryptedKey;
            }
            showLightBarTip(receiver.getLightBarTip(), 5);
            moveCursor(4);
            // Three outcomes: a known encrypted last 4 opens the area expanded and filled, the
            // launcher rule opens it based on whatever last4Edit already holds, otherwise the
            // last-4 state is reset.
            if (StringUtil.isNotBlank(encryptLast4)) {
                showEncryptLast4MobileArea(3, true);
                setEncryptLast4Visible(true);
                setPhoneLast4(encryptLast4, 2, 4);
                setCurrentEncryptLast4Mobile(encryptLast4, 6);
            } else if (HybridPageLauncher.shouldShowLast4Area(phone, receiver.getMobileRecognizeType(), null)) {
                showEncryptLast4MobileArea(3, true);
            } else {
                resetPhoneLast4(2);
            }
            if (!TextUtils.isEmpty(name)) {
                // The tag is set before setText so it is already in place when text listeners run
                // synchronously.
                nameEditText.setTag(1);
                nameEditText.setText(name);
                receiverName = name;
            }
            setHintText2("");
            CommonWhUserTagDTO owner = receiver.getCommonWhUserTagDTO();
            if (owner != null) {
                handleBuildingInfo(1, owner.getBuildingList(), owner.isShowBuildingNew(), true, owner
                        .getFormatBuildingName(), owner.isSupportEditBuildingInfo());
                applyDeliverName(owner);
            }
            if (owner != null) {
                updateInputTags(R.id.mail_no_input, "mailNo", owner.getTags());
            }
            int shelfMode = StationAndDeviceInfoUtils.getInstance().getShelfMode();
            // The event is reported only in these three shelf modes. A shelf-group prefix from the
            // sequence field is used only in last-four-mobile mode, and the other two modes report
            // "".
            if (shelfMode == StationShelfModeConstants.SHELF_LAST_FOUR_MOBILE_MODE.getValue() || shelfMode == StationShelfModeConstants
                    .LIGHT_BAR_POS_MAIL_NO_LAST_5.getValue() || shelfMode == StationShelfModeConstants.MAIL_NO_LAST_5.getValue()) {
                String prefix;
                if (shelfMode == StationShelfModeConstants.SHELF_LAST_FOUR_MOBILE_MODE.getValue()) {
                    prefix = ShelfCodeUtils.getShelfGroupPrefix(sequenceEditText.getText().toString());
                } else {
                    prefix = "";
                }
                autoCompleteHelper.openUrl("");
                autoCompleteHelper.reportEvent(prefix, 17, prefix, getLastResultMailNo());
            }
        } else {
            ToastUtil.show(getActivity(), "替换失败，请重新扫描后重试");
            TLogWrapper.loge("StationCheckIn", "replaceAnotherPhone", "receiver is null");
        }
        hideAlternativeReceiver();
    }

    /**
     * Expanded shows the bottom container and hint with an 8dp left padding, e.g. 16px at density
     * 2.0. Collapsed hides the hint and drops the padding to 0 but leaves bottomContainer as it
     * is.
     */
    private void setEncryptLast4Visible(boolean visible) {
        if (visible) {
            encryptLast4Label.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.VISIBLE);
            collapsedHint.setVisibility(View.VISIBLE);

            int paddingLeftPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics
                    ());
            last4Edit.setPadding(paddingLeftPx, last4Edit.getPaddingTop(), last4Edit.getPaddingRight(), last4Edit
                    .getPaddingBottom());
        } else {
            encryptLast4Label.setVisibility(View.VISIBLE);
            collapsedHint.setVisibility(View.GONE);

            last4Edit.setPadding(0, last4Edit.getPaddingTop(), last4Edit.getPaddingRight(), last4Edit.getPaddingBottom());
        }
    }

    private void handlePopActions(WHCheckInPopActions actions, String cur, String next) {
        if (actions != null) {
            String actionType = actions.getActionType();
            if ("JUMP".contains(actionType)) {
                String jumpLink = actions.getLink();
                JSONObject params = new JSONObject();
                // Package-detail links are redirected to the stored detail page URL, or the
                // default when none is stored, keeping the link's query string. For example,
                // "…/package_detail?id=1" with the default URL becomes
                // "…package_detail.vue.js?navType=weex&id=1", because the default already holds a
                // "?".
                if (jumpLink.contains("http://station.example/package_detail")) {
                    String packageDetailUrl = SharedPreUtils.getInstance(getContext())
                            .getStorage("package_detail_url",
                                    "https://cdn.example/wireless_station/station_query_package/3.6.8/package_detail.vue.js?navType=weex");
                    String query = "";
                    int queryIndex = jumpLink.indexOf("?");
                    if (queryIndex != -1) {
                        query = jumpLink.substring(queryIndex + 1);
                    }
                    if (!TextUtils.isEmpty(query)) {
                        String mark;
                        // Picks "&" or "?" so the appended query never yields a second "?" in the
                        // URL.
                        if (packageDetailUrl.contains("?")) {
                            mark = "&";
                        } else {
                            mark = "?";
                        }
                        packageDetailUrl = packageDetailUrl + mark + query;
                    }
                    params.put("url", packageDetailUrl);
                } else {
                    params.put("url", jumpLink);
                }
                HybridNavigatorUtils.getInstance()
                        .openUrl(getActivity(), params.toJSONString(), "");
            } else if ("REDO".contains(actionType)) {
                // For REDO, a non-empty cur replaces the current light bar code. A non-empty next
                // either resumes continuous scanning with currentMailNo or, if rejected, speaks a
                // prompt to scan a light bar code.
                if (!TextUtils.isEmpty(cur)) {
                    setCurrentLightBarCode(cur, 7);
                }
                if (!TextUtils.isEmpty(next)) {
                    if (setNextLightBarCode(next)) {
                        recordScanEvent(currentMailNo, 7);
                        setContinuousScanMode(true);
                        continuousScanListener.onContinuousScanResult(currentMailNo);
                    } else {
                        playSoundByTts(getResources().getString(R.string.toast_scan_result_scan_light_bar_code_please));
                    }
                }
            } else if ("CLEAR".contains(actionType)) {
                String s = "actionType: " + actionType;
            } else if ("NOTHING".contains(actionType)) {
                String s = "actionType: " + actionType;
            }
        }
    }

    /**
     * 检测键盘状态的方法
     */
    private void checkKeyboardVisibility() {
        // Any exception is caught, including getView() returning null before the fragment's view
        // exists.
        try {
            // 获取根视图的可见区域
            Rect r = new Rect();
            getView().getWindowVisibleDisplayFrame(r);

            // 根视图的高度
            int screenHeight = getView().getRootView().getHeight();
            // 计算键盘高度
            int keypadHeight = screenHeight - r.bottom;

            // 如果键盘高度超过屏幕高度的15%，则认为键盘已弹出
            boolean isKeyboardShowing = keypadHeight > screenHeight * 0.15;

            // autoScanResumed holds the last seen state, so resumeScanAfterDelay runs once per
            // transition rather than on every layout pass.
            if (isKeyboardShowing) {
                // 键盘弹出，只在状态从隐藏到显示时执行一次操作
                if (!autoScanResumed) {
                    autoScanResumed = true;
                    resumeScanAfterDelay(true);
                }
            } else {
                // 键盘收起，只在状态从显示到隐藏时执行一次操作
                if (autoScanResumed) {
                    autoScanResumed = false;
                    resumeScanAfterDelay(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String specialDeviceModels = "RMX3888,23116PN5BC,23127PN0CC";
    /**
     * Mail number fed to the continuous-scan listener on a REDO action.
     */
    private String currentMailNo = "";
    private boolean autoFillEnabled = false;
}
