/*
 * Draws the scan-frame overlay: a dimmed mask around a framing rectangle, a hint line of text
 * below it, a thin border, four corner brackets, and a blinking horizontal line across its middle.
 * The framing rectangle is computed from the view size, the screen orientation and the frame type
 * ("square" by default, or "rectangle"). It is recomputed on a size change, in setupViewFinder and
 * in setFrameType. onDraw draws nothing while the rectangle is null, which is the case before the
 * view has a non-zero size. The blinking line schedules its own redraw, so once drawing starts the
 * view keeps repainting every 125 ms.
 */
package com.milavan.wireless.sdk.scan.alipayscan.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.milavan.wireless.sdk.scan.R;
import com.milavan.station.utils.zbar.DisplayUtils;

@SuppressWarnings({"unused", "WeakerAccess"})
public class ViewFinderView extends View {
    private static final String TAG = "ViewFinderView";

    /**
     * 长方形
     */
    private static final String FRAME_RECTANGLE = "rectangle";

    /**
     * 正方形
     */
    private static final String FRAME_SQUARE = "square";

    // Any value other than "rectangle" falls back to the square layout.
    private String mFramingType = FRAME_SQUARE;

    /**
     * 四角与取景框的间距
     */
    private final int margin = 8;
    private static final float PORTRAIT_WIDTH_RATIO = 15f / 16;
    private static final float PORTRAIT_HEIGHT_RATIO = 3f / 8;

    private static final float LANDSCAPE_WIDTH_RATIO = 5f / 8;
    private static final float LANDSCAPE_HEIGHT_RATIO = LANDSCAPE_WIDTH_RATIO;

    private static final int MIN_FRAME_WIDTH = 240;
    // Only the landscape rectangle layout uses the minimum height and LANDSCAPE_MAX_FRAME_HEIGHT,
    // to clamp its height.
    private static final int MIN_FRAME_HEIGHT = 240;

    // Max frame size = 1200
    private static final int LANDSCAPE_MAX_FRAME_WIDTH = 5 * 240;
    // Max frame size = 675
    private static final int LANDSCAPE_MAX_FRAME_HEIGHT = 5 * 135;

    private static final int PORTRAIT_MAX_FRAME_WIDTH = 1012;
    private static final int PORTRAIT_MAX_FRAME_HEIGHT = 2 * 360;

    // Delay between laser redraws. With eight alpha steps, one full blink takes about 1 s.
    private static final long ANIMATION_DELAY = 125;

    // Inset of the laser line from the frame sides, and also the padding added around the frame
    // for the redraw region.
    private static final int POINT_SIZE = 10;

    // One blink cycle: the alpha rises to opaque and falls back again.
    private static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};
    private int scannerAlpha;
    /**
     * 扫码框出现时的扫描线
     */
    private Paint laserPaint;
    /**
     * 畫最外面的阴影
     */
    private Paint maskPaint;
    /**
     * 扫描框的边缘线
     */
    private Paint borderFramePt;
    /**
     * 4个角
     */
    private Paint borderCornerPt;

    private Paint fontPaint;

    // Null until the view has a non-zero size. Every drawing method assumes it is set, which
    // onDraw guarantees.
    private Rect mFramingRect;

    public ViewFinderView(Context context) {
        super(context);
    }

    public ViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupViewFinder() {
        // Uses the current width and height, so calling this before layout yields null.
        mFramingRect = getViewFinderFramingRect(getContext(), getWidth(), getHeight());
        invalidate();
    }

    public Rect getFramingRect() {
        return mFramingRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mFramingRect == null) {
            return;
        }
        // The mask is drawn first, so the border, corners and laser paint over it.
        drawViewFinderMask(canvas);
        drawFinderBorderFrame(canvas);
        drawViewFinderBorder(canvas);
        drawLaser(canvas);
    }

    public void drawViewFinderMask(Canvas canvas) {

        // Paints are created lazily on the first draw and then reused.
        if (maskPaint == null) {
            maskPaint = new Paint();
            maskPaint.setColor(getResources().getColor(R.color.scan_capture_viewfinder_mask));
        }

        if (fontPaint == null) {
            fontPaint = new Paint();
            Resources resources = this.getResources();
            fontPaint.setColor(resources.getColor(R.color.scan_capture_viewfinder_font_color));
        }

        Paint paint = maskPaint;
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // Four bands cover everything outside the framing rectangle: full-width bands above and
        // below it, plus left and right strips beside it, leaving the frame itself clear.
        canvas.drawRect(0, 0, width, mFramingRect.top, paint);
        canvas.drawRect(0, mFramingRect.top, mFramingRect.left, mFramingRect.bottom, paint);
        canvas.drawRect(mFramingRect.right, mFramingRect.top, width,
                mFramingRect.bottom, paint);
        canvas.drawRect(0, mFramingRect.bottom, width, height, paint);

        canvas.save();
        // Translating to the frame's bottom puts the text baseline 100 px below the frame. The 45
        // px text is centred by its measured width, and save/restore undo the translation for the
        // later drawing steps.
        canvas.translate(0, mFramingRect.bottom);
        String tip = "请将码放入框内扫描";
        fontPaint.setTextSize(45);
        float fontLength = fontPaint.measureText(tip);
        float textHeight = Math.abs(paint.ascent() + paint.descent());
        canvas.drawText(tip, (width - fontLength) / 2, 100, fontPaint);

        canvas.restore();
    }

    private void drawFinderBorderFrame(Canvas canvas) {
        if (borderFramePt == null) {
            borderFramePt = new Paint();
            borderFramePt.setColor(getResources().getColor(R.color.scan_capture_viewfinder_border_frame));
            borderFramePt.setStyle(Paint.Style.STROKE);
            borderFramePt.setStrokeWidth(1);
        }
        canvas.drawRect(mFramingRect, borderFramePt);
    }

    public void drawViewFinderBorder(Canvas canvas) {
        Resources resources = getResources();

        if (borderCornerPt == null) {
            borderCornerPt = new Paint();
            borderCornerPt
                    .setColor(resources.getColor(R.color.scan_capture_viewfinder_border));
            borderCornerPt.setStyle(Paint.Style.STROKE);
            borderCornerPt.setStrokeCap(Paint.Cap.ROUND);
            borderCornerPt.setStrokeJoin(Paint.Join.ROUND);
            borderCornerPt
                    .setStrokeWidth(resources.getDimensionPixelSize(R.dimen.scan_capture_viewfinder_border_width));
        }

        Paint paint = borderCornerPt;
        int cornerLength = resources
                .getDimensionPixelSize(R.dimen.scan_capture_viewfinder_border_length);
        // Brackets sit 9 px outside the frame (margin 8 plus 1), so they clear the 1 px border.
        int cornerOffset = margin + 1;

        Path topLeftBorderPath = new Path();
        // Each corner is an L shape: it starts at the end of one arm, goes through the outer
        // corner, and ends at the end of the other arm. For a frame with left 160 and top 480, the
        // top-left corner sits at (151, 471), with arms of cornerLength along each axis.
        topLeftBorderPath.moveTo(mFramingRect.left - cornerOffset,
                mFramingRect.top - cornerOffset + cornerLength);
        topLeftBorderPath.lineTo(mFramingRect.left - cornerOffset, mFramingRect.top -
                cornerOffset);
        topLeftBorderPath.lineTo(mFramingRect.left - cornerOffset + cornerLength,
                mFramingRect.top - cornerOffset);

        canvas.drawPath(topLeftBorderPath, paint);

        Path bottomLeftBorderPath = new Path();
        bottomLeftBorderPath.moveTo(mFramingRect.left - cornerOffset,
                mFramingRect.bottom + cornerOffset - cornerLength);
        bottomLeftBorderPath.lineTo(mFramingRect.left - cornerOffset,
                mFramingRect.bottom + cornerOffset);
        bottomLeftBorderPath.lineTo(mFramingRect.left - cornerOffset + cornerLength,
                mFramingRect.bottom + cornerOffset);
        canvas.drawPath(bottomLeftBorderPath, paint);

        Path topRightBorderPath = new Path();
        topRightBorderPath.moveTo(mFramingRect.right + cornerOffset - cornerLength,
                mFramingRect.top - cornerOffset);
        topRightBorderPath.lineTo(mFramingRect.right + cornerOffset,
                mFramingRect.top - cornerOffset);
        topRightBorderPath.lineTo(mFramingRect.right + cornerOffset,
                mFramingRect.top - cornerOffset + cornerLength);
        canvas.drawPath(topRightBorderPath, paint);

        Path bottomRightBorderPath = new Path();
        bottomRightBorderPath.moveTo(mFramingRect.right + cornerOffset
                - cornerLength, mFramingRect.bottom + cornerOffset);
        bottomRightBorderPath.lineTo(mFramingRect.right + cornerOffset,
                mFramingRect.bottom + cornerOffset);
        bottomRightBorderPath.lineTo(mFramingRect.right + cornerOffset,
                mFramingRect.bottom + cornerOffset - cornerLength);
        canvas.drawPath(bottomRightBorderPath, paint);
    }

    public void drawLaser(Canvas canvas) {
        if (laserPaint == null) {
            laserPaint = new Paint();
            laserPaint.setColor(getResources().getColor(R.color.scan_capture_viewfinder_laser));
            laserPaint.setStyle(Paint.Style.FILL);
        }
        Paint paint = laserPaint;
        //  将scannerAlpha放在0-255循环递增， 使光线闪动
        paint.setAlpha(SCANNER_ALPHA[scannerAlpha]);
        // Advances one step per draw and wraps around after the eighth entry.
        scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;

        // The line is 3 px tall (middle - 1 to middle + 2), runs through the vertical centre of
        // the frame, and is inset POINT_SIZE from each side.
        int middle = mFramingRect.height() / 2 + mFramingRect.top;

        canvas.drawRect(mFramingRect.left + POINT_SIZE, middle - 1, mFramingRect.right - POINT_SIZE,
                middle + 2, paint);

        // Schedules the next frame for only the frame area plus POINT_SIZE padding. This keeps the
        // blink going for as long as onDraw keeps being reached.
        postInvalidateDelayed(ANIMATION_DELAY, mFramingRect.left - POINT_SIZE,
                mFramingRect.top - POINT_SIZE, mFramingRect.right + POINT_SIZE,
                mFramingRect.bottom + POINT_SIZE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Recomputed from the new size, and picked up by onDraw on the next draw.
        mFramingRect = getViewFinderFramingRect(getContext(), getWidth(), getHeight());
    }

    public Rect getViewFinderFramingRect(Context context, int width, int height) {
        Point screenResolution = new Point(width, height);
        final int screenWidth = screenResolution.x;
        final int screenHeight = screenResolution.y;
        // A zero width or height means the view has not been laid out yet. Returning null makes
        // onDraw skip drawing.
        if (width == 0 || height == 0) {
            return null;
        }
        int framingWidth;
        int framingHeight;
        int leftOffset;
        int topOffset;

        int orientation = DisplayUtils.getScreenOrientation(context);
        if (FRAME_RECTANGLE.equals(mFramingType)) {
            int designWidth = 40;
            int designHeight = 100;
            int cornerLength = 120;
            // Rectangle mode uses 40 dp side insets and sits 100 dp from the top. Its height is
            // 120 dp in portrait; otherwise it is 5/8 of the view height, clamped to 240..675 px.
            leftOffset = dpToPx(context, designWidth);
            topOffset = dpToPx(context, designHeight);
            framingWidth = screenWidth - 2 * leftOffset;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                framingHeight = dpToPx(context, cornerLength);
            } else {
                framingHeight = findDesiredDimensionInRange(LANDSCAPE_HEIGHT_RATIO,
                        screenHeight, MIN_FRAME_HEIGHT, LANDSCAPE_MAX_FRAME_HEIGHT);
            }
        } else {
            int designWidth = 80;
            // Square mode example: with xdpi 320, 80 dp is 160 px. On a 1080 x 1920 view the frame
            // is 760 px square, and its top is (1920 - 760) / 2 - 100 = 480, giving Rect(160, 480,
            // 920, 1240).
            leftOffset = dpToPx(context, designWidth);
            framingWidth = screenWidth - 2 * leftOffset;
            framingHeight = framingWidth;
            topOffset = ((screenHeight - framingHeight) / 2) - 100;
        }
        return new Rect(leftOffset, topOffset, leftOffset
                + framingWidth, topOffset + framingHeight);
    }

    /**
     * 根据像素密度计算dp对应的px值。
     *
     * @param context application轻量级上下文，查询xdpi
     * @param dp      dp值
     * @return px值
     */
    private static int dpToPx(Context context, int dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales by the physical horizontal dpi divided by 160, rounded to the nearest pixel. For
        // example, 80 dp at xdpi 320 gives 160 px.
        float px = dp * (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }


    public void setFrameType(String frameType) {
        this.mFramingType = frameType;
        // Recomputed at once, so a type change applies even without a size change. postInvalidate
        // allows the call from a thread other than the UI thread.
        mFramingRect = getViewFinderFramingRect(getContext(), getWidth(), getHeight());
        postInvalidate();
    }

    /**
     * @param resolution       父视图的高/宽
     * @param hardMin          该值最小值
     * @param hardMax          该值最大值
     * @param resolutionFactor 该值的父视图所占比例
     * @return 一个以hard为界限的范围内，对应该父视图比例的值。
     */
    private static int findDesiredDimensionInRange(float resolutionFactor,
                                                   int resolution,
                                                   int hardMin,
                                                   int hardMax) {
        // Truncates the scaled value, then clamps it. For a landscape height of 1080 this gives
        // 675; 1440 gives 900, clamped down to 675; 300 gives 187, raised to 240.
        int dim = (int) (resolutionFactor * resolution);
        if (dim < hardMin) {
            return hardMin;
        }
        if (dim > hardMax) {
            return hardMax;
        }
        return dim;
    }
}
