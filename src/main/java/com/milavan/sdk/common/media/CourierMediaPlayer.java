/*
 * Plays short sound clips from raw resources through one MediaPlayer that is created when first
 * needed. play() either builds a new player or stops the clip still playing, then resets it, loads
 * the resource and prepares it asynchronously. Playback starts in the prepared callback. The
 * completion and error listeners release the player and null the shared field, so the next play()
 * builds a fresh one. The named playOn/playTask methods just pass a fixed raw resource id to
 * play().
 */
package com.milavan.sdk.common.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.milavan.sdk.user.R;

public class CourierMediaPlayer {
    private static final String TAG = CourierMediaPlayer.class.getSimpleName();

    private static final long VIBRATE_DURATION = 200L;
    private static final float BEEP_VOLUME = 1.0f;

    /**
     * Shared by all play() calls; null before the first call and again after any clip finishes or
     * fails, which tells play() to rebuild it.
     */
    private MediaPlayer mediaPlayer;
    private Context context;

    public CourierMediaPlayer(Context context) {
        this.context = context;
    }

    /**
     * Both listeners release the finished player and clear the field, so play() never touches a
     * released instance and builds a new one instead.
     */
    private void buildMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
                mediaPlayer = null;
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                // Returning true marks the error as handled, so the completion listener is not
                // also invoked for the same failure.
                player.release();
                mediaPlayer = null;
                // possibly media player error, so release and recreate
                return true;
            }
        });
    }

    //新任务来单监听
    public void playOnNewOrder(){
        play(R.raw.cn_neworder);
    }

    //取消任务声音
    public void playOnCancelOrder(){
        play(R.raw.cn_cancelorder);
    }

    //公司下发任务声音
    public void playOnCompanyOrder(){
        play(R.raw.cn_companyorder);
    }

    public void playOnAppendOrder(){
        play(R.raw.cn_appendorder);
    }

    public void playTaskReassignSucceeded(){
        play(R.raw.cn_task_reassign_succeeded);
    }

    public void playTaskReassignFailed(){
        play(R.raw.cn_task_reassign_failed);
    }

    /**
     * Any exception from opening the resource, setting the source or preparing is printed and
     * swallowed, so the caller gets no signal that the clip did not play.
     */
    public void play(int resId) {
        try {
            if (mediaPlayer == null) {
                buildMediaPlayer();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // Brings a stopped player back to the idle state, where setDataSource is allowed; a
            // freshly built player is already idle.
            mediaPlayer.reset();
            AssetFileDescriptor file = context.getResources()
                    .openRawResourceFd(resId);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
            } finally {
                // In the finally block the descriptor is closed even when setDataSource throws.
                file.close();
            }
            // 1.0f is full scale, applied to both the left and the right channel.
            mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Returns at once; sound begins only when onPrepared runs start(), so play() returns
            // before anything is audible.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
