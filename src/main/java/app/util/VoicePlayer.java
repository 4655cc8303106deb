package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.station.foundation.nui.TtsBasicPlayer;
import com.milavan.station.ocr.model.OcrResult;
import com.milavan.station.utils.InPackAudioToolkit;

import java.util.HashMap;
import java.util.Map;

/**
 * Voice prompts of a recognition result: the broadcast sounds named by its broadcast_type, spoken
 * tips, and whether the result asks for the phone number to be typed in.
 */
public class VoicePlayer {

    private static final String BROADCAST_TYPE = "broadcast_type";

    private static volatile OcrResult lastOcrResult;

    public static void playResultVoice(OcrResult ocrResult) {
        InPackAudioToolkit.broadcast(ocrResult);
    }

    public static boolean shouldShowKeyboard(OcrResult ocrResult) {
        return InPackAudioToolkit.inputPhoneNumber(ocrResult);
    }

    public static boolean isOcrInputRequired(OcrResult ocrResult) {
        return InPackAudioToolkit.inputPhoneNumber(ocrResult);
    }

    public static void cacheOcrResult(OcrResult ocrResult) {
        lastOcrResult = ocrResult;
    }

    /**
     * With isBroadcastType the value is a comma-separated list of broadcast codes and their sounds
     * play; otherwise the value is a text that is spoken.
     */
    public static void play(Context context, String value, boolean isBroadcastType) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (isBroadcastType) {
            Map<String, String> extFeature = new HashMap<>();
            extFeature.put(BROADCAST_TYPE, value);
            InPackAudioToolkit.broadcast(new OcrResult(null, extFeature));
        } else {
            speak(context, value, false);
        }
    }

    /** Speaks the text; shortText uses the short-prompt queue. */
    public static void speak(Context context, String text, boolean shortText) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (shortText) {
            TtsBasicPlayer.getInstance().playShort(text, "VoicePlayer");
        } else {
            TtsBasicPlayer.getInstance().play(text, "VoicePlayer");
        }
    }
}
