/*
 * Receives the OCR client's callbacks during package check-in and turns them into calls on
 * InPackageOcrResultCallback. onDecodedBarcode runs on the UI thread. It either hands the frame to
 * the merged recognizer or picks a waybill number from filtered algorithm results, optionally
 * letting the operator choose among several, then saves the scan frame under a new trace id.
 * onIdentifiedPackage applies package flags, stores receiver area info per mail number, and picks
 * exactly one follow-up. The follow-up is a fold display, a recipient-choice event, the manual
 * keyboard, the OCR receivers or a guide. onPictureBlur and the guide fallback share showOcrGuide.
 */
package com.milavan.station.checkin.ocr;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.milavan.cnalgorithm.model.AlgoResult;
import com.milavan.station.checkin.R;
import com.milavan.station.checkin.model.BarcodeItemModel;
import com.milavan.station.checkin.ocr.bean.ReceiverAreaInfo;
import com.milavan.station.checkin.ocr.controller.OCRManager;
import com.milavan.station.checkin.ocr.event.CanSubSendMsgEvent;
import com.milavan.station.checkin.ocr.event.OCRShowInputKeyboard;
import com.milavan.station.checkin.ocr.evo.OCRManagerEvo;
import com.milavan.station.checkin.ocr.ui.OCRGuidePresenter;
import com.milavan.station.checkin.widget.PhoneEditText;
import com.milavan.station.common_business.constants.StationShelfModeConstants;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.utils.lightbar.LightBarCheckinUtils;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.foundation.utils.ToneUtil;
import com.milavan.station.ocr.client.OCRClient;
import com.milavan.station.ocr.constants.MobileInputType;
import com.milavan.station.ocr.model.BarcodeResult;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.PackageIdentifyResult;
import com.milavan.station.ocr.model.PackageInfo;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import com.milavan.station.ocr.util.PhoneTraceIdHelper;
import com.milavan.station.ocr.util.UTHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.util.BarcodeFilter;
import app.util.BuildFlags;
import app.util.DateFormatUtil;
import app.util.MailNoUtils;
import app.util.VoicePlayer;

public class InPackageOcrResultHandler implements OCRClient.ResultHandler {

    private static final String TAG = "InPackageOcrResultHandler";
    private final InPackageOcrResultCallback mCallback;
    private final BarcodeFilter mBarcodeChoiceHelper;
    /**
     * Set when the operator picks a barcode in the choice dialog; a pass through the save step in
     * onDecodedBarcode that finds it set clears it and saves under OCRManager.sMailNoFromScan
     * instead.
     */
    private boolean mIsBarcodeFromMultipleChoice = false;

    public InPackageOcrResultHandler(InPackageOcrResultCallback callback, BarcodeFilter barcodeChoiceHelper) {
        mCallback = callback;
        mBarcodeChoiceHelper = barcodeChoiceHelper;
    }

    /**
     * Builds "ocr/<formatted current date>/<stationId>/<fileName>.jpg"; for example, fileName
     * "abc" at station "S1" ends in "/S1/abc.jpg".
     */
    public static String generateOssRemoteUrl(String fileName) {
        String stationId = StationAndDeviceInfoUtils.getInstance().getStationId();
        String dir = "ocr/" + DateFormatUtil.formatDate(new Date()) + "/" + stationId;
        String imageName = fileName + ".jpg";
        return dir + "/" + imageName;
    }

    /**
     * With the feature off, it only asks the host to open the settings dialog. Otherwise it clears
     * the jump flag and fills the phone field with the station's temp mobile. When station info or
     * the temp mobile is missing, it fills eleven zeros instead.
     */
    private void onSpecialMobileButtonClicked() {
        if (!mCallback.isSpecialMobileEnabled()) {
            mCallback.onOpenSpecialMobileDialogRequested();
            return;
        }

        if (mCallback.isJumpSpecialSettingEnabled()) {
            mCallback.setJumpSpecialSettingStatus(false);
        }

        try {
            CommonWhUserTagDTO notInServiceTimeMobile = new CommonWhUserTagDTO();
            // 非服务时间手机号
            notInServiceTimeMobile.setMobileInputType(MobileInputType.SPECIAL_MOBILE.getCode());
            String checkMobile = "00000000000";
            if (StationAndDeviceInfoUtils.getInstance().getStationInfo() != null
                    && !TextUtils.isEmpty(StationAndDeviceInfoUtils.getInstance().getStationInfo().getTempMobile())) {
                checkMobile = StationAndDeviceInfoUtils.getInstance().getStationInfo().getTempMobile();
            }
            notInServiceTimeMobile.setMobile(checkMobile);
            // In the mail-number-last-5 light-bar mode, the phone field takes focus before the
            // fill.
            int currentMode = StationAndDeviceInfoUtils.getInstance().getShelfMode();
            if (StationShelfModeConstants.LIGHT_BAR_POS_MAIL_NO_LAST_5.getValue() == currentMode &&
                    mCallback.getPhoneEditText() != null) {
                mCallback.getPhoneEditText().requestFocus();
            }
            mCallback.onSpecialMobileFill(notInServiceTimeMobile);

            // The button is hidden only after a fill succeeds; any exception above skips this and
            // is only printed.
            if (mCallback.getSpecialMobileBtnTv() != null) {
                mCallback.getSpecialMobileBtnTv().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showOcrGuide(String toast, String voice, ReceiverAreaInfo areaInfo, String imageBase64) {
        // The guide gets three actions: focus the phone field, looked up again when run and
        // skipped if null, retake the photo, or fill the special mobile.
        OCRGuidePresenter.showGuide(mCallback.getHostActivity(),
                mCallback.getPhoneEditText(),
                toast,
                voice,
                areaInfo,
                imageBase64,
                () -> {
                    PhoneEditText editText = mCallback.getPhoneEditText();
                    if (editText != null) {
                        editText.requestFocus();
                    }
                },
                mCallback::retake,
                this::onSpecialMobileButtonClicked
        );
    }

    @Override
    public String getImgPath(String code) {
        // The device token is joined directly to the millisecond time with no separator; station
        // "S1", code "C", token "T" and time 1700 give "S1_C_T1700_phone".
        String file = StationAndDeviceInfoUtils.getInstance().getStationId() + "_" + code + "_" +
                StationAndDeviceInfoUtils.getDeviceToken() +
                System.currentTimeMillis() + "_phone";
        return generateOssRemoteUrl(file);
    }

    @Override
    public boolean isOCRRecognitionRequired(String barcode) {
        // OCR is skipped only for light-bar and shelf-number codes; every other barcode type needs
        // recognition.
        LightBarCheckinUtils.BarcodeType barcodeType = LightBarCheckinUtils.getBarcodeType(barcode, true);
        return barcodeType != LightBarCheckinUtils.BarcodeType.LIGHT_BAR
                && barcodeType != LightBarCheckinUtils.BarcodeType.SHELF_NO;
    }

    @Override
    public void onDecodedBarcode(final BarcodeResult barcodeResult, final byte[] imageData) {
        // The sound plays for every decode, even when the phone field or result is null and
        // nothing else happens.
        mCallback.runOnUiThread(() -> {
            ToneUtil.getInstance().playSound(R.raw.qrcode_completed_2);

            if (mCallback.getPhoneEditText() != null && barcodeResult != null) {
                // 使用新识别模式
                if (OCRManagerEvo.openMergedRecognize) {
                    OCRManagerEvo.onBarcodeDecodedFromPhone(mCallback.getHostActivity(), barcodeResult, imageData, mCallback.getPreviewPOI(), mCallback.use1080P());
                } else {
                    // 缓存算法的结果
                    List<AlgoResult> algoResults = barcodeResult.getRawResult();
                    List<AlgoResult> filterResults = mCallback.filterAlgoResultList(algoResults);
                    // These are shared static slots: the first result fills current, and while
                    // current stays set each later result overwrites next.
                    if (OCRManager.sAlgoResultsCurrent == null) {
                        OCRManager.sAlgoResultsCurrent = filterResults;
                    } else {
                        OCRManager.sAlgoResultsNext = filterResults;
                    }
                    String mBarcode = barcodeResult.getBarcode();
                    // 使用中间识别结果作为运单号
                    if (OrangeConfigUtil.getConfig("common", "phoneUseCenterBarcode", true) && !filterResults.isEmpty()) {
                        mBarcode = filterResults.get(0).text;
                    }
                    boolean needMulti = mBarcodeChoiceHelper != null && mBarcodeChoiceHelper.isChoiceEnabled();
                    TLogWrapper.logd("StationCheckIn", "MultipleBarcodeHelper", "onDecodedBarcode：" + mBarcode + " 多选开关:" + needMulti);
                    if (needMulti) {
                        List<BarcodeItemModel> items = mBarcodeChoiceHelper.filter(mBarcode, filterResults);
                        int size = items != null? items.size() : 0;
                        // More than one candidate opens the choice dialog, exactly one is used
                        // directly, and none (or a null list) calls resumeOrPauseScan(12) instead
                        // of updating the waybill.
                        if (size > 1) {
                            mCallback.playSoundByTts("请核对运单号");
                            mBarcodeChoiceHelper.showDialog(mCallback.getHostActivity(), items, item -> {
                                // A chosen barcode gets a fresh trace id, falling back to the
                                // barcode itself when the generated id is "-1". Its frame is saved
                                // if present and logged as event 3.
                                mIsBarcodeFromMultipleChoice = true;
                                String finalBarcode = item.getBarcode();
                                mCallback.onTraceIdUpdated(PhoneTraceIdHelper.genNewTraceId(finalBarcode));
                                if ("-1".equals(mCallback.getCurrentTraceId())) {
                                    mCallback.onTraceIdUpdated(finalBarcode);
                                }
                                if (barcodeResult.getFrame() != null) {
                                MailNoUtils.saveScanFrame(finalBarcode, barcodeResult.getFrame().data);
                                MailNoUtils.frameWidth = barcodeResult.getFrame().width;
                                MailNoUtils.frameHeight = barcodeResult.getFrame().height;
                                }
                                MailNoUtils.logScanEvent(3, mCallback.getCurrentTraceId(), finalBarcode, MailNoUtils.buildScanExtra(finalBarcode));
                                mCallback.onWaybillNoUpdated(finalBarcode);
                               TLogWrapper.loge("StationCheckIn", "-showMultipleBarcodeDialog-", "finalBarcode: "+ finalBarcode + " traceId: " + mCallback.getCurrentTraceId());
                            });
                        } else if (size == 1) {
                            mCallback.onWaybillNoUpdated(items.get(0).getBarcode());
                        } else {
                            mCallback.resumeOrPauseScan(12);
                        }
                    } else {
                        mCallback.onWaybillNoUpdated(mBarcode);
                    }
                    // This uses mBarcode whatever the choice branch did, so a dialog still pending
                    // does not stop this save; light-bar codes are never saved.
                    LightBarCheckinUtils.BarcodeType barcodeType = LightBarCheckinUtils.getBarcodeType(mBarcode, true);
                    if (barcodeType != LightBarCheckinUtils.BarcodeType.LIGHT_BAR) {
                        // Saving needs a non-blank barcode and frame bytes; otherwise only a log
                        // line is written.
                        if (StringUtil.isNotBlank(mBarcode) && barcodeResult.getFrame() != null && barcodeResult.getFrame().data != null) {
                            // 保存扫码结果
                            String shelfNo = BuildFlags.extractShelfCode(mBarcode);
                            if (StringUtil.isBlank(shelfNo)) {
                                // Consumes the dialog flag, so the substitution happens once per
                                // choice.
                                if (mIsBarcodeFromMultipleChoice) {
                                    mIsBarcodeFromMultipleChoice = false;
                                    mBarcode = OCRManager.sMailNoFromScan;
                                }
                                // Same trace-id rule as the dialog path: a generated "-1" is
                                // replaced by the barcode.
                                mCallback.onTraceIdUpdated(PhoneTraceIdHelper.genNewTraceId(mBarcode));
                                if ("-1".equals(mCallback.getCurrentTraceId())) {
                                    mCallback.onTraceIdUpdated(mBarcode);
                                    TLogWrapper.loge("StationCheckIn", "onDecodedBarcode", "mTraceId222: -1");
                                }
                                MailNoUtils.saveScanFrame(mBarcode, barcodeResult.getFrame().data);
                                MailNoUtils.frameWidth = barcodeResult.getFrame().width;
                                MailNoUtils.frameHeight = barcodeResult.getFrame().height;
                                // Logged as event 4, where the dialog path uses 3; the preview
                                // bytes are handed over only after the frame is saved.
                                MailNoUtils.logScanEvent(4, mCallback.getCurrentTraceId(), mBarcode, MailNoUtils.buildScanExtra(mBarcode));
                                mCallback.onPreviewImageReady(imageData);
                            } else {
                                TLogWrapper.loge("StationCheckIn", "onDecodedBarcode", "shelfCode: " + shelfNo);
                            }
                        } else {
                            TLogWrapper.loge("StationCheckIn", "onDecodedBarcode", "image data is null: " + mBarcode);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onQueriedPackage(PackageInfo result) {

    }

    @Override
    public void onIdentifiedPackage(PackageIdentifyResult result) {
        // Per-package state is reset first, so a new result never inherits the previous package's
        // send flag or encrypted digits.
        mCallback.resetCurrentPkgIsCanSubSendMsg();
        mCallback.setCurrentEncryptLast4Mobile("", 14);
        ReceiverAreaInfo info = null;
        if (result.getPackageInfo() != null) {
            mCallback.setSupportEncryptCheckin(result.getPackageInfo().isSupportEncryptCheckin());
            try{
                // A failing lookup or JSON parse here is only logged, and info then stays null.
                // When extFeature exists but has no area string, the stored entry for that mail
                // number is removed.
                if (result.getPackageInfo().getOcrResult() != null) {
                    mCallback.setTransferOCR(result.getPackageInfo().getOcrResult().getTransferInfo());
                }
                if (result.getPackageInfo().getOcrResult() != null && result.getPackageInfo().getOcrResult().getExtFeature() != null){
                    String areaInfoStr = result.getPackageInfo().getOcrResult().getExtFeature().get("receiver_area_info");
                    if (!TextUtils.isEmpty(areaInfoStr)){
                        info = JSON.parseObject(areaInfoStr, ReceiverAreaInfo.class);
                        OCRManager.putMailAreaInfo(result.getPackageInfo().getMailNo(),info);
                    }else{
                        OCRManager.removeMailAreaInfo(result.getPackageInfo().getMailNo());
                    }
                }
            }catch (Exception e){
                TLogWrapper.loge("StationCheckIn", "onIdentifiedPackage","e: " + e.getMessage());
            }
            mCallback.showSpecialPackageTags(result.getPackageInfo().isFreshItem());
        }

        // Only the first matching case runs: fold display, then recipient choice, then manual
        // input, then successful OCR with receivers, then the guide. For example, a package with
        // both fold display and sub-send set only gets the fold display.
        if (result.getPackageInfo()!= null && result.getPackageInfo().isSupportFoldShow()) {
            mCallback.onAlternativeCaseShown(result.getPackageInfo().getReceivers(), 1);
        } else if (result.getPackageInfo() != null && result.getPackageInfo().isCanSubSendMsg() &&
                result.getPackageInfo().getReceivers() != null && !result.getPackageInfo().getReceivers().isEmpty()) {
            // 识别接口返回isCanSubSendMsg=true优先弹出选手机号弹窗
            mCallback.postEventBusEvent(new CanSubSendMsgEvent(result.getPackageInfo().getMailNo(), result.getPackageInfo().getReceivers()));
        } else if (result.getPackageInfo() != null && VoicePlayer.isOcrInputRequired(result.getPackageInfo().getOcrResult())) {
            // 需要手动输入手机号
            mCallback.postEventBusEvent(new OCRShowInputKeyboard());
        } else if (result.isSuccess() && result.getMethod() == PackageIdentifyResult.PackageIdentifyMethod.OCR
                && result.getPackageInfo() != null && result.getPackageInfo().getReceivers() != null && !result.getPackageInfo().getReceivers().isEmpty()) {
            // OCR识别成功
            mCallback.onOcrResultPresent(result.getPackageInfo().getReceivers(), result.getImageBase64(), result.getRect());
        } else {
            // The guide falls back to empty strings, but a missing "toast" or "voice" key in
            // extFeature gives null.
            String toast = "";
            String voice = "";
            if (result.getPackageInfo() != null && result.getPackageInfo().getOcrResult() != null
                    && result.getPackageInfo().getOcrResult().getExtFeature() != null) {
                Map<String, String> extFeatureInfo = result.getPackageInfo().getOcrResult().getExtFeature();
                toast = extFeatureInfo.get("toast");
                voice = extFeatureInfo.get("voice");
            }
            // info is null when area data was absent or failed to parse.
            showOcrGuide(toast, voice, info, result.getImageBase64());

        }

        // The OCR result is cached after whichever branch ran, whenever package info exists.
        if (result.getPackageInfo() != null) {
            VoicePlayer.cacheOcrResult(result.getPackageInfo().getOcrResult());
        }
    }

    @Override
    public void onOCRedMobile(String mobile) {
        // Wraps the single mobile as a receiver marked as on-device text OCR, with no image or
        // rect, then records a tracking event with the mail number.
        OCRReceiver receiver = new OCRReceiver(null, mobile, null, null);
        receiver.setMobileRecognizeType(MobileInputType.LOCAL_TEXT_OCR_EDGE.getCode());
        List<OCRReceiver> receivers = new ArrayList<>();
        receivers.add(receiver);
        mCallback.onOcrResultPresent(receivers, null, null);
        UTHelper.commit("OCRedMobile", "mailNo", mCallback.getMailNo(), "mobile", mobile);
    }

    @Override
    public void onPictureBlur(final PackageIdentifyResult result) {
        // A blurred picture always shows the same retake toast with no voice and no area info.
        String voice = "";
        String toast = "图片不清晰，请重新扫描";
        showOcrGuide(toast, voice, null, result.getImageBase64());
    }

}
