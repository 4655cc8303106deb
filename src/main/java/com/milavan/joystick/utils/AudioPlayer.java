/*
 * Plays one background track through a MediaPlayer and short effects through a shared SoundPool,
 * behind a single process-wide instance. Effect plays and preloads run on a one-thread executor.
 * Playing a path that is not loaded yet starts an async load, registers a pending entry keyed by
 * soundId, and blocks the worker up to LOAD_TIME_OUT until the SoundPool load callback plays the
 * entry and wakes the waiter. Every started stream id is recorded per path under its own lock, so
 * pause, resume, stop and volume changes reach all of them. A path starting with "/" is read from
 * the file system and anything else from assets.
 */
package com.milavan.joystick.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 音频播放和管理类
 *
 * 支持背景音乐和音效的播放及管理，使用单例模式
 *
 */
public class AudioPlayer {
    private static final String TAG = "AudioPlayer";

    // 背景音乐播放器
    private MediaPlayer mBackgroundMediaPlayer;
    /**
     * Application context set once by getInstance after construction; it is only used to open
     * asset file descriptors, so it is null while initData runs.
     */
    private Context mContext;
    // 音乐和音效音量
    private float mMusicLeftVolume;
    private float mMusicRightVolume;
    private float mEffectLeftVolume;
    private float mEffectRightVolume;
    // 背景音乐是否暂停
    private boolean mIsPaused;
    // 背景音乐的路径
    private String mCurrentPath;
    // 音效Id
    private int mLastStreamId;
    // 所有音效对应的播放streamId
    private final HashMap<String, ArrayList<Integer>> mPathStreamIdsMap = new HashMap<>();
    /**
     * Guards mPathStreamIdsMap and the lists inside it, since the worker thread, the SoundPool
     * callback and caller threads all read or change them and HashMap/ArrayList are not
     * thread-safe.
     */
    private final Object mLockPathStreamIdsMap = new Object();
    // 已加载片段, 所有音效Id
    private final Map<String, Integer> mPathSoundIdMap = new ConcurrentHashMap<>();
    // 待加载完成后立即播放的音效
    private ConcurrentHashMap<Integer, SoundInfoForLoadComplete> mPlayWhenLoadedEffects = new ConcurrentHashMap<>();
    // 已加载完成的音效Id
    private final Set<Integer> mLoadedSoundIds = Collections.newSetFromMap(new ConcurrentHashMap<Integer, Boolean>());
    /**
     * One core thread with an unbounded queue, so submitted effect tasks run one at a time in
     * submit order and a play that waits for a load delays every task queued behind it.
     */
    private ExecutorService mThreadPoolExecutor;
    /**
     * Shared pool for all effects; soundIds come from its load calls and streamIds from its play
     * calls.
     */
    private SoundPool mSoundPool;

    /**
     * SoundPool reports a failed load or play as 0; loadSoundEffect maps a failed load to -1, and
     * -1 also marks "no stream yet" for the waiting logic.
     */
    private static final int INVALID_SOUND_ID = -1;
    private static final int INVALID_STREAM_ID = -1;
    private static final int MAX_SIMULTANEOUS_STREAMS_DEFAULT = 50;
    /**
     * Multiplied by the requested pitch in doPlayEffect, so the default pitch of 1.0 plays effects
     * at rate 1.5.
     */
    private static final float SOUND_RATE = 1.5f;
    private static final int SOUND_PRIORITY = 1;
    private static final int SOUND_QUALITY = 5;
    /**
     * Milliseconds a play request waits for an async load before giving up with INVALID_STREAM_ID.
     */
    private static final int LOAD_TIME_OUT = 3000;

    /**
     * Created lazily in getInstance under the class lock.
     */
    private static AudioPlayer INSTANCE;
    /**
     * initData builds the executor and SoundPool and registers the load listener before any load
     * can be issued.
     */
    private AudioPlayer() {
        initData();
    }

    /**
     * 获取AudioPlayer实例
     *
     * @return AudioPlayer实例
     */
    public synchronized static AudioPlayer getInstance(Context context) {
        // Only the first caller's context is kept; contexts passed on later calls are ignored.
        if (INSTANCE == null) {
            INSTANCE = new AudioPlayer();
            INSTANCE.setContext(context.getApplicationContext());
        }
        return INSTANCE;
    }

    /**
     * 获取背景音乐音量
     *
     * @return 背景音乐音量
     */
    public float getBackgroundMusicVolume() {
        // The setters always write both channels with the same value, so this returns the last
        // clamped volume set (1.0 by default).
        return (mMusicLeftVolume + mMusicRightVolume) / 2;
    }

    /**
     * 获取音效音量
     *
     * @return 音效音量
     */
    public float getEffectsVolume() {
        return (mEffectLeftVolume + mEffectRightVolume) / 2;
    }

    /**
     * 判断背景音乐是否正在播放
     *
     * @return true，背景音乐正在播放；false，背景音乐没有播放
     */
    public boolean isBackgroundMusicPlaying() {
        // 如果mBackgroundMediaPlayer为空，这里为false
        return (mBackgroundMediaPlayer != null) && mBackgroundMediaPlayer.isPlaying();
    }

    /**
     * 暂停播放所有音效
     */
    public void pauseAllEffects() {
        // Covers every id still recorded, including streams that already ended, because ids leave
        // the map only through a stop or unload.
        synchronized (mLockPathStreamIdsMap) {
            if (!mPathStreamIdsMap.isEmpty()) {
                for (Map.Entry<String, ArrayList<Integer>> entry : mPathStreamIdsMap.entrySet()) {
                    for (int streamId : entry.getValue()) {
                        mSoundPool.pause(streamId);
                    }
                }
            }
        }
    }

    /**
     * 暂停播放背景音乐
     */
    public void pauseBackgroundMusic() {
        // 如果mBackgroundMediaPlayer为空，直接返回
        if (mBackgroundMediaPlayer == null) return;

        // 如果背景音乐正在播放，则暂停
        if (mBackgroundMediaPlayer.isPlaying()) {
            // mIsPaused is set only when a playing track is paused, so resumeBackgroundMusic
            // restarts only a track paused here.
            mBackgroundMediaPlayer.pause();
            mIsPaused = true;
        }
    }

    /**
     * 暂停播放音效
     */
    public void pauseEffect(int streamId) {
    	// The stream stays recorded, so resumeAllEffects or stopAllEffects still reach it.
    	mSoundPool.pause(streamId);
    }

    /**
     * 播放背景音乐
     * 背景音乐只有一个，再次调用会替换正在播放的背景音乐
     *
     * @param path 路径，资源文件应该拷到assets目录下
     */
    public void playBackgroundMusic(String path) {
        playBackgroundMusic(path, false);
    }

    /**
     * 播放音效
     *
     * @param path 资源文件应该拷到assets目录下
     */
    public void playEffect(String path) {
        // Also stops the last played effect before queuing this one.
        playEffect(path, true);
    }

    /**
     * 预加载背景音乐
     *
     * @param path 资源文件应该拷到assets目录下
     */
    public void preloadBackgroundMusic(String path) {
        // 如果path为空，直接返回
        if (path == null || path.length() == 0) return;

        // Kept outside the try so the finally block can close it on both success and failure.
        AssetFileDescriptor afd = null;

        try {
            // Releases any current player, so getBackgroundMediaPlayer creates a fresh one that
            // can accept setDataSource. This also clears mCurrentPath and mIsPaused, so after a
            // preload the track is prepared at position 0 but not started, and
            // resumeBackgroundMusic will not start it.
            stopBackgroundMusic();

            MediaPlayer mediaPlayer = getBackgroundMediaPlayer();
            // Assets are opened through a descriptor with offset and length because the asset may
            // sit inside a larger file.
            if (path.startsWith("/")) {
                mediaPlayer.setDataSource(path);
            } else {
                afd = mContext.getAssets().openFd(path);
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            }
            mediaPlayer.setVolume(mMusicLeftVolume, mMusicRightVolume);

            // Begin the initialize the player state.
            mediaPlayer.prepare();
            // Move to the beginning of the audio file
            mediaPlayer.seekTo(0);

            // Record background music path
            mCurrentPath = path;
        } catch (Exception e) {
            // 加载文件失败，或文件不存在
            e.getMessage();
            // On any failure the half-built player is released and nulled; mCurrentPath was
            // already cleared by stopBackgroundMusic.
            if (mBackgroundMediaPlayer != null) {
                mBackgroundMediaPlayer.release();
                mBackgroundMediaPlayer = null;
            }
        } finally {
            // The descriptor is closed only after setDataSource and prepare have used it.
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 预加载音效
     *
     * 预加载音效，可以一次加载多次播放（例如点击按钮的音效）
     * 可以减少播放延迟
     *
     * @param path 资源文件应该拷到assets目录下
     *
     * @return 音效加载的soundId
     */
    public int preloadEffect(String path) {
        // Returns the cached soundId when present. The load itself is async in SoundPool, so the
        // returned id may not be playable yet; failed loads are not cached and are retried on the
        // next call.
        Integer soundId = mPathSoundIdMap.get(path);
        if (null == soundId) {
            soundId = loadSoundEffect(path);

            // -1 is INVALID_SOUND_ID, which is also what the caller receives on failure.
            if (-1 != soundId) {
                mPathSoundIdMap.put(path, soundId);
            }
        }

        return soundId;
    }

    /**
     * 激活所有音效播放
     */
    public void resumeAllEffects() {
        synchronized (mLockPathStreamIdsMap) {
            if (!mPathStreamIdsMap.isEmpty()) {
                for (Map.Entry<String, ArrayList<Integer>> entry : mPathStreamIdsMap.entrySet()) {
                    for (int streamId : entry.getValue()) {
                        mSoundPool.resume(streamId);
                    }
                }
            }
        }
    }

    /**
     * 恢复播放背景音乐
     *
     * 仅在背景音乐处于暂停状态时恢复播放
     */
    public void resumeBackgroundMusic() {
        // 如果mBackgroundMediaPlayer为空，直接返回
        if (mBackgroundMediaPlayer == null) return;

        // 如果背景音乐暂停，则恢复播放
        if (mIsPaused) {
            // Continues from the paused position.
            mBackgroundMediaPlayer.start();
            mIsPaused = false;
        }
    }

    /**
     * resume播放音效
     *
     * @param streamId 播放的音效Id
     */
    public void resumeEffect(int streamId) {
    	mSoundPool.resume(streamId);
    }

    /**
     * 从头播放背景音乐
     */
    public void rewindBackgroundMusic() {
        // 如果mBackgroundMediaPlayer为空，直接返回
        if (mBackgroundMediaPlayer == null) return;

        try {
            // A stopped MediaPlayer must be prepared again before start, and seekTo(0) restarts it
            // from the beginning, whether it was playing, paused or finished. A failure is
            // swallowed and leaves the player in whatever state it reached.
            mBackgroundMediaPlayer.stop();
            mBackgroundMediaPlayer.prepare();
            mBackgroundMediaPlayer.seekTo(0);
            mBackgroundMediaPlayer.start();
            mIsPaused = false;
        } catch (Exception e) {
            // 加载文件失败，或文件不存在。
            e.getMessage();
        }
    }

    /**
     * 设置背景音乐音量
     *
     * @param volume 声音的参数范围是0-1
     */
    public void setBackgroundMusicVolume(float volume) {
        // 调整范围，确保参数范围在0-1
        if (volume < 0.0f) {
            // Clamps to 0–1: for example 1.3 becomes 1.0 and -0.2 becomes 0.0.
            volume = 0.0f;
        }
        if (volume > 1.0f) {
            volume = 1.0f;
        }

        // Stored so a player created later by a play or preload gets the same volume.
        mMusicLeftVolume = mMusicRightVolume = volume;

        // 如果后台播放器存在
        if (mBackgroundMediaPlayer != null) {
            // 调节背景音乐音量
            mBackgroundMediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * 设置音效音量
     *
     * @param volume 音效音量
     */
    public void setEffectsVolume(float volume) {
        // 调整范围，确保参数范围在0-1
        if (volume < 0.0f) {
            volume = 0.0f;
        }
        if (volume > 1.0f) {
            volume = 1.0f;
        }

        mEffectLeftVolume = mEffectRightVolume = volume;

        // Streams started later get this volume through doPlayEffect instead.
        synchronized (mLockPathStreamIdsMap) {
            if (!mPathStreamIdsMap.isEmpty()) {
                for (Map.Entry<String, ArrayList<Integer>> entry : mPathStreamIdsMap.entrySet()) {
                    for (int streamId : entry.getValue()) {
                        // Sets the raw effect volume on each stream, replacing any left/right
                        // split that the per-play pan and gain produced.
                        mSoundPool.setVolume(streamId, mEffectLeftVolume, mEffectRightVolume);
                    }
                }
            }
        }
    }

    /**
     * 停止播放所有音效
     */
    public void stopAllEffects() {
        synchronized (mLockPathStreamIdsMap) {
            if (!mPathStreamIdsMap.isEmpty()) {
                for (Map.Entry<String, ArrayList<Integer>> entry : mPathStreamIdsMap.entrySet()) {
                    for (int streamId : entry.getValue()) {
                        mSoundPool.stop(streamId);
                    }
                }
            }
            // Cleared after stopping so later pause, resume, stop or volume calls no longer touch
            // these ids.
            mPathStreamIdsMap.clear();
        }
    }

    /**
     * 停止播放背景音乐
     *
     * 释放播放器占用的资源
     */
    public void stopBackgroundMusic() {
        // 如果后台播放器没有，直接返回
        if (mBackgroundMediaPlayer == null) return;

        // After release the player is nulled, so isBackgroundMusicPlaying becomes false and the
        // next play or preload builds a new player.
        mBackgroundMediaPlayer.stop();
        mBackgroundMediaPlayer.release();
        mBackgroundMediaPlayer = null;
        mCurrentPath = null;
        mIsPaused = false;
    }

    /**
     * 停止播放音效
     *
     * 停止播放音效
     */
    public void stopEffect() {
        // Targets the stream from the most recent internal play; before any play it is -1.
        stopEffect(mLastStreamId);
    }

    /**
     * 卸载预加载的音乐
     * 卸载指定路径的预加载的音乐
     *
     * @param path 路径
     */
    public void unloadEffect(String path) {
        // 首先停止可能的播放
        synchronized (mLockPathStreamIdsMap) {
            // Streams for the path are stopped and forgotten before the sound is unloaded.
            ArrayList<Integer> streamIdList = mPathStreamIdsMap.get(path);
            if (streamIdList != null) {
                for (int streamId : streamIdList) {
                    mSoundPool.stop(streamId);
                }
            }
            mPathStreamIdsMap.remove(path);
        }

        // Removing the cache entry means the next play of this path loads it again.
        Integer soundId = mPathSoundIdMap.get(path);
        if (soundId != null) {
            mSoundPool.unload(soundId);
            mPathSoundIdMap.remove(path);
        }
    }

    /**
     * 播放背景音乐
     *
     * @param path 资源文件应该拷到assets目录下
     * @param loop 是否循环播放
     */
    public void playBackgroundMusic(String path, boolean loop) {
        playBackgroundMusic(path, loop, null);
    }

    /**
     * 播放音效
     * <p>
     * 播放音效，只播放一次
     * </p>
     *
     * @param path 路径
     * @param stopEffectEx true - 停止播放上次的音效
     */
    public void playEffect(String path, boolean stopEffectEx) {
        playEffect(path, stopEffectEx, false);
    }

    /**
     * 停止播放音效
     * <p>
     * 停止播放音效，注意使用之后，对应的正在播放音效的效果
     * </p>
     *
     * @param streamId 播放的音效Id
     */
    public void stopEffect(int streamId) {
        // Stops the stream and then drops its id from the first path list that contains it;
        // emptied lists stay in the map.
        mSoundPool.stop(streamId);
        synchronized (mLockPathStreamIdsMap) {
            for (String path : mPathStreamIdsMap.keySet()) {
                if (mPathStreamIdsMap.get(path).contains(streamId)) {
                    // Removes by index from indexOf, because remove(streamId) on an int would be
                    // taken as an index rather than the value.
                    mPathStreamIdsMap.get(path).remove(mPathStreamIdsMap.get(path).indexOf(streamId));
                    break;
                }
            }
        }
    }

    /**
     * 播放背景音乐
     *
     * 背景音乐只有一个，再次调用会停止之前正在播放的背景音乐
     *
     * @param path1 资源文件应该拷到assets目录下
     */
    public void playBackgroundMusic(String path1, boolean loop, final OnCompletionListener listener) {
        // 如果path为空，直接返回
        if (null == path1 || path1.length() == 0) return;

        // 如果要播放的背景音乐正在播放，直接返回
        if (path1.equals(mCurrentPath) && isBackgroundMusicPlaying()) return;

        // 开始播放背景音乐或者继续播放背景音乐
        AssetFileDescriptor afd = null;

        // A call for the same path that is already playing returned earlier, keeping the current
        // loop flag and listener; a paused track with the same path is reloaded from the start.
        try {
            // 停止背景音乐
            stopBackgroundMusic();

            // Always a new player here, since stopBackgroundMusic has just released and nulled the
            // old one.
            MediaPlayer mediaPlayer = getBackgroundMediaPlayer();
            if (path1.startsWith("/")) {
                mediaPlayer.setDataSource(path1);
            } else {
                afd = mContext.getAssets().openFd(path1);
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            }
            mediaPlayer.setLooping(loop);
            mediaPlayer.setVolume(mMusicLeftVolume, mMusicRightVolume);
            // Wraps the optional caller listener so a null listener is allowed.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onCompletion();
                    }
                }
            });

            // Begin the initialize the player state.
            mediaPlayer.prepare();
            // Move to the beginning of the audio file
            mediaPlayer.seekTo(0);
            // Actually begin the file playback
            mediaPlayer.start();

            // Record background music path
            mCurrentPath = path1;

            // Record that playback has started
            mIsPaused = false;
        } catch (Exception ex) {
            // Failures are logged and the player is released; mCurrentPath stays null and nothing plays.
            Log.e(TAG, "playBackgroundMusic failed: " + path1, ex);
            // Releases the partly set-up player and clears the path so a retry with the same path
            // is not skipped as already playing.
            if (mBackgroundMediaPlayer != null) {
                mBackgroundMediaPlayer.release();
                mBackgroundMediaPlayer = null;
            }
            mCurrentPath = null;
        } finally {
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 播放音效
     *
     * 播放音效
     *
     * @param path 路径
     * @param stopEffectEx  true - 停止播放上次的音效
     * @param loop true - 循环, false - 只播放一次.
     */
    public void playEffect(String path, boolean stopEffectEx, boolean loop) {
        // The stop runs on the caller thread before the new play is queued.
        if (stopEffectEx) {
            stopEffect(mLastStreamId);
        }
        playEffect(path, loop, null);
    }

    /**
     * 播放音效
     *
     * 播放音效
     *
     * @param path 路径
     * @param loop 是否循环
     * @param listener 播放音效后的回调
     *
     */
    public void playEffect(final String path, final boolean loop, final OnLoadEffectCompleteListener listener) {
        // Returns at once; the listener runs on the worker thread with the stream id, which is -1
        // if the load failed or timed out.
        mThreadPoolExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Pitch 1.0, pan 0.0 and gain 1.0 give rate 1.5 and both channels at the current
                // effect volume.
                int streamId = playEffect(path, loop, 1.0f, 0.0f, 1.0f);
                if (null != listener)
                    listener.onLoadEffectComplete(streamId);
            }
        });
    }

    /**
     * 预加载音效
     *
     * 预加载音效，可以一次加载多次播放（例如点击按钮的音效）
     * 可以减少播放延迟
     *
     * @param path 资源文件应该拷到assets目录下
     *
     */
    public void preloadEffect(final String path, final OnPreloadEffectCompleteListener listener) {
        // The listener runs on the worker thread with the soundId or -1; a positive id may still
        // be loading inside SoundPool.
        mThreadPoolExecutor.submit(new Runnable() {
            @Override
            public void run() {
                Integer soundId = mPathSoundIdMap.get(path);
                if (null == soundId) {
                    soundId = loadSoundEffect(path);

                    if (INVALID_SOUND_ID != soundId) {
                        mPathSoundIdMap.put(path, soundId);
                    }
                }

                if (null != listener)
                    listener.onPreloadEffectComplete(soundId);
            }
        });
    }

    /**
     * 设置context
     *
     * @param context
     *            已缓存的当前上下文
     */
    private void setContext(Context context) {
        mContext = context;
    }

    /**
     * 音效播放事件回调
     *
     */
    public interface OnLoadEffectCompleteListener {
        /**
         * 回调方法
         *
         * @param streamId 播放的音效流Id
         */
        void onLoadEffectComplete(int streamId);
    }

    /**
     * 预加载音效完成事件回调
     *
     */
    public interface OnPreloadEffectCompleteListener {
        /**
         * 回调方法
         *
         * @param soundId 加载的音效Id
         */
        void onPreloadEffectComplete(int soundId);
    }

    /**
     * 背景音乐播放完成事件回调
     */
    public interface OnCompletionListener {
        /**
         * 回调方法
         */
        void onCompletion();
    }

    /**
     * 私有方法，限定参数范围内
     *
     * @param value
     *            准备进行限定的参数值
     * @param min
     *            最小值
     * @param max
     *            最大值
     *
     * @return 限定后的值
     */
    private float clamp(float value, float min, float max) {
        // For example, clamp(2.4, 0.5, 2.0) returns 2.0 and clamp(0.3, 0.5, 2.0) returns 0.5.
        return Math.max(min, Math.min(value, max));
    }

    /**
     * 私有方法，play音效
     *
     * @param path
     *            待播放的音效
     * @param soundId
     *            待播放音效Id
     * @param loop
     *            true - 循环, false - 只播放一次.
     * @param pitch
     *            播放的音效速率 0.5-2.0 之间
     * @param pan  播放声音的平衡: -1.0(left) to 1.0(right)
     * @param gain 播放声音的大小 0.0 to 1.0
     *
     * @return 播放流Id
     */
    private synchronized int doPlayEffect(String path, int soundId, boolean loop, float pitch, float pan, float gain) {
        // Positive pan lowers the left channel and negative pan lowers the right: with volume 1,
        // gain 1 and pan 0.5, left is 0.5 and right is 1.0; with pan -1, left is 1.0 and right is
        // 0.0.
        float leftGain = mEffectLeftVolume * gain * (1 - clamp(pan, 0.0f, 1.0f));
        float rightGain = mEffectRightVolume * gain * (1 - clamp(-pan, 0.0f, 1.0f));

        // With pitch 1.0 the rate is 1.5; with pitch 2.0 it is 3.0, clamped to 2.0.
        float rate = clamp(SOUND_RATE * pitch, 0.5f, 2.0f);

        // A loop value of -1 repeats the sound until it is stopped, and 0 plays it once.
        int streamId = mSoundPool.play(soundId, clamp(leftGain, 0.0f, 1.0f), clamp(rightGain, 0.0f, 1.0f),
                SOUND_PRIORITY, loop ? -1 : 0, rate);

        // Every returned id is recorded, including 0 from a failed play, so the bulk pause,
        // resume, stop and volume calls reach it.
        synchronized (mLockPathStreamIdsMap) {
            ArrayList<Integer> streamIdList = mPathStreamIdsMap.get(path);
            if (null == streamIdList) {
                streamIdList = new ArrayList<>();
                mPathStreamIdsMap.put(path, streamIdList);
            }
            streamIdList.add(streamId);
        }
        return streamId;
    }

    /**
     * 私有方法，播放音效，未加载时先加载并等待加载完成
     *
     * @param path 路径
     * @param loop true - 循环, false - 只播放一次.
     * @param pitch 播放的音效速率
     * @param pan 播放声音的平衡
     * @param gain 播放声音的大小
     *
     * @return 播放流Id
     */
    private int playEffect(String path, boolean loop, float pitch, float pan, float gain) {
        // A cached soundId is played at once, even if its async load is still running.
        Integer soundId = mPathSoundIdMap.get(path);
        int streamId;
        if (soundId != null) {
            streamId = doPlayEffect(path, soundId, loop, pitch, pan, gain);
        } else {
            // Starts the async load and caches the id; -1 means the file could not be opened, so
            // nothing waits.
            soundId = preloadEffect(path);
            if (soundId == INVALID_SOUND_ID) {
                return INVALID_STREAM_ID;
            }

            // 等待加载完成回调中播放，超时则放弃
            SoundInfoForLoadComplete sound = new SoundInfoForLoadComplete(path, loop, pitch, pan, gain);
            // If an entry for this soundId already exists it is kept, and this call's entry is
            // never registered, so this call can only end by timeout.
            mPlayWhenLoadedEffects.putIfAbsent(soundId, sound);
            // The load may already have completed before the entry was registered; then the entry
            // is claimed and played here instead of in the listener.
            if (mLoadedSoundIds.contains(soundId) && mPlayWhenLoadedEffects.remove(soundId, sound)) {
                sound.streamId = doPlayEffect(path, soundId, loop, pitch, pan, gain);
            }
            // Waits on the entry's monitor, which is the same one the load listener takes to
            // publish the stream id.
            synchronized (sound) {
                try {
                    long deadline = System.currentTimeMillis() + LOAD_TIME_OUT;
                    long remaining = LOAD_TIME_OUT;
                    // Loops to absorb spurious wakeups. For example, a notify after 1200 ms sets
                    // streamId and ends the loop; with no load callback the wait ends once the
                    // 3000 ms deadline passes.
                    while (sound.streamId == INVALID_STREAM_ID && remaining > 0) {
                        sound.wait(remaining);
                        remaining = deadline - System.currentTimeMillis();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Still -1 after a timeout.
            streamId = sound.streamId;
            // Drops the pending entry so a load that finishes after the timeout does not start a
            // late, unwaited play.
            mPlayWhenLoadedEffects.remove(soundId);
        }
        // Updated even when the result is -1, so a later stopEffect() then targets -1.
        mLastStreamId = streamId;
        return streamId;
    }

    /**
     * 获取背景音乐播放器
     *
     * @return 背景音乐播放器
     */
    private MediaPlayer getBackgroundMediaPlayer() {
        if (mBackgroundMediaPlayer == null) {
            mBackgroundMediaPlayer = new MediaPlayer();
        }
        return mBackgroundMediaPlayer;
    }

    /**
     * 初始化声音,音效数据
     *
     */
    private void initData() {
        // One thread with no keep-alive and a FIFO queue.
        mThreadPoolExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        // Allows up to 50 concurrent streams on the music audio stream.
        mSoundPool = new SoundPool(MAX_SIMULTANEOUS_STREAMS_DEFAULT, AudioManager.STREAM_MUSIC, SOUND_QUALITY);
        // Registered before any load call so no completion event is missed.
        mSoundPool.setOnLoadCompleteListener(new OnLoadCompleteListener());
        mMusicLeftVolume = 1.0f;
        mMusicRightVolume = 1.0f;
        mEffectLeftVolume = 1.0f;
        mEffectRightVolume = 1.0f;
        mLastStreamId = INVALID_STREAM_ID;
    }

    /**
     * 加载音效
     *
     * @param path 路径
     *
     * @return soundId，加载失败返回-1
     */
    private int loadSoundEffect(String path) {
        // 如果path为空，直接返回
        if (null == path || path.length() == 0) {
            return INVALID_SOUND_ID;
        }

        int soundId;
        AssetFileDescriptor assetFileDescriptor = null;
        try {
            if (path.startsWith("/")) {
                soundId = mSoundPool.load(path, 0);
            } else {
                assetFileDescriptor = mContext.getAssets().openFd(path);
                // The descriptor is closed in finally once load has been issued.
                soundId = mSoundPool.load(assetFileDescriptor, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            soundId = INVALID_SOUND_ID;
        } finally {
            if (assetFileDescriptor != null) {
                try {
                    assetFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // SoundPool.load 失败时返回0
        return soundId != 0 ? soundId : INVALID_SOUND_ID;
    }

    /**
     * 音频加载完成事件
     *
     * 音频加载完成后播放等待中的音效
     */
    public class OnLoadCompleteListener implements SoundPool.OnLoadCompleteListener {

        @Override
        public void onLoadComplete(SoundPool soundPool, int soundId, int status) {
            // Status 0 means success; after a failed load nothing is played and any waiter runs to
            // its timeout.
            if (status == 0) {
                // Marked loaded before the pending entry is taken, pairing with the check in
                // playEffect: either this callback or the waiter removes the entry, and only one
                // removal can succeed, so the effect is played once.
                mLoadedSoundIds.add(soundId);
                SoundInfoForLoadComplete sound = mPlayWhenLoadedEffects.remove(soundId);

                if (sound != null) {
                    // Plays before taking the entry's monitor, then publishes the id under it and
                    // wakes the waiter.
                    int streamId = doPlayEffect(sound.path, soundId, sound.looping, sound.pitch, sound.pan, sound.gain);
                    synchronized (sound) {
                        sound.streamId = streamId;
                        sound.notifyAll();
                    }
                }
            }
        }
    }

    /**
     * 加载完成时立即播放
     *
     */
    private class SoundInfoForLoadComplete {
        String path;//路径
        /**
         * Written by the load listener and read by the waiter, both under this object's monitor.
         */
        int streamId;//播放流id
        boolean looping;//是否循环
        float pitch;//音效速率 0.5-2.0 之间
        float pan;//播放声音的平衡: -1.0(left) to 1.0(right)
        float gain;//播放声音的大小 0.0 to 1.0

        SoundInfoForLoadComplete (String path, boolean looping, float pitch, float pan, float gain) {
            this.path = path;
            this.looping = looping;
            this.pitch = pitch;
            this.pan = pan;
            this.gain = gain;
            // Starts at -1, the value the waiter loops on until a stream id is published.
            this.streamId = INVALID_STREAM_ID;
        }
    }
}
