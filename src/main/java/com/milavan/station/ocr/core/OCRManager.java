/*
 * Recognises text in shipping-label images on a check-in screen and keeps the screen's activity,
 * its mobile, name and mail-number inputs and a cached image in static fields that every method
 * shares. startOCRService must run first. Once the pulled config allows it on a non-phone device,
 * it registers the image receivers and event subscribers, stores the inputs and sets ocrEnabled.
 * An incoming image is recognised at once if the mobile or name input has focus; otherwise it is
 * cached until the mobile input gains focus or a lookup finds no mobile. Result events are checked
 * against the current mail number and shown as candidates the user can pick from, or the guide is
 * shown instead.
 */
package com.milavan.station.ocr.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.R;
import com.milavan.station.constants.MobileInputType;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import com.milavan.station.ocr.api.AliyunOCRApi;
import com.milavan.station.ocr.api.MilavanOCRApi;
import com.milavan.station.ocr.event.OCRExtractionAndCalibrationResultEvent;
import com.milavan.station.checkin.ocr.event.OCRExtractionResultEvent;
import com.milavan.station.ocr.event.ScanImageEvent;
import com.milavan.station.ocr.model.Receiver;
import com.milavan.station.ocr.receiver.common.OCRImageReceiver;
import com.milavan.station.ocr.receiver.idata.ScannerHelper;
import com.milavan.station.ocr.receiver.urovo.UrovoOCRImageReceiver;
import com.milavan.station.ocr.ui.OCRGuidePresenter;
import com.milavan.station.ocr.ui.OCRResultPresenter;
import com.milavan.station.ocr.util.OCRConfigUtility;
import com.milavan.station.ocr.util.OCRUTHelper;
import com.milavan.station.ocr.util.UTHelper;
import com.milavan.station.utils.DeviceUtil;
import com.milavan.station.utils.SharedPreUtils;
import com.milavan.station.utils.ToneUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OCRManager {

    /**
     * Created once and kept registered on the default EventBus while OCR runs, so that
     * stopOCRService can unregister this same instance.
     */
    private static OCREventSubscriber ocrEventSubscriber;
    /**
     * Set only inside startOCRService's config callback, like the three inputs below; methods that
     * dereference the inputs assume that callback has already run.
     */
    private static Activity context;
    private static Object subscriber;
    private static EditText mobileEditText;
    private static EditText nameEditText;
    private static EditText mailNoEditText;
    /**
     * Cleared at the start of startOCRService and set only after the inputs are stored, so a true
     * value means the inputs are non-null.
     */
    private static boolean ocrEnabled;

    /**
     * 图像数据及相关信息暂时保存在如下成员变量中，待手机号输入框获得焦点或无手机号信息后再使用这些缓存的信息
     */
    private static String imgBarcode;
    private static String imgBase64;
    private static byte[] jpegData;
    /**
     * Time of caching in milliseconds. The cache is usable only while now minus this is below the
     * configured expire time; e.g. cached at 1000 with expiry 30000, it is usable until 30999.
     */
    private static long jpegDataTimestamp;
    /**
     * Goes back to "-1" rather than null whenever the cache is cleared.
     */
    private static String traceId;

    /**
     * mailNO与mobileOCR的回执中携带的mailNO不一致
     *
     * @param mailNOInOCRResult OCRResult中返回的mailNO
     * @return 是否不一致
     */
    private static boolean mailNOChanged(String mailNOInOCRResult) {

        String curMailNO = getMailNO();

        // A result mail number of "-1" never counts as a change; any other difference does,
        // including null against the input's text. E.g. result "123" with input "124" is changed
        // and the event handlers drop that result.
        boolean isChanged = !TextUtils.equals(mailNOInOCRResult, "-1") && !TextUtils.equals(mailNOInOCRResult, curMailNO);

        if (isChanged) {
            OCRUTHelper.commit("OCRMailNODiffCurMailNO", MilavanRuntime.getInstance().getStationId(), mailNOInOCRResult,
                    curMailNO);
        }

        return isChanged;
    }

    /**
     * Pulls the OCR config asynchronously and does all setup in the callback, so nothing is wired
     * until the config arrives; an exception from the pullConfig call itself is logged, not
     * rethrown.
     */
    public static void startOCRService(final Activity context, final Object subscriber,
                                final EditText mobileEditText, final EditText nameEditText, final EditText mailNoEditText) {

        try {
            // Cleared first, so isOCREnabled reports false while the config is pending or when the
            // callback's checks fail.
            ocrEnabled = false;

            OCRConfigUtility.pullConfig(new OCRConfigUtility.ConfigPulledListener() {
                @Override
                public void onConfigPulled() {

                    // Setup runs only on non-phone devices with both the OCR and PDA switches on;
                    // otherwise the static fields keep whatever they held before.
                    if (!MilavanRuntime.getInstance().isPhone()
                            && OCRConfigUtility.isOCREnabled()
                            && OCRConfigUtility.isAndroidPDAEnabled()) {

                        ScannerHelper.setupScanner(context);

                        OCRImageReceiver.register(context);
                        UrovoOCRImageReceiver.register(context);

                        // Starts an external scanner-settings service by explicit component and
                        // passes whether images should be rotated. A null result from startService
                        // means no such service was found; this is logged, but setup goes on.
                        Intent i2 = new Intent();
                        ComponentName cn = new ComponentName("com.nlscan.android.scansettings",
                                "com.nlscan.android.scansettings.NLSImageBroadCastService");
                        i2.setComponent(cn);
                        i2.putExtra("rotateImage", OCRConfigUtility.isRotateImageEnabled());
                        if (context.startService(i2) == null) {
                            OCRUTHelper.commit("StartZLScanServiceFail", DeviceUtil.getDeviceToken());
                        }

                        // Guarded because EventBus throws when an already registered subscriber is
                        // registered again, so a repeated startOCRService call stays harmless.
                        if (!EventBus.getDefault().isRegistered(subscriber)) {
                            EventBus.getDefault().register(subscriber);
                        }

                        //在非电话版，如果设置了识图功能，才录入成员变量
                        OCRManager.context = context;
                        OCRManager.subscriber = subscriber;
                        OCRManager.mobileEditText = mobileEditText;
                        OCRManager.nameEditText = nameEditText;
                        OCRManager.mailNoEditText = mailNoEditText;

                        ocrEnabled = true;

                        if (ocrEventSubscriber == null) {
                            ocrEventSubscriber = new OCREventSubscriber();
                        }

                        if (!EventBus.getDefault().isRegistered(ocrEventSubscriber)) {
                            EventBus.getDefault().register(ocrEventSubscriber);
                        }

                        //监控手机号输入框内容变化，如果输入文本含有*，说明是脱敏手机号，从而清空已缓存的图像
                        mobileEditText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Any '*' in the text, e.g. "138****5678", marks a masked number
                                // filled in from elsewhere, so the cached image is dropped and
                                // never recognised later.
                                if (s != null) {
                                    if (s.toString().contains("*")) {
                                        onMobileInputFilledByDesensitizedMobile();
                                    }
                                }
                            }
                        });

                        AliyunOCRApi.setup();
                    }
                }
            });

        } catch (Exception e) {
            OCRUTHelper.commit("startOCRService", DeviceUtil.getDeviceToken(), e.toString());
        }
    }

    /**
     * Undoes startOCRService only when isBaqiangVersion is true and OCR was enabled; ocrEnabled
     * itself stays as it is, and exceptions are logged.
     */
    public static void stopOCRService() {
        try {
            if (MilavanRuntime.getInstance().isBaqiangVersion() && ocrEnabled) {

                ScannerHelper.resetScanner(context);

                OCRImageReceiver.unregister(context);
                UrovoOCRImageReceiver.unregister(context);

                if (subscriber != null && EventBus.getDefault().isRegistered(subscriber)) {
                    EventBus.getDefault().unregister(subscriber);
                }

                if (ocrEventSubscriber != null && EventBus.getDefault().isRegistered(ocrEventSubscriber)) {
                    EventBus.getDefault().unregister(ocrEventSubscriber);
                }

                // Stops the external service through the same explicit component that
                // startOCRService started.
                Intent i = new Intent();
                ComponentName cn = new ComponentName("com.nlscan.android.scansettings",
                        "com.nlscan.android.scansettings.NLSImageBroadCastService");
                i.setComponent(cn);
                context.stopService(i);
            }
        } catch (Exception e) {
            OCRUTHelper.commit("StopOCRServiceException", DeviceUtil.getDeviceToken(), e.toString());
        }
    }

    /**
     * With the mobile or name input focused, the image is recognised now and any older cache is
     * dropped. Otherwise it replaces the cache, stamped with the current time, for use by
     * onMobileInputFocused or onQueriedNoMobile.
     */
    public static void onImage(final String barcode, final String base64, final byte[] jpegData, final String traceId) {

        if (mobileEditText.isFocused() || nameEditText.isFocused()) {
            OCRService.ocr(base64, jpegData, traceId);

            resetCachedImage();
            OCRUTHelper.commit("ImageOCRDirectly", traceId);
        } else {
            OCRManager.imgBarcode = barcode;
            OCRManager.imgBase64 = base64;
            OCRManager.jpegData = jpegData;
            OCRManager.jpegDataTimestamp = System.currentTimeMillis();
            OCRManager.traceId = traceId;

            OCRUTHelper.commit("ImageWaitingForUse", traceId);
        }
    }

    /**
     * Recognises the image at once only when the mobile input has focus. Otherwise it clears the
     * whole cache before storing the bytes, so imgBase64 is null and a later use takes the
     * bytes-only recognition path.
     */
    public static void onImage(byte[] jpegData) {

        if (mobileEditText.isFocused()) {
            OCRService.ocr(jpegData);

            OCRManager.jpegData = null;
            OCRManager.jpegDataTimestamp = 0;
        } else {
            resetCachedImage();
            OCRManager.jpegData = jpegData;
            OCRManager.jpegDataTimestamp = System.currentTimeMillis();
        }
    }

    /**
     * Acts only when the input does not already hold 11 characters. A fresh cached image with
     * Base64 is sent only if its barcode is null or equals the current mail number; e.g. barcode
     * "A1" with mail number "A2" is skipped. Without Base64 the bytes are sent. With no fresh
     * cache, a stored image path on OCRService is recognised instead. The cache is then cleared
     * whether or not anything was sent, so a cached image is tried at most once.
     */
    public static void onMobileInputFocused() {

        if (mobileEditText.getText() == null || mobileEditText.getText().length() != 11) {
            if (jpegData != null &&
                    System.currentTimeMillis() - jpegDataTimestamp < OCRConfigUtility.getImageExpireTime()) {
                if (imgBase64 != null) {
                    if (imgBarcode == null || TextUtils.equals(imgBarcode, getMailNO())) {
                        OCRService.ocrInBackground(imgBase64, jpegData, traceId);
                    }
                } else {
                    OCRService.ocrInBackground(jpegData);
                }

                // Logged even when the barcode check skipped the request.
                OCRUTHelper.commit("UseStashedImg", traceId);
            } else if (OCRService.getImgPath() != null) {
                OCRService.ocrInBackground();

                OCRUTHelper.commit("UseStashedImgOld", traceId);
            }

            resetCachedImage();
        }
    }

    /**
     * Same cache logic as onMobileInputFocused, run when a lookup returns no mobile, but also
     * guarded by isOCREnabled, so it does nothing before startOCRService's callback has enabled
     * OCR.
     */
    public static void onQueriedNoMobile() {
        if (isOCREnabled() && (mobileEditText.getText() == null || mobileEditText.getText().length() != 11)) {
            if (jpegData != null &&
                    System.currentTimeMillis() - jpegDataTimestamp < OCRConfigUtility.getImageExpireTime()) {

                if (imgBase64 != null) {
                    if (imgBarcode == null || TextUtils.equals(imgBarcode, getMailNO())) {
                        OCRService.ocrInBackground(imgBase64, jpegData, traceId);
                    }
                } else {
                    OCRService.ocrInBackground(jpegData);
                }

                OCRUTHelper.commit("UseStashedImg", traceId);

            } else if (OCRService.getImgPath() != null) {
                OCRService.ocrInBackground();

                OCRUTHelper.commit("UseStashedImgOld", traceId);
            }

            resetCachedImage();
        }
    }

    public static void onMobileInputFilledByDesensitizedMobile() {
        resetCachedImage();
    }

    private static void resetCachedImage() {
        imgBarcode = null;
        imgBase64 = null;
        jpegData = null;
        jpegDataTimestamp = 0;
        traceId = "-1";
    }

    /**
     * Plays the error sound every time, but shows the guide only if the stored preference allows
     * it and no result dialog is open; choosing manual input moves focus to the mobile input.
     */
    public static void showOCRGuide() {

        ToneUtil.getInstance().playSound(R.raw.ocr_error);

        if (userEnabledOCRGuide() && !OCRResultPresenter.isShowing()) {
            OCRGuidePresenter.showGuide(context, new OCRResultPresenter.UserWannaInputManuallyCallback() {
                @Override
                public void onUserWannaInputManually() {
                    mobileEditText.requestFocus();
                }
            });
        }
    }

    /**
     * Reads the cached_ocr_guide_flag preference and treats a value never stored as true.
     */
    private static boolean userEnabledOCRGuide() {
        return SharedPreUtils.getInstance(MilavanApplication.getInstance()).
                getBooleanStorage("cached_ocr_guide_flag", true);
    }

    /**
     * 【核心方法】根据OCRmanager特有的一些逻辑展示OCRResultPresenter
     *
     * @param allReceivers 所有OCR结果
     * @param base64       图片的base64
     * @param allRectPoint 收件人信息所在区域
     */
    public static void showOCRResult(final List<Receiver> allReceivers, final String base64, final Rect allRectPoint) {

        //展示OCR结果前，先关闭引导框
        OCRGuidePresenter.dismiss(context);

        // A picked candidate writes its number into the mobile input and tags it with the
        // remote-OCR input type code. The name input is overwritten and tagged 1 only when the
        // address is non-empty, so an empty address keeps whatever name was typed.
        OCRResultPresenter.present(context, allReceivers, base64, allRectPoint,
                new OCRResultPresenter.UserSelectOCRResultCallback() {
                    @Override
                    public void onUserSelectOCRResult(String mobile, String fullAddress) {
                        mobileEditText.setText(mobile);
                        mobileEditText.setTag(MobileInputType.REMOTE_OCR.getCode());

                        if (!TextUtils.isEmpty(fullAddress)) {
                            nameEditText.setText(fullAddress);
                            nameEditText.setTag(1);
                        }
                    }
                },
                new OCRResultPresenter.UserWannaInputManuallyCallback() {
                    @Override
                    public void onUserWannaInputManually() {
                        mobileEditText.requestFocus();
                    }
                });
    }

    /**
     * Sends a tracking event with the confirmed mobile, its input type, the current OCR state and
     * the configured experiment code as a string.
     */
    public static void logUserConfirmedMobile(String eventName, String mailNo, String chosenMobile,
                                              int mobileInputType) {
        UTHelper.commit(
                eventName,
                "mailNo", mailNo,
                "mobile", chosenMobile,
                "mobileInputType", mobileInputType,
                "ocrEnabled", isOCREnabled(),
                "experimentCode", String.valueOf(OCRConfigUtility.getExperimentCode()));
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isOCREnabled() {
        return ocrEnabled;
    }

    /**
     * True only when the mail-number input has been stored and holds at least one character.
     */
    public static boolean isMailNOFilled() {

        return mailNoEditText != null &&
                mailNoEditText.getText() != null &&
                mailNoEditText.getText().length() > 0;
    }

    /**
     * Null before startOCRService has stored the input; result mail numbers and image barcodes are
     * compared against this text.
     */
    public static String getMailNO() {

        return mailNoEditText != null ? mailNoEditText.getText().toString() : null;
    }

    /**
     * Called when the user types by hand: hides the hint and cancels any recognition request still
     * in progress on OCRService.
     */
    public static void cancelOCRBecauseUserInputManually() {
        hideHintInMobileInput();
        OCRService.cancelFlyingOCR();
    }

    public static void showHintInMobileInput() {
    }

    public static void hideHintInMobileInput() {
    }

    /**
     * Receives events from the default EventBus while startOCRService has it registered; every
     * handler writes into the stored inputs.
     */
    private static class OCREventSubscriber {
        /**
         * Replaces the text of the mobile and name inputs with the values from the received user
         * tag.
         */
        public void onEvent(CommonWhUserTagDTO ess) {
            mobileEditText.setText(ess.getMobile());
            nameEditText.setText(ess.getName());
        }

        /**
         * A scan-image event starts background recognition only while the mobile input has focus.
         */
        public void onEvent(ScanImageEvent event) {
            if (mobileEditText.hasFocus()) {
                OCRService.ocrInBackground();
            }
        }

        /**
         * 智能扫描完成，提取识图结果，展示candidates。给用户再进一步选择的机会
         *
         * @param ocrExtractionResultEvent 智能扫描完成事件通知
         */
        public void onEvent(OCRExtractionResultEvent ocrExtractionResultEvent) {

            // A result whose mail number differs from the current input is dropped before any
            // candidate is built.
            if (mailNOChanged(ocrExtractionResultEvent.getMailNO())) {
                return;
            }

            List<String> mobilesExceptCurMailNO = ocrExtractionResultEvent.getMobiles();

            // Each raw mobile becomes a Receiver with only its mobile set; e.g. one number yields
            // one candidate, and a null list yields none.
            List<Receiver> candidateReceivers = new ArrayList<>();

            if (mobilesExceptCurMailNO != null) {
                for (String mobile : mobilesExceptCurMailNO) {
                    Receiver candidateReceiver = new Receiver();
                    candidateReceiver.setMobile(mobile);
                    candidateReceivers.add(candidateReceiver);
                }
            }
            // MobileExtractor removes candidates that match the current mail number. The dialog
            // and beep happen only if any candidates remain; otherwise nothing happens.
            candidateReceivers = MobileExtractor.getRidOfMailNO(candidateReceivers, getMailNO());
            if (candidateReceivers != null && candidateReceivers.size() > 0) {
                OCRManager.showOCRResult(candidateReceivers, null, null);
                ToneUtil.getInstance().playSound(R.raw.beep);
            }
        }

        /**
         * The ocring flag is cleared before the mail-number check, so it is reset even when the
         * result is then dropped.
         */
        public void onEvent(OCRExtractionAndCalibrationResultEvent ocrExtractionAndCalibrationResultEvent) {

            MilavanOCRApi.ocring = false;

            if (mailNOChanged(ocrExtractionAndCalibrationResultEvent.getMailNO())) {
                return;
            }

            /**
             * 展示经过校准的结果
             */
            List<Receiver> receivers = ocrExtractionAndCalibrationResultEvent.getReceivers();
            // A non-empty list opens the result dialog with the image and recipient area and beeps
            // only when extraction is not reported as successful. An empty or null list, as posted
            // on every calibration failure, shows the guide instead.
            receivers = MobileExtractor.getRidOfMailNO(receivers, getMailNO());

            if (receivers != null && receivers.size() > 0) {
                String base64 = ocrExtractionAndCalibrationResultEvent.getImageBase64();
                Rect allRectPoint = ocrExtractionAndCalibrationResultEvent.getRect();

                OCRManager.showOCRResult(receivers, base64, allRectPoint);

                if (!ocrExtractionAndCalibrationResultEvent.isExtractionSuccess()) {
                    ToneUtil.getInstance().playSound(R.raw.beep);
                }

            } else {
                OCRManager.showOCRGuide();
            }
        }
    }

}
