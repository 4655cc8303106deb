/*
 * Plays short cue sounds and spells out letters and digits from clips held in one static
 * SoundPool. The static block loads every clip through init using the SDK context, then creates a
 * queue and a Handler. tts fills the queue with one sample id per character. The handler plays one
 * clip, then re-posts message 1 to itself after 300 ms until the queue is empty. Each playback
 * scales its volume from the system stream level through getVolumeRatio, and all state is static
 * and shared by every caller.
 */
package com.milavan.one.hybrid.common.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.weex.sdk.R;

import java.util.LinkedList;
import java.util.Queue;

public class VoiceUtils {

    private static SoundPool soundPool;
    /**
     * Maps fixed keys to loaded sample ids: 1 is success, 2 and 3 the error clip, 4 to 13 the
     * digits 0 to 9, 14 to 39 the letters a to z, and 40 the intercept cue.
     */
    private static SparseArray<Integer> musicId = new SparseArray<>();
    private static AudioManager audioManager;
    /**
     * Key offset of the digit clips, so '0' maps to key 4.
     */
    private static final int stepNum = 4;
    /**
     * Key offset of the letter clips, so 'a' maps to key 14.
     */
    private static final int stepLetter = 14;
    private static Queue<Integer> queue;
    private static Handler handler;
    private static final int nine = (int) '9';
    private static final int zero = (int) '0';
    private static final int asciiLowerA = (int) 'a';
    private static final int asciiLowerZ = (int) 'z';

    /**
     * 初始化音频池
     */
    static {
        // Runs on first use of the class, so the SDK manager must already hold a context by then.
        init(WeexSDKManager.getInstance().getContext());

        queue = new LinkedList<>();
        // The no-argument Handler attaches to the Looper of the thread that first loads this
        // class, so queued characters play on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Integer soundId = queue.poll();
                if (soundId != null) {
                    float volumeRatio = getVolumeRatio();
                    if (soundPool != null) {
                        // Priority 1 ranks spelled characters above the priority-0 cues when the
                        // pool's three streams are busy. Loop 0 plays the clip once, and rate 1 is
                        // normal speed.
                        soundPool.play(soundId, volumeRatio, volumeRatio, 1, 0, 1);
                    }
                    // Re-posting after each played clip spaces characters 300 ms apart; an empty
                    // queue ends the chain.
                    handler.sendEmptyMessageDelayed(1, 300);
                }
            }
        };
    }

    /**
     * 获得当前音量比例
     */
    private static float getVolumeRatio() {
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        float volumeRatio = currentVolume / maxVolume;
        // Clamps the ratio to a floor of 0.6. For example, volume 3 of 7 gives 0.43, which is
        // raised to 0.6, while 6 of 7 stays 0.86.
        return volumeRatio < 0.6f ? 0.6f : volumeRatio;
    }

    /**
     * 提示音
     */

    public static void intercept() {
        // Each cue returns silently when the pool has not been created.
        if (soundPool == null) {
            return;
        }
        float rate = getVolumeRatio();
        soundPool.play(musicId.get(40), rate, rate, 0, 0, 1);
    }


    /**
     * 播放扫码成功声音
     */
    public static void success() {
        if (soundPool == null) {
            return;
        }
        float rate = getVolumeRatio();
        soundPool.play(musicId.get(1), rate, rate, 0, 0, 1);
    }

    /**
     * 扫码一次响声，当前不播放任何声音
     */
    public static void oneshot() {
    }

    /**
     * 提示音
     */
    public static void warn() {
        if (soundPool == null) {
            return;
        }
        float rate = getVolumeRatio();
        soundPool.play(musicId.get(2), rate, rate, 0, 0, 1);
    }

    public static void error() {
        if (soundPool == null) {
            return;
        }
        float rate = getVolumeRatio();
        soundPool.play(musicId.get(3), rate, rate, 0, 0, 1);
    }

    /**
     * 依次播放单个数字字母声音
     *
     * @param input 待播报的数字字母
     */
    public static void tts(String input) {
        if (soundPool == null) {
            return;
        }
        if (TextUtils.isEmpty(input)) {
            return;
        }
        // Cancelling the pending message and clearing the queue stops any spelling in progress, so
        // new input replaces it rather than being appended.
        handler.removeMessages(1);
        queue.clear();
        getVolumeRatio();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            c = Character.toLowerCase(c);
            // Characters are lowercased first. Digits map through stepNum and letters through
            // stepLetter, so "A7" becomes keys 14 and 11, while spaces, punctuation and other
            // symbols are skipped.
            if (c >= zero && c <= nine) {
                queue.add(musicId.get(c - zero + stepNum));
            } else if (c >= asciiLowerA && c <= asciiLowerZ) {
                queue.add(musicId.get(c - asciiLowerA + stepLetter));
            }
        }
        // The first clip plays as soon as the handler runs this message, with no 300 ms wait.
        handler.sendEmptyMessage(1);
    }

    /**
     * Replaces the static pool and rebuilds every key. load returns each sample id at once while
     * decoding continues in the background.
     */
    public static void init(Context context) {
        audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        soundPool = new SoundPool(3, AudioManager.STREAM_SYSTEM, AudioManager.FLAG_SHOW_UI);
        // Keys 2 and 3 load the same error clip, so warn() and error() sound alike.
        musicId.put(1, soundPool.load(context, R.raw.common_success, 1));
        musicId.put(2, soundPool.load(context, R.raw.common_error, 1));
        musicId.put(3, soundPool.load(context, R.raw.common_error, 1));
        musicId.put(4, soundPool.load(context, R.raw.voice_0, 1));
        musicId.put(5, soundPool.load(context, R.raw.voice_1, 1));
        musicId.put(6, soundPool.load(context, R.raw.voice_2, 1));
        musicId.put(7, soundPool.load(context, R.raw.voice_3, 1));
        musicId.put(8, soundPool.load(context, R.raw.voice_4, 1));
        musicId.put(9, soundPool.load(context, R.raw.voice_5, 1));
        musicId.put(10, soundPool.load(context, R.raw.voice_6, 1));
        musicId.put(11, soundPool.load(context, R.raw.voice_7, 1));
        musicId.put(12, soundPool.load(context, R.raw.voice_8, 1));
        musicId.put(13, soundPool.load(context, R.raw.voice_9, 1));
        musicId.put(14, soundPool.load(context, R.raw.voice_a, 1));
        musicId.put(15, soundPool.load(context, R.raw.voice_b, 1));
        musicId.put(16, soundPool.load(context, R.raw.voice_c, 1));
        musicId.put(17, soundPool.load(context, R.raw.voice_d, 1));
        musicId.put(18, soundPool.load(context, R.raw.voice_e, 1));
        musicId.put(19, soundPool.load(context, R.raw.voice_f, 1));
        musicId.put(20, soundPool.load(context, R.raw.voice_g, 1));
        musicId.put(21, soundPool.load(context, R.raw.voice_h, 1));
        musicId.put(22, soundPool.load(context, R.raw.voice_i, 1));
        musicId.put(23, soundPool.load(context, R.raw.voice_j, 1));
        musicId.put(24, soundPool.load(context, R.raw.voice_k, 1));
        musicId.put(25, soundPool.load(context, R.raw.voice_l, 1));
        musicId.put(26, soundPool.load(context, R.raw.voice_m, 1));
        musicId.put(27, soundPool.load(context, R.raw.voice_n, 1));
        musicId.put(28, soundPool.load(context, R.raw.voice_o, 1));
        musicId.put(29, soundPool.load(context, R.raw.voice_p, 1));
        musicId.put(30, soundPool.load(context, R.raw.voice_q, 1));
        musicId.put(31, soundPool.load(context, R.raw.voice_r, 1));
        musicId.put(32, soundPool.load(context, R.raw.voice_s, 1));
        musicId.put(33, soundPool.load(context, R.raw.voice_t, 1));
        musicId.put(34, soundPool.load(context, R.raw.voice_u, 1));
        musicId.put(35, soundPool.load(context, R.raw.voice_v, 1));
        musicId.put(36, soundPool.load(context, R.raw.voice_w, 1));
        musicId.put(37, soundPool.load(context, R.raw.voice_x, 1));
        musicId.put(38, soundPool.load(context, R.raw.voice_y, 1));
        musicId.put(39, soundPool.load(context, R.raw.voice_z, 1));
        musicId.put(40, soundPool.load(context, R.raw.intercept_tips, 1));
    }

}
