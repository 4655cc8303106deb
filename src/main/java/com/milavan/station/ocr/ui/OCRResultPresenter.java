/*
 * Presents OCR-recognized receiver candidates for a mail number on the UI thread. present first
 * deduplicates by mobile number. Then, unless forced to show the list, it either auto-fills a
 * single very confident mobile through the select callback, or orders the candidates, marks a
 * one-digit difference, and shows them on the activity's OCR result keyboard. The keyboard's
 * click, manual-input and retake actions are forwarded to the caller's callbacks. Both paths end
 * the CostTimeHelper timing for traceId and log to UTHelper and OCRBuried. Exceptions are logged
 * with their stack trace, and when tryAgainIfReuseDialogFail is set the whole call is repeated
 * once with retries turned off.
 */
package com.milavan.station.ocr.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.EditText;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.constants.MobileInputType;
import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.Platform;
import com.milavan.station.ocr.util.CostTimeHelper;
import com.milavan.station.ocr.util.OCRConfigUtility;
import com.milavan.station.ocr.util.UTHelper;
import com.milavan.station.supersearch.keyboard.view.OCRResultKeyboardView;
import com.milavan.station.supersearch.keyboard.view.WirelessKeyboardExView;
import com.milavan.station.ui.activity.InPackageActivityV2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class OCRResultPresenter {

    public static void exit(){
    }

    public static void dismiss(){
    }

    public static boolean isShowing(WirelessKeyboardExView wirelessKeyboardExView){
        // True only while the keyboard container currently holds an OCRResultKeyboardView; a null
        // container gives false.
        return wirelessKeyboardExView != null && wirelessKeyboardExView.getCurrentView() instanceof OCRResultKeyboardView;
    }

    /**
     * Notice text: green digits mean the recognized number matches history, and red means it
     * differs from history in only one digit.
     */
    private static String defaultNotice = "绿色数字代表图像识别结果和历史信息一致\n"
            + "红色代表图像识别结果和历史信息只差一位";

    /**
     * Keeps the first receiver for each non-empty mobile, in input order, and drops receivers
     * whose mobile is empty; e.g. [A "138…1", B "138…1", C ""] gives [A]. The result is never
     * null, and it holds the same receiver objects as the input.
     */
    private static List<OCRReceiver> deduplicate(List<OCRReceiver> receivers){
        List<OCRReceiver> deduplicatedReceivers = new ArrayList<OCRReceiver>();
        List<String> deduplicatedMobiles = new ArrayList<String>();
        for(OCRReceiver receiver : receivers){
            if(!TextUtils.isEmpty(receiver.getReceiverMobile())
                    && !deduplicatedMobiles.contains(receiver.getReceiverMobile())){
                deduplicatedReceivers.add(receiver);
                deduplicatedMobiles.add(receiver.getReceiverMobile());
            }
        }
        return deduplicatedReceivers;
    }

    private static void logPresentedReceivers(String traceId, String mailNO, List<OCRReceiver> receivers, String additionalNotice){
        // additionalNotice is recorded as "Y" when the notice is empty and "N" otherwise; the
        // platform is PDA when isBaqiangVersion is true, otherwise PHONE.
        UTHelper.commit("ShowReceivers","traceId", traceId, "mailNO", mailNO,
                "receivers", receivers, "timeStamp", String.valueOf(System.currentTimeMillis()),
                "additionalNotice", TextUtils.isEmpty(additionalNotice) ? "Y" : "N",
                "platform",MilavanRuntime.getInstance().isBaqiangVersion()? Platform.PDA.getName() : Platform.PHONE.getName());
        OCRBuried.getInstance().event("ShowReceivers", mailNO, "traceId", traceId,
                "receivers", receivers, "timeStamp", String.valueOf(System.currentTimeMillis()),
                "additionalNotice", TextUtils.isEmpty(additionalNotice) ? "Y" : "N");
    }

    public static void present(final Activity activity, final EditText editText, final String traceId, final String mailNO,
                               List<OCRReceiver> originReceivers, String imageBase64, Rect cameraPeepholeRect, final String additionalNotice,
                               final boolean forceDialog, boolean ifShowAddress, final boolean tryAgainIfReuseDialogFail,
                               final UserSelectOCRResultCallback userSelectOCRResultCallback,
                               final UserWannaInputManuallyCallback userWannaInputManuallyCallback,
                               final UserRetakeCallback userRetakeCallback){
        // Everything, including the retry below, runs inside this UI-thread runnable, so callbacks
        // fire on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    List<OCRReceiver> deduplicatedReceivers = deduplicate(originReceivers);
                    //若识别出唯一的高置信度手机号且允许自动填写，不调起弹窗。
                    if(!forceDialog && OCRConfigUtility.canAutoInputVeryConfidentMobile()
                            && deduplicatedReceivers != null
                            && deduplicatedReceivers.size() == 1
                            && deduplicatedReceivers.get(0).isVeryConfident()){
                        // Auto-fill path: exactly one deduplicated candidate, flagged very
                        // confident, with the config allowing it and forceDialog false.
                        OCRReceiver receiver = deduplicatedReceivers.get(0);
                        if(userSelectOCRResultCallback != null){
                            int mobileRecognizeType = receiver.getMobileRecognizeType();
                            // ORs the auto-fill bit into the existing recognition type so both are
                            // kept; this mutates the shared receiver object, which is also still
                            // in originReceivers.
                            mobileRecognizeType = mobileRecognizeType | MobileInputType.AUTO_FILL_FLAG.getCode();
                            receiver.setMobileRecognizeType(mobileRecognizeType);
                            userSelectOCRResultCallback.onUserSelectOCRResult(receiver);
                        }

                        // Timing ends and the auto-fill is logged even when no select callback was
                        // given.
                        CostTimeHelper.end(traceId);
                        UTHelper.commit("AutoInputVeryConfidentMobile", "mailNo", mailNO, "receiver", receiver);
                        OCRBuried.getInstance().event("AutoInputVeryConfidentMobile", mailNO, "receiver", receiver);

                        return;
                    }
                    // Mutates the deduplicated list in place before it is handed to the keyboard,
                    // so the shown order is the sorted one.
                    sortAndCalDiffOfReceivers4Show(deduplicatedReceivers);
                    // Only an InPackageActivityV2 gets the keyboard; other activities show
                    // nothing, yet the receivers are still logged as presented below.
                    if(activity instanceof InPackageActivityV2){
                        ((InPackageActivityV2) activity).wirelessKeyboardExView.show("showOcrResultKeyboard",
                                (OCRResultKeyboardView keyboard) -> presentReceivers(editText, userWannaInputManuallyCallback, userRetakeCallback, userSelectOCRResultCallback, deduplicatedReceivers, keyboard));
                    }
                    OCRResultPresenter.logPresentedReceivers(traceId, mailNO, deduplicatedReceivers, additionalNotice);
                    CostTimeHelper.end(traceId);
                }catch (Exception e){
                    // The retry passes false for both ifShowAddress and tryAgainIfReuseDialogFail,
                    // so at most one extra attempt is made. It runs before this failure is logged
                    // and reuses receivers the first attempt may already have modified.
                    if (tryAgainIfReuseDialogFail) {//失败时再调起一次，且不再重试
                        present(activity, editText, traceId, mailNO, originReceivers, imageBase64, cameraPeepholeRect, additionalNotice, forceDialog, false, false,
                                userSelectOCRResultCallback, userWannaInputManuallyCallback, userRetakeCallback);
                    }
                    // The stack trace is flattened to a string so both loggers can carry it as a
                    // plain field.
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    e.printStackTrace(pw);
                    String stackTrace = sw.toString();
                    UTHelper.commit("OCRResultPresenterException", "e", e.toString(), "stackTrace", stackTrace);
                    OCRBuried.getInstance().event("OCRResultPresenterException", mailNO, "exception", e.toString(), "stackTrace", stackTrace);
                }

            }

            // Binds the EditText, then the listener, then shows the list, so a tap can always
            // reach the callbacks; onClick and handInput assume their callbacks are non-null,
            // while retake checks for null.
            public void presentReceivers(final EditText editText, final UserWannaInputManuallyCallback userWannaInputManuallyCallback, final UserRetakeCallback userRetakeCallback, final UserSelectOCRResultCallback userSelectOCRResultCallback, final List<OCRReceiver> deduplicatedReceivers, OCRResultKeyboardView keyboard) {
                keyboard.setEditText(editText);
                keyboard.setOnActionListener(new OCRResultKeyboardView.OnActionListener() {
                    @Override
                    public void onClick(OCRReceiver receiver) {
                        userSelectOCRResultCallback.onUserSelectOCRResult(receiver);
                    }

                    @Override
                    public void handInput(OCRResultKeyboardView peripheralDialog) {
                        userWannaInputManuallyCallback.onUserWannaInputManually();
                    }

                    @Override
                    public void retake(OCRResultKeyboardView peripheralDialog) {
                        if(userRetakeCallback != null) {
                            userRetakeCallback.retake();
                        }
                    }
                });
                keyboard.showReceivers(deduplicatedReceivers);
            }
        });
    }

    /**
     * Only lists of size 2 or 3 are changed; empty lists, single items and longer lists are left
     * as they are. Candidates whose isMobileMatch differs are ordered with the matching one first.
     * When two candidates share a source word and their mobiles differ at exactly one index, both
     * get that index through setDiffDigitIndex.
     */
    private static void sortAndCalDiffOfReceivers4Show(List<OCRReceiver> receivers) {
        if (receivers.size() == 1) {
            return;
        } else if (receivers.size() == 2) {
            OCRReceiver r0 = receivers.get(0);
            OCRReceiver r1 = receivers.get(1);
            boolean isR0Ok = r0.isMobileMatch();
            boolean isR1Ok = r1.isMobileMatch();
            // With equal match flags the order is kept and no difference is marked, even for a
            // one-digit pair.
            if (isR0Ok == isR1Ok) {
                return;
            } else if (isR0Ok) {
                receivers.set(0, r0);
                receivers.set(1, r1);
            } else {
                receivers.set(0, r1);
                receivers.set(1, r0);
            }
            // r0 and r1 still name the original positions after the swap, and marking both with
            // the same index makes the result independent of order.
            if (TextUtils.equals(r0.getSourceWord(), r1.getSourceWord())) {
                List<Integer> diffIndexes = diffOfReceivers(r0.getReceiverMobile(), r1.getReceiverMobile());
                // Zero or several differing positions leave both unmarked; a length difference
                // alone, e.g. "1380" vs "13801", gives an empty list.
                if (diffIndexes.size() != 1) {
                    return;
                } else {
                    r0.setDiffDigitIndex(diffIndexes.get(0));
                    r1.setDiffDigitIndex(diffIndexes.get(0));
                }
            }
            return;
        } else if (receivers.size() == 3) {
            OCRReceiver r0 = receivers.get(0);
            OCRReceiver r1 = receivers.get(1);
            OCRReceiver r2 = receivers.get(2);
            boolean isR0Ok = r0.isMobileMatch();
            boolean isR1Ok = r1.isMobileMatch();
            boolean isR2Ok = r2.isMobileMatch();
            // All three flags equal means nothing is reordered or marked.
            if (isR0Ok == isR1Ok && isR1Ok == isR2Ok) {
                return;
            }
            // Pairs are tried in the order (0,1), (0,2), (1,2), and only the first pair with an
            // equal source word is examined. If that pair fails the one-digit test, later pairs
            // are not tried.
            if (TextUtils.equals(r0.getSourceWord(), r1.getSourceWord())) {
                List<Integer> diffIndexes = diffOfReceivers(r0.getReceiverMobile(), r1.getReceiverMobile());
                if (diffIndexes.size() != 1) {
                    return;
                } else {
                    // Example: r0 "13800000001" unmatched, r1 "13800000007" matched, same source
                    // word: the diff is [10], so both get 10 and the order becomes r1, r0, r2.
                    r0.setDiffDigitIndex(diffIndexes.get(0));
                    r1.setDiffDigitIndex(diffIndexes.get(0));
                    // The pair goes first, led by its first member when that member matches and by
                    // its other member otherwise, and the remaining candidate goes last.
                    if (isR0Ok) {
                        receivers.set(0, r0);
                        receivers.set(1, r1);
                        receivers.set(2, r2);
                    } else {
                        receivers.set(0, r1);
                        receivers.set(1, r0);
                        receivers.set(2, r2);
                    }
                }
            } else if (TextUtils.equals(r0.getSourceWord(), r2.getSourceWord())) {
                List<Integer> diffIndexes = diffOfReceivers(r0.getReceiverMobile(), r2.getReceiverMobile());
                if (diffIndexes.size() != 1) {
                    return;
                } else {
                    r0.setDiffDigitIndex(diffIndexes.get(0));
                    r2.setDiffDigitIndex(diffIndexes.get(0));
                    if (isR0Ok) {
                        receivers.set(0, r0);
                        receivers.set(1, r2);
                        receivers.set(2, r1);
                    } else {
                        receivers.set(0, r2);
                        receivers.set(1, r0);
                        receivers.set(2, r1);
                    }
                }
            } else if (TextUtils.equals(r1.getSourceWord(), r2.getSourceWord())) {
                List<Integer> diffIndexes = diffOfReceivers(r1.getReceiverMobile(), r2.getReceiverMobile());
                if (diffIndexes.size() != 1) {
                    return;
                } else {
                    r1.setDiffDigitIndex(diffIndexes.get(0));
                    r2.setDiffDigitIndex(diffIndexes.get(0));
                    if (isR1Ok) {
                        receivers.set(0, r1);
                        receivers.set(1, r2);
                        receivers.set(2, r0);
                    } else {
                        receivers.set(0, r2);
                        receivers.set(1, r1);
                        receivers.set(2, r0);
                    }
                }
            }

        }
    }

    /**
     * Returns every index where the strings differ, compared over the shorter string's length.
     * Example: "1234" vs "1294" gives [2].
     */
    private static List<Integer> diffOfReceivers(String mobile1, String mobile2) {
        List<Integer> diffIndexes = new ArrayList<>();
        // Mobiles reaching here are never empty, because deduplicate dropped receivers with empty
        // mobiles.
        for (int i = 0; i < Math.min(mobile1.length(), mobile2.length()); i++) {
            char chr1 = mobile1.charAt(i);
            char chr2 = mobile2.charAt(i);
            if (chr1 != chr2) {
                diffIndexes.add(i);
            }
        }
        return diffIndexes;
    }

    /**
     * Called when the user picks manual input on the result or guide keyboard.
     */
    public interface UserWannaInputManuallyCallback {
        void onUserWannaInputManually();
    }

    /**
     * Receives either the auto-filled receiver, carrying AUTO_FILL_FLAG, or the one the user
     * tapped.
     */
    public interface UserSelectOCRResultCallback {
        void onUserSelectOCRResult(OCRReceiver selectedReceiver);
    }

    /**
     * Called when the user asks to retake the photo; callers may pass null, and it is then
     * ignored.
     */
    public interface UserRetakeCallback {
        void retake();
    }
}
