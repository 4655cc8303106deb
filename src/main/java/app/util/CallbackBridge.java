package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.milavan.station.foundation.nui.TtsBasicPlayer;
import com.milavan.station.ocr.model.userinfo.VoicePromptDTO;

import java.util.List;

/**
 * Voice prompts of the check-in screen: the server's prompts (duplicate shelf code, courier
 * company, ...) are spoken in order, and the station's switch for announcing the courier company
 * (setting "checkin_broadcast_company", see VoiceSettings) is read here.
 */
public class CallbackBridge {
    private static final String PREFS = "checkin_voice_settings";
    private static final String KEY_BROADCAST_COMPANY = "checkin_broadcast_company";
    private static final String FROM = "CheckInVoicePrompt";

    private final Context context;

    public CallbackBridge(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Whether the courier company is announced at check-in (on unless turned off). */
    public boolean isCompanyVoiceEnabled() {
        return context != null && prefs().getBoolean(KEY_BROADCAST_COMPANY, true);
    }

    public boolean isEnabled() {
        return isCompanyVoiceEnabled();
    }

    /**
     * Speaks each prompt's text in order; with autoplay the prompts are short announcements that
     * go through the short-prompt queue.
     */
    public void playVoicePrompts(List<VoicePromptDTO> prompts, boolean autoplay) {
        if (prompts == null) {
            return;
        }
        TtsBasicPlayer player = TtsBasicPlayer.getInstance();
        for (VoicePromptDTO prompt : prompts) {
            if (prompt == null || TextUtils.isEmpty(prompt.ttsContent)) {
                continue;
            }
            if (autoplay) {
                player.playShort(prompt.ttsContent, FROM);
            } else {
                player.play(prompt.ttsContent, FROM);
            }
        }
    }

    public void showVoicePrompt(List<VoicePromptDTO> prompts, boolean autoplay) {
        playVoicePrompts(prompts, autoplay);
    }
}
