/*
 * Bottom control bar for a video chat screen: four buttons for small screen, cancel, capture and
 * camera switch, plus a call-duration label. Each constructor ends in the three-argument one,
 * which inflates the layout and looks up the views. setBottomBarClickListener then wires the four
 * image views to the listener. startTimer counts seconds on a Timer thread and posts the formatted
 * time to the label through MainThreadExecutor, and getCalledTime reads the count.
 */
package com.milavan.wireless.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.milavan.wireless.media.R;

import java.util.Timer;
import java.util.TimerTask;

import app.util.MainThreadExecutor;

public class VideoChatBottomBarView extends LinearLayout {

    public VideoChatBottomBarView(Context context) {
        this(context,null);
    }

    public VideoChatBottomBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoChatBottomBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    private ImageView mSmallScreenImg;
    private ImageView mCancelImg;
    private ImageView mCaptureScreenImg;
    private ImageView mSwitchCameraImg;

    private TextView mSmallScreenTv;
    private TextView mCancelTv;
    private TextView mCaptureScreenTv;
    private TextView mSwitchCameraTv;
    private TextView mVideoTimerTv;

    private LinearLayout mSmallScreenLayout;
    private LinearLayout mCancelLayout;
    private LinearLayout mCaptureScreenLayout;
    private LinearLayout mSwitchCameraLayout;



    private Timer timer;
    private int timerSecond = 0;
    private void initView(Context context,AttributeSet attributeSet){
        // Inflating with attachToRoot true places the layout's views inside this bar, so
        // findViewById below finds them as children.
        LayoutInflater.from(context).inflate(R.layout.bottombar_video_chat,this,true);

        mSmallScreenImg = findViewById(R.id.small_screen_img);
        mCancelImg = findViewById(R.id.cancel_img);
        mCaptureScreenImg = findViewById(R.id.capture_screen_img);
        mSwitchCameraImg = findViewById(R.id.switch_camera_img);

        mSmallScreenTv = findViewById(R.id.small_screen_text);
        mCancelTv = findViewById(R.id.cancel_text);
        mCaptureScreenTv = findViewById(R.id.capture_screen_text);
        mSwitchCameraTv = findViewById(R.id.switch_camera_text);

        mVideoTimerTv = findViewById(R.id.video_timer);

        mSmallScreenLayout = findViewById(R.id.small_screen_layout);
        mCancelLayout = findViewById(R.id.cancel_layout);
        mCaptureScreenLayout = findViewById(R.id.capture_screen_layout);
        mSwitchCameraLayout = findViewById(R.id.switch_camera_layout);
    }

    /**
     * Only taps on the four image views reach this listener; the text labels and surrounding
     * layouts get no click handler here.
     */
    private BottomBarClickListener listener;
    public void setBottomBarClickListener(BottomBarClickListener listener){
        this.listener = listener;
        setClickListener();
    }

    private void setClickListener(){
        // Passing null removes the four click handlers, so taps do nothing until a listener is set
        // again.
        if (listener == null){
            mSmallScreenImg.setOnClickListener(null);
            mCancelImg.setOnClickListener(null);
            mCaptureScreenImg.setOnClickListener(null);
            mSwitchCameraImg.setOnClickListener(null);
            return;
        }
        mSmallScreenImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSmallScreen();
            }
        });
        mCancelImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
        mCaptureScreenImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCaptureScreen();
            }
        });
        mSwitchCameraImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSwitchCamera();
            }
        });
    }

    public void showVideoTimer(){
        mVideoTimerTv.setVisibility(VISIBLE);
    }

    public void goneVideoTimer(){
        mVideoTimerTv.setVisibility(GONE);
    }

    public void startTimer(){
        // Cancelling any running timer first keeps two tasks from counting at once; the count then
        // restarts from zero.
        stopTimer();
        timer = new Timer();
        timerSecond = 0;
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The count is raised before formatting, so the first tick after one second shows
                // 00:01.
                timerSecond ++;
                final int m = timerSecond/60;
                final int s = timerSecond%60;
                // Worked case: 3725 seconds gives m 62, s 5, h 1 and minute 2, shown as 01:02:05.
                // Below one hour only minutes and seconds appear, so 75 gives 01:15. Hours are not
                // capped, so 100 hours shows three hour digits.
                final int h = m/60;
                final int minute = m%60;
                final String result;
                final String ss = s<10?"0"+s:""+s;
                final String mm = minute<10?"0"+minute:""+minute;
                if (h == 0){
                    result = mm+":"+ss;
                }else {
                    final String hh = h<10?"0"+h:""+h;
                    result = hh+":"+mm+":"+ss;
                }
               // TimerTask runs on the Timer's own thread, so the text change is posted through
               // MainThreadExecutor rather than set here.
               MainThreadExecutor.getInstance().post(new Runnable() {
                   @Override
                   public void run() {
                        mVideoTimerTv.setText(result);
                   }
               });
            }
        };
        // First tick after one second, then one every second.
        timer.schedule(timerTask,1000,1000);
    }

    public void stopTimer(){
        if (timer != null){
            // cancel stops further ticks and purge drops the cancelled task from the timer's
            // queue. timerSecond is left as is, so getCalledTime still reports the last count
            // after stopping.
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Seconds counted since the last startTimer; zero before any start.
     */
    public int getCalledTime(){
        return timerSecond;
    }

    public void setSmallScreenShowOrNot(boolean isShow){
        if (isShow){
            showSmallScreenLayout();
        }else {
            goneSmallScreenLayout();
        }
    }

    public void showSmallScreenLayout(){
        mSmallScreenLayout.setVisibility(VISIBLE);
    }

    public void goneSmallScreenLayout(){
        mSmallScreenLayout.setVisibility(GONE);
    }

    public void showCaptureScreenLayout(){
        mCaptureScreenLayout.setVisibility(VISIBLE);
    }

    public void goneCaptureScreenLayout(){
        mCaptureScreenLayout.setVisibility(GONE);
    }

    public void showSwitchCameraLayout(){
        mSwitchCameraLayout.setVisibility(VISIBLE);
    }

    public void goneSwitchCameraLayout(){
        mSwitchCameraLayout.setVisibility(GONE);
    }

    public void showCancelLayout(){
        mCancelLayout.setVisibility(VISIBLE);
    }

    public void goneCancelLayout(){
        mCancelLayout.setVisibility(GONE);
    }




    public interface BottomBarClickListener{
        void onSmallScreen();
        void onCancel();
        void onCaptureScreen();
        void onSwitchCamera();
    }
}
