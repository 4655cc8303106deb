/*
 * Paints a cover colour into the four corners of its bounds, outside quarter-circle curves, and
 * leaves the middle transparent so whatever is drawn behind it shows through a rounded window.
 * Each onDraw opens an offscreen layer and draws a bitmap of quarter-disc pies into it. It then
 * draws a bitmap of corner squares in the cover colour with SRC_OUT, which keeps square pixels
 * only where no pie lies. Radii and colour come from XML attributes or the setters and are read at
 * draw time.
 */
package com.milavan.station.customview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.milavan.station.core.R;

public class CircularCoverView extends View {

    /**
     * Corner radii in pixels, used as the square side in drawRect and as the arc radius in
     * drawSector; 30 is the fallback when no attribute is set.
     */
    private int leftTopRadians = 30;
    private int leftBottomRadians = 30;
    private int rightTopRadians = 30;
    private int rightBottomRadians = 30;
    private int coverColor = 0xffeaeaea;
    private Paint paint = new Paint();
    /**
     * SRC_OUT keeps the source only where the layer is transparent and clears everything else,
     * which carves the curves out of the squares.
     */
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);


    public CircularCoverView(Context context) {
        this(context, null);
    }

    public CircularCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With the shorter constructors, attrs is null and every lookup returns the field's
        // default; recycle must follow so the TypedArray can be reused.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularCoverView);
        leftTopRadians = typedArray.getDimensionPixelSize(R.styleable.CircularCoverView_left_top_radius, leftTopRadians);
        leftBottomRadians = typedArray.getDimensionPixelSize(R.styleable.CircularCoverView_left_bottom_radius, leftBottomRadians);
        rightTopRadians = typedArray.getDimensionPixelSize(R.styleable.CircularCoverView_right_top_radius, rightTopRadians);
        rightBottomRadians = typedArray.getDimensionPixelSize(R.styleable.CircularCoverView_right_bottom_radius, rightBottomRadians);
        coverColor = typedArray.getColor(R.styleable.CircularCoverView_cover_color, coverColor);

        typedArray.recycle();
    }

    /**
     * Builds a transparent bitmap with a radius-sided square of coverColor in each corner. For a
     * 200x100 view with radius 30, the squares span (0,0)-(30,30), (0,70)-(30,100),
     * (170,0)-(200,30) and (170,70)-(200,100). Positions use getWidth and getHeight, which equal
     * the arguments when called from onDraw.
     */
    private Bitmap drawRect(int widthPixels, int heightPixels) {
        if(widthPixels <= 0 || heightPixels <= 0) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(coverColor);

        int leftTopArc = leftTopRadians;
        canvas.drawRect(new RectF(0, 0, leftTopArc, leftTopArc), paint);

        int leftBottomArc = leftBottomRadians;
        canvas.drawRect(new RectF(0, getHeight() - leftBottomArc, leftBottomArc, getHeight()), paint);

        int rightTopArc = rightTopRadians;
        canvas.drawRect(new RectF(getWidth() - rightTopArc, 0, getWidth(), rightTopArc), paint);

        int rightBottomArc = rightBottomRadians;
        canvas.drawRect(new RectF(getWidth() - rightBottomArc, getHeight() - rightBottomArc, getWidth(), getHeight()), paint);

        return bitmap;
    }

    /**
     * Draws four 90-degree pies, each in a box twice its radius, covering the curved inner part of
     * its corner square. Angles run clockwise from the right, so 180 to 270 is the top-left
     * quadrant. Only the alpha matters, because SRC_OUT discards this colour.
     */
    private Bitmap drawSector(int widthPixels, int heightPixels) {
        if(widthPixels <= 0 || heightPixels <= 0) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffffcc44);

        int diameter = leftTopRadians * 2;
        canvas.drawArc(new RectF(0, 0, diameter, diameter), 180, 90, true, paint);

        diameter = leftBottomRadians * 2;
        canvas.drawArc(new RectF(0, getHeight() - diameter, diameter, getHeight()), 90, 90, true, paint);

        diameter = rightTopRadians * 2;
        canvas.drawArc(new RectF(getWidth() - diameter, 0, getWidth(), diameter), 270, 90, true, paint);

        diameter = rightBottomRadians * 2;
        canvas.drawArc(new RectF(getWidth() - diameter, getHeight() - diameter, getWidth(), getHeight()), 0, 90, true, paint);

        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            paint.setFilterBitmap(false);
            paint.setStyle(Paint.Style.FILL);
            // The layer lets SRC_OUT act on the pie bitmap alone; without it, the mode would erase
            // what the parent had already drawn.
            int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            Bitmap bitmap = drawSector(getWidth(), getHeight());
            if(bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, paint);
            }
            paint.setXfermode(xfermode);
            Bitmap bitmap1 = drawRect(getWidth(), getHeight());
            if(bitmap1 != null) {
                canvas.drawBitmap(bitmap1, 0, 0, paint);
            }
            // Cleared so the shared paint starts the next draw in normal mode.
            paint.setXfermode(null);

            canvas.restoreToCount(sc);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Neither setter calls invalidate, so a change appears only on the next redraw triggered
     * elsewhere.
     */
    public void setCoverColor(@ColorInt int color) {
        this.coverColor = color;
    }

    /**
     * Argument order is leftTop, rightTop, leftBottom, rightBottom, which differs from the field
     * declaration order.
     */
    public void setRadians(int leftTop, int rightTop, int leftBottom, int rightBottom) {
        this.leftTopRadians = leftTop;
        this.rightTopRadians = rightTop;
        this.leftBottomRadians = leftBottom;
        this.rightBottomRadians = rightBottom;
    }

}
