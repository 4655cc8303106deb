/*
 * Builds its children in code and passes the microphone's callbacks and commands through to the
 * embedded AnimationFrameLayout. The tip line shows either a fixed listening text or a stored tip.
 * The stored tip starts as a tap-to-speak text and is replaced by any non-empty tip from updateTip
 * or updateFinishedTip. Detaching from the window releases the recognizer.
 */
package com.milavan.sdk.cnvoiceinput.voiceanimation;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The voice input bar: a tip line above a row of Cancel, the microphone (AnimationFrameLayout)
 * and Next.
 */
public class VoiceInputView extends LinearLayout {

    private static final String TIP_IDLE = "点击说话";
    private static final String TIP_LISTENING = "正在聆听…";

    private final TextView tipView;
    private final TextView cancelView;
    private final TextView nextView;
    private final AnimationFrameLayout micView;
    private String tip = TIP_IDLE;

    public VoiceInputView(Context context) {
        this(context, null);
    }

    public VoiceInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        cancelView = button(context, "取消");
        micView = new AnimationFrameLayout(context);
        nextView = button(context, "下一项");
        // 64 dp in pixels; at density 2 the microphone is 128 pixels square.
        int mic = (int) (64 * context.getResources().getDisplayMetrics().density);
        // Zero width with weight 1 on both buttons splits the row space left beside the microphone
        // equally between them.
        row.addView(cancelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(micView, new LayoutParams(mic, mic));
        row.addView(nextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Starts on the stored idle tip.
        updateCommonTip(0);
    }

    private static TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#1A87F6"));
        return view;
    }

    /** 1 while listening, 0 otherwise: shows the listening tip or the stored tip. */
    public void updateCommonTip(int status) {
        // Any status other than 1 shows the stored tip.
        tipView.setText(status == 1 ? TIP_LISTENING : tip);
    }

    /** Stores a new tip (the page's wording for the current field) and shows it. */
    public void updateTip(String tip, String style) {
        if (!TextUtils.isEmpty(tip)) {
            this.tip = tip;
        }
        // An empty tip leaves the stored one in place and shows it again.
        tipView.setText(this.tip);
    }

    /** 0 when listening has started, 1 when it has finished: listening tip or the given tip. */
    public void updateFinishedTip(String tip, int status) {
        if (!TextUtils.isEmpty(tip)) {
            this.tip = tip;
        }
        // Here status 0 means listening, the reverse of updateCommonTip.
        tipView.setText(status == 0 ? TIP_LISTENING : this.tip);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }

    public void setNextListener(View.OnClickListener listener) {
        nextView.setOnClickListener(listener);
    }

    public void setRecognizingCallback(AnimationFrameLayout.RecognizingResultCallback callback) {
        micView.setRecognizingCallback(callback);
    }

    public void setVoiceInputListener(AnimationFrameLayout.VoiceInputListener listener) {
        micView.setVoiceInputListener(listener);
    }

    public void autoStartListen() {
        micView.startListen();
    }

    /** Stops a running recognition; true when one was running (the tap is then used up). */
    public boolean cancelVoiceIfNeeded() {
        return micView.cancel();
    }

    public void reset() {
        // cancel returns early when idle, so reset can be called whether or not listening is
        // running.
        micView.cancel();
        // Shows the stored tip, which may be a page tip set earlier rather than the idle text.
        updateCommonTip(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Destroys the recognizer when the view leaves the window; if the view is attached again,
        // the next startListen creates a new one.
        micView.release();
        super.onDetachedFromWindow();
    }
}
