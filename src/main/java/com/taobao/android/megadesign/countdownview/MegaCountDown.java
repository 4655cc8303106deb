/*
 * Draws a countdown as a row of day, hour, minute, second and millisecond units, each handled by
 * an ICountDownSpan that sizes and draws its own text and separator. The view keeps an absolute
 * end time and subtracts the local clock plus an optional server-clock offset to get the remaining
 * milliseconds. setUp splits that into units, gives each span its value and sums their widths and
 * heights for onMeasure, while onDraw lays out the visible spans left to right. Ticking is left to
 * a TimerTask scheduled through TimerManager. Attaching to a window starts the count and detaching
 * stops it, and setCountdownTime stops any running count, so start must follow it unless the view
 * is attached afterwards.
 */
package com.taobao.android.megadesign.countdownview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.android.megadesign.utils.OrangeCenter;
import com.taobao.tao.log.TLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import kotlin.annotation.AnnotationRetention;
import kotlin.jvm.JvmOverloads;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MegaCountDown extends View {
  public static final int HIDE_IF_ZERO = 2;

  public static final int HIDE_IF_ZERO_PREV_HIDE = 3;

  /**
   * Format type that isSpanConfiguredHidden treats as hiding a unit when ceil rounding is chosen.
   */
  public static final int NO_DECIMALS = 6;

  public static final int NO_ZERO = 1;

  public static final int ONE_DECIMALS = 5;

  /**
   * Values for mRoundStrategy; setUp compares against 1 and 2 directly, and reset restores floor.
   */
  public static final int ROUND_STRATEGY_CEIL = 2;

  public static final int ROUND_STRATEGY_FLOOR = 1;

  public static final int TWO_DECIMALS = 4;

  public static final int ZERO_PADDING = 0;

  @NotNull
  public static final MegaCountDown.Companion Companion = new MegaCountDown.Companion((DefaultConstructorMarker) null);
  /**
   * attachedCount and detachedCount are compared on each detach so that mismatched attach/detach
   * pairs get reported.
   */
  private int attachedCount;
  @Nullable
  private ICountDownSpan daysSpan;
  private int detachedCount;
  @Nullable
  private ICountDownSpan hoursSpan;
  /**
   * Volatile so a flag set from another thread is seen by the UI thread; onMeasure, attach and
   * detach all clear it.
   */
  private volatile boolean isPendingLayout;
  private boolean isRunning;
  private boolean isStatic;
  private boolean mAutoStart;
  /**
   * Server time last passed to setCurrentTime, kept only for reference; remoteTimeOffset is what
   * the arithmetic uses.
   */
  private long mCurrentTimeInMillis;
  private int mDesiredWidth;
  /**
   * Absolute end time in epoch milliseconds, compared against System.currentTimeMillis, not a
   * duration.
   */
  private long mFutureTimeInMillis;
  private float mHorizontalPadding;
  private long mInitialTimeMillis;
  @Nullable
  private MegaCountDown.OnCountdownEndListener mOnCountdownEndListener;
  private float mVerticalPadding;
  private float maxHeight;
  @Nullable
  private ICountDownSpan milliSecondsSpan;
  @Nullable
  private ICountDownSpan minutesSpan;
  private boolean partialRefresh;
  /**
   * Last computed remaining time; start sets it, while stop and reset zero it and pause leaves it.
   */
  private long remainingTimeMillis;
  /**
   * Server clock minus local clock, so subtracting it turns local now into server now.
   */
  private long remoteTimeOffset;
  @Nullable
  private ICountDownSpan secondsSpan;
  private int sumCount;
  private float sumTime;
  @NotNull
  private final String TAG;
  private int mRoundStrategy;
  @NotNull
  private final TextPaint mTextPaint;
  @NotNull
  private final Paint mBackgroundPaint;
  /**
   * Set in the constructor before init, because createNormalSpan and setupPaints read it.
   */
  private final float DEFAULT_TEXT_SIZE;
  private final int DEFAULT_TEXT_COLOR;
  @NotNull
  private TimerTask task;

  @JvmOverloads
  public MegaCountDown(@Nullable Context context) {
    this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
  }

  /**
   * Each new span gets the current paddings, default text style and this view's two paint objects,
   * so setupPaints has to run before any span is created, as init does.
   */
  private final TimeSpan createNormalSpan() {
    TimeSpan timeSpan = new TimeSpan();
    timeSpan.setMDefaultTextColor(this.DEFAULT_TEXT_COLOR);
    timeSpan.setMDefaultTextSize(this.DEFAULT_TEXT_SIZE);
    timeSpan.setMVerticalPadding(this.mVerticalPadding);
    timeSpan.setMHorizontalPadding(this.mHorizontalPadding);
    timeSpan.setMTextPaint(this.mTextPaint);
    timeSpan.setMBackgroundPaint(this.mBackgroundPaint);
    return timeSpan;
  }

  private final float dpToPx(float dpValue) {
    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the value is scaled by the screen density.
    return TypedValue.applyDimension(1, dpValue, this.getResources().getDisplayMetrics());
  }

  /**
   * Builds all five spans unconditionally, so the span fields are non-null after construction even
   * though later code still checks them.
   */
  private final void init(AttributeSet attrs) {
    this.mInitialTimeMillis = 0L;
    this.mAutoStart = false;
    this.setupPaints();
    this.daysSpan = (ICountDownSpan)this.createNormalSpan();
    this.hoursSpan = (ICountDownSpan)this.createNormalSpan();
    this.minutesSpan = (ICountDownSpan)this.createNormalSpan();
    this.secondsSpan = (ICountDownSpan)this.createNormalSpan();
    this.milliSecondsSpan = (ICountDownSpan)this.createNormalSpan();
    Looper mainLooper = Looper.getMainLooper();
    // Logged at error level on every construction, comparing the main thread with the calling
    // thread.
    TLog.loge("MegaDesign", "MegaCountDown threadName: " + mainLooper.getThread().getName() + " current threadName: " + Thread.currentThread().getName());
    // A weak reference keeps the scheduled task from holding this view reachable after it is
    // dropped.
    this.task.setMegaCountDown(new WeakReference<>(this));
    this.setCountdownTime(this.mInitialTimeMillis);
    // mAutoStart and mInitialTimeMillis were just set to false and 0, so construction leaves the
    // view stopped until attach or an explicit start.
    if (this.mAutoStart && this.mInitialTimeMillis > 0L) {
      this.start();
    }

  }

  /**
   * Used only by ceil rounding: a span counts as hidden when it is not a TimeSpan, has no format,
   * or its format type is NO_DECIMALS. This is independent of isShow.
   */
  private final boolean isSpanConfiguredHidden(ICountDownSpan span) {
    FormatOptions formatOption = null;
    TimeSpan timeSpan = span instanceof TimeSpan  ? (TimeSpan)  span : null;
    if (timeSpan != null) {
      formatOption = timeSpan.getFormatOption();
    }

    return formatOption == null || formatOption.getFormatType() == 6;
  }

  @JvmOverloads
  public MegaCountDown(@Nullable Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
  }

  @NotNull
  public final Paint getMBackgroundPaint() {
    return this.mBackgroundPaint;
  }

  public final int getMDesiredWidth() {
    return this.mDesiredWidth;
  }

  @Nullable
  public final MegaCountDown.OnCountdownEndListener getMOnCountdownEndListener() {
    return this.mOnCountdownEndListener;
  }

  @NotNull
  public final TextPaint getMTextPaint() {
    return this.mTextPaint;
  }

  public final float getMaxHeight() {
    return this.maxHeight;
  }

  public final long getRemainingTime() {
    // Live value from the clock, unlike getRemainingTimeMillis, which returns the stored field.
    // Example: end 10000, local now 4000, offset 1000 gives 5000.
    return this.mFutureTimeInMillis - System.currentTimeMillis() - this.remoteTimeOffset;
  }

  public final long getRemainingTimeMillis() {
    return this.remainingTimeMillis;
  }

  public final boolean isPendingLayout() {
    return this.isPendingLayout;
  }

  public final boolean isRunning() {
    return this.isRunning;
  }

  public final boolean isStatic() {
    return this.isStatic;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    ++this.attachedCount;
    this.isPendingLayout = false;
    // Spans drop buffered drawing state before resume, so the first draw after reattaching does
    // not reuse stale state.
    this.resetBufferState();
    this.resume();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    ++this.detachedCount;
    this.isPendingLayout = false;
    // Reports the signed difference, for example two detaches after one attach sends a counter
    // named with 1.
    if (this.detachedCount != this.attachedCount) {
      AppMonitor.Counter.commit("MegaDesign", "MegaCountDown", "CountDownDetachedFromWindowDiff-" + (this.detachedCount - this.attachedCount), 1.0D);
    }

    // Stopping zeroes remainingTimeMillis but keeps the end time, so a later attach recomputes
    // from the clock.
    this.stop();
  }

  @Override
  protected void onDraw(@NotNull Canvas canvas) {
    super.onDraw(canvas);
    int paddingLeft = this.getPaddingLeft();
    // Units are vertically centred on the view; top and bottom span the measured height around
    // that centre and are passed to separators.
    float centerY = (float)this.getHeight() / 2.0F;
    float top = centerY - (float)this.getMeasuredHeight() / 2.0F;
    float bottom = centerY + (float)this.getMeasuredHeight() / 2.0F;
    ICountDownSpan daysSpan = this.daysSpan;
    if (daysSpan != null && daysSpan.isShow()) {
      ICountDownSpan span = this.daysSpan;
      if (span != null) {
        // drawUnit and drawSeparator each return the x where the next element starts, chaining the
        // layout left to right from the left padding.
        paddingLeft = span.drawUnit(canvas, paddingLeft, centerY);
      }

      span = this.daysSpan;
      if (span != null) {
        paddingLeft = span.drawSeparator(canvas, paddingLeft, centerY, top, bottom);
      }
    }

    ICountDownSpan hoursSpan = this.hoursSpan;
    ICountDownSpan span1;
    if (hoursSpan != null && hoursSpan.isShow()) {
      span1 = this.hoursSpan;
      if (span1 != null) {
        paddingLeft = span1.drawUnit(canvas, paddingLeft, centerY);
      }

      span1 = this.hoursSpan;
      if (span1 != null) {
        paddingLeft = span1.drawSeparator(canvas, paddingLeft, centerY, top, bottom);
      }
    }

    span1 = this.minutesSpan;
    if (span1 != null && span1.isShow()) {
      span1 = this.minutesSpan;
      if (span1 != null) {
        paddingLeft = span1.drawUnit(canvas, paddingLeft, centerY);
      }

      span1 = this.minutesSpan;
      if (span1 != null) {
        paddingLeft = span1.drawSeparator(canvas, paddingLeft, centerY, top, bottom);
      }
    }

    span1 = this.secondsSpan;
    if (span1 != null && span1.isShow()) {
      span1 = this.secondsSpan;
      if (span1 != null) {
        paddingLeft = span1.drawUnit(canvas, paddingLeft, centerY);
      }

      span1 = this.secondsSpan;
      if (span1 != null) {
        paddingLeft = span1.drawSeparator(canvas, paddingLeft, centerY, top, bottom);
      }
    }

    span1 = this.milliSecondsSpan;
    if (span1 != null && span1.isShow()) {
      span1 = this.milliSecondsSpan;
      if (span1 != null) {
        // The millisecond unit is last and draws no separator, so its returned x is not needed.
        span1.drawUnit(canvas, paddingLeft, centerY);
      }
    }

  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Width comes from mDesiredWidth and height from maxHeight, both computed by the last setUp,
    // so setUp must run before measuring for the size to match the current digits.
    this.isPendingLayout = false;
    int measuredWidth = this.mDesiredWidth + this.getPaddingLeft() + this.getPaddingRight();
    this.setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec), resolveSize((int)((float)this.getPaddingTop() + (float)this.getPaddingBottom() + this.maxHeight + this.mVerticalPadding), heightMeasureSpec));
  }

  @Override
  protected void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    // Buffer state is reset on visibility changes only when the remote switch is on; otherwise
    // nothing happens here.
    if (OrangeCenter.INSTANCE.openCountdownWindowVisibilityChange()) {
      this.resetBufferState();
    }

  }

  public final void pause() {
    // Unlike stop, pause keeps remainingTimeMillis and does nothing when not running.
    if (this.isRunning) {
      TimerManager.INSTANCE.cancel(this.task);
      this.isRunning = false;
      this.invalidate();
    }
  }

  /**
   * Returns the view to its constructed state: no end time, no server offset, floor rounding and
   * no span formats. It then sets the spans up for zero and requests layout because the width may
   * change.
   */
  public final void reset() {
    TimerManager.INSTANCE.cancel(this.task);
    this.isRunning = false;
    this.remainingTimeMillis = 0L;
    this.mFutureTimeInMillis = 0L;
    this.mCurrentTimeInMillis = 0L;
    this.remoteTimeOffset = 0L;
    this.mInitialTimeMillis = 0L;
    this.mRoundStrategy = 1;
    ICountDownSpan span1 = this.daysSpan;
    if (span1 != null) {
      // A null format makes isSpanConfiguredHidden treat the unit as hidden if ceil rounding is
      // later chosen.
      span1.setFormat((FormatOptions)null);
    }

    span1 = this.hoursSpan;
    if (span1 != null) {
      span1.setFormat((FormatOptions)null);
    }

    span1 = this.minutesSpan;
    if (span1 != null) {
      span1.setFormat((FormatOptions)null);
    }

    span1 = this.secondsSpan;
    if (span1 != null) {
      span1.setFormat((FormatOptions)null);
    }

    span1 = this.milliSecondsSpan;
    if (span1 != null) {
      span1.setFormat((FormatOptions)null);
    }

    this.resetBufferState();
    this.setUp(0L);
    this.requestLayout();
  }

  public final void resetBufferState() {
    ICountDownSpan span1 = this.daysSpan;
    // Only TimeSpan instances have buffer state; other span types are skipped.
    TimeSpan timeSpan = span1 instanceof TimeSpan  ? (TimeSpan)span1 : null;
    if (timeSpan != null) {
      timeSpan.resetBufferState();
    }

    span1 = this.hoursSpan;
    timeSpan = span1 instanceof TimeSpan  ? (TimeSpan)span1 : null;
    if (timeSpan != null) {
      timeSpan.resetBufferState();
    }

    span1 = this.minutesSpan;
    timeSpan = span1 instanceof TimeSpan  ? (TimeSpan)span1 : null;
    if (timeSpan != null) {
      timeSpan.resetBufferState();
    }

    span1 = this.secondsSpan;
    timeSpan = span1 instanceof TimeSpan  ? (TimeSpan)span1 : null;
    if (timeSpan != null) {
      timeSpan.resetBufferState();
    }

    span1 = this.milliSecondsSpan;
    timeSpan = span1 instanceof TimeSpan  ? (TimeSpan)span1 : null;
    if (timeSpan != null) {
      timeSpan.resetBufferState();
    }

  }

  public final void resume() {
    // Restarting is the same as starting: remaining time is recomputed from the stored end time,
    // not from the value pause kept.
    this.start();
  }

  public final void setCountdownTime(long countdownTimeInMillis) {
    long timeInMillis = countdownTimeInMillis;
    // Negative end times are clamped to 0, which start then treats as already ended.
    if (countdownTimeInMillis < 0L) {
      timeInMillis = 0L;
    }

    // Cancels any running task first, so the old end time stops ticking; the new one needs start
    // to be called or the view to be attached.
    this.stop();
    this.mFutureTimeInMillis = timeInMillis;
    this.invalidate();
  }

  public final void setCurrentTime(long currentTimeInMillis) {
    this.mCurrentTimeInMillis = currentTimeInMillis;
    // Only positive server times set the offset; 0 or less keeps the previous offset. Example:
    // server 5000, local 4000 gives offset 1000.
    if (currentTimeInMillis > 0L) {
      this.remoteTimeOffset = currentTimeInMillis - System.currentTimeMillis();
    }

  }

  public final void setDayShow(boolean show) {
    ICountDownSpan span1 = this.daysSpan;
    if (span1 != null) {
      span1.setShow(show);
    }

  }

  public final void setDayUnitStyle(@Nullable FormatOptions option) {
    ICountDownSpan span1 = this.daysSpan;
    if (span1 != null) {
      span1.setFormat(option);
    }

  }

  public final void setHourShow(boolean show) {
    ICountDownSpan span1 = this.hoursSpan;
    if (span1 != null) {
      span1.setShow(show);
    }

  }

  public final void setHourUnitStyle(@Nullable FormatOptions option) {
    ICountDownSpan span1 = this.hoursSpan;
    if (span1 != null) {
      span1.setFormat(option);
    }

  }

  public final void setMOnCountdownEndListener(@Nullable MegaCountDown.OnCountdownEndListener mOnCountdownEndListener) {
    this.mOnCountdownEndListener = mOnCountdownEndListener;
  }

  public final void setMillisecondShow(boolean show) {
    ICountDownSpan span1 = this.milliSecondsSpan;
    if (span1 != null) {
      span1.setShow(show);
    }

  }

  public final void setMillisecondUnitStyle(@Nullable FormatOptions option) {
    ICountDownSpan span1 = this.milliSecondsSpan;
    if (span1 != null) {
      span1.setFormat(option);
    }

  }

  public final void setMinuteShow(boolean show) {
    ICountDownSpan span1 = this.minutesSpan;
    if (span1 != null) {
      span1.setShow(show);
    }

  }

  public final void setMinuteUnitStyle(@Nullable FormatOptions option) {
    ICountDownSpan span1 = this.minutesSpan;
    if (span1 != null) {
      span1.setFormat(option);
    }

  }

  public final void setOnCountdownEndListener(@Nullable MegaCountDown.OnCountdownEndListener listener) {
    this.mOnCountdownEndListener = listener;
  }

  public final void setPartialRefresh(boolean partialRefresh) {
    // Turning partial refresh on also marks the view static, and setUp passes that flag to the
    // day, hour and minute spans.
    this.partialRefresh = partialRefresh;
    this.isStatic = partialRefresh;
  }

  public final void setPendingLayout(boolean isPendingLayout) {
    this.isPendingLayout = isPendingLayout;
  }

  public final void setRemainingTimeMillis(long remainingTimeMillis) {
    this.remainingTimeMillis = remainingTimeMillis;
  }

  public final void setRoundStrategy(int roundingStrategy) {
    this.mRoundStrategy = roundingStrategy;
  }

  public final void setRunning(boolean isRunning) {
    this.isRunning = isRunning;
  }

  public final void setSecondShow(boolean show) {
    ICountDownSpan span1 = this.secondsSpan;
    if (span1 != null) {
      span1.setShow(show);
    }

  }

  public final void setSecondUnitStyle(@Nullable FormatOptions option) {
    ICountDownSpan span1 = this.secondsSpan;
    if (span1 != null) {
      span1.setFormat(option);
    }

  }

  public final void setStatic(boolean isStatic) {
    this.isStatic = isStatic;
  }

  /**
   * Splits a duration into units, applies rounding, updates each span and recomputes mDesiredWidth
   * and maxHeight. Example: 90061500 ms gives 1 day, 1 hour, 1 minute, 1 second and 500 ms.
   * Returns only the millisecond span's change result.
   */
  public final boolean setUp(long millisec) {
    boolean changed = false;
    // Width is rebuilt from zero on every call, so only spans shown now contribute.
    this.mDesiredWidth = 0;
    long days = TimeUnit.MILLISECONDS.toDays(millisec);
    long hours = TimeUnit.MILLISECONDS.toHours(millisec) % (long)24;
    long minutes = TimeUnit.MILLISECONDS.toMinutes(millisec) % (long)60;
    long seconds = TimeUnit.MILLISECONDS.toSeconds(millisec) % (long)60;
    long milliseconds = millisec % (long)1000;
    if (this.mRoundStrategy == 2) {
      // Ceil: a hidden unit with a remainder rounds the next larger unit up
      boolean millisHidden = this.isSpanConfiguredHidden((ICountDownSpan)this.milliSecondsSpan);
      boolean secondsHidden = this.isSpanConfiguredHidden((ICountDownSpan)this.secondsSpan);
      boolean minutesHidden = this.isSpanConfiguredHidden((ICountDownSpan)this.minutesSpan);
      boolean hoursHidden = this.isSpanConfiguredHidden((ICountDownSpan)this.hoursSpan);
      if (millisHidden && milliseconds > (long)0) {
        ++seconds;
      }

      // Each step reads the value the previous step may have raised, so hiding seconds and
      // milliseconds with 59 s 1 ms gives 60 s and then one more minute.
      if (secondsHidden && seconds > (long)0) {
        ++minutes;
      }

      if (minutesHidden && minutes > (long)0) {
        ++hours;
      }

      if (hoursHidden && hours > (long)0) {
        ++days;
      }

      // Carries a visible unit that rounding pushed to a full cycle. Example: shown seconds at 60
      // become 0 and add one minute; a hidden unit is left uncarried.
      if (!secondsHidden && seconds >= (long)60) {
        minutes += seconds / (long)60;
        seconds %= (long)60;
      }

      if (!minutesHidden && minutes >= (long)60) {
        hours += minutes / (long)60;
        minutes %= (long)60;
      }

      if (!hoursHidden && hours >= (long)24) {
        days += hours / (long)24;
        hours %= (long)24;
      }
    }

    ICountDownSpan span1 = this.daysSpan;
    if (span1 != null) {
      span1.setUp(days, false);
    }

    int desiredWidth;
    span1 = this.daysSpan;
    if (span1 != null && span1.isShow()) {
      span1 = this.daysSpan;
      // The day unit assigns maxHeight outright while later units take the maximum, so with days
      // hidden the previous call's height is the starting point.
      this.maxHeight = span1 != null ? span1.getMaxHeight() : 0.0F;
      desiredWidth = this.mDesiredWidth;
      span1 = this.daysSpan;
      this.mDesiredWidth = desiredWidth + (span1 != null ? span1.getTextWidth() : 0);
      desiredWidth = this.mDesiredWidth;
      span1 = this.daysSpan;
      this.mDesiredWidth = desiredWidth + (span1 != null ? span1.getSeparatorWith() : 0);
      span1 = this.daysSpan;
      if (span1 != null) {
        span1.setStatic(this.isStatic);
      }
    }

    span1 = this.daysSpan;
    if (span1 != null && span1.isShow() == false) {
      // With floor rounding and days hidden, days fold into hours and the total is capped at 99.
      // Example: 5 days 3 hours gives 123, shown as 99.
      if (this.mRoundStrategy == 1) {
        hours += days * (long)24;
        if (hours > (long)99) {
          hours = 99L;
        }
      }
    }

    span1 = this.hoursSpan;
    if (span1 != null) {
      ICountDownSpan previousSpan = this.daysSpan;
      // Each unit's setUp is told whether the unit before it is shown.
      span1.setUp(hours, previousSpan != null && previousSpan.isShow());
    }

    span1 = this.hoursSpan;
    if (span1 != null && span1.isShow()) {
      span1 = this.hoursSpan;
      this.maxHeight = Math.max(span1 != null ? span1.getMaxHeight() : 0.0F, this.maxHeight);
      desiredWidth = this.mDesiredWidth;
      span1 = this.hoursSpan;
      this.mDesiredWidth = desiredWidth + (span1 != null ? span1.getTextWidth() : 0);
      desiredWidth = this.mDesiredWidth;
      span1 = this.hoursSpan;
      this.mDesiredWidth = desiredWidth + (span1 != null ? span1.getSeparatorWith() : 0);
      span1 = this.hoursSpan;
      if (span1 != null) {
        span1.setStatic(this.isStatic);
      }
    }

    span1 = this.minutesSpan;
    if (span1 != null) {
      ICountDownSpan previousSpan = this.hoursSpan;
      span1.setUp(minutes, previousSpan != null && previousSpan.isShow());
    }

    span1 = this.minutesSpan;
    if (span1 != null && span1.isShow()) {
      span1 = this.minutesSpan;
      this.maxHeight = Math.max(span1 != null ? span1.getMaxHeight() : 0.0F, this.maxHeight);
      desiredWidth = this.mDesiredWidth;
      span1 = this.minutesSpan;
      this.mDesiredWidth = desiredWidth + (span1 != null ? span1.getTextWidth() : 0);
      desiredWidth = this.mDesiredWidth;
      span1 = this.minutesSpan;
      this.mDesiredWidth = desiredWidth + (span1 != null ? span1.getSeparatorWith() : 0);
      span1 = this.minutesSpan;
      if (span1 != null) {
        span1.setStatic(this.isStatic);
      }
    }

    span1 = this.secondsSpan;
    if (span1 != null) {
      ICountDownSpan previousSpan = this.minutesSpan;
      span1.setUp(seconds, previousSpan != null && previousSpan.isShow());
    }

    span1 = this.secondsSpan;
    // Unlike the larger units, the static flag is not passed to the second span here.
    if (span1 != null && span1.isShow()) {
      span1 = this.secondsSpan;
      this.maxHeight = Math.max(span1 != null ? span1.getMaxHeight() : 0.0F, this.maxHeight);
      desiredWidth = this.mDesiredWidth;
      span1 = this.secondsSpan;
      this.mDesiredWidth = desiredWidth + (span1 != null ? span1.getTextWidth() : 0);
      desiredWidth = this.mDesiredWidth;
      span1 = this.secondsSpan;
      this.mDesiredWidth = desiredWidth + (span1 != null ? span1.getSeparatorWith() : 0);
    }

    span1 = this.milliSecondsSpan;
    if (span1 != null) {
      ICountDownSpan previousSpan = this.secondsSpan;
      changed = span1.setUp(milliseconds, previousSpan != null && previousSpan.isShow());
    }

    span1 = this.milliSecondsSpan;
    if (span1 != null && span1.isShow()) {
      span1 = this.milliSecondsSpan;
      this.maxHeight = Math.max(span1 != null ? span1.getMaxHeight() : 0.0F, this.maxHeight);
      desiredWidth = this.mDesiredWidth;
      span1 = this.milliSecondsSpan;
      this.mDesiredWidth = desiredWidth + (span1 != null ? span1.getTextWidth() : 0);
    }

    return changed;
  }

  public final void setupPaints() {
    // Text is centred on the x each span chooses; the background paint is fully transparent and
    // shares the same size and alignment.
    this.mTextPaint.setTextSize(this.DEFAULT_TEXT_SIZE);
    this.mTextPaint.setTextAlign(Paint.Align.CENTER);
    this.mTextPaint.setColor(this.DEFAULT_TEXT_COLOR);
    this.mBackgroundPaint.setColor(0);
    this.mBackgroundPaint.setTextSize(this.DEFAULT_TEXT_SIZE);
    this.mBackgroundPaint.setTextAlign(Paint.Align.CENTER);
  }

  public final void start() {
    if (!this.isRunning) {
      // Example: end 10000, local now 4000 and offset 1000 leaves 5000 ms to count down.
      this.remainingTimeMillis = this.mFutureTimeInMillis - System.currentTimeMillis() - this.remoteTimeOffset;
      if (this.remainingTimeMillis <= 0L) {
        // An already-ended countdown notifies the listener at once and shows zeros instead of
        // scheduling the task.
        MegaCountDown.OnCountdownEndListener listener = this.mOnCountdownEndListener;
        if (listener != null) {
          listener.onCountdownEnd();
        }

        this.remainingTimeMillis = 0L;
        this.setUp(0L);
        this.requestLayout();
      } else {
        this.setUp(this.remainingTimeMillis);
        // isRunning guards against scheduling the same task twice, since start returns early while
        // it is true.
        this.isRunning = true;
        this.task.setMillisInFuture(this.remainingTimeMillis);
        TimerManager.INSTANCE.schedule(this.task);
      }
    }
  }

  public final void stop() {
    // Safe to call when not running; it always cancels, zeroes remaining time and redraws.
    TimerManager.INSTANCE.cancel(this.task);
    this.isRunning = false;
    this.remainingTimeMillis = 0L;
    this.invalidate();
  }

  public MegaCountDown(Context context, AttributeSet attrs, int defStyle, int defaultMask, DefaultConstructorMarker marker) {
    // Bit 2 of the mask replaces attrs with null and bit 4 replaces defStyle with 0.
    this(context, (defaultMask & 2) != 0 ? null : attrs, (defaultMask & 4) != 0 ? 0 : defStyle);
  }

  @JvmOverloads
  public MegaCountDown(@Nullable Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.TAG = "MegaCountDown";
    this.mRoundStrategy = 1;
    this.mTextPaint = new TextPaint(1);
    this.mBackgroundPaint = new Paint(1);
    this.DEFAULT_TEXT_SIZE = this.dpToPx(16.0F);
    this.DEFAULT_TEXT_COLOR = -16777216;
    this.task = new TimerTask();
    this.init(attrs);
  }

  /**
   * Source retention only, so the annotation is absent at runtime.
   */
  @Retention(RetentionPolicy.SOURCE)
  @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
  public @interface FormatType {
  }

  /**
   * In this class onCountdownEnd is invoked from start when the time has already run out.
   */
  public interface OnCountdownEndListener {
    void onCountdownEnd();

    void onTick(long remainingMillis);
  }

  /**
   * Holds no members; it exists only as the static Companion field.
   */
  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    private Companion() {
    }
  }
}
