/*
 * Routable OCR service that holds no logic of its own: every ILocalOcrService method passes its
 * arguments, unchanged and in the same order, to one statically held implementation and returns
 * that implementation's result. Because the target is static, every instance shares it, including
 * instances created through the ARouter path, and setDelegate must run before any method is called
 * or the call fails with a NullPointerException. Replacing the target later redirects all existing
 * instances at once.
 */
package app.util;

import android.content.Context;
import android.graphics.Rect;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.OcrResult;
import com.milavan.station.ocr.model.PackageInfo;
import com.milavan.station.ocr.service.CloudCalibrateService;
import com.milavan.station.ocr.service.ILocalOcrService;
import com.dalsania.cnocr.model.OCRResult;

import java.util.List;

/**
 * 扫描服务代理类
 */
@Route(path = "/service/ocr_calibrate_service")
public class LocalOcrServiceDelegate implements ILocalOcrService {

    /**
     * ocr校准服务
     */
    private static ILocalOcrService delegate;

    /**
     * Stores the target for all instances; passing null makes later calls fail rather than turning
     * them into no-ops.
     */
    public static void setDelegate(ILocalOcrService delegate) {
        LocalOcrServiceDelegate.delegate = delegate;
    }

    @Override
    public void init(Context context) {

        // No state of this class is set up here; initialisation belongs wholly to the target.
        delegate.init(context);
    }

    @Override
    public boolean ocrResult(OCRResult ocrResult) {
        return delegate.ocrResult(ocrResult);
    }

    @Override
    public void traceEvent(String eventId, String type, boolean isCallI, OCRResult ocrResult, boolean isQueueEmpty) {
        delegate.traceEvent( eventId,type, isCallI,ocrResult, isQueueEmpty);
    }

    @Override
    public void parseLocalOCRResult(String eventId, byte[] imageData, OCRResult ocrResult) {
        delegate.parseLocalOCRResult(eventId,imageData, ocrResult);
    }

    @Override
    public boolean filter(String runId) {
        return delegate.filter(runId);
    }

    @Override
    public void easRequestCall(String eventId, String runType, String carriersId, String supplyMethod, byte[] imageData, CloudCalibrateService.Callback<OcrResult> callback) {

        delegate.easRequestCall( eventId, runType, carriersId, supplyMethod, imageData, callback);
    }

    @Override
    public void calibrateRequestCall(boolean isBackUp, String eventId, PackageInfo packageInfo, String runType, String carriersId, byte[] imageData, OCRResult ocrResult, CloudCalibrateService.Callback<CloudCalibrateService.CloudResponse> callback) {
        // Callbacks are handed through as given, so results reach the caller whenever and on
        // whatever thread the target invokes them.
        delegate.calibrateRequestCall(isBackUp, eventId, packageInfo, runType, carriersId, imageData, ocrResult, callback);
    }

    @Override
    public List<OCRReceiver> extractReceivers(List<String> lineTextList) {
        return delegate.extractReceivers(lineTextList);
    }

    @Override
    public List<OCRReceiver> keepVeryConfidentReceiverOnlyIfExist(List<OCRReceiver> receiverList) {
        return delegate.keepVeryConfidentReceiverOnlyIfExist(receiverList);
    }

    @Override
    public List<OCRReceiver> mergeReceivers(List<OCRReceiver> AreceiverList, List<OCRReceiver> BreceiverList) {
        return delegate.mergeReceivers(AreceiverList, BreceiverList);
    }

    @Override
    public Rect unionWordRect(List<OCRReceiver> receiverList) {
        return delegate.unionWordRect(receiverList);
    }

}
