/*
 * Wraps one lazily created SpeechRecognizer in a clickable view. startListen and stopListen drive
 * the recognizer, the inner Listener receives its events, and setListening is the one place the
 * listening flag changes, redrawing the ring and telling the VoiceInputListener. Stopping only
 * asks the recognizer to finish, so the flag clears when onResults or onError arrives, while
 * cancel clears it at once. release destroys the recognizer when the view is done with.
 */
package com.milavan.sdk.cnvoiceinput.voiceanimation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * The microphone button of voice input: a tap starts listening with the platform speech
 * recognizer, a second tap stops it. While listening a ring pulses with the input level. The
 * recognized text goes to the RecognizingResultCallback as JSON {"status":1,"result":"..."}
 * (status 0 when nothing was recognized).
 */
public class AnimationFrameLayout extends FrameLayout implements View.OnClickListener {

    public interface RecognizingResultCallback {
        void onSuccess(String asrOut);

        void onFail(String failTip);
    }

    public interface VoiceInputListener {
        void onStartListen();

        void onStopListen();
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SpeechRecognizer recognizer;
    private RecognizingResultCallback recognizingCallback;
    private VoiceInputListener voiceInputListener;
    private boolean listening;
    private float level;

    public AnimationFrameLayout(Context context) {
        this(context, null);
    }

    public AnimationFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this call the ring would never be drawn.
        setWillNotDraw(false);
        ringPaint.setColor(Color.parseColor("#1A87F6"));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4f);
        setOnClickListener(this);
    }

    public void setRecognizingCallback(RecognizingResultCallback callback) {
        this.recognizingCallback = callback;
    }

    public void setVoiceInputListener(VoiceInputListener listener) {
        this.voiceInputListener = listener;
    }

    public boolean isListening() {
        return listening;
    }

    @Override
    public void onClick(View v) {
        if (listening) {
            stopListen();
        } else {
            startListen();
        }
    }

    public void startListen() {
        if (listening) {
            return;
        }
        // When no recognition service is available, the callback gets a failure tip and listening
        // never starts.
        if (!SpeechRecognizer.isRecognitionAvailable(getContext())) {
            if (recognizingCallback != null) {
                recognizingCallback.onFail("语音识别不可用");
            }
            return;
        }
        if (recognizer == null) {
            // Created on first use and reused by later taps until release destroys it.
            recognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
            recognizer.setRecognitionListener(new Listener());
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        recognizer.startListening(intent);
        setListening(true);
    }

    public void stopListen() {
        if (listening && recognizer != null) {
            // Leaves the flag set; the recognizer's final onResults or onError call clears it.
            recognizer.stopListening();
        }
    }

    /** Drops the running recognition without a result; true when one was running. */
    public boolean cancel() {
        if (!listening) {
            return false;
        }
        if (recognizer != null) {
            // The flag is cleared here rather than waiting for a recognizer callback.
            recognizer.cancel();
        }
        setListening(false);
        return true;
    }

    public void release() {
        cancel();
        if (recognizer != null) {
            recognizer.destroy();
            // Nulling the field makes the next startListen create a new recognizer.
            recognizer = null;
        }
    }

    private void setListening(boolean value) {
        // Calls with the current value return early, so the listener hears each start and stop
        // only once.
        if (listening == value) {
            return;
        }
        listening = value;
        // The level resets so the ring starts at 0.8 of its full size.
        level = 0;
        invalidate();
        if (voiceInputListener != null) {
            if (value) {
                voiceInputListener.onStartListen();
            } else {
                voiceInputListener.onStopListen();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (listening) {
            // Subtracting 4 keeps the 4-pixel stroke, which straddles the circle's edge, inside
            // the smaller side.
            float base = Math.min(getWidth(), getHeight()) / 2f - 4f;
            // The ring grows from 0.8 to 1.0 of base as level goes from 0 to 10, capped above; for
            // example, a 100x80 view gives base 36, and level 5 gives radius 32.4.
            float radius = base * (0.8f + 0.2f * Math.min(1f, level / 10f));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, ringPaint);
        }
    }

    private class Listener implements RecognitionListener {
        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            // Each level update redraws the ring at once.
            level = rmsdB;
            invalidate();
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onError(int error) {
            setListening(false);
            if (recognizingCallback != null) {
                // No match and speech timeout get a tip asking the user to say it again; other
                // errors get a general failure tip.
                recognizingCallback.onFail(error == SpeechRecognizer.ERROR_NO_MATCH
                        || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT ? "没有听清，请再说一遍" : "语音识别失败，请重试");
            }
        }

        @Override
        public void onResults(Bundle results) {
            setListening(false);
            ArrayList<String> texts = results == null ? null
                    : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            JSONObject out = new JSONObject();
            if (texts != null && !texts.isEmpty()) {
                out.put("status", 1);
                // Only the first recognized alternative is passed on.
                out.put("result", texts.get(0));
            } else {
                out.put("status", 0);
                out.put("result", "");
            }
            if (recognizingCallback != null) {
                // An empty result is still reported through onSuccess, with status 0, not through
                // onFail.
                recognizingCallback.onSuccess(out.toJSONString());
            }
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
