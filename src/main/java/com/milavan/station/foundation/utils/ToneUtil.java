/*
 * Plays short sounds from raw resources or file paths through one lazily built SoundPool held by a
 * singleton. Each source is loaded once and its sample ID cached, keyed by the resource ID or the
 * path's hashCode. Because loading is asynchronous, the first play happens in a load-complete
 * callback. The pool has a single completion listener, so per-sample callbacks wait in
 * pendingListeners and are handed out by sample ID, and a play request that arrives mid-load is
 * chained onto the waiting callback. destory releases everything, and the next playSound builds
 * the pool again.
 */
package com.milavan.station.foundation.utils;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.foundation.StationFoundation;

import java.util.HashMap;
import java.util.Map;

public class ToneUtil {

    /**
     * SoundPool loop counts: 0 plays once, -1 repeats until stopped.
     */
    private static final int NOT_LOOP = 0;
    private static final int LOOP = -1;
    private static final int PRIORITY = 0;
    private static final float VOLUME_LEFT = 1;
    private static final float VOLUME_RIGHT = 1;
    private static final float RATE = 1;

    private static final String TAG = "AudioFlinger_ToneUtil";

    /**
     * Null until the first playSound and again after destory; init builds it.
     */
    @Nullable
    private SoundPool soundPool;

    /**
     * Maps a resource ID, or a path's hashCode, to the sample ID from SoundPool.load; entries are
     * added as soon as a load starts and removed if that load fails.
     */
    @Nullable
    private HashMap<Integer, Integer> soundPoolHashMap;

    /**
     * Sample ID to the callback waiting for that sample's load; every access locks on this map,
     * because completion callbacks can run on another thread.
     */
    private final Map<Integer, SoundPool.OnLoadCompleteListener> pendingListeners = new HashMap<>();
    /**
     * The holder class is initialised on the first call, which gives a lazy, thread-safe singleton
     * without explicit locking.
     */
    public static ToneUtil getInstance() {
        return ToneUtilHolder.sInstance;
    }

    private String getPathBizId(String path) {
        return "sourcePath_" + path;
    }

    private String getRawResBizId(int resId) {
        return "sourceID_" + resId;
    }

    /**
     * Builds the pool with STREAM_MUSIC attributes and one stream per ToneType value, so at most
     * two sounds overlap. If building throws, the exception is printed and fields not yet set stay
     * null.
     */
    private void init() {
        TLogWrapper.logi(TAG, TAG, "init ToneUtil");
        try {
            SoundPool.Builder builder = new SoundPool.Builder();
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            builder.setMaxStreams(ToneType.getSize());
            soundPool = builder.build();
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(@NonNull SoundPool pool, int sampleId, int status) {
                    SoundPool.OnLoadCompleteListener listener;
                    // The callback is taken out under the lock and run after the lock is released,
                    // so it fires at most once and the lock is not held while it plays.
                    synchronized (pendingListeners) {
                        listener = pendingListeners.remove(sampleId);
                    }
                    if (listener != null) {
                        listener.onLoadComplete(pool, sampleId, status);
                    }
                }
            });
            soundPoolHashMap = new HashMap<>();
        } catch (Exception e) {
            e.printStackTrace();

            Map<String, String> maps = new HashMap<>();
            maps.put("errorMsg", e.getMessage());
        }
    }

    /**
     * Drops waiting callbacks and the sample cache along with the pool, so loads still in flight
     * never play; a later playSound calls init again.
     */
    public void destory() {
        try {
            TLogWrapper.logi(TAG, TAG, "destroy");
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
     * Plays once at priority 0 with an empty caller tag.
     */
    public void playSound(final int resId) {
        playSound(resId, "", PRIORITY, NOT_LOOP);
    }

    public void playSound(final int resId, final String from, final int priority, final int loop) {
        if (null == soundPool) {
            init();
        }
        final String bizId = getRawResBizId(resId);
        // If init failed, the request is dropped without playing.
        if (null == soundPool) {
            Map<String, String> maps = new HashMap<>();
            maps.put("reason", "soundPool is null");
            return;
        }

        // A cached ID may still be loading: playWhenLoaded then queues the play and returns true;
        // otherwise the load has finished and the sample plays at once.
        if (soundPoolHashMap != null && soundPoolHashMap.containsKey(resId)) {
            int soundId = soundPoolHashMap.get(resId);
            if (playWhenLoaded(soundId, priority, loop)) {
                return;
            }
            TLogWrapper.logi(TAG, TAG, "playSound(final int soundResId) resId already exists, play soundId:" + soundId + ", resId:" + resId + ", ret:" + soundPool.play(soundId, VOLUME_LEFT, VOLUME_RIGHT, priority, loop, RATE) + " from: " + from);
        } else {
            // First request for this resource: start the load and play from the completion
            // callback.
            putSoundPool(resId, from, new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(@NonNull SoundPool soundPool, int sampleId, int status) {
                    // A failed load is dropped from the cache so a later call loads it again.
                    if (status != 0) {
                        if (soundPoolHashMap != null) {
                            soundPoolHashMap.remove(resId);
                        }
                        return;
                    }
                    TLogWrapper.logi(TAG, TAG, "playSound(final int soundResId) load complete play soundId:" + sampleId + ", resId:" + resId + ", ret:" + soundPool.play(sampleId, VOLUME_LEFT, VOLUME_RIGHT, priority, loop, RATE) + " from: " + from);
                }
            });
        }
    }

    /**
     * While soundId is still loading for playSound, plays it once more when that load succeeds.
     */
    private boolean playWhenLoaded(final int soundId, final int priority, final int loop) {
        // A waiting entry means the load has not completed, because the pool's listener removes it
        // on completion. The wrapper runs the earlier callback first, so three calls before
        // completion build a chain that plays the sample three times, and a failed load plays
        // nothing.
        synchronized (pendingListeners) {
            final SoundPool.OnLoadCompleteListener loading = pendingListeners.get(soundId);
            if (loading == null) {
                return false;
            }
            pendingListeners.put(soundId, new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(@NonNull SoundPool pool, int sampleId, int status) {
                    loading.onLoadComplete(pool, sampleId, status);
                    if (status == 0) {
                        pool.play(sampleId, VOLUME_LEFT, VOLUME_RIGHT, priority, loop, RATE);
                    }
                }
            });
            return true;
        }
    }

    /**
     * Returns the sample ID, 0 if SoundPool could not start the load, or -1 when the pool or cache
     * is missing. Loading and registering share the lock taken by the completion handler, so the
     * handler cannot look up the ID before its listener is stored.
     */
    public int putSoundPool(final int resId, final String from, @Nullable SoundPool.OnLoadCompleteListener onLoadCompleteListener) {
        if (soundPoolHashMap != null && soundPool != null) {
            String bizId = getRawResBizId(resId);
            int soundId;
            synchronized (pendingListeners) {
                // Each listener is kept per sound id, so it only receives the completion of
                // its own load.
                soundId = soundPool.load(StationFoundation.getInstance().getApplication(), resId, 1);
                if (onLoadCompleteListener != null && soundId != 0) {
                    pendingListeners.put(soundId, onLoadCompleteListener);
                }
            }
            TLogWrapper.logi(TAG, TAG, "soundId:" + soundId + ", resId:" + resId + " bizId: " + bizId + " from: " + from);
            // A 0 ID is not cached, so the next request tries to load again.
            if (soundId != 0) {
                soundPoolHashMap.put(resId, soundId);
            }
            return soundId;
        } else {
            return -1;
        }
    }

    /**
     * Path variant of playSound with the same flow, keyed by resPath.hashCode() and always played
     * once at priority 0.
     */
    public void playSound(final String resPath) {
        if (null == soundPool) {
            init();
        }
        String bizId = getPathBizId(resPath);
        if (null == soundPool) {
            return;
        }

        if (soundPoolHashMap != null && soundPoolHashMap.containsKey(resPath.hashCode())) {
            int soundId = soundPoolHashMap.get(resPath.hashCode());
            if (playWhenLoaded(soundId, PRIORITY, NOT_LOOP)) {
                return;
            }
            int ret = soundPool.play(soundId, VOLUME_LEFT, VOLUME_RIGHT, PRIORITY, NOT_LOOP, RATE);
            TLogWrapper.logi(TAG, TAG, "playSound(final String resPath) resPath already exists, play soundId:" + soundId + ", resPath:" + resPath + ", resHash:" + resPath.hashCode() + ", ret:" + ret);
        } else {
            putSoundPool(resPath, new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(@NonNull SoundPool soundPool, int sampleId, int status) {
                    if (status != 0) {
                        if (soundPoolHashMap != null) {
                            soundPoolHashMap.remove(resPath.hashCode());
                        }
                        return;
                    }
                    int ret = soundPool.play(sampleId, VOLUME_LEFT, VOLUME_RIGHT, PRIORITY, NOT_LOOP, RATE);
                    TLogWrapper.logi(TAG, TAG, "playSound(final String resPath) load complete play soundId:" + sampleId + ", resPath:" + resPath + ", ret:" + ret);
                }
            });
        }
    }

    /**
     * Loads from a file path; the return values and locking follow the resource-ID overload.
     */
    public int putSoundPool(final String resPath, @Nullable SoundPool.OnLoadCompleteListener onLoadCompleteListener) {
        if (soundPoolHashMap != null && soundPool != null) {
            String bizId = getPathBizId(resPath);
            int soundId;
            synchronized (pendingListeners) {
                soundId = soundPool.load(resPath, 1);
                if (onLoadCompleteListener != null && soundId != 0) {
                    pendingListeners.put(soundId, onLoadCompleteListener);
                }
            }
            if (soundId != 0) {
                soundPoolHashMap.put(resPath.hashCode(), soundId);
            }
            return soundId;
        } else {
            return -1;
        }
    }

    private static class ToneUtilHolder {
        private static final ToneUtil sInstance = new ToneUtil();
    }

    /**
     * Private, so getInstance is the only way to get the object; the pool is built later, by the
     * first playSound.
     */
    private ToneUtil() {
    }
}
