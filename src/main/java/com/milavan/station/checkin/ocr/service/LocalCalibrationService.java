/*
 * Turns OCR words into receiver candidates and announces them on the default EventBus. doCalibrate
 * hands the work to a high-priority global queue. doCalibrateInner then either posts an empty
 * local result, when calibration is switched off or there are no words, or runs
 * Calibrator.calibrate. In that case it posts an OCRCalibrationResultEvent of type LOCAL carrying
 * the mail number, the trace id and one receiver per candidate, in candidate order. Each return
 * path of doCalibrateInner posts one event.
 */
package com.milavan.station.checkin.ocr.service;

import androidx.annotation.NonNull;

import com.milavan.station.checkin.ocr.calibrate.Calibrator;
import com.milavan.station.checkin.ocr.calibrate.model.Candidate;
import com.milavan.station.checkin.ocr.util.OCRConfigUtility;
import com.milavan.station.common_business.constants.MobileInputType;
import com.milavan.station.ocr.event.OCRCalibrationResultEvent;
import com.milavan.station.ocr.model.OCRReceiver;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class LocalCalibrationService {

    public static void doCalibrate(final String traceId,
                                   final String mailNO,
                                   final List<String> words,
                                   final int wordsSource) {
        // The words list is read later on the queue thread, so changes the caller makes after this
        // call returns can be seen by the calibration.
        DispatchUtil.getGlobalQueue(GlobalQueuePriority.HIGH).async(new Callable<Object>() {
            @Override
            public Object call() {
                doCalibrateInner(traceId, mailNO, words, wordsSource);
                return null;
            }
        });
    }

    public static void doCalibrateInner(String traceId,
                                   String mailNO,
                                   List<String> words,
                                   int wordsSource) {
        // The config check comes before the word check, so with calibration disabled the
        // Calibrator never runs, even when words are present.
        if (!OCRConfigUtility.isLocalCalibrateEnabled()) {
            EventBus.getDefault().post(OCRCalibrationResultEvent.emptyLocalCalibrateResultEvent(mailNO));
            return;
        }
        if (words == null || words.isEmpty()) {
            EventBus.getDefault().post(OCRCalibrationResultEvent.emptyLocalCalibrateResultEvent(mailNO));
            return;
        }
        List<OCRReceiver> receivers = new ArrayList<>();
        List<Candidate> results = Calibrator.calibrate(traceId, mailNO, words);

        // A null candidate list still produces a LOCAL event, with an empty receiver list, rather
        // than the empty-result event used above.
        if (results != null) {
            for(int i = 0; i < results.size(); i++) {
                Candidate candidate = results.get(i);
                receivers.add(assembleReceiver(candidate, wordsSource));
            }
        }

        OCRCalibrationResultEvent resultEvent = new OCRCalibrationResultEvent();
        resultEvent.setType(OCRCalibrationResultEvent.Type.LOCAL);
        resultEvent.setMailNO(mailNO);
        resultEvent.setReceivers(receivers);
        resultEvent.setTraceId(traceId);
        EventBus.getDefault().post(resultEvent);
    }

    // wordsSource: 1 remote OCR, 2 local OCR, 3 edge box
    @NonNull
    private static OCRReceiver assembleReceiver(Candidate candidate, int wordsSource) {
        OCRReceiver ro = new OCRReceiver();
        ro.setReceiverMobile(candidate.receiver.mobile);
        ro.setReceiverName(candidate.receiver.name);
        ro.setSourceWord(candidate.word);
        ro.setMobileMatch(candidate.matchMobile);
        ro.setMobileEditDistance(candidate.dis);
        ro.setNameMatch(candidate.matchName);
        // Edit distance zero both marks the receiver very confident and picks the extract types
        // below rather than the calibrate types.
        ro.setVeryConfident(candidate.dis == 0);
        // The tag depends only on matchMobile; a name match alone always gets the name-only tag.
        if (candidate.matchMobile) {
            ro.setTag("历史用户");
        } else {
            ro.setTag("仅姓名匹配");
        }

        // For example, wordsSource 2 with dis 0 gives LOCAL_OCR_EXTRACT, and with dis 1 gives
        // LOCAL_OCR_LOCAL_CALIBRATE. Source 3 gives LOCAL_OCR_EDGE either way, and any value other
        // than 1, 2 or 3 leaves the recognize type unset.
        if (candidate.dis == 0) {
            if (wordsSource == 1) {
                ro.setMobileRecognizeType(MobileInputType.REMOTE_OCR_EXTRACT.getCode());
            } else if (wordsSource == 2) {
                ro.setMobileRecognizeType(MobileInputType.LOCAL_OCR_EXTRACT.getCode());
            } else if (wordsSource == 3) {
                ro.setMobileRecognizeType(MobileInputType
                        .LOCAL_OCR_EDGE.getCode());
            }
        } else {
            if (wordsSource == 1) {
                ro.setMobileRecognizeType(MobileInputType.REMOTE_OCR_LOCAL_CALIBRATE.getCode());
            } else if (wordsSource == 2) {
                ro.setMobileRecognizeType(MobileInputType.LOCAL_OCR_LOCAL_CALIBRATE.getCode());
            } else if (wordsSource == 3) {
                ro.setMobileRecognizeType(MobileInputType
                        .LOCAL_OCR_EDGE.getCode());
            }
        }
        return ro;
    }
}
