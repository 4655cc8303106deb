/*
 * Draws a filled shape in the chosen colour, then an optional border, then text centred on it.
 * Builder collects options between beginConfig and endConfig. One of the build methods then picks
 * the shape, sets the text and colour, and constructs the drawable from the builder's fields. A
 * width, height or font size of -1 means the bounds decide: the intrinsic size stays -1 and the
 * text size becomes half the smaller side.
 */
package com.milavan.sdk.common.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * A drawable showing a short text (e.g. a name's last two characters) on a colored round or
 * rectangular shape, with an optional border. Built with TextDrawable.builder().
 */
public class TextDrawable extends ShapeDrawable {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int fontSize;
    private final int borderThickness;
    private final int radius;
    private final int width;
    private final int height;

    private TextDrawable(Builder builder) {
        super(builder.shape);
        // Upper-casing uses the default locale. A null text stays null, and draw then paints only
        // the shape and border.
        text = builder.toUpperCase && builder.text != null ? builder.text.toUpperCase() : builder.text;
        fontSize = builder.fontSize;
        borderThickness = builder.borderThickness;
        radius = builder.radius;
        width = builder.width;
        height = builder.height;
        getPaint().setColor(builder.color);
        textPaint.setColor(builder.textColor);
        textPaint.setTypeface(builder.font);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(builder.borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke width equals the thickness. draw insets the border path by half of it because
        // a stroke is centred on its path.
        borderPaint.setStrokeWidth(borderThickness);
    }

    public static IShapeBuilder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        if (borderThickness > 0) {
            // Example: thickness 4 gives an inset of 2, so the stroke covers pixels 0 to 4 at each
            // edge and stays inside the bounds.
            float inset = borderThickness / 2f;
            if (getShape() instanceof OvalShape) {
                canvas.drawOval(new android.graphics.RectF(r.left + inset, r.top + inset, r.right - inset, r.bottom - inset), borderPaint);
            } else if (getShape() instanceof RoundRectShape) {
                // Shrinks the corner radius by the inset so the border follows the fill's rounded
                // corners. It is clamped at 0 when the inset exceeds the radius.
                float rr = Math.max(0f, radius - inset);
                canvas.drawRoundRect(new android.graphics.RectF(r.left + inset, r.top + inset, r.right - inset, r.bottom - inset), rr, rr, borderPaint);
            } else {
                canvas.drawRect(r.left + inset, r.top + inset, r.right - inset, r.bottom - inset, borderPaint);
            }
        }
        if (text != null) {
            // A fixed width or height is measured from the bounds' left and top edges and is not
            // scaled to fit them.
            int w = width < 0 ? r.width() : width;
            int h = height < 0 ? r.height() : height;
            // Example: 80×60 bounds with the default font size give a text size of 30.
            textPaint.setTextSize(fontSize < 0 ? Math.min(w, h) / 2f : fontSize);
            // Ascent is negative, so (descent + ascent) / 2 is the offset from the baseline up to
            // the glyph's middle. Subtracting it puts the text's vertical middle at the centre.
            float y = r.top + h / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, r.left + w / 2f, y, textPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // Stays -1 unless a width was configured, which tells the view that the drawable has no
        // intrinsic width.
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    public interface IConfigBuilder {
        IConfigBuilder width(int width);

        IConfigBuilder height(int height);

        IConfigBuilder textColor(int color);

        IConfigBuilder withBorder(int thickness);

        IConfigBuilder withBorderColor(int color);

        IConfigBuilder useFont(Typeface font);

        IConfigBuilder fontSize(int size);

        IConfigBuilder toUpperCase();

        IShapeBuilder endConfig();
    }

    public interface IShapeBuilder {
        IConfigBuilder beginConfig();

        TextDrawable buildRect(String text, int color);

        TextDrawable buildRoundRect(String text, int color, int radius);

        TextDrawable buildRound(String text, int color);
    }

    public static class Builder implements IConfigBuilder, IShapeBuilder {
        private String text;
        private int color = Color.GRAY;
        private int textColor = Color.WHITE;
        private int borderThickness;
        /**
         * Only buildRoundRect sets this, and draw uses it only for a RoundRectShape border.
         */
        private int radius;
        private int borderColor = Color.WHITE;
        private int width = -1;
        private int height = -1;
        private Typeface font = Typeface.create("sans-serif-light", Typeface.NORMAL);
        private android.graphics.drawable.shapes.Shape shape = new RectShape();
        private int fontSize = -1;
        private boolean toUpperCase;

        @Override
        public IConfigBuilder width(int width) { this.width = width; return this; }
        @Override
        public IConfigBuilder height(int height) { this.height = height; return this; }
        @Override
        public IConfigBuilder textColor(int color) { this.textColor = color; return this; }
        @Override
        public IConfigBuilder withBorder(int thickness) { this.borderThickness = thickness; return this; }
        @Override
        public IConfigBuilder withBorderColor(int color) { this.borderColor = color; return this; }
        @Override
        public IConfigBuilder useFont(Typeface font) { this.font = font; return this; }
        @Override
        public IConfigBuilder fontSize(int size) { this.fontSize = size; return this; }
        @Override
        public IConfigBuilder toUpperCase() { this.toUpperCase = true; return this; }
        @Override
        public IShapeBuilder endConfig() { return this; }
        @Override
        public IConfigBuilder beginConfig() { return this; }

        @Override
        public TextDrawable buildRect(String text, int color) {
            this.shape = new RectShape();
            return build(text, color);
        }

        @Override
        public TextDrawable buildRoundRect(String text, int color, int radius) {
            // Eight values give the x and y radius of each of the four corners. There is no inner
            // rectangle, so the whole shape is filled.
            float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};
            this.shape = new RoundRectShape(radii, null, null);
            this.radius = radius;
            return build(text, color);
        }

        @Override
        public TextDrawable buildRound(String text, int color) {
            this.shape = new OvalShape();
            return build(text, color);
        }

        /**
         * Options set earlier on the same builder carry over to every later build, because only
         * the text, colour and shape are replaced here.
         */
        private TextDrawable build(String text, int color) {
            this.text = text;
            this.color = color;
            return new TextDrawable(this);
        }
    }
}
