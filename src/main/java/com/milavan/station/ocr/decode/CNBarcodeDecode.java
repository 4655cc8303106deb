/*
 * Decodes NV21 frames with the CNBarcodeEngine singleton and picks one result by code kind and
 * confidence. The engine initializes asynchronously on the config's executor, started from config
 * or, if still uninitialized, from decode; mIsInitializing stops a second init while one is
 * pending. Valid results go to filter, which applies the decode type's priority and the confidence
 * threshold, while invalid ones are reported through UTHelper at a throttled rate. onDestroy
 * destroys the shared engine.
 */
package com.milavan.station.ocr.decode;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.streammedia.qr.QRNativeEngineApi;
import com.milavan.cnalgorithm.model.AlgoResult;
import com.milavan.cnalgorithm.model.CNAlgorithmResult;
import com.milavan.station.ocr.model.BarcodeResult;
import com.milavan.station.ocr.model.NV21Frame;
import com.milavan.station.ocr.util.UTHelper;
import com.dalsania.cnbarcode.algorithm.CNBarcodeEngine;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.BarcodeLabelHelper;

public class CNBarcodeDecode extends AbsDecode {
    public static final String TAG = "CNBarcodeDecode";
    /**
     * True from the start of an init until its callback runs, whatever the outcome.
     */
    private final AtomicBoolean mIsInitializing = new AtomicBoolean(false);
    /**
     * Together with mCanReportErrorCount, throttles failure reports: the first failure is
     * reported, then one every 101 failures (1, 101, 202, ...).
     */
    private final AtomicBoolean mCanReportError = new AtomicBoolean(true);
    private final AtomicInteger mCanReportErrorCount = new AtomicInteger();

    public CNBarcodeDecode(Context context) {
        super(context);
    }

    /**
     * 枚举值转换
     *
     * @param workMode
     * @return
     */
    private int convertDecodeType(QRNativeEngineApi.WorkMode workMode) {
        // ONED maps to 0, QR to 1, and every other mode, including both ALL_* modes, to 2.
        switch (workMode) {
            case ONED:
                return 0;
            case QR:
                return 1;
            default:
                return 2;
        }
    }

    private BarcodeResult filter(List<AlgoResult> resultList, QRNativeEngineApi.WorkMode mode, NV21Frame frame) {
        // Mixed modes pick the best 1D and the best 2D result separately, then try them in the
        // mode's order, and each must strictly exceed the confidence threshold. E.g.
        // ALL_ONED_FIRST with threshold 0.5, 1D at 0.4 and 2D at 0.9 returns the 2D code; if
        // neither passes, the result is null.
        if (mode == QRNativeEngineApi.WorkMode.ALL_QR_FIRST || mode == QRNativeEngineApi.WorkMode.ALL_ONED_FIRST) {
            AlgoResult oneDCode = filterAlgoResultByDecodeType(resultList, false);
            AlgoResult twoDCode = filterAlgoResultByDecodeType(resultList, true);
            if (mode == QRNativeEngineApi.WorkMode.ALL_ONED_FIRST) {
                if (oneDCode != null && oneDCode.confidence > config.getConfidenceThreshold()) {
                    return BarcodeResult.create(
                            oneDCode.text,
                            BarcodeLabelHelper.labelToType(oneDCode.label),
                            frame,
                            resultList
                    );
                } else if (twoDCode != null && twoDCode.confidence > config.getConfidenceThreshold()) {
                    return BarcodeResult.create(
                            twoDCode.text,
                            BarcodeLabelHelper.labelToType(twoDCode.label),
                            frame,
                            resultList
                    );
                }
            } else {
                if (twoDCode != null && twoDCode.confidence > config.getConfidenceThreshold()) {
                    return BarcodeResult.create(
                            twoDCode.text,
                            BarcodeLabelHelper.labelToType(twoDCode.label),
                            frame,
                            resultList
                    );
                } else if (oneDCode != null && oneDCode.confidence > config.getConfidenceThreshold()) {
                    return BarcodeResult.create(
                            oneDCode.text,
                            BarcodeLabelHelper.labelToType(oneDCode.label),
                            frame,
                            resultList
                    );
                }
            }
        } else {
            // Expects a non-empty list. Entries with empty text are skipped. Later entries replace
            // the candidate only when they have text and strictly higher
            // confidence, so ties keep the earlier entry.
            AlgoResult tmp = null;
            for (int i = 0; i < resultList.size(); i++) {
                AlgoResult result = resultList.get(i);
                if (!TextUtils.isEmpty(result.text) && (tmp == null || result.confidence > tmp.confidence)) {
                    tmp = result;
                }
            }

            // The single best result must also strictly exceed the threshold; it is created
            // without a type.
            if (tmp != null && tmp.confidence > config.getConfidenceThreshold()) {
                return BarcodeResult.create(
                        tmp.text,
                        frame,
                        resultList
                );
            }
        }
        return null;
    }

    /**
     * 二维码和条形码分开处理，按码类型筛选出置信度最高的算法结果
     */
    private AlgoResult filterAlgoResultByDecodeType(List<AlgoResult> resultList, boolean isQRCodeType) {
        // Stays null when no result with text is of the requested kind; ties keep the earlier
        // entry.
        AlgoResult validAlgoResult = null;
        for (AlgoResult result : resultList) {
            //跳过text为空的结果
            if (TextUtils.isEmpty(result.text)) {
                continue;
            }
            //根据isQRCodeType过滤结果
            if (isQRCodeType ? BarcodeLabelHelper.isQrCode(result) : BarcodeLabelHelper.isOnedCode(result)) {
                //保留置信度最高的结果
                if (validAlgoResult == null || result.confidence > validAlgoResult.confidence) {
                    validAlgoResult = result;
                }
            }
        }
        return validAlgoResult;
    }

    @Override
    public void config(DecodeConfig config) {
        super.config(config);
        //标记初始化开始
        mIsInitializing.set(true);
        StringBuilder logSB = new StringBuilder();
        logSB.append("菜鸟扫码算法config调用 thread id---> ").append(Thread.currentThread().getId());
        // Init failures are reported with failType init and the engine's error code.
        CNBarcodeEngine.getInstance().setInitErrorListener(errorCode ->
                UTHelper.commit(
                        "CNBarcodeFailed",
                        "failType",
                        "init",
                        "errorCode",
                        errorCode)
        );

        //设置codeType
        CNBarcodeEngine.getInstance().setCodeType(convertDecodeType(config.getDecodeType()));

        // Runs on config.getExecutorService(); the callback clears mIsInitializing on success and
        // on failure alike.
        CNBarcodeEngine.getInstance().init(
                context,
                success -> {
                    mIsInitializing.set(false);
                    AdapterForTLog.loge(TAG, "CNBarcodeEngine init : " + success);
                    StringBuilder logStringBuilder = new StringBuilder();
                    logStringBuilder.append("完成菜鸟扫码初始化 thread id---> ").append(Thread.currentThread().getId())
                            .append(" init: ").append(success);
                },
                config.getExecutorService()
        );
    }

    @Override
    public BarcodeResult decode(NV21Frame frame) {
        // Only an uninitialized engine with no init pending starts an init here and drops the
        // frame by returning null; while an init is pending, the frame still goes on to the
        // engine's decode.
        if (!CNBarcodeEngine.getInstance().isInitialized()) {
            if (!mIsInitializing.get()) {
                //标记初始化开始
                mIsInitializing.set(true);
                //如果没有初始化，则进行初始化
                CNBarcodeEngine.getInstance().setCodeType(convertDecodeType(config.getDecodeType()));
                CNBarcodeEngine.getInstance().init(
                        context,
                        success -> {
                            mIsInitializing.set(false);
                            AdapterForTLog.loge(TAG, "CNBarcodeEngine init : " + success + " decode");
                            StringBuilder logStringBuilder = new StringBuilder();
                            logStringBuilder.append("完成菜鸟扫码初始化 thread id---> ").append(Thread.currentThread().getId())
                                    .append(" init: ").append(success)
                                    .append(" decode");
                        },
                        config.getExecutorService()
                );
                return null;
            }
        }

        // Passes the raw NV21 bytes and frame size; config must already have been set.
        CNAlgorithmResult algoResult = CNBarcodeEngine.getInstance().decode(frame.data, frame.width, frame.height);

        // Valid results go to filter, which may still return null when nothing passes the
        // threshold.
        if (algoResult.valid()) {
            return filter(algoResult.result(), config.getDecodeType(), frame);
        } else {
            // Trace: the count climbs from 1 to 100 over failures 1 to 100, then failure 101
            // resets it to 0 and re-enables reporting, so reports fall at failures 1, 101 and 202.
            if (mCanReportErrorCount.get() < 100) {
                mCanReportErrorCount.incrementAndGet();
            } else {
                mCanReportErrorCount.set(0);
                mCanReportError.set(true);
            }

            if (mCanReportError.get()) {
                // Reports process failures with the engine's code and message.
                UTHelper.commit(
                        "CNBarcodeFailed",
                        "failType",
                        "process",
                        "errorCode",
                        algoResult.code,
                        "message",
                        algoResult.message
                );
                // The results list may be null on an invalid result, so its size is read only when
                // it is present.
                if (algoResult.results == null) {
                    StringBuilder strBuilder = new StringBuilder();
                    strBuilder.append("CNBarcodeEngine decode invalid code: ")
                            .append(algoResult.code)
                            .append(" message: ")
                            .append(algoResult.message)
                            .append(" results==nul")
                            .append("frame.width = ")
                            .append(frame.width)
                            .append(" frame.height = ")
                            .append(frame.height);
                } else {
                    StringBuilder strBuilder = new StringBuilder();
                    strBuilder.append("CNBarcodeEngine decode invalid code: ")
                            .append(algoResult.code)
                            .append(" message: ")
                            .append(algoResult.message)
                            .append(" ")
                            .append(algoResult.results.size())
                            .append("frame.width = ")
                            .append(frame.width)
                            .append(" frame.height = ")
                            .append(frame.height);
                }

                // Reporting stays off until the counter next wraps.
                mCanReportError.set(false);
            }
        }
        return null;
    }

    @Override
    public void onCreate(Context context) {
        //预加载合并至识别流程
    }

    @Override
    public void onDestroy() {
        // Destroys the engine singleton, which every caller of getInstance shares, not only this
        // decoder.
        CNBarcodeEngine.getInstance().destroy();
    }

}
