/*
 * Decodes NV21 frames through the ScanSDK singleton and wraps the first code found in a
 * BarcodeResult. onCreate initializes the SDK with OCR, config pushes the multi-code and OCR
 * switches to it, and decode reads the stored config for decode type and sensitivity level, so
 * config must run before decode. Each result passes through check, which marks 1D codes by
 * rotation, and each decode reports a hint: 3 on success, otherwise a distance cause.
 */
package com.milavan.station.ocr.decode;

import android.content.Context;

import com.alipay.iot.mapp.innerscansdk.ScanSDK;
import com.alipay.streammedia.qr.QRNativeEngineApi;
import com.alipay.streammedia.qr.QrDecodeResult;
import com.alipay.streammedia.qr.QrNativeException;
import com.milavan.station.ocr.model.BarcodeResult;
import com.milavan.station.ocr.model.NV21Frame;
import com.milavan.station.ocr.xone.XOneEvent;

import java.io.IOException;
import java.util.Collections;

import mtopsdk.common.util.TBSdkLog;

public class AntScanDecode extends AbsDecode {

    public AntScanDecode(Context context) {
        super(context);
    }

    /**
     * 根据一维码旋转角度和灵敏度等级标记解析结果是否需要过滤
     *
     * @param decodeResult 解析结果
     * @param level        灵敏度等级
     */
    private void check(QrDecodeResult decodeResult, QRNativeEngineApi.SensitivityLevel level) {
        // Cleared first, so a result is marked filtered only by the rotation rules below; only the
        // absolute rotation of the first 1D item is checked.
        decodeResult.isSensitivityFilter = false;

        if (decodeResult.onedExtraInfo.items.size() > 0) {
            int rotate = Math.abs(decodeResult.onedExtraInfo.items.get(0).onedRotate);
            // NORMAL keeps rotations from 30 to 150 inclusive, and LOW keeps 60 to 120; e.g.
            // rotate 45 is kept at NORMAL but filtered at LOW, and other levels filter nothing.
            if (level == QRNativeEngineApi.SensitivityLevel.NORMAL) {
                if (rotate < 30 || rotate > 150) {
                    decodeResult.isSensitivityFilter = true; //一维码过滤
                }
            } else if (level == QRNativeEngineApi.SensitivityLevel.LOW) {
                if (rotate < 60 || rotate > 120) {
                    decodeResult.isSensitivityFilter = true; //一维码过滤
                }
            }
        }
    }

    @Override
    public void config(DecodeConfig config) {
        super.config(config);
        ScanSDK.getInstance().setMultiCodeOn(config.isMultiCodeOn());
        ScanSDK.getInstance().setOnedOCR(config.isOnedOCR());
    }

    @Override
    public BarcodeResult decode(NV21Frame frame) {
        QrDecodeResult decodeResult = ScanSDK.getInstance().qrcodeDecodeV2(frame.data, frame.width, frame.height, config.getDecodeType(), config.getLevel()); //实际解析
        check(decodeResult, config.getLevel());
        boolean isDecodeResultValid = decodeResult.resultIsValid() && decodeResult.getQrResult().size() > 0;

        // A static frame is accepted with any result entry, even when resultIsValid is false.
        boolean isStaticFrameAndValid = frame.isStaticFrame() && (decodeResult.getQrResult().size() > 0);
        BarcodeResult barcodeResult = null;
        //扫码成功或者静态图中解析出了码
        if (isDecodeResultValid || isStaticFrameAndValid) {
            //回调通知外部已解码成功
            callHintCallback(3);
            // Only the first result's content and subtype are used, even with multi-code output
            // on.
            barcodeResult = BarcodeResult.create(
                    decodeResult.getQrResult().get(0).content,
                    QrDecodeResult.transType(decodeResult.getQrResult().get(0).getSubType()),
                    frame,
                    null
            );

        } else {
            // Hint 0 by default, 1 when the last evaluation was partial and too close, and 2 when
            // it was partial and too far.
            int cause = 0;
            //回调通知
            ScanSDK.EvaluationResult evaluationResult = ScanSDK.getInstance().getLastQrResultEvaluation();
            if (evaluationResult != null && evaluationResult.integrity == ScanSDK.Integrity.Result_Partial_Completed) {
                if (evaluationResult.hint == ScanSDK.DistanceHint.Hint_Too_Close) {
                    cause = 1;
                } else if (evaluationResult.hint == ScanSDK.DistanceHint.Hint_Too_Far) {
                    cause = 2;
                }
            }
            callHintCallback(cause);
        }
        return barcodeResult;
    }

    @Override
    public void onCreate(Context context) {
        try {
            XOneEvent.i("SCAN_CHAIN", "scan_sdk_init");
            // Exceptions from initialization are caught and logged with a failure event instead of
            // propagating.
            ScanSDK.OCRSetting setting = new ScanSDK.OCRSetting(90);
            //包含了OCR初始化
            ScanSDK.getInstance().initializeWithOCR(context, ScanSDK.Profile.Profile_Milavan_720P, setting);
            //默认开启多码输出
            ScanSDK.getInstance().setMultiCodeOn(true);
            //打开benchmark模式
            ScanSDK.getInstance().turnOnQrBenchmarkMode();
            StringBuilder sb = new StringBuilder();
            sb.append("ScanSDKVersion: ").append(ScanSDK.getInstance().getSDKVersion());
            XOneEvent.o("SCAN_CHAIN", "scan_sdk_init", "", "", true, Collections.emptyMap());
        } catch (QrNativeException e) {
            TBSdkLog.e("AntScanDecode", "蚂蚁sdk初始化异常QrNativeException==", e);
            XOneEvent.o("SCAN_CHAIN", "scan_sdk_init", "", "", false, Collections.emptyMap());
        } catch (IOException e) {
            TBSdkLog.e("AntScanDecode", "蚂蚁sdk初始化异常IOException==", e);
            XOneEvent.o("SCAN_CHAIN", "scan_sdk_init", "", "", false, Collections.emptyMap());
        }
    }

    @Override
    public void onDestroy() {

    }
}
