/*
 * Wraps the native speech engine for push-to-talk recognition. initialize reuses a cached,
 * unexpired credential or requests a new one, copies the model assets, and initializes the engine
 * with this object as its callback. start checks the credential and the microphone permission,
 * opens a 16 kHz mono recorder, and starts a dialog after a 200 ms delay. The engine then pulls
 * audio through onNuiNeedAudioData and reports audio-state and recognition events back. Those
 * events drive the recorder and forward text to resultCallback. initialize must succeed before
 * start does anything but report an error.
 */
package app.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.nui.AsrResult;
import com.alibaba.idst.nui.CommonUtils;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeNuiCallback;
import com.alibaba.idst.nui.KwsResult;
import com.alibaba.idst.nui.NativeNui;
import com.milavan.station.foundation.StationFoundation;
import com.milavan.station.foundation.bean.CollectGetIntellVoiceAuth;
import com.milavan.station.foundation.nui.TtsBasicPlayer;
import com.milavan.station.foundation.nui.Utils;
import com.milavan.station.foundation.toolkit.permission.improve.BeanPermission;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionChecker;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionListener;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionsUtil;
import com.milavan.station.foundation.utils.TLogWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class SpeechRecognizer implements INativeNuiCallback {
    public interface InitCallback {
        void onResult(boolean success, String msg);
    }


    public interface StartCallback {
        void onResult(boolean success, String msg);
    }

    public interface ResultCallback {
        void onResult(boolean success, String event, String msg);
    }

    private final long maxEndSilence;

    /**
     * Holds the credential JSON under NLS_TOKEN. loadCachedAuth reads it; it is written after a
     * successful credential fetch in start and after a successful engine initialize.
     */
    private KeyValueStore2 tokenStore;
    public static final String NLS_TOKEN = "nls_token";

    /**
     * Set only when the engine's initialize returns 0. start and cancelDialogInner both check it.
     */
    private boolean initialized = false;
    private final NativeNui nui = new NativeNui();
    /**
     * Created on the first start and reused by later ones. The engine's audio-state callbacks
     * start, stop and release it.
     */
    private AudioRecord audioRecord;
    /**
     * When true, startDialog picks voice-activity mode; when false, it picks push-to-talk.
     */
    private final AtomicBoolean vadEnabled = new AtomicBoolean(false);

    /**
     * Receives final text, partial text and errors from onNuiEventCallback.
     */
    public ResultCallback resultCallback;
    private final Context context;

    private HandlerThread workerThread;
    private Handler handler;

    public SpeechRecognizer(Context context, long maxEndSilence) {
        this.context = context;
        this.maxEndSilence = maxEndSilence;
        workerThread = new HandlerThread("speech_recognizer_thread");
        workerThread.start();
        handler = new Handler(workerThread.getLooper());
        // This handler replaces the worker-thread one. Delayed starts and cancels therefore run on
        // the looper of the thread that constructs this object, and that thread must have a
        // looper.
        handler = new Handler();
        workerThread.quit();
        tokenStore = KeyValueStore2.getInstance(context);
    }


    public void release() {
        nui.release();
    }

    public void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
    }

    /**
     * Chooses a path by state. If not initialized, it posts a failure to the UI thread. With a
     * valid cached credential it goes straight to the permission check on the caller's thread.
     * Otherwise it posts a fresh credential request to the UI thread.
     */
    public void start(StartCallback callback) {
        if (!isInitialized()) {
            StationFoundation.sUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    startIfNotInitedMain(callback);
                }
            });
            return;
        }
        CollectGetIntellVoiceAuth auth = loadCachedAuth();
        if (auth != null) {
            startWithPermission(auth.accessKeyId, auth.securityToken, callback);
        } else {
            StationFoundation.sUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    startIfAuthCachedMain(callback);
                }
            });

        }

    }

    /**
     * Only reports the not-initialized failure; no recorder or dialog is touched.
     */
    private void startIfNotInitedMain(final StartCallback callback) {
        if (callback != null) {
            callback.onResult(false, "请先完成初始化");
        }
    }

    /**
     * Returns the stored credential only when the stored string is non-empty, parses to a non-null
     * object, and is not expired by TtsBasicPlayer.isExpired. In every other case it returns null,
     * so the caller fetches a new one.
     */
    private CollectGetIntellVoiceAuth loadCachedAuth() {
        String json = tokenStore.getString(NLS_TOKEN);
        if (!TextUtils.isEmpty(json)) {
            CollectGetIntellVoiceAuth auth = JSON.parseObject(json, CollectGetIntellVoiceAuth.class);
            if (auth != null && !TtsBasicPlayer.isExpired(auth.expiration)) {
                return auth;
            }
        }
        return null;
    }

    /**
     * Requests a credential with empty parameters. On success it starts and then caches the
     * credential JSON for later starts. On failure or a null credential it reports a call failure.
     */
    private void startIfAuthCachedMain(final StartCallback callback) {
        IntellVoiceAuthRequest requestHandler = new IntellVoiceAuthRequest();
        requestHandler.request(new HashMap<>(), new RequestCallback<CollectGetIntellVoiceAuth>() {
            @Override
            public void onResult(boolean success, CollectGetIntellVoiceAuth auth, Map response, String errMsg) {
                if (success && auth != null) {
                    startWithPermission(auth.accessKeyId, auth.securityToken, callback);
                    tokenStore.putString(NLS_TOKEN, JSON.toJSONString(auth));
                } else if (callback != null) {
                    callback.onResult(false, "调用失败");
                }
            }
        });
    }

    /**
     * Starts at once when RECORD_AUDIO is already granted. Otherwise it asks for the permission as
     * fatal, with a rationale, and starts only from the grant callback. A denial just reports
     * failure.
     */
    private void startWithPermission(final String appKey, final String token, final StartCallback callback) {
        if (PermissionsUtil.hasPermission(context, "android.permission.RECORD_AUDIO")) {
            prepareAndStart(context, appKey, token, callback);
            return;
        }
        BeanPermission beanPermission = new BeanPermission();
        beanPermission.isFatal = true;
        beanPermission.permission = "android.permission.RECORD_AUDIO";
        beanPermission.permissionExplain = StationConstants.permissionRationaleFive;
        BeanPermission[] array = new BeanPermission[1];
        array[0] = beanPermission;
        PermissionChecker.check(context, array, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                // Exceptions from building the recorder or posting the start after a grant are
                // logged and reported as a failure, instead of escaping the permission callback.
                try {
                    prepareAndStart(context, appKey, token, callback);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    TLogWrapper.loge("SpeechRecognizer", "-start-", "ex: " + ex.getMessage());
                    if (callback != null) {
                        callback.onResult(false, "未授权麦克风，请退出App后重试");
                    }
                }
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions, @NonNull int[] grantResults, boolean executePermissionsRequest) {
                if (callback != null) {
                    callback.onResult(false, "未授权麦克风");
                }
            }
        });
    }

    private void prepareAndStart(Context context, final String appKey, final String token, final StartCallback callback) {
        // The recorder is built once and kept, so later starts reuse the same instance.
        if (audioRecord == null) {
            // 16000 Hz matches the sample_rate sent to the engine. With 16-bit mono samples, the
            // 2560-byte buffer holds 1280 samples, which is 80 ms at this rate.
            int sampleRate = 16000;
            int audioSource = MediaRecorder.AudioSource.VOICE_RECOGNITION;
            int channelConfig = AudioFormat.CHANNEL_IN_MONO;
            int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, 2560);
        }
        // startDialog runs 200 ms later on handler's looper rather than on the caller's thread.
        handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startDialog(appKey, token, callback);
                                }
                            },
                200);
    }

    /**
     * Every outcome is posted to the UI thread, so the caller hears back on the main looper on
     * both the success and failure paths.
     */
    private void startDialog(final String appKey, final String token, final StartCallback callback) {
        String params = buildDialogParams(appKey, token);
        Constants.VadMode vad = vadEnabled.get() ? Constants.VadMode.TYPE_VAD : Constants.VadMode.TYPE_P2T;
        int result = nui.startDialog(vad, params);
        // Any nonzero engine code is a failure. The code is turned into a readable message for the
        // log, while the caller gets a generic failure text.
        if (result != 0) {
            final String msg = Utils.getMsgWithErrorCode(result, "start");
            StationFoundation.sUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(false, "调用失败");
                    }
                    TLogWrapper.loge("SpeechRecognizer", "-startInner-", "msg_text: " + msg);
                }
            });
            return;
        }
        StationFoundation.sUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(true, "成功");
                }
            }
        });
    }

    /**
     * Credentials go in only when both the key and the token are non-empty; otherwise the result
     * is an empty JSON object. A JSONException yields an empty string.
     */
    private String buildDialogParams(String appKey, String token) {
        String dialogParam = null;
        try {
            JSONObject object = new JSONObject();
            if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(token)) {
                object.put("app_key", appKey);
                object.put("token", token);
            }
            dialogParam = object.toString();
        } catch (JSONException ex) {
            ex.printStackTrace();
            dialogParam = "";
        }
        return dialogParam;
    }


    /**
     * Posted to the same handler that runs delayed starts. A cancel issued within 200 ms of start
     * has no delay, so it runs before that start's startDialog.
     */
    public void cancel() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                cancelDialogInner();
            }
        });
    }

    /**
     * Does nothing before a successful initialize, so stopDialog is only sent to an initialized
     * engine.
     */
    private void cancelDialogInner() {
        if (isInitialized()) {
            nui.stopDialog();
        }
    }

    @Override
    public void onNuiAudioRMSChanged(float rms) {

    }

    /**
     * The engine drives the recorder: OPEN starts capture, PAUSE stops it, and CLOSE releases it.
     * An IllegalStateException from a recorder in the wrong state is printed and swallowed, so the
     * callback returns normally.
     */
    @Override
    public void onNuiAudioStateChanged(Constants.AudioState state) {
        try {
            if (audioRecord != null) {
                if (state == Constants.AudioState.STATE_OPEN) {
                    audioRecord.startRecording();

                } else if (state == Constants.AudioState.STATE_CLOSE) {
                    audioRecord.release();

                } else if (state == Constants.AudioState.STATE_PAUSE) {
                    audioRecord.stop();

                }
            }
        } catch (java.lang.IllegalStateException e) {
            e.printStackTrace();
        }

    }


    /**
     * Final and partial results reach resultCallback as success, tagged with the event name. An
     * ASR error reaches it as failure, and all other events are ignored. asrResult is read without
     * a null check for these three events.
     */
    @Override
    public void onNuiEventCallback(Constants.NuiEvent event, final int resultCode, int arg2, KwsResult kwsResult, final AsrResult asrResult) {
        if (event == Constants.NuiEvent.EVENT_ASR_RESULT) {
            if (resultCallback != null) {
                resultCallback.onResult(true, event.name(), asrResult.asrResult);
            }
            return;
        }
        if (event == Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT) {
            if (resultCallback != null) {
                resultCallback.onResult(true, event.name(), asrResult.asrResult);
            }
            return;
        }
        if (event == Constants.NuiEvent.EVENT_ASR_ERROR) {
            if (resultCallback != null) {
                resultCallback.onResult(false, event.name(), asrResult.asrResult);
            }
        }

    }

    @Override
    public void onNuiLogTrackCallback(Constants.LogLevel level, String log) {
        NuiCallbackDefaults.onNuiLogTrackCallback(this, level, log);
    }

    /**
     * Returns -1 when the recorder failed to initialize; otherwise returns the byte count or
     * negative error code from AudioRecord.read. prepareAndStart creates audioRecord before any
     * dialog begins, so it is non-null here.
     */
    @Override
    public int onNuiNeedAudioData(byte[] buffer, int length) {
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            return -1;

        } else {
            return audioRecord.read(buffer, 0, length);
        }
    }

    @Override
    public void onNuiVprEventCallback(Constants.NuiVprEvent event) {

    }

    /**
     * Moves to the UI thread before checking the cache or requesting credentials.
     */
    public void initialize(final InitCallback callback) {
        StationFoundation.sUIHandler.post(new Runnable() {
            @Override
            public void run() {
                initializeIfNeedAuthMain(callback);
            }
        });
    }

    /**
     * Reuses an unexpired cached credential, otherwise requests one. A failed request reports an
     * init failure and never touches the engine.
     */
    private void initializeIfNeedAuthMain(final InitCallback callback) {
        final CollectGetIntellVoiceAuth auth = loadCachedAuth();
        if (auth != null) {
            initializeInner(auth, callback);
        } else {
            IntellVoiceAuthRequest requestHandler = new IntellVoiceAuthRequest();
            requestHandler.request(new HashMap(), new RequestCallback<CollectGetIntellVoiceAuth>() {
                @Override
                public void onResult(boolean success, CollectGetIntellVoiceAuth auth, Map response, String errMsg) {
                    if (!success || auth == null) {
                        failedAuthMain(callback);
                    } else {
                        initializeInner(auth, callback);
                    }
                }
            });

        }
    }


    /**
     * Creates a timestamped debug directory in external cache, or in internal cache when external
     * cache is unavailable, then copies the model assets. If the copy returns false, the engine is
     * not initialized and no callback runs.
     */
    private void initializeInner(CollectGetIntellVoiceAuth auth, final InitCallback callback) {
        String workspace = CommonUtils.getModelPath(context);
        String debugPath = "";
        if (context.getExternalCacheDir() != null) {
            debugPath = context.getExternalCacheDir().getAbsolutePath() + "/debug_" + System.currentTimeMillis();
        } else {
            debugPath = context.getCacheDir().getAbsolutePath() + "/debug_" + System.currentTimeMillis();
        }
        Utils.createDir(debugPath);
        if (CommonUtils.copyAssetsData(context)) {
            String initParams = buildUserContext(workspace, debugPath, auth);
            // Registers this object as the engine's callback, with verbose logging; 0 means
            // success.
            int ret = nui.initialize(this, initParams, Constants.LogLevel.LOG_LEVEL_VERBOSE, true);
            if (ret == 0) {
                // Success makes start usable and caches the credential under NLS_TOKEN.
                initialized = true;
                tokenStore.putString(NLS_TOKEN, JSON.toJSONString(auth));
                if (callback != null) {
                    callback.onResult(true, "");
                }
            } else {
                String msg = Utils.getMsgWithErrorCode(ret, "init");
                TLogWrapper.loge("SpeechRecognizer", "-initializeInner-", "msg_text: " + msg);
                if (callback != null) {
                    callback.onResult(false, msg);
                }
            }
            // Recognition params are applied after initialize whether it succeeded or not.
            String params = buildParams();
            nui.setParams(params);
        }
    }

    /**
     * Init params carry the credential, model workspace, device id, service endpoint and debug
     * path. sample_rate 16000 matches the recorder, and service_mode and format are fixed strings.
     * A JSONException yields an empty string.
     */
    private String buildUserContext(String workspace, String debugPath, CollectGetIntellVoiceAuth auth) {
        String initParam = null;
        try {
            JSONObject object = new JSONObject();
            object.put("app_key", auth.accessKeyId);
            object.put("token", auth.securityToken);
            object.put("workspace", workspace);
            object.put("device_id", Utils.getDeviceId());
            object.put("url", "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1");
            object.put("debug_path", debugPath);
            object.put("sample_rate", "16000");
            object.put("format", "opus");
            object.put("service_mode", "4");
            initParam = object.toString();
        } catch (JSONException ex) {
            ex.printStackTrace();
            initParam = "";
        }
        return initParam;
    }

    /**
     * Turns on intermediate results, punctuation and inverse text normalization, and turns off the
     * service's own voice detection. The nested nls_config sits beside service_type 0 at the top
     * level.
     */
    private String buildParams() {
        String buildParam = null;
        try {
            JSONObject nls_config = new JSONObject();
            nls_config.put("enable_intermediate_result", true);
            nls_config.put("enable_punctuation_prediction", true);
            nls_config.put("enable_inverse_text_normalization", true);
            nls_config.put("enable_voice_detection", false);
            nls_config.put("sample_rate", 16000);
            nls_config.put("sr_format", "opus");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("nls_config", nls_config);
            jsonObject.put("service_type", 0);
            buildParam = jsonObject.toString();
        } catch (JSONException ex) {
            ex.printStackTrace();
            buildParam = "";
        }
        return buildParam;
    }

    /**
     * Sends the fixed init-failure text when a credential could not be obtained.
     */
    private void failedAuthMain(final InitCallback callback) {
        if (callback != null) {
            callback.onResult(false, "初始化失败");
        }
    }

    public boolean isInitialized() {
        return initialized;
    }
}
