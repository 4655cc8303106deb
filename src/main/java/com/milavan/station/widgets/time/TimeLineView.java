/*
 * Keeps one moment, mCenterTime, at the horizontal centre and maps every other x position to a
 * time through a fixed number of milliseconds per pixel. A horizontal drag shifts that moment by
 * the distance moved and redraws; on lift the moment is formatted for the listener, while
 * moveTodate sets it directly. Drawing lays ticks every ten minutes across the visible span, with
 * a labelled longer tick on hour multiples and a cursor line at the centre.
 */
package com.milavan.station.widgets.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A horizontal time scale for picking a playback moment: the time under the centre line is the
 * chosen one. Dragging moves the scale; when the finger lifts, the listener gets the chosen time as
 * yyyyMMddHHmmss. moveTodate puts a time under the centre line without telling the listener.
 */
public class TimeLineView extends View {

    public interface TimeLineListener {
        void didMoveToDate(String time);
    }

    /** How many milliseconds of video one pixel of the scale stands for (one hour per 120 dp). */
    private final float mMillisPerPx;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat mLabelFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    private final SimpleDateFormat mResultFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);

    /**
     * Starts at the time the view is created, so the scale opens on now.
     */
    private long mCenterTime = System.currentTimeMillis();
    private float mLastX;
    private TimeLineListener mListener;

    public TimeLineView(Context context) {
        this(context, null);
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // For density 2 this is 3,600,000 / 240 = 15,000 ms per pixel.
        mMillisPerPx = 3600f * 1000f / (120 * density);
        mLinePaint.setColor(Color.GRAY);
        mLinePaint.setStrokeWidth(density);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(10 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mCursorPaint.setColor(0xFFFF6A00);
        mCursorPaint.setStrokeWidth(2 * density);
        setMinimumHeight((int) (48 * density));
    }

    public void setListener(TimeLineListener listener) {
        mListener = listener;
    }

    public void moveTodate(long timeMillis) {
        mCenterTime = timeMillis;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                // Keeps a scrolling parent from taking over the drag once it has started here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger right brings earlier times to the centre: 10 px right at
                // 15,000 ms/px moves the centre back 150,000 ms, two and a half minutes.
                mCenterTime -= (long) ((event.getX() - mLastX) * mMillisPerPx);
                mLastX = event.getX();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (mListener != null) {
                    mListener.didMoveToDate(mResultFormat.format(new Date(mCenterTime)));
                }
                return true;
            default:
                // A cancelled gesture falls here and reports nothing to the listener.
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float centerX = width / 2f;
        // Milliseconds visible on each side of the centre; a width of 480 at 15,000 ms/px gives
        // 240 × 15,000 = one hour each way.
        long halfSpan = (long) (centerX * mMillisPerPx);
        long tenMinutes = 10 * 60 * 1000L;
        // Rounds the left edge down to a ten-minute multiple of epoch time, so ticks stay fixed to
        // the clock while the scale moves.
        long first = ((mCenterTime - halfSpan) / tenMinutes) * tenMinutes;
        for (long t = first; t <= mCenterTime + halfSpan; t += tenMinutes) {
            float x = centerX + (t - mCenterTime) / mMillisPerPx;
            // Every sixth ten-minute tick, a multiple of one hour since the epoch, is drawn at
            // half height and labelled; the others are a quarter height.
            boolean hour = (t / tenMinutes) % 6 == 0;
            canvas.drawLine(x, 0, x, hour ? height / 2f : height / 4f, mLinePaint);
            if (hour) {
                canvas.drawText(mLabelFormat.format(new Date(t)), x, height - mTextPaint.getTextSize() / 2, mTextPaint);
            }
        }
        canvas.drawLine(centerX, 0, centerX, height, mCursorPaint);
    }
}
