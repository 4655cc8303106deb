/*
 * Plays short tones through one lazily created SoundPool, shared app-wide through a holder-class
 * singleton. playSound creates the pool on first use, then either replays a cached sample id or
 * loads the resource through putSoundPool and plays it from the load-complete callback. Sample ids
 * are cached in soundPoolHashMap, keyed by raw resource id or path hash. Per-sample listeners wait
 * in pendingListeners until the pool's single load listener hands each completion to its owner.
 * destory releases the pool and both maps, and the next playSound builds them again.
 */
package com.milavan.station.utils;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.MilavanApplication;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.inject.provider.ToneType;
import com.milavan.wenger_apm.XoneBLM;

import java.util.HashMap;
import java.util.Map;

public class ToneUtil {

    private static final String TAG = "AudioFlinger_ToneUtil";

    /**
     * Full volume on both channels and normal playback rate, used by every play call in this
     * class.
     */
    private static final float VOLUME_LEFT = 1f;
    private static final float VOLUME_RIGHT = 1f;
    private static final float RATE = 1f;

    /**
     * Used both as the pre-Lollipop quality argument of the SoundPool constructor and as the play
     * priority.
     */
    private static final int PRIORITY = 0;
    private static final int LOOP = -1;
    /**
     * SoundPool plays a sample once for loop 0; every play here passes this value.
     */
    private static final int NOT_LOOP = 0;

    /**
     * Maps a raw resource id, or a path's hashCode, to the SoundPool sample id returned by load.
     * It is null until init runs and set back to null by destory.
     */
    private @Nullable
    HashMap<Integer, Integer> soundPoolHashMap;
    /**
     * Created only by init, which only playSound calls, so it stays null before the first
     * playSound and again after destory.
     */
    private @Nullable
    SoundPool soundPool;

    /**
     * Sample id to the listener waiting for that sample's load to finish. It also serves as the
     * lock that makes registration and dispatch of a completion atomic.
     */
    private final Map<Integer, SoundPool.OnLoadCompleteListener> pendingListeners = new HashMap<>();

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * makes that single construction thread-safe.
     */
    private static class SingletonHolder {
        private static final ToneUtil instance = new ToneUtil();
    }

    public static ToneUtil getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Builds the tracking id passed to XoneBLM.o; for example, path "a.ogg" gives
     * "sourcePath_a.ogg".
     */
    private String getPathBizId(String resPath) {
        return "sourcePath_" + resPath;
    }

    /**
     * For example, resId 7 gives "sourceID_7".
     */
    private String getRawResBizId(int resId) {
        return "sourceID_" + resId;
    }

    /**
     * Any exception is caught and reported as FAILED, leaving soundPool null so the caller can
     * detect the failure.
     */
    private void init() {
        TLogWrapper.logi(TAG, TAG, "init ToneUtil");
        try {
            XoneBLM.i("CHAIN_SOUND_POOL_PLAYER_INIT"
                    , "NODE_SOUND_POOL_INIT");

            // API 21 and above use the builder; older releases fall back to the stream-type
            // constructor.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                SoundPool.Builder builder = new SoundPool.Builder();
                AudioAttributes.Builder audioAttributesBuilder = new AudioAttributes.Builder();
                audioAttributesBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);//此处指定AudioManager.STREAM_MUSIC
                builder.setAudioAttributes(audioAttributesBuilder.build());
                // The number of ToneType entries caps how many streams can play at the same time.
                builder.setMaxStreams(ToneType.getSize());
                this.soundPool = builder.build();
            } else {
                this.soundPool = new SoundPool(
                        ToneType.getSize(), //SoundPool对象的最大并发流数
                        AudioManager.STREAM_MUSIC, //AudioManager中描述音频流的常量
                        PRIORITY); //指定音频的质量，目前没有效果，默认是0
            }
            // SoundPool keeps only one load listener, so this one routes each completion to the
            // listener registered for that sampleId.
            this.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    SoundPool.OnLoadCompleteListener listener;
                    synchronized (pendingListeners) {
                        // Removing rather than reading means each registered listener fires at
                        // most once.
                        listener = pendingListeners.remove(sampleId);
                    }
                    if (listener != null) {
                        // Invoked after the lock is released, so a listener that plays sound does
                        // not hold up load registrations.
                        listener.onLoadComplete(pool, sampleId, status);
                    }
                }
            });

            this.soundPoolHashMap = new HashMap<>();
            XoneBLM.o("CHAIN_SOUND_POOL_PLAYER_INIT"
                    , "NODE_SOUND_POOL_INIT"
                    , "Android_" + Build.VERSION.SDK_INT, null, "NODE_EVENT_SUCCESS_CODE", null);
        } catch (Exception e) {
            e.printStackTrace();

            Map<String, Object> args = new HashMap<>();
            args.put("errorMsg", e.getMessage());
            XoneBLM.o("CHAIN_SOUND_POOL_PLAYER_INIT"
                    , "NODE_SOUND_POOL_INIT"
                    , "Android_" + Build.VERSION.SDK_INT, null, "FAILED", args);
        }
    }

    /**
     * Does not create the pool; construction stays cheap, and init runs on the first playSound.
     */
    private ToneUtil() {
    }

    /**
     * destroy SoundPool
     */
    public void destory() {
        try {
            TLogWrapper.logi(TAG, TAG, "destroy");
            // After release the pool is nulled, so the next playSound's null check triggers init
            // again.
            if (null != soundPool) {
                soundPool.release();
                soundPool = null;
            }
            synchronized (pendingListeners) {
                pendingListeners.clear();
            }

            if (null != soundPoolHashMap) {
                soundPoolHashMap.clear();
                soundPoolHashMap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * putSoundPool by resId
     */
    public int putSoundPool(final int resId, @Nullable SoundPool.OnLoadCompleteListener completeListener) {
        // Returns -1 until playSound has created the pool, and again after destory.
        if (soundPoolHashMap == null || soundPool == null) {
            return -1;
        }
        getRawResBizId(resId);

        // Each listener is kept per sound id, so it only receives the completion of its own load.
        int soundId;
        synchronized (pendingListeners) {
            // Loading and registering under the same lock as the dispatcher ensures a fast
            // completion on another thread cannot arrive before its listener is stored.
            soundId = soundPool.load(MilavanApplication.getInstance(), resId, 1);
            // The code treats 0 as no sample: it neither registers the listener nor caches the id,
            // and returns 0 to the caller.
            if (null != completeListener && soundId != 0) {
                pendingListeners.put(soundId, completeListener);
            }
        }
        TLogWrapper.logi(TAG, TAG, "soundId:" + soundId + ", resId:" + resId);
        // The id is cached as soon as load() returns, before loading finishes. A playSound for the
        // same key in that window plays when a load started by playSound completes; after a
        // listener-less load it plays at once, where play may return 0.
        if (soundId != 0) {
            soundPoolHashMap.put(resId, soundId);
        }
        return soundId;
    }

    /**
     * putSoundPool by path
     */
    public int putSoundPool(final String resPath, @Nullable SoundPool.OnLoadCompleteListener completeListener) {
        // Same flow as the resource overload, but keyed by the path's hashCode in the same map.
        if (soundPoolHashMap == null || soundPool == null) {
            return -1;
        }
        getPathBizId(resPath);
        int soundId;
        synchronized (pendingListeners) {
            soundId = soundPool.load(resPath, 1);
            if (null != completeListener && soundId != 0) {
                pendingListeners.put(soundId, completeListener);
            }
        }
        if (soundId != 0) {
            soundPoolHashMap.put(resPath.hashCode(), soundId);
        }
        return soundId;
    }

    /**
     * While soundId is still loading for playSound, plays it once more when that load succeeds.
     */
    private boolean playWhenLoaded(final int soundId) {
        // A pending listener exists only while a load that was started with a listener has not
        // completed, because dispatch removes it.
        synchronized (pendingListeners) {
            final SoundPool.OnLoadCompleteListener loading = pendingListeners.get(soundId);
            if (loading == null) {
                return false;
            }
            // Replaces the pending entry with a wrapper that runs the original listener first,
            // then plays once more on success (status 0).
            pendingListeners.put(soundId, new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(@NonNull SoundPool pool, int sampleId, int status) {
                    loading.onLoadComplete(pool, sampleId, status);
                    if (status == 0) {
                        pool.play(sampleId, VOLUME_LEFT, VOLUME_RIGHT, PRIORITY, NOT_LOOP, RATE);
                    }
                }
            });
            return true;
        }
    }

    /**
     * playSound
     */
    public void playSound(final int resId) {
        XoneBLM.i("CHAIN_SOUND_POOL_PLAY", "NODE_SOUND_POOL_DIRECT_PLAY");
        if (null == soundPool) {
            // Lazy creation; if init fails, soundPool stays null and the check below reports
            // FAILED.
            init();
        }
        String bizId = getRawResBizId(resId);
        if (soundPool == null) {
            Map<String, Object> args = new HashMap<>();
            args.put("reason", "soundPool is null");
            XoneBLM.o("CHAIN_SOUND_POOL_PLAY"
                    , "NODE_SOUND_POOL_DIRECT_PLAY", bizId
                    , args.get("reason").toString(), "FAILED", args);
            return;
        }
        if (soundPoolHashMap != null && soundPoolHashMap.containsKey(resId)) {
            final int soundId = soundPoolHashMap.get(resId).intValue();
            // Example: a first call loads sample 3 and caches it; a second call arrives before
            // loading ends and wraps the listener for 3. On completion, the first listener plays
            // and then the wrapper plays, giving two plays.
            if (playWhenLoaded(soundId)) {
                return;
            }
            // SoundPool.play returns stream id 0 on failure, which is reported as FAILED.
            final int ret = soundPool.play(soundId, VOLUME_LEFT, VOLUME_RIGHT, PRIORITY, NOT_LOOP, RATE);
            TLogWrapper.logi(TAG, TAG, "playSound(final int soundResId) resId already exists, play soundId:" + soundId + ", resId:" + resId + ", ret:" + ret);
            if (ret == 0) {
                XoneBLM.o("CHAIN_SOUND_POOL_PLAY"
                        , "NODE_SOUND_POOL_DIRECT_PLAY", bizId
                        , "NODE_SOUND_POOL_PLAY_RESOURCE", "FAILED", null);
            } else {
                XoneBLM.o("CHAIN_SOUND_POOL_PLAY", "NODE_SOUND_POOL_DIRECT_PLAY"
                        , bizId, null, "NODE_EVENT_SUCCESS_CODE", null);
            }
        } else {
            // First play of this resource: load it, then play from the completion callback using
            // the pool passed to the callback. A failed load is dropped from the cache so a later
            // call loads it again.
            putSoundPool(resId, new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(@NonNull SoundPool soundPool, int sampleId, int status) {
                    // A non-zero status means the load failed, so there is nothing to play.
                    if (status != 0) {
                        if (soundPoolHashMap != null) {
                            soundPoolHashMap.remove(resId);
                        }
                        XoneBLM.o("CHAIN_SOUND_POOL_PLAY"
                                , "NODE_SOUND_POOL_DIRECT_PLAY", bizId
                                , "NODE_SOUND_POOL_PLAY_RESOURCE", "FAILED", null);
                        return;
                    }
                    int ret = soundPool.play(sampleId, VOLUME_LEFT, VOLUME_RIGHT, PRIORITY, NOT_LOOP, RATE);
                    TLogWrapper.logi(TAG, TAG, "playSound(final int soundResId) load complete play soundId:" + sampleId + ", resId:" + resId + ", ret:" + ret);

                    if (ret == 0) {
                        XoneBLM.o("CHAIN_SOUND_POOL_PLAY"
                                , "NODE_SOUND_POOL_DIRECT_PLAY", bizId
                                , "NODE_SOUND_POOL_PLAY_RESOURCE", "FAILED", null);
                    } else {
                        XoneBLM.o("CHAIN_SOUND_POOL_PLAY"
                                , "NODE_SOUND_POOL_DIRECT_PLAY"
                                , bizId, null, "NODE_EVENT_SUCCESS_CODE", null);
                    }
                }
            });
        }
    }

    /**
     * playSound
     */
    public void playSound(final String resPath) {
        XoneBLM.i("CHAIN_SOUND_POOL_PLAY", "NODE_SOUND_POOL_DIRECT_PLAY");
        if (soundPool == null) {
            init();
        }
        String bizId = getPathBizId(resPath);

        if (soundPool == null) {
            Map<String, Object> args = new HashMap<>();
            args.put("reason", "soundPool is null");
            XoneBLM.o("CHAIN_SOUND_POOL_PLAY"
                    , "NODE_SOUND_POOL_DIRECT_PLAY", bizId
                    , null, "FAILED", args);
            return;
        }
        // String keys are reduced to their hashCode and stored in the same Integer-keyed map as
        // raw resource ids.
        if (soundPoolHashMap != null && soundPoolHashMap.containsKey(resPath.hashCode())) {
            final int soundId = soundPoolHashMap.get(resPath.hashCode()).intValue();
            if (playWhenLoaded(soundId)) {
                return;
            }
            final int ret = soundPool.play(soundId, VOLUME_LEFT, VOLUME_RIGHT, PRIORITY, NOT_LOOP, RATE);
            TLogWrapper.logi(TAG, TAG, "playSound(final String resPath) resPath already exists, play soundId:" + soundId + ", resPath:" + resPath + ", resHash:" + resPath.hashCode() + ", ret:" + ret);
            if (ret == 0) {
                XoneBLM.o("CHAIN_SOUND_POOL_PLAY"
                        , "NODE_SOUND_POOL_DIRECT_PLAY", bizId
                        , "NODE_SOUND_POOL_PLAY_RESOURCE", "FAILED", null);
            } else {
                XoneBLM.o("CHAIN_SOUND_POOL_PLAY"
                        , "NODE_SOUND_POOL_DIRECT_PLAY"
                        , bizId, null, "NODE_EVENT_SUCCESS_CODE", null);
            }
        } else {
            // Same first-load flow as the resource overload: a failed load removes the path's hash
            // from the cache so a later call loads it again.
            putSoundPool(resPath, new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(@NonNull SoundPool soundPoolLoad, int sampleId, int status) {
                    if (status != 0) {
                        if (soundPoolHashMap != null) {
                            soundPoolHashMap.remove(resPath.hashCode());
                        }
                        XoneBLM.o("CHAIN_SOUND_POOL_PLAY"
                                , "NODE_SOUND_POOL_DIRECT_PLAY", bizId
                                , "NODE_SOUND_POOL_PLAY_RESOURCE", "FAILED", null);
                        return;
                    }
                    // Plays through the pool passed to the callback rather than through the field.
                    int ret = soundPoolLoad.play(sampleId, VOLUME_LEFT, VOLUME_RIGHT, PRIORITY, NOT_LOOP, RATE);
                    TLogWrapper.logi(TAG, TAG, "playSound(final String resPath) load complete play soundId:" + sampleId + ", resPath:" + resPath + ", ret:" + ret);

                    if (ret == 0) {
                        XoneBLM.o("CHAIN_SOUND_POOL_PLAY"
                                , "NODE_SOUND_POOL_DIRECT_PLAY", bizId
                                , "NODE_SOUND_POOL_PLAY_RESOURCE", "FAILED", null);
                    } else {
                        XoneBLM.o("CHAIN_SOUND_POOL_PLAY"
                                , "NODE_SOUND_POOL_DIRECT_PLAY"
                                , bizId, null, "NODE_EVENT_SUCCESS_CODE", null);
                    }
                }
            });
        }
    }

}
