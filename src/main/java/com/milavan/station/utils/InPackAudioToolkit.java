/*
 * Turns the broadcast_type entry of an OCR result's extFeature into spoken prompts. The entry is a
 * comma-separated list of codes, and BROADCAST_TYPE_MAP maps each code to a raw sound resource. A
 * single code is played through ToneUtil, while several codes are queued in order as one
 * MediaPlayerHelper request. Both paths run on the default dispatch queue after 300 ms.
 * inputPhoneNumber reads the same entry and reports whether it mentions the privacy_not_recall
 * code.
 */
package com.milavan.station.utils;

import android.text.TextUtils;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.core.R;
import com.milavan.station.ocr.model.OcrResult;
import com.taobao.android.dispatchqueue.DispatchUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class InPackAudioToolkit {

    /**
     * Both playback paths ignore codes that are absent from this map.
     */
    private static final Map<String, Integer> BROADCAST_TYPE_MAP = new HashMap<>();

    private static final String BROADCAST_TYPE = "broadcast_type";
    private static final String PRIVACY_NOT_RECALL = "privacy_not_recall";
    private static final String PRIVACY_RECALL_MANY = "privacy_recall_many";
    private static final String RECOGNIZE_NO_CONSUMER = "recognize_no_consumer";
    private static final String SPLIT = ",";

    static {
        BROADCAST_TYPE_MAP.put(PRIVACY_NOT_RECALL, R.raw.station_input_phone);
        BROADCAST_TYPE_MAP.put(PRIVACY_RECALL_MANY, R.raw.station_check_phone);
        BROADCAST_TYPE_MAP.put(RECOGNIZE_NO_CONSUMER, R.raw.station_focus_recipient_area);
    }

    public static void broadcast(OcrResult ocrResult) {
        if (ocrResult != null && ocrResult.getExtFeature() != null && ocrResult.getExtFeature().containsKey(BROADCAST_TYPE)) {
            // The extFeature value must be a String here, or reading it throws.
            String broadString = ocrResult.getExtFeature().get(BROADCAST_TYPE);
            if (TextUtils.isEmpty(broadString)) {
                return;
            }
            // String.split drops trailing empty strings, so 'a,' yields one code and takes the
            // single-sound path.
            String[] broadcastTypes = broadString.split(SPLIT);
            if (broadcastTypes != null && broadcastTypes.length > 0) {
                if (broadcastTypes.length == 1) {
                    // A single unknown code plays nothing.
                    if (BROADCAST_TYPE_MAP.containsKey(broadcastTypes[0])) {
                        DispatchUtil
                                .getDefaultQueue()
                                .async(() -> {
                                    ToneUtil.getInstance().playSound(BROADCAST_TYPE_MAP.get(broadcastTypes[0]));
                                    return null;
                                }, 300, TimeUnit.MILLISECONDS);
                    }
                } else {
                    MediaPlayerHelper.AudioRequest request = new MediaPlayerHelper.AudioRequest(MilavanRuntime.getInstance().getApplication());
                    String[] types = broadcastTypes;
                    int length = broadcastTypes.length;

                    // Known codes are added in list order, duplicates included. If no code is
                    // known, the empty request is still posted, and MediaPlayerHelper then finds
                    // nothing to play.
                    for (int i = 0; i < length; ++i) {
                        String broadCode = types[i];
                        if (BROADCAST_TYPE_MAP.containsKey(broadCode)) {
                            request.addAudio(BROADCAST_TYPE_MAP.get(broadCode));
                        }
                    }
                    DispatchUtil.getDefaultQueue()
                            .async(() -> {
                                MediaPlayerHelper.getInstance().play(request);
                                return null;

                            }, 300, TimeUnit.MILLISECONDS);
                }

            }
        }
    }

    public static boolean inputPhoneNumber(OcrResult ocrResult){
        boolean inputPhone=false;
        if (ocrResult != null && ocrResult.getExtFeature() != null && ocrResult.getExtFeature().containsKey(BROADCAST_TYPE)) {
            String broadString = ocrResult.getExtFeature().get(BROADCAST_TYPE);
            // This is a substring test on the raw list, so the code matches wherever it appears,
            // even among other codes.
            if (!TextUtils.isEmpty(broadString) &&  broadString.contains(PRIVACY_NOT_RECALL)){
                inputPhone =true;
            }
        }
        return inputPhone;
    }
}
