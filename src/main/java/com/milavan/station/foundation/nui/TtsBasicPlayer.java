/*
 * Speaks text through a native speech engine as one app-wide player, streaming the synthesized PCM
 * into an audio player while also writing it to a per-text cache file. Callers use play or
 * playShort; playInternal takes an atomic lock so only one text is synthesized or replayed at a
 * time and queues the rest. unlockAndPlayNext releases the lock and starts the next queued text,
 * and runs on engine end or error events or after a cache replay. initialize must run first:
 * initializeAsync either reuses a stored, unexpired token or asks the ITokenFetcher, whose answer
 * returns through onTokenFetch. The initialized flag, lock, queue, output stream and current
 * ttsFile are shared by caller threads, the engine callback and the UI and background queues.
 */
package com.milavan.station.foundation.nui;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.nui.CommonUtils;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeTtsCallback;
import com.alibaba.idst.nui.NativeNui;
import com.milavan.station.foundation.StationFoundation;
import com.milavan.station.foundation.bean.CollectGetIntellVoiceAuth;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;
import com.taobao.orange.util.MD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.StreamUtils;
import app.util.TtsLogUtils;

/**
 * Single instance built lazily by SInstanceHolder; the constructor is private, so getInstance is
 * the only way in.
 */
public class TtsBasicPlayer {
    public static final String DIR_TTS_CACHE = "ttsCache";
    public static final String NLS_TOKEN = "nls_token";
    public static final String TAG = "TtsBasicPlayer";

    private String asset_path;
    /**
     * True while one text is synthesizing or replaying from cache; it is cleared by
     * unlockAndPlayNext, by an empty text, or by the contention timeout in playInternal.
     */
    private final AtomicBoolean lock = new AtomicBoolean(false);
    /**
     * Zero means no contention is pending; otherwise it holds the time of the first play call that
     * found the lock taken.
     */
    private volatile long lockTimestamp = 0L;
    /**
     * FIFO of texts that arrived while locked; unlockAndPlayNext checks isEmpty and removes index
     * 0 inside one synchronized block so two threads can't both take the same item.
     */
    private final List<TtsQueueItem> msgQueue = Collections.synchronizedList(new ArrayList<>());
    private final NativeNui nui_tts_instance = new NativeNui(Constants.ModeType.MODE_TTS);
    /**
     * Opened per text in playByTts, written by the engine's data callback and closed on END or
     * ERROR events, which run on another thread, hence volatile.
     */
    private volatile OutputStream output_file = null;
    /**
     * Both callbacks are empty, so moving through the queue is driven by engine events and timers,
     * not by playback completion.
     */
    private final AudioPlayer mAudioTrack = new AudioPlayer(new AudioPlayerCallback() {
        @Override
        public void playOver() {
        }

        @Override
        public void playStart() {
        }
    });
    private final INativeTtsCallback mINativeTtsCallback = new INativeTtsCallback() {
        // Each non-empty chunk is both queued for playback and appended to the cache file, so a
        // later identical text with the same voice settings can be replayed without synthesis.
        public void onTtsDataCallback(String str, int i, byte[] bArr) {
            if (bArr.length > 0) {
                mAudioTrack.setAudioData(bArr);
                new StringBuilder().append("write:").append(bArr.length).append(" info: ").append(str);
                try {
                    if (output_file != null) {
                        output_file.write(bArr);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        public void onTtsVolCallback(int i) {
            new StringBuilder().append("tts vol ").append(i);
        }

        public void onTtsEventCallback(INativeTtsCallback.TtsEvent ttsEvent, String str, int i) {
            new StringBuilder().append("tts event:").append(ttsEvent).append(" task id ").append(str).append(" ret ").append(i).append(" ThreadId: ").append(Thread.currentThread().getId());
            // END closes the cache file only after all data chunks were written, then frees the
            // lock for the next queued text.
            if (ttsEvent == INativeTtsCallback.TtsEvent.TTS_EVENT_START) {
                mAudioTrack.play();
            } else if (ttsEvent == INativeTtsCallback.TtsEvent.TTS_EVENT_END) {
                mAudioTrack.isFinishSend(true);
                try {
                    if (output_file != null) {
                        output_file.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                unlockAndPlayNext();
            } else if (ttsEvent == INativeTtsCallback.TtsEvent.TTS_EVENT_PAUSE) {
                mAudioTrack.pause();
            } else if (ttsEvent == INativeTtsCallback.TtsEvent.TTS_EVENT_RESUME) {
                mAudioTrack.play();
            } else if (ttsEvent == INativeTtsCallback.TtsEvent.TTS_EVENT_ERROR) {
                mAudioTrack.isFinishSend(true);
                String paramTts = nui_tts_instance.getparamTts("error_msg");
                TLogWrapper.loge(TAG, "-onTtsEvent-", Utils.getMsgWithErrorCode(i, "error") + " 错误码:" + i + " 错误信息:" + paramTts);
                try {
                    if (output_file != null) {
                        output_file.close();
                    }
                    // The partially written file is deleted so a truncated recording is never
                    // served later as a cache hit.
                    if (ttsFile != null && ttsFile.exists()) {
                        boolean delete=ttsFile.delete();
                        new StringBuilder().append("onTtsEventCallback ttsFile.delete(): ").append(delete);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // For error 144003 the engine is released on the UI thread and re-initialized with
                // a newly fetched token. Queued texts resume from onTokenFetch.
                if (i == 144003) {
                    // The lock stays held during recovery; initializeAsync(2) skips the stored
                    // token and goes straight to the fetcher, and only onTokenFetch with code 2
                    // releases the lock.
                    StationFoundation.sUIHandler.post(() -> {
                        try {
                            mAudioTrack.stop();
                            long j1 = System.currentTimeMillis();
                            nui_tts_instance.tts_release();
                            initializeAsync(2);
                            long j2 = System.currentTimeMillis() - j1;
                            TLogWrapper.loge(TAG, "-144003-", "ret_code == 144003 Thread id: " + Thread.currentThread().getId() + "error_code: " + i + " interval: " + j2);
                        } catch (Exception e) {
                            e.printStackTrace();
                            TLogWrapper.loge(TAG, "-144003-", "e: " + e.getMessage());
                        }
                    });
                } else {
                    // Any other error just advances the queue; the failed text is not retried.
                    unlockAndPlayNext();
                }
            }
        }

        public void onTtsLogTrackCallback(Constants.LogLevel logLevel, String str) {
            TtsLogUtils.logTrack(this, logLevel, str);
        }
    };

    /**
     * Read from remote config in initializeInner and also part of the cache file name; before the
     * first initializeInner they are null, and string concatenation then hashes the text "null" in
     * their place.
     */
    private String pitch_level;
    private String speed_level;
    private String volume;

    
    /**
     * A pending text with its source tag; the tag is used only in log messages.
     */
    public static class TtsQueueItem {
        public String ttsText;
        public String from;
        public TtsQueueItem(String ttsText, String from) {
            this.ttsText = ttsText;
            this.from = from;
        }
    }

    /**
     * The cache file of the text currently being synthesized; the lock keeps this to one file at a
     * time, and the error path deletes it.
     */
    private File ttsFile;
    private ITokenFetcher mITokenFetcher;
    /**
     * Set true optimistically at the start of initializeAsync; the final value comes from
     * initializeInner's return code there or in onTokenFetch.
     */
    private volatile boolean initialized = false;
    private final Application mApplication = StationFoundation.getInstance().getApplication();
    private final SharedPreUtils sharedPreUtils = SharedPreUtils.getInstance(mApplication);

    private static final class SInstanceHolder {
        static final TtsBasicPlayer sInstance = new TtsBasicPlayer();
    }

    /**
     * Recursively deletes files only: directories, including the root passed in, are kept with
     * their contents removed. A missing path does nothing, and a directory whose listing returns
     * null is left untouched.
     */
    public static void clearTtsCache(File file) {
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    clearTtsCache(file2);
                }
                return;
            }
            return;
        }
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Builds the JSON ticket passed to tts_initialize from the credential's key id and security
     * token, the device id, a fixed gateway URL, the workspace and mode_type "2". The code i is
     * only logged; on JSONException an empty string is returned.
     */
    private String genTicket(String workspace, CollectGetIntellVoiceAuth ossAuthResponse, int i) {
        JSONObject jSONObject;
        String str = "";
        try {
            new StringBuilder().append("genTicket from ").append(i).append(" ThreadId: ").append(Thread.currentThread().getId());
            new StringBuilder().append("genTicket appKey ").append(ossAuthResponse.accessKeyId).append(" securityToken: ").append(ossAuthResponse.securityToken).append(" expiration: ").append(ossAuthResponse.expiration);
            jSONObject = new JSONObject();
            jSONObject.put("app_key", ossAuthResponse.accessKeyId);
            jSONObject.put("token", ossAuthResponse.securityToken);
            jSONObject.put("device_id", StationFoundation.getUtdid(mApplication));
            jSONObject.put("url", "wss://nls-gateway.cn-shanghai.aliyuncs.com/ws/v1");
            jSONObject.put("workspace", workspace);
            jSONObject.put("mode_type", "2");
            str = jSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new StringBuilder().append("UserContext:").append(str);
        return str;
    }

    public static TtsBasicPlayer getInstance() {
        return SInstanceHolder.sInstance;
    }

    /**
     * The name is the MD5 of text plus speed, pitch and volume, so changing voice settings
     * produces different files. For example, "hello" with "1.8", "-20" and "2" hashes
     * "hello1.8-202". An empty directory, which mkDirs returns on failure, falls back to the app
     * files directory root.
     */
    private File getTtsFile(String str, String str2) {
        File file;
        if (!TextUtils.isEmpty(str2)) {
            file = new File(str2 + File.separator + MD5Util.md5(str + speed_level + pitch_level + volume) + ".pcm");
        } else {
            file = new File(mApplication.getFilesDir() + File.separator + MD5Util.md5(str + speed_level + pitch_level + volume) + ".pcm");
        }
        return file;
    }

    /**
     * Code 2 skips the stored token; other codes first try the token saved in shared preferences
     * and initialize directly if it is not near expiry. Otherwise the request falls through to the
     * fetcher, and with no fetcher initialized becomes false.
     */
    private void initializeAsync(int i) {
        boolean z = true;
        initialized = true;
        if (i != 2) {
            try {
                String str = sharedPreUtils.getStorage("nls_token", "");
                if (!TextUtils.isEmpty(str)) {
                    CollectGetIntellVoiceAuth ossAuthResponse = JSON.parseObject(str, CollectGetIntellVoiceAuth.class);
                    if (ossAuthResponse != null && !isExpired(ossAuthResponse.expiration)) {
                        if (initializeInner(asset_path, ossAuthResponse, i) != 0) {
                            z = false;
                        }
                        initialized = z;
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mITokenFetcher == null) {
            initialized = false;
            return;
        }
        mITokenFetcher.getToken(i);
    }

    /**
     * Initializes the engine with a fresh ticket, then sets voice parameters whatever the return
     * code. The 16000 sample rate is set on both the engine and the player so they agree. Callers
     * treat a return of 0 as success.
     */
    private int initializeInner(String workspace, CollectGetIntellVoiceAuth ossAuthResponse, int i) {
        CollectGetIntellVoiceAuth collectGetIntellVoiceAuth = ossAuthResponse;
        int tts_initialize = nui_tts_instance.tts_initialize(mINativeTtsCallback, genTicket(workspace, collectGetIntellVoiceAuth, i), Constants.LogLevel.LOG_LEVEL_VERBOSE, true);
        TLogWrapper.loge(TAG, "-initializeInner-", "Thread id: " + Thread.currentThread().getId() + " ret: " + tts_initialize + " from: " + i);
        nui_tts_instance.setparamTts("font_name", "aijia");
        nui_tts_instance.setparamTts("sample_rate", "16000");
        mAudioTrack.setSampleRate(16000);
        nui_tts_instance.setparamTts("enable_subtitle", "1");
        speed_level = OrangeConfigUtil.getConfig("urlRouter", "tts_speed_level_v2", "1.8");
        pitch_level = OrangeConfigUtil.getConfig("urlRouter", "tts_pitch_level", "-20");
        volume = OrangeConfigUtil.getConfig("urlRouter", "tts_volume", "2");
        nui_tts_instance.setparamTts("speed_level", speed_level);
        nui_tts_instance.setparamTts("pitch_level", pitch_level);
        nui_tts_instance.setparamTts("volume", volume);
        return tts_initialize;
    }


    /**
     * Treats a token as expired once less than one hour (3,600,000 ms) remains. For example, an
     * expiration 30 minutes away gives 1,800,000 < 3,600,000, so it returns true.
     */
    public static boolean isExpired(long j) {
        return j - System.currentTimeMillis() < 3600000;
    }

    /**
     * If the engine is not ready, this starts initialization with code 1 and drops this text,
     * freeing the lock so the queue keeps moving. Otherwise it opens the cache file, which
     * truncates an existing one, and starts synthesis; the lock stays held until an END or ERROR
     * event.
     */
    private void playByTts(String str, String str2, String str3) {
        if (!initialized) {
            initializeAsync(1);
            unlockAndPlayNext();
            return;
        }
        try {
            ttsFile = getTtsFile(str, mkDirs());
            new StringBuilder().append("ttsFile: ").append(ttsFile.getAbsolutePath());
            if (!ttsFile.exists()) {
                if (ttsFile.createNewFile()) {
                    output_file = new FileOutputStream(ttsFile);
                }
            } else {
                output_file = new FileOutputStream(ttsFile);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        new StringBuilder().append("start play tts from: ").append(str2).append(" reason： ").append(str3);
        int utf8CharsNum = nui_tts_instance.getUtf8CharsNum(str);
        new StringBuilder().append("chars:").append(utf8CharsNum).append(" of text:").append(str);
        // Texts over 300 UTF-8 characters use tts_version "1": 301 characters gives "1", 300 gives
        // "0".
        if (utf8CharsNum > 300) {
            nui_tts_instance.setparamTts("tts_version", "1");
        } else {
            nui_tts_instance.setparamTts("tts_version", "0");
        }
        int startTts = nui_tts_instance.startTts("1", "", str);
        new StringBuilder().append("playByTts ttsText: ").append(str).append(" res: ").append(startTts);
    }

    /**
     * Returns the cache directory path, or "" when it cannot be created, which sends getTtsFile to
     * the files directory root.
     */
    private String mkDirs() {
        File file = new File(mApplication.getFilesDir() + File.separator + "ttsCache");
        if (!file.exists()) {
            if (file.mkdirs()) {
                return file.getAbsolutePath();
            }
            TLogWrapper.loge(TAG, "-mkDirs-", "mkDirs success: false path: " + file.getAbsolutePath());
            return "";
        }
        return file.getAbsolutePath();
    }

    /**
     * falag selects padded audio and only affects the cache-hit path; synthesized audio ignores
     * it.
     */
    private void playInternal(String str, String str2, boolean falag) {
        if (TextUtils.isEmpty(str)) {
            TLogWrapper.loge(TAG, "-play-", "ttsText is null from: " + str2);
            lock.set(false);
            return;
        }

        // A text arriving while the lock is held is queued, not dropped. lockTimestamp marks the
        // first such contention and is cleared by the timeout branch or when the lock is next taken. Once 3000 ms have
        // passed since it was set, the lock is forced open and stop() clears the queue. The
        // current text is still queued afterwards.
        if (lock.getAndSet(true)) {
            // The volatile field is read once so the zero check and the age check use the same
            // value. For example, first contention at t=1000 sets it; a play at t=4500 sees 3500 >
            // 3000 and forces the reset.
            long lockTimestamp=this.lockTimestamp;
            if (lockTimestamp == 0) {
                this.lockTimestamp = System.currentTimeMillis();
            }else if (lockTimestamp >0 && System.currentTimeMillis()-lockTimestamp>3000){this.lockTimestamp = 0L;
                lock.set(false);
                stop();
                TLogWrapper.loge(TAG, "-play-", new StringBuilder().append("locked timeout: ").append(str2).toString());
            }
            TLogWrapper.loge(TAG, "-play-", new StringBuilder().append("locked from: ").append(str2).toString());
            msgQueue.add(new TtsQueueItem(str, str2));
            return;
        }
        // The caller that won the lock resets the contention marker.
        this.lockTimestamp = 0L;
        // Runs the one-time cache wipe before any lookup, so stale files from before the wipe are
        // never hit.
        clearCacheIfNeeded();
        // The cache is used only when the config value is exactly "true".
        String useCache= OrangeConfigUtil.getConfig("urlRouter", "use_tts_cache", Boolean.FALSE.toString());
        new StringBuilder().append("play useTtsCache: ").append(useCache).append(" ttsText: ").append(str);
        if (useCache.equals("true")) {
            try {
                File tts=getTtsFile(str, mkDirs());
                if (tts.exists()) {
                    // The cache read happens on a background queue; an empty file is deleted and
                    // the text is synthesized again, and a read failure deletes the file and frees
                    // the lock.
                    DispatchUtil.getGlobalQueue(GlobalQueuePriority.BACK_GROUND).async(() -> {
                        try {
                            byte[] ttsResult;
                            try (FileInputStream in = new FileInputStream(tts)) {
                                ttsResult = StreamUtils.readBytes(in);
                            }
                            if (ttsResult.length == 0) {
                                boolean delete = tts.delete();
                                TLogWrapper.loge(TAG, "-playCache-", "play: NODE_TTS_HIT_CACHE SUCCESS ttsResult.length == 0: " + delete);
                                playByTts(str, str2, "ttsResult.length == 0");
                            } else {
                                new StringBuilder().append("play NODE_TTS_HIT_CACHE SUCCESS: ").append(ttsResult.length);
                                if (falag) {
                                    mAudioTrack.setAudioDataWithPadding(ttsResult);
                                } else {
                                    mAudioTrack.setAudioData(ttsResult);
                                }
                                mAudioTrack.play();
                                // The queue advances 500 ms after playback was started, not when
                                // the audio finishes.
                                StationFoundation.sUIHandler.postDelayed(() -> { unlockAndPlayNext(); }, 500L);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            boolean delete = tts.delete();
                            unlockAndPlayNext();
                            new StringBuilder().append("play NODE_TTS_HIT_CACHE SUCCESS deleteSuccess: ").append(delete).append(" e: ").append(e.getMessage());
                            TLogWrapper.loge(TAG, "-playCache-", "play: NODE_TTS_HIT_CACHE SUCCESS deleteSuccess: " + delete + " e: " + e.getMessage());
                        }
                    });
                } else {
                    // On a cache miss, synthesis writes the file that later calls will hit.
                    playByTts(str, str2, "ttsFile not exist");
                }
            } catch (Exception e) {
                e.printStackTrace();
                TLogWrapper.loge(TAG, "", "play: Exception: " + e.getMessage());
            }
        } else {
            // With the switch off, every text is synthesized, though its audio is still written to
            // the cache file.
            playByTts(str, str2, "orange switch is false");
        }
    }

    /**
     * The lock is released before dequeuing so the play call below can take it; an empty queue
     * just unlocks.
     */
    private void unlockAndPlayNext() {
        lock.set(false);
        TtsQueueItem remove = null;
        synchronized (msgQueue) {
            if (!msgQueue.isEmpty()) {
                remove = msgQueue.remove(0);
            }
        }
        if (remove != null) {
            play(remove.ttsText, remove.from);
        }
    }

    
    /**
     * onTokenFetch receives the same code back, and code 2 makes it advance the queue.
     */
    public interface ITokenFetcher {
        void getToken(int from);
    }


    /**
     * Runs once per install: the flag is saved only after the wipe finishes without an exception,
     * and the older key is then removed.
     */
    public void clearCacheIfNeeded() {
        if (!sharedPreUtils.getBooleanStorage("Clear_Tts_Cache_v3", false)) {
            try {
                clearTtsCache(new File(mApplication.getFilesDir() + File.separator + "ttsCache"));
                sharedPreUtils.saveStorage("Clear_Tts_Cache_v3", true);
                TLogWrapper.loge(TAG, "clearCacheIfNeeded", "true");
                sharedPreUtils.removeStorage("Clear_Tts_Cache");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Stores the model path, which genTicket sends as the workspace. The fetcher is stored and
     * initialization (code 0) starts only if the assets copy succeeds; otherwise later plays can
     * initialize only from a stored token.
     */
    public void initialize(Context context, ITokenFetcher iTokenFetcher) {
        String modelPath = CommonUtils.getModelPath(context);
        new StringBuilder().append("workpath = ").append(modelPath);
        asset_path = modelPath;
        if (CommonUtils.copyAssetsData(context)) {
            String GetVersion = nui_tts_instance.GetVersion();
            new StringBuilder().append("current sdk version: ").append(GetVersion);
            mITokenFetcher = iTokenFetcher;
            initializeAsync(0);
        }
    }


    /**
     * Stops and releases the audio track, releases the engine and clears initialized, so the next
     * play starts initialization again.
     */
    public void onDestroy() {
        mAudioTrack.stop();
        mAudioTrack.releaseAudioTrack();
        nui_tts_instance.tts_release();
        initialized = false;
    }


    /**
     * z is the fetch result and str its message. On failure initialized becomes false. On success
     * the engine is initialized and the token is saved only if that returned 0, so a token that
     * failed is not reused. Only code 2, the error recovery path, releases the lock here.
     */
    public void onTokenFetch(boolean z, CollectGetIntellVoiceAuth ossAuthResponse, String str, int i) {
        boolean z2 = false;
        if (!z || ossAuthResponse == null) {
            initialized = false;
            TLogWrapper.loge(TAG, "-getOssAuth-", "false msg: " + str);
            if (i == 2) {
                unlockAndPlayNext();
            }
            return;
        }
        if (initializeInner(asset_path, ossAuthResponse, i) == 0) {
            z2 = true;
        }
        initialized = z2;
        if (initialized) {
            sharedPreUtils.saveStorage("nls_token", JSON.toJSONString(ossAuthResponse));
        }
        if (i == 2) {
            unlockAndPlayNext();
        }
    }


    /**
     * Normal playback; cache hits use unpadded audio.
     */
    public void play(String ttsText, String from) {
        playInternal(ttsText, from, false);
    }

    /**
     * Same as play but cache hits are played with padding.
     */
    public void playShort(String ttsText, String from) {
        playInternal(ttsText, from, true);
    }

    /**
     * Stops audio and drops pending texts; the lock is left as it is, to be released by the
     * engine's END or ERROR events.
     */
    public void stop() {
        try {
            mAudioTrack.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            msgQueue.clear();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Private so the holder's instance is the only one.
     */
    private TtsBasicPlayer() {
    }
}
