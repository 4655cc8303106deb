/*
 * Implements drawing on an Android Canvas, with one Paint reused by every call and given its fill
 * or stroke style on each call. Pen settings reach the paint through applySettings, which sets its
 * stroke width and a clamped ARGB color. create and createOffsetLayer save the canvas and return a
 * new wrapper on the same canvas. Each returned target's close must run to restore that save, and
 * nested targets must be closed in reverse order. Text with partial alpha is drawn to a bitmap and
 * then plotted on the canvas point by point.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;

public class CanvasGraphics extends AbstractGraphics {

    /**
     * Shared with every child target from create or createOffsetLayer, so transforms and clips
     * made through any of them affect this same canvas until it is restored.
     */
    public Canvas canvas;

    /**
     * Carries style, stroke width and color from one call to the next; each draw method sets its
     * own style first because an earlier call may have left FILL or STROKE.
     */
    public Paint paint;

    public CanvasGraphics(Canvas canvas, Pen pen) {
        this.paint = new Paint();
        this.canvas = canvas;
        this.paint.setAntiAlias(false);
        this.canvas.setDrawFilter(new PaintFlagsDrawFilter(3, 0));
        applySettings(pen);
    }

    @Override
    public void rotate(CoordinateOrigin point, double angle) {
        this.canvas.rotate((float) angle, (float) point.x, (float) point.y);
    }

    @Override
    public void applySettings(Pen pen) {
        super.applySettings(pen);
        applyStrokeStyle();
    }

    @Override
    public void close() {
        // Undoes the canvas save made by the create or createOffsetLayer call that produced this
        // target.
        this.canvas.restore();
    }

    @Override
    public DrawTarget create() {
        this.canvas.save();
        CanvasGraphics canvasGraphics = new CanvasGraphics(this.canvas, this.pen);
        if (this.state != null) {
            canvasGraphics.setState(this.state);
        }
        return canvasGraphics;
    }


    @Override
    public void strokeCircle(Circle circle) {
        this.paint.setStyle(Paint.Style.STROKE);
        Canvas canvas = this.canvas;
        canvas.drawCircle((float) circle.getPosition().x, (float) circle.getPosition().y, (float) circle.getRadius(), this.paint);
    }

    /**
     * Opaque text is drawn directly. Other alphas render into a transparent bitmap, then plot each
     * non-transparent pixel at (x + column, y + row - textSize), so y is the baseline either way.
     */
    @Override
    public void drawString(String str, double x, double y) {
        // Only an alpha of exactly 1.0 takes the direct path; any other value, even 0.999, goes
        // through the bitmap.
        if (pen.getColor().getAlpha() == 1.0d) {
            this.canvas.drawText(str, (float) x, (float) y, this.paint);
            return;
        }
        int textWidth = (int) this.paint.measureText(str);
        // Zero-width text draws nothing, which also avoids asking Bitmap.createBitmap for a
        // zero-width bitmap, which it rejects.
        if (textWidth <= 0) {
            return;
        }
        int textSize = (int) this.paint.getTextSize();
        // The bitmap is textSize plus 10 rows tall, and the text baseline sits at row textSize,
        // leaving the extra rows below it. With textSize 20, a pixel at row 25, column 3 is
        // plotted at (x + 3, y + 5).
        Bitmap bitmap = Bitmap.createBitmap(textWidth, textSize + 10, Bitmap.Config.ARGB_8888);
        // 0 is fully transparent. Pixels still transparent after drawing count as background.
        bitmap.eraseColor(0);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        new Canvas(bitmap).drawText(str, 0.0f, textSize, this.paint);
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        float strokeWidth = this.paint.getStrokeWidth();
        // Each plotted pixel becomes a small point. The original stroke width is restored after
        // the loop so later strokes are unaffected.
        this.paint.setStrokeWidth(0.6f);
        for (int i = 0; i < bitmap.getHeight(); i++) {
            for (int i2 = 0; i2 < bitmap.getWidth(); i2++) {
                if (pixels[(bitmap.getWidth() * i) + i2] != 0) {
                    this.canvas.drawPoint((float) (x + i2), (float) ((y + i) - textSize), this.paint);
                }
            }
        }
        this.paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public DrawTarget createOffsetLayer(CoordinateOrigin p, Size2 size) {
        // The save comes before translate and clip, so the child's close removes both.
        this.canvas.save();
        translate((float) p.getX(), (float) p.getY());
        // The clip is in translated coordinates, so it covers p to p + size in the caller's space:
        // p (10, 20) with size 30 by 40 clips to (10, 20)-(40, 60).
        clipRect(new BoundingBox(0.0d, 0.0d, size.getWidth(), size.getHeight()));
        CanvasGraphics canvasGraphics = new CanvasGraphics(this.canvas, this.pen);
        if (this.state != null) {
            canvasGraphics.setState(this.state);
        }
        return canvasGraphics;
    }

    public void translate(double dx, double dy) {
        this.canvas.translate((float) dx, (float) dy);
    }

    @Override
    public void clipRect(BoundingBox boundingBox) {
        RectF rectF = new RectF();
        rectF.left = (float) boundingBox.x;
        rectF.top = (float) boundingBox.y;
        rectF.right = (float) (boundingBox.x + boundingBox.width);
        rectF.bottom = (float) (boundingBox.y + boundingBox.height);
        this.canvas.clipRect(rectF);
    }

    @Override
    public void drawShape(Figure shape) {
        if (shape instanceof Circle) {
            Circle circle = (Circle) shape;
            // Here the position is the top-left corner of the circle's bounding square: position
            // (5, 5) with radius 3 gives the oval (5, 5)-(11, 11).
            float left = (float) circle.getPosition().getX();
            float top = (float) circle.getPosition().getY();
            float right = (float) ((circle.getRadius() * 2.0d) + left);
            float bottom = (float) ((circle.getRadius() * 2.0d) + top);
            this.paint.setStyle(Paint.Style.FILL);
            RectF rectF = new RectF(left, top, right, bottom);
            this.canvas.drawOval(rectF, this.paint);
            return;
        }
        if (shape instanceof RoundRect) {
            RoundRect roundRect = (RoundRect) shape;
            this.paint.setStyle(Paint.Style.FILL);
            // Right and bottom are x + width and y + height, and the same corner radius is used on
            // both axes.
            RectF rectF2 = new RectF((float) roundRect.x, (float) roundRect.y, (float) (roundRect.getWidth() + roundRect.getX()), (float) (roundRect.getY() + roundRect.getHeight()));
            this.canvas.drawRoundRect(rectF2, (float) roundRect.getCornerRadius(), (float) roundRect.getCornerRadius(), this.paint);
            return;
        }
        if (shape instanceof BoundingBox) {
            BoundingBox rectangle = (BoundingBox) shape;
            this.paint.setStyle(Paint.Style.FILL);
            Canvas canvas = this.canvas;
            double dX = rectangle.x;
            double dY = rectangle.y;
            canvas.drawRect((float) dX, (float) dY, (float) (rectangle.x + rectangle.width), (float) (rectangle.y + rectangle.height), this.paint);
            return;
        }
        if (shape instanceof Shape) {
            fillShape((Shape) shape);
            return;
        }
        if (shape instanceof LineShape) {
            LineShape line = (LineShape) shape;
            line.getStart();
            line.getEnd();
        }
    }

    @Override
    public void setColor(PathItem color) {
        // Alpha is fixed at 255 here, so this color is opaque whatever the pen's alpha is.
        this.paint.setColor(Color.argb(255, color.getRed(), color.getGreen(), color.getBlue()));
    }

    @Override
    public void scale(double scaleY, double scaleX) {
        this.canvas.scale((float) scaleX, (float) scaleY);
    }

    @Override
    public void drawLine(CoordinateOrigin p0, CoordinateOrigin p1) {
        this.canvas.drawLine((float) p0.x, (float) p0.y, (float) p1.x, (float) p1.y, this.paint);

    }

    /**
     * Sets the stroke width and color from the pen, clamping alpha into 0..1 before scaling it.
     * Alpha 0.5 gives (int) 127.5 = 127, alpha 1.4 is clamped to 1.0 and gives 255, and a negative
     * alpha gives 0.
     */
    void applyStrokeStyle() {
        ArgbUtils color = this.pen.getColor();
        this.paint.setStrokeWidth((float) this.pen.getStrokeWidth());
        double alpha = color.getAlpha();
        if (alpha < 0.0d) {
            alpha = 0.0d;
        } else {
            if (alpha > 1.0d) {
                alpha = 1.0d;
            }
        }
        this.paint.setColor(Color.argb((int) (alpha * 255.0d), color.getRed(), color.getGreen(), color.getBlue()));
    }

}
