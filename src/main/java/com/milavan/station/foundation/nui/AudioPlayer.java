/*
 * The queue is fed from any thread while one "tts-audio" thread drains it. The thread field marks
 * the current playback thread, so a thread left over from an earlier play exits once stop or a
 * newer play replaces it. The AudioTrack is built lazily at the current sample rate and reused
 * across plays until releaseAudioTrack or a rate change drops it.
 */
package com.milavan.station.foundation.nui;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Plays 16-bit mono PCM from the speech engine as it arrives. Data is queued with setAudioData;
 * play() starts a thread that writes the queue to an AudioTrack; isFinishSend(true) marks that no
 * more data comes, after which playback ends when the queue is empty and playOver is called.
 */
public class AudioPlayer {
    private final AudioPlayerCallback callback;
    private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
    private int sampleRate = 16000;
    private AudioTrack audioTrack;
    private volatile boolean finishSend;
    private volatile boolean playing;
    private volatile Thread thread;

    public AudioPlayer(AudioPlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * An AudioTrack's rate is fixed when it is built, so a new rate stops playback, drops queued
     * data and the track; the next play builds a new track.
     */
    public synchronized void setSampleRate(int sampleRate) {
        if (this.sampleRate != sampleRate) {
            releaseAudioTrack();
            this.sampleRate = sampleRate;
        }
    }

    public void setAudioData(byte[] data) {
        if (data != null && data.length > 0) {
            queue.offer(data);
        }
    }

    /**
     * As setAudioData, with a short silence after the data so the end is not cut off.
     */
    public void setAudioDataWithPadding(byte[] data) {
        setAudioData(data);
        // 0.2 s of silence, sampleRate/5 samples of 2 bytes each: at 16000 Hz that is 16000/5*2 =
        // 6400 zero bytes.
        setAudioData(new byte[sampleRate / 5 * 2]);
    }

    public void isFinishSend(boolean finish) {
        finishSend = finish;
    }

    private synchronized AudioTrack track() {
        if (audioTrack == null) {
            // The buffer is at least 4096 bytes even when the device's minimum is smaller.
            int min = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(min, 4096), AudioTrack.MODE_STREAM);
        }
        return audioTrack;
    }

    public synchronized void play() {
        if (playing) {
            return;
        }
        playing = true;
        // Play clears this flag, so isFinishSend(true) must come after play; set before, it is
        // lost and the thread keeps waiting.
        finishSend = false;
        final AudioTrack track = track();
        try {
            track.play();
        } catch (IllegalStateException ignored) {
        }
        if (callback != null) {
            callback.playStart();
        }
        thread = new Thread(() -> {
            // The identity check stops an old thread that wakes after a newer play has set playing
            // back to true.
            while (playing && thread == Thread.currentThread()) {
                byte[] data = queue.poll();
                // With the queue empty, the thread polls every 20 ms and ends only once finishSend
                // is set, so all queued data is played first.
                if (data == null) {
                    if (finishSend) {
                        break;
                    }
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        break;
                    }
                    continue;
                }
                // In stream mode write blocks until the track has room, which paces the loop to
                // playback speed.
                track.write(data, 0, data.length);
            }
            boolean notify;
            synchronized (AudioPlayer.this) {
                if (thread == Thread.currentThread()) {
                    playing = false;
                }
                // playOver fires for the current thread, or after stop has cleared the field; a
                // thread replaced by a newer play stays silent.
                notify = thread == null || thread == Thread.currentThread();
            }
            if (notify && callback != null) {
                callback.playOver();
            }
        }, "tts-audio");
        thread.start();
    }

    public synchronized void pause() {
        if (audioTrack != null) {
            try {
                audioTrack.pause();
            } catch (IllegalStateException ignored) {
            }
        }
    }

    public synchronized void stop() {
        // Clearing playing and thread ends the loop at its next check, and emptying the queue
        // keeps old data from the next play.
        playing = false;
        queue.clear();
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        if (audioTrack != null) {
            try {
                audioTrack.stop();
            } catch (IllegalStateException ignored) {
            }
        }
    }

    public synchronized void releaseAudioTrack() {
        // Stopping first keeps the playback thread from writing to a track that is about to be
        // released.
        stop();
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
    }
}
