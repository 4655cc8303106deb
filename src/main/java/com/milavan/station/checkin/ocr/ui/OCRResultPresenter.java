/*
 * Presents OCR-recognized receiver candidates (name and mobile) for a waybill on the check-in
 * keyboard and routes the user's choice back to the caller. present moves to the UI thread, where
 * presentDirect either auto-fills a single very confident candidate without showing anything, or
 * reorders the candidates and marks a single differing digit. It then shows the result keyboard
 * and binds the list, adding the waybill image and receiver area when they are available. The same
 * receivers list is shared by the keyboard and the delete handler, which removes entries from it
 * in place. Errors trigger one retry through present and are reported as analytics events.
 */
package com.milavan.station.checkin.ocr.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.EditText;

import com.milavan.station.checkin.activity.InPackageActivityV2;
import com.milavan.station.checkin.keyboard.OcrResultKeyboardView;
import com.milavan.station.checkin.ocr.bean.ReceiverAreaInfo;
import com.milavan.station.checkin.ocr.controller.OCRManager;
import com.milavan.station.checkin.ocr.event.OCRShowInputKeyboard;
import com.milavan.station.checkin.ocr.evo.OCRManagerEvo;
import com.milavan.station.checkin.ocr.evo.OCRSession;
import com.milavan.station.checkin.ocr.util.BaqiangImageKeeper;
import com.milavan.station.checkin.ocr.util.OCRConfigUtility;
import com.milavan.station.checkin.ocr.util.OCRImageAndWordPositionKeeper;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.foundation.keyboard.base.IWhenShow;
import com.milavan.station.foundation.keyboard.base.WirelessKeyboardExView;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.constants.MobileInputType;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.util.UTHelper;

import de.greenrobot.event.EventBus;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import app.util.DeviceFeatureHelper;
import app.util.EmployeeCacheReader;
import app.util.OcrCostTracker;

public class OCRResultPresenter {

    /**
     * Called with the chosen receiver; autoInput is true when the code picked it without user
     * interaction and false when the user tapped it.
     */
    public interface UserSelectOCRResultCallback {
        void onUserSelectOCRResult(OCRReceiver receiver, boolean autoInput);
    }

    /**
     * Invoked when the user chooses to type the number manually.
     */
    public interface UserWannaInputManuallyCallback {
        void onUserWannaInputManually();
    }

    /**
     * Invoked when the user asks to photograph the waybill again.
     */
    public interface UserRetakeCallback {
        void retake();
    }

    /**
     * Invoked when the user chooses to enter a temporary mobile number.
     */
    public interface TempMobileCallback {
        void inputTempMobile();
    }

    private static String defaultNotice = "绿色数字代表图像识别结果和历史信息一致\n"+
            "红色代表图像识别结果和历史信息只差一位";

    /**
     * Can be called from any thread, because all work is posted to the activity's UI thread.
     */
    public static void present(
            final Activity activity,
            final EditText editText,
            final String traceId,
            final String mailNO,
            List<OCRReceiver> receivers,
            String waybillImageBase64,
            Rect waybillRectOnScreen,
            String mobileNumberManagerRecIdentyNo,
            boolean preferAutoInput,
            boolean isRecheckIn,
            boolean isRetryOnError,
            ReceiverAreaInfo areaInfo,
            final UserSelectOCRResultCallback userSelectOCRResultCallback,
            final UserWannaInputManuallyCallback userWannaInputManuallyCallback,
            final UserRetakeCallback userRetakeCallback,
            final TempMobileCallback tempMobileCallback) {
        // Without an activity there is no UI thread or keyboard to use, so the call only logs and
        // returns.
        if (activity == null) {
            TLogWrapper.loge("StationCheckIn", "-present-", "context == null");
            return;
        }
        activity.runOnUiThread(() -> presentDirect(receivers, traceId, mailNO, preferAutoInput, userSelectOCRResultCallback, activity, editText, userWannaInputManuallyCallback, userRetakeCallback, tempMobileCallback, isRetryOnError, waybillImageBase64, waybillRectOnScreen, mobileNumberManagerRecIdentyNo, areaInfo));
    }

    private static void presentDirect(
            List<OCRReceiver> receivers,
            String traceId,
            String mailNO,
            boolean preferAutoInput,
            UserSelectOCRResultCallback userSelectOCRResultCallback,
            Activity activity,
            EditText editText,
            UserWannaInputManuallyCallback userWannaInputManuallyCallback,
            UserRetakeCallback userRetakeCallback,
            TempMobileCallback tempMobileCallback,
            boolean isRetryOnError,
            String waybillImageBase64,
            Rect waybillRectOnScreen,
            String mobileNumberManagerRecIdentyNo,
            ReceiverAreaInfo areaInfo) {
        try {
            if (receivers == null || receivers.size() == 0) {
                TLogWrapper.loge("StationCheckIn", "-present-", "receivers==null||receivers.size()==0 traceId: " + traceId + " mailNO: " + mailNO);
                // A null list is replaced by an empty one and presented again, so the rest of the
                // method never sees null. An empty list falls through and is shown as an empty
                // result.
                if (receivers == null) {
                    presentDirect(new ArrayList<>(), traceId, mailNO, preferAutoInput, userSelectOCRResultCallback, activity, editText, userWannaInputManuallyCallback, userRetakeCallback, tempMobileCallback, isRetryOnError, waybillImageBase64, waybillRectOnScreen, mobileNumberManagerRecIdentyNo, areaInfo);
                    return;
                }
            }

            // Auto-fill applies only when the caller did not set preferAutoInput, OCRConfigUtility
            // allows it, and there is exactly one candidate flagged very confident. In that case
            // the keyboard is never shown.
            if (!preferAutoInput && OCRConfigUtility.canAutoInputVeryConfidentMobile() && receivers != null && receivers.size() == 1 && receivers.get(0).isVeryConfident()) {
                OCRReceiver receiver = receivers.get(0);
                if (userSelectOCRResultCallback != null) {
                    // ORs the auto-fill flag into the existing recognize-type bits so the earlier
                    // type bits are kept; this happens only when there is a callback to receive
                    // the receiver.
                    receiver.setMobileRecognizeType(receiver.getMobileRecognizeType() | MobileInputType.AUTO_FILL_FLAG.getCode());
                    userSelectOCRResultCallback.onUserSelectOCRResult(receiver, true);
                }
                // The trace is finished here because the early return skips the finish call at the
                // end of the try block.
                OcrCostTracker.finishTrace(traceId);
                UTHelper.commit("AutoInputVeryConfidentMobile", "mailNo", mailNO, "receiver", receiver);
                return;
            }

            // Reorders the list and marks diff digits in place before it is handed to the
            // keyboard.
            sortAndCalDiffOfReceivers4Show(receivers);

            // Only the check-in activity has the keyboard view; any other activity is just logged,
            // though the trace is still finished below.
            if (!(activity instanceof InPackageActivityV2)) {
                TLogWrapper.loge("StationCheckIn", "-present-", "context: " + activity + " traceId: " + traceId + " mailNO: " + mailNO);
            } else {
                TLogWrapper.loge("StationCheckIn", "-present-", "show: SHOW_OCR_RESULT_KEYBOARD traceId: " + traceId + " mailNO: " + mailNO);
                InPackageActivityV2 activityV2 = (InPackageActivityV2) (activity);
                WirelessKeyboardExView keyboardView = activityV2.keyboardView;
                keyboardView.show("showOcrResultKeyboard", new IWhenShow<OcrResultKeyboardView>() {
                    @Override
                    public void beforeShow() {

                    }

                    @Override
                    public void prepareForShow(OcrResultKeyboardView ocrResultKeyboardView) {
                        ocrResultKeyboardView.setEditText(editText);
                        ocrResultKeyboardView.setClickListener(new OcrResultKeyboardView.OnClickListener() {
                            @Override
                            public void onClick(OCRReceiver receiver) {
                                if (userSelectOCRResultCallback != null) {
                                    userSelectOCRResultCallback.onUserSelectOCRResult(receiver, false);
                                }
                            }

                            @Override
                            public void onDelete(int position, OCRReceiver receiver) {
                                // A new helper for each delete shows a confirmation dialog and
                                // calls back with the server result.
                                final DeleteMobileHelper helper = new DeleteMobileHelper(receiver, activity);
                                helper.show(mailNO, isSuccess -> {
                                    // The entry is removed from the same list the keyboard shows,
                                    // and only after the server reports success. remove returns
                                    // false if the entry was already gone, and then the view is
                                    // not refreshed.
                                    if (isSuccess && receivers.remove(receiver)) {
                                        if (receivers.isEmpty()) {
                                            // When the last candidate is deleted, an event asks
                                            // for the input keyboard instead of leaving an empty
                                            // result list.
                                            EventBus.getDefault().post(new OCRShowInputKeyboard());
                                            return;
                                        }
                                        ocrResultKeyboardView.setResult(receivers);
                                    }
                                });
                            }

                            @Override
                            public void handInput(OcrResultKeyboardView view) {
                                if (userWannaInputManuallyCallback != null) {
                                    userWannaInputManuallyCallback.onUserWannaInputManually();
                                }
                                // Each keyboard action is logged whether or not its callback is
                                // set.
                                commitKeyboardAction("HandInput", traceId);
                            }

                            @Override
                            public void retake(OcrResultKeyboardView view) {
                                if (userRetakeCallback != null) {
                                    userRetakeCallback.retake();
                                }
                                commitKeyboardAction("Retake", traceId);
                            }

                            @Override
                            public void tempMobile(OcrResultKeyboardView view) {
                                if (tempMobileCallback != null) {
                                    tempMobileCallback.inputTempMobile();
                                }
                                commitKeyboardAction("tempMobile", traceId);
                            }
                        });
                        // Binding happens inside prepareForShow so the list is set on the view
                        // instance that is about to be displayed.
                        bindReceivers(activity, ocrResultKeyboardView, receivers, mailNO);
                    }
                });
                // The fragment state is reset after showing, except when the trace id has this one
                // value.
                if (!"-100".equals(traceId)) {
                    activityV2.resetFragmentState();
                }
            }
            // Reached on every path that does not return early, including the case of a
            // non-check-in activity.
            OcrCostTracker.finishTrace(traceId);
        } catch (Exception e) {
            TLogWrapper.loge("StationCheckIn", "-present-", "e: " + e.getMessage());
            // retry once, with retrying disabled for the second attempt
            if (isRetryOnError) {
                // Both isRecheckIn and isRetryOnError are passed as false. Because the retry goes
                // through present, it runs in a later UI-thread task, and the exception below is
                // still reported for the first failure.
                present(activity, editText, traceId, mailNO, receivers, waybillImageBase64, waybillRectOnScreen, mobileNumberManagerRecIdentyNo, preferAutoInput, false, false, areaInfo, userSelectOCRResultCallback, userWannaInputManuallyCallback, userRetakeCallback, tempMobileCallback);
            }
            // The full stack trace is rendered to a string so it can be sent as an analytics
            // property.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String stacktrace = sw.toString();
            UTHelper.commit("OCRResultPresenterException",
                    "e", e.toString(), "stackTrace", stacktrace);
        }
    }

    /**
     * Chooses the fullest display available: plain results when this mail number has no stored
     * area info, the preview setting is off or no waybill image loads; otherwise results plus
     * image and area. The area info is looked up from OCRManager rather than taken from present's
     * areaInfo argument.
     */
    private static void bindReceivers(Activity activity, OcrResultKeyboardView ocrResultKeyboardView, List<OCRReceiver> receivers, String mailNO) {
        ReceiverAreaInfo areaInfo = OCRManager.getMailAreaInfo(mailNO);
        StringBuilder sb = new StringBuilder();
        sb.append("areaInfo = ").append(areaInfo);
        if (areaInfo == null || !isReceiverInfoPreviewOn(activity)) {
            ocrResultKeyboardView.setResult(receivers);
            return;
        }
        Bitmap bitmap = loadWaybillImage(activity, mailNO);
        if (bitmap == null) {
            ocrResultKeyboardView.setResult(receivers);
            return;
        }
        boolean isWaybillImageBase64 = isWaybillImageBase64(mailNO);
        ocrResultKeyboardView.setResultAndArea(receivers, bitmap, areaInfo, isWaybillImageBase64);
    }

    /**
     * The mail number logged is OCRManager's current one, not the mailNO of the presented result.
     */
    private static void commitKeyboardAction(String arg, String traceId) {
        UTHelper.commit(arg, "traceId", traceId, "mailNO", OCRManager.getMailNO());
    }

    /**
     * With merged recognition on, only phones and PDA devices get an image, decoded from the JPEG
     * bytes of the mail's OCR session; a missing session or missing JPEG gives null. Otherwise
     * phones read from OCRImageAndWordPositionKeeper and PDA devices from BaqiangImageKeeper, with
     * the phone check first. Any other device gets null, which makes bindReceivers fall back to
     * plain results.
     */
    private static Bitmap loadWaybillImage(Activity activity, String mailNO) {
        boolean isPhone = StationAndDeviceInfoUtils.getInstance().isPhone();
        if (OCRManagerEvo.openMergedRecognize) {
            if (!isPhone && !DeviceFeatureHelper.isPdaDevice(activity)) {
                return null;
            }
            OCRSession ocrSession = OCRManagerEvo.getOcrSession(mailNO);
            byte[] bytes = ocrSession == null ? null : ocrSession.getJpeg();
            return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        if (isPhone) {
            return OCRImageAndWordPositionKeeper.getOCRImage(mailNO);
        }
        if (DeviceFeatureHelper.isPdaDevice(activity)) {
            return BaqiangImageKeeper.getBaqiangBitmap(mailNO);
        }
        return null;
    }

    /**
     * With merged recognition on this always reports true; otherwise the per-mail flag stored by
     * OCRManager decides.
     */
    private static boolean isWaybillImageBase64(String mailNO) {
        if (OCRManagerEvo.openMergedRecognize) {
            return true;
        }
        return OCRManager.getMailOcrIsBase64(mailNO);
    }

    /**
     * Preview is on by default: an unset or empty value counts as on, and so does "true", while
     * any other value such as "false" turns it off.
     */
    private static boolean isReceiverInfoPreviewOn(Activity activity) {
        String warpOpen = EmployeeCacheReader.getValue(activity, null, "warpOpen");
        return TextUtils.isEmpty(warpOpen) || "true".equals(warpOpen);
    }

    /**
     * True only when the keyboard exists and its current view is the OCR result keyboard.
     */
    public static boolean isShowing(WirelessKeyboardExView keyboardView) {
        return keyboardView != null && keyboardView.getCurrentView() instanceof OcrResultKeyboardView;
    }

    public static void dismiss() {

    }

    public static void exit() {

    }

    /**
     * Works in place and only on lists of two or three candidates. A single candidate returns at
     * once, and lists of any other size, including empty ones, are left unchanged. For two
     * candidates, when exactly one has a matching mobile it is moved to the front. If the two also
     * share a source word and their mobiles differ in exactly one position, both are marked with
     * that index. For example, mobiles 1234 and 1274 differ only at index 2, so both are marked
     * with 2.
     */
    private static void sortAndCalDiffOfReceivers4Show(List<OCRReceiver> receivers) {
        if (receivers.size() == 1) {
            return;
        }
        if (receivers.size() == 2) {
            OCRReceiver receiver0 = receivers.get(0);
            OCRReceiver receiver1 = receivers.get(1);
            // Equal match flags leave both the order and the diff marks untouched.
            if (receiver0.isMobileMatch() == receiver1.isMobileMatch()) {
                return;
            }
            if (receiver0.isMobileMatch()) {
                receivers.set(0, receiver0);
                receivers.set(1, receiver1);
            } else {
                receivers.set(0, receiver1);
                receivers.set(1, receiver0);
            }
            if (TextUtils.equals(receiver0.getSourceWord(), receiver1.getSourceWord())) {
                List<Integer> diffIndexs = diffOfReceivers(receiver0.getReceiverMobile(), receiver1.getReceiverMobile());
                if (diffIndexs.size() != 1) {
                    return;
                }
                receiver0.setDiffDigitIndex(diffIndexs.get(0));
                receiver1.setDiffDigitIndex(diffIndexs.get(0));
            }
        }
        // For three candidates, pairs are checked in the order 0-1, 0-2, 1-2, and only the first
        // pair that shares a source word is used. If its mobiles differ in exactly one position,
        // both members are marked and the pair moves to the front. The pair's first member leads
        // only if its mobile matches, otherwise the other member leads, and the remaining
        // candidate goes last. If no pair shares a source word, the order is kept.
        if (receivers.size() == 3) {
            OCRReceiver receiver0 = receivers.get(0);
            OCRReceiver receiver1 = receivers.get(1);
            OCRReceiver receiver2 = receivers.get(2);
            // When all three have the same match flag, the list is left unchanged.
            if (receiver0.isMobileMatch() == receiver1.isMobileMatch() && receiver1.isMobileMatch() == receiver2.isMobileMatch()) {
                return;
            }
            if (TextUtils.equals(receiver0.getSourceWord(), receiver1.getSourceWord())) {
                List<Integer> diffIndexs = diffOfReceivers(receiver0.getReceiverMobile(), receiver1.getReceiverMobile());
                // Zero or several differing digits leaves the pair neither marked nor reordered.
                if (diffIndexs.size() != 1) {
                    return;
                }
                receiver0.setDiffDigitIndex(diffIndexs.get(0));
                receiver1.setDiffDigitIndex(diffIndexs.get(0));

                if (receiver0.isMobileMatch()) {
                    receivers.set(0, receiver0);
                    receivers.set(1, receiver1);
                    receivers.set(2, receiver2);
                } else {
                    receivers.set(0, receiver1);
                    receivers.set(1, receiver0);
                    receivers.set(2, receiver2);
                }
            } else if (TextUtils.equals(receiver0.getSourceWord(), receiver2.getSourceWord())) {
                List<Integer> diffIndexs = diffOfReceivers(receiver0.getReceiverMobile(), receiver2.getReceiverMobile());
                if (diffIndexs.size() != 1) {
                    return;
                }
                receiver0.setDiffDigitIndex(diffIndexs.get(0));
                receiver2.setDiffDigitIndex(diffIndexs.get(0));

                if (receiver0.isMobileMatch()) {
                    receivers.set(0, receiver0);
                    receivers.set(1, receiver2);
                    receivers.set(2, receiver1);
                } else {
                    receivers.set(0, receiver2);
                    receivers.set(1, receiver0);
                    receivers.set(2, receiver1);
                }
            } else if (TextUtils.equals(receiver1.getSourceWord(), receiver2.getSourceWord())) {
                List<Integer> diffIndexs = diffOfReceivers(receiver1.getReceiverMobile(), receiver2.getReceiverMobile());
                if (diffIndexs.size() != 1) {
                    return;
                }
                receiver1.setDiffDigitIndex(diffIndexs.get(0));
                receiver2.setDiffDigitIndex(diffIndexs.get(0));

                if (receiver1.isMobileMatch()) {
                    receivers.set(0, receiver1);
                    receivers.set(1, receiver2);
                    receivers.set(2, receiver0);
                } else {
                    receivers.set(0, receiver2);
                    receivers.set(1, receiver1);
                    receivers.set(2, receiver0);
                }
            }
        }

    }

    /**
     * Compares only up to the shorter length, so extra trailing digits are not counted: 1234
     * against 12345 yields an empty list, and 1234 against 1274 yields [2]. A null mobile throws
     * here, and presentDirect catches that exception.
     */
    private static List<Integer> diffOfReceivers(String mobile0, String mobile1) {
        List<Integer> diffIndexs = new ArrayList<>();
        for (int i = 0; i < Math.min(mobile0.length(), mobile1.length()); i++) {
            if (mobile0.charAt(i) != mobile1.charAt(i)) {
                diffIndexs.add(i);
            }
        }
        return diffIndexs;
    }

    /**
     * Keeps the first receiver for each non-empty mobile in the original order and drops receivers
     * whose mobile is empty or null. For mobiles A, empty, A, B the result holds the first
     * receiver for A and the one for B. The contains check on a list makes this quadratic in the
     * number of receivers.
     */
    private static List<OCRReceiver> deduplicate(List<OCRReceiver> receivers) {
        List<String> mobiles = new ArrayList<>();
        List<OCRReceiver> results = new ArrayList<>();
        for (OCRReceiver receiver : receivers) {
            if (TextUtils.isEmpty(receiver.getReceiverMobile())) {
                continue;
            }
            if (mobiles.contains(receiver.getReceiverMobile())) {
                continue;
            }
            results.add(receiver);
            mobiles.add(receiver.getReceiverMobile());
        }
        return results;
    }
}
