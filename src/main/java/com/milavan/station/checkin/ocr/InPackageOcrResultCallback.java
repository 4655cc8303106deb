/*
 * Lets InPackageOcrResultHandler work with the check-in screen. The handler reads UI pieces and
 * state through it, such as the phone field, trace id, mail number and preview settings. It pushes
 * results back the same way: waybill number, trace id, receivers, special tags, events and speech.
 * runOnUiThread is how onDecodedBarcode moves all of its work onto the UI thread.
 */
package com.milavan.station.checkin.ocr;

import android.graphics.Rect;
import android.widget.TextView;

import com.milavan.cnalgorithm.model.AlgoResult;
import com.milavan.station.checkin.activity.InPackageActivityV2;
import com.milavan.station.checkin.widget.PhoneEditText;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;

import java.util.List;
import java.util.Map;

public interface InPackageOcrResultCallback {
    void postEventBusEvent(Object event);

    void playSoundByTts(String s);

    boolean isSpecialMobileEnabled();

    void onOpenSpecialMobileDialogRequested();

    void setJumpSpecialSettingStatus(boolean b);

    boolean isJumpSpecialSettingEnabled();

    void onSpecialMobileFill(CommonWhUserTagDTO notInServiceTimeMobile);

    TextView getSpecialMobileBtnTv();

    PhoneEditText getPhoneEditText();

    InPackageActivityV2 getHostActivity();

    void retake();

    void runOnUiThread(Runnable runnable);

    /**
     * Must return a non-null list: the handler calls isEmpty on it, takes its first entry as the
     * waybill number and passes it to multiple-choice filtering.
     */
    List<AlgoResult> filterAlgoResultList(List<AlgoResult> rawResult);

    void onWaybillNoUpdated(String barcode);

    void resumeOrPauseScan(int i);

    void setCurrentEncryptLast4Mobile(String s, int i);

    void resetCurrentPkgIsCanSubSendMsg();

    void setSupportEncryptCheckin(boolean supported);

    void setTransferOCR(Map<String, String> transferInfo);

    void showSpecialPackageTags(Boolean freshItem);

    void onOcrResultPresent(List<OCRReceiver> receivers, String imageBase64, Rect rect);

    void onAlternativeCaseShown(List<OCRReceiver> receivers, int i);

    void onTraceIdUpdated(String canUseBarCode);

    String getLastQueryMailNo();

    void onPreviewImageReady(byte[] data);

    boolean use1080P();

    String getCurrentTraceId();

    float[] getPreviewPOI();

    String getMailNo();
}
