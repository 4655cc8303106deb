/*
 * Plays audio clips one after another through a single shared MediaPlayer. Callers build an
 * AudioRequest of URIs with per-clip delays and pass it to play, which copies the clips and posts
 * them to a main-looper handler that appends them to the pending queue. If nothing is playing, the
 * first clip is polled. Each clip waits out its delay; then the player is reset, given the URI,
 * prepared asynchronously and started once prepared. On completion it polls the next clip, or
 * clears the playing flag when the queue is empty.
 */
package com.milavan.station.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RawRes;
import android.util.Pair;

import com.milavan.station.MilavanRuntime;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

public class MediaPlayerHelper {


    private final MediaPlayer mediaPlayer;
    private final Handler handler;
    private final Queue<Pair<Uri,Integer>> queue;
    private AtomicBoolean playing=new AtomicBoolean(false);
    public static final MediaPlayerHelper getInstance() {
        return MediaPlayerHelper.InstanceHolder.instance;
    }

    public void play(MediaPlayerHelper.AudioRequest request) {
        // Because the clips are copied here, later addAudio calls on the same request do not
        // change what is queued.
        final Queue<Pair<Uri,Integer>> items=new LinkedList<>(request.queue);
        handler.post(()->{
            queue.addAll(items);
            // Clips that arrive while a chain is playing are only appended, so they play after the
            // current queue drains rather than interrupting it.
            if (!playing.get() && !queue.isEmpty()){
                playing.set(true);
                play(queue.poll());
            }
        });
    }

    private MediaPlayerHelper() {
        queue=new LinkedList<>();
        handler=new Handler(Looper.getMainLooper());
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener((player)->{
            if (queue.isEmpty()){
                playing.set(false);
            }else{
                play(queue.poll());
            }
        });
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(player->{
            // playing becomes true when a clip is taken for playback, and false when a completion finds
            // the queue empty.
            playing.set(true);
            player.start();
        });
    }

    private void play( Pair<Uri,Integer> item) {
        if (item!=null){
            handler.postDelayed(()->{
                play(item.first);
            },item.second);
        }
    }
    private void play(Uri uri){
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(MilavanRuntime.getInstance().getApplication(), uri);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // Clearing the flag lets the next play call start a new chain; clips still in the
            // queue wait for that call.
            playing.set(false);
            e.printStackTrace();
        }
    }
    private static final class InstanceHolder {
        private static final MediaPlayerHelper instance = new MediaPlayerHelper();

        private InstanceHolder() {
        }
    }
    public static final class AudioRequest {
        private final Queue<Pair<Uri,Integer>> queue;
        private final Context context;

        public AudioRequest(Context context) {
            queue=new LinkedList<>();
            this.context=context;
        }


        public MediaPlayerHelper.AudioRequest addAudio(@RawRes int audioResId) {
            return addAudio(audioResId, 0);
        }

        public MediaPlayerHelper.AudioRequest addAudio(@RawRes int audioResId, int delay) {
            // A raw resource id becomes an android.resource URI built from the context's package
            // name and the id.
            return addAudio(Uri.parse("android.resource://"+context.getPackageName()+"/"+audioResId),delay);
        }

        public MediaPlayerHelper.AudioRequest addAudio(String assetPath) {
          return addAudio(assetPath, 0);
        }

        public MediaPlayerHelper.AudioRequest addAudio(String assetPath, int delay) {
            return addAudio(Uri.parse(assetPath),delay);
        }


        public MediaPlayerHelper.AudioRequest addAudio(Uri assetPath) {
            return addAudio(assetPath, 0);
        }

        /**
         * The delay is in milliseconds and is waited out before this clip starts, counted from
         * when the previous clip finishes.
         */
        public MediaPlayerHelper.AudioRequest addAudio(Uri assetPath, int delay) {
            queue.offer(Pair.create(assetPath,delay));
            return this;
        }

    }
}
