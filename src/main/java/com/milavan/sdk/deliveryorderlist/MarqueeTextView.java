/*
 * Draws a single line of text that scrolls from right to left inside a clipped band, but only
 * while the text is wider than the view minus 80 dp. setText measures the string and starts a
 * main-thread Handler loop. Each message moves the drawing offset 2 px and invalidates, so onDraw
 * repaints at the new x. Attaching to a window restarts the loop, and detaching stops it through
 * mStopMarquee and by clearing pending messages.
 */
package com.milavan.sdk.deliveryorderlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class MarqueeTextView extends TextView  {
    private String mText;
    private float mTextWidth;

    private float dp_20;
    /**
     * 50 dp in pixels, used as the left edge of the clip band; the text starts just to its right.
     */
    private float left_offset;

    private float mTextHeight;
    /**
     * Horizontal scroll offset in pixels, always 0 or negative; onDraw adds it to the text's x
     * position.
     */
    private float mCoordinateX;

    /**
     * Set on detach so that a message already being handled does not schedule the next tick.
     */
    private boolean mStopMarquee;

    public MarqueeTextView(Context context,AttributeSet attributeSet) {
        super(context, attributeSet);
        dp_20 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
        left_offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
    }

    /**
     * The string is kept only in mText and is not handed to the superclass; a null argument throws
     * at text.length().
     */
    public void setText(String text){
        mText = text;
        mTextWidth = getPaint().measureText(mText);
        Rect rect=new Rect();
        getPaint().getTextBounds(text, 0, text.length(), rect);
        mTextHeight= rect.height();
        // Clearing pending ticks first keeps a single loop running, and each call restarts
        // scrolling after a 2 s pause.
        if (mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
        mHandler.sendEmptyMessageDelayed(0, 2000);
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Scrolls only when the text is wider than the view minus 80 dp; otherwise no
                    // message is resent and the loop ends.
                    if (mTextWidth > getWidth() - dp_20 * 4) {
                        // Once the text has moved 100 px past its own width, it snaps back to 0
                        // and waits 2 s. With a 600 px string that takes 351 steps of 2 px at 30
                        // ms, about 10.5 s.
                        if (Math.abs(mCoordinateX) > mTextWidth + 100) {
                            mCoordinateX = 0;
                            invalidate();
                            if (!mStopMarquee) {
                                sendEmptyMessageDelayed(0, 2000);
                            }
                        } else {
                            mCoordinateX -= 2;
                            invalidate();
                            if (!mStopMarquee) {
                                sendEmptyMessageDelayed(0, 30);
                            }
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        mStopMarquee = false;
        if (!TextUtils.isEmpty(mText)) {
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 2000);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        mStopMarquee = true;
        if (mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(mText)) {
            canvas.save();
            canvas.clipRect(left_offset, 0, getWidth() - dp_20, getHeight());
            // A baseline at (height + text height) / 2 roughly centres the glyph bounds
            // vertically; x starts 20 px right of the clip edge.
            canvas.drawText(mText, mCoordinateX + left_offset + 20, (getHeight() + mTextHeight) / 2, getPaint());
            canvas.restore();
        }
    }
}
