/*
 * doCalibrate moves doCalibrateInner onto a high-priority global queue. doCalibrateInner posts an
 * empty local result when local calibration is disabled or there are no words. Otherwise it runs
 * Calibrator.calibrate and turns each candidate into an OCRReceiver. It then posts a LOCAL
 * OCRCalibrationResultEvent carrying the trace id, mail number and receivers. assembleReceiver
 * sets each receiver's tag, confidence and mobile recognize type from the candidate's match data
 * and the word source.
 */
package com.milavan.station.ocr.service;

import android.support.annotation.NonNull;

import com.milavan.station.constants.MobileInputType;
import com.milavan.station.ocr.calibrate.Calibrator;
import com.milavan.station.ocr.calibrate.model.Candidate;
import com.milavan.station.ocr.event.OCRCalibrationResultEvent;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.util.OCRConfigUtility;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 对OCR结果进行校对的service，通过 EventBus 发布校对结果
 */
public class LocalCalibrationService {

    /**
     * Returns at once; the result arrives later only through EventBus.
     */
    public static void doCalibrate(final String traceId, final String mailNO, final List<String> words, final int wordsSource) {

        DispatchUtil.getGlobalQueue(GlobalQueuePriority.HIGH).async(new Callable() {
            @Override
            public Object call() {
                doCalibrateInner(traceId, mailNO, words, wordsSource);
                return null;
            }
        });
    }

    /**
     * Runs on the calling thread and always ends by posting exactly one event.
     */
    public static void doCalibrateInner(String traceId, String mailNO, List<String> words, int wordsSource) {
        if (!OCRConfigUtility.isLocalCalibrateEnabled()) {
            EventBus.getDefault().post(OCRCalibrationResultEvent.emptyLocalCalibrateResultEvent(mailNO));
            return;
        }

        if (words == null || words.isEmpty()) {
            EventBus.getDefault().post(OCRCalibrationResultEvent.emptyLocalCalibrateResultEvent(mailNO));
            return;
        }

        List<OCRReceiver> receivers = new ArrayList<>();

        List<Candidate> candidates = Calibrator.calibrate(traceId, mailNO, words);

        // A null candidate list still produces a LOCAL event, with an empty receiver list rather
        // than the empty-result event.
        if (candidates != null) {
            for (int i = 0; i < candidates.size(); i++) {
                OCRReceiver receiver = assembleReceiver(candidates.get(i), wordsSource);
                receivers.add(receiver);
            }
        }

        OCRCalibrationResultEvent event = new OCRCalibrationResultEvent();
        event.setType(OCRCalibrationResultEvent.Type.LOCAL);
        event.setMailNO(mailNO);
        event.setReceivers(receivers);
        event.setTraceId(traceId);
        EventBus.getDefault().post(event);
    }

    // wordsSource: 1 remote OCR, 2 local OCR, 3 edge box OCR
    @NonNull
    private static OCRReceiver assembleReceiver(Candidate candidate, int wordsSource) {
        OCRReceiver receiver = new OCRReceiver();
        receiver.setReceiverMobile(candidate.receiver.mobile);
        receiver.setReceiverName(candidate.receiver.name);
        receiver.setSourceWord(candidate.word);
        receiver.setMobileMatch(candidate.matchMobile);
        receiver.setMobileEditDistance(candidate.dis);
        receiver.setNameMatch(candidate.matchName);
        receiver.setVeryConfident(candidate.dis == 0);
        // A candidate with a matched mobile is tagged as a history user; otherwise it is tagged as
        // name match only.
        if (candidate.matchMobile) {
            receiver.setTag("历史用户");
        } else {
            receiver.setTag("仅姓名匹配");
        }

        if (candidate.dis == 0) {
            if(wordsSource == 1) {
                receiver.setMobileRecognizeType(MobileInputType.REMOTE_OCR_EXTRACT.getCode());
            } else if (wordsSource == 2) {
                receiver.setMobileRecognizeType(MobileInputType.LOCAL_OCR_EXTRACT.getCode());
            } else if (wordsSource == 3) {
                receiver.setMobileRecognizeType(MobileInputType.LOCAL_OCR_EDGE.getCode());
            }
        } else {
            if (wordsSource == 1) {
                receiver.setMobileRecognizeType(MobileInputType.REMOTE_OCR_LOCAL_CALIBRATE.getCode());
            } else if (wordsSource == 2) {
                receiver.setMobileRecognizeType(MobileInputType.LOCAL_OCR_LOCAL_CALIBRATE.getCode());
            } else if (wordsSource == 3) {
                receiver.setMobileRecognizeType(MobileInputType.LOCAL_OCR_EDGE.getCode());
            }

        }
        return receiver;
    }
}
