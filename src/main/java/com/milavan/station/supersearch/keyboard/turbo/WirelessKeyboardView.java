/*
 * A KeyboardView that, after the standard key drawing, repaints each key whose first code equals a
 * configurable code with a highlight drawable and, if that key has a label, draws replacement text
 * centred on it. setNextButtonText sets both the replacement text and the code to match. Both
 * constructors load the paint, the drawable, the highlight colour and a 14dp text size once. Any
 * exception thrown while drawing is caught inside onDraw.
 */
package com.milavan.station.supersearch.keyboard.turbo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.milavan.station.core.R;
import com.milavan.station.utils.DisplayUtil;

import java.util.List;

public class WirelessKeyboardView extends KeyboardView {
    private final Paint paint;
    private final Drawable drawableHighlight;
    private final int textSize;
    /**
     * Reused across frames for the text bounds. It is created when the first labelled matching key
     * is drawn and only updated after that.
     */
    private Rect rect;
    private final int textColorHighlight;
    private String mNextText = "下一项";
    /**
     * Compared only with codes[0] of each key, so a key that lists this code in a later slot is
     * not highlighted.
     */
    private int code = -7;

    public WirelessKeyboardView(Context context) {
        super(context, null);
        paint = new Paint();
        Resources resources = getResources();
        drawableHighlight = resources.getDrawable(R.drawable.selector_common_0078ff);
        textColorHighlight = resources.getColor(R.color.white);
        textSize = DisplayUtil.dip2px(context, 14.0F);
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            // The base keys are drawn first so the highlight and the text paint over them.
            super.onDraw(canvas);
            Keyboard keyboard = this.getKeyboard();
            if (keyboard == null) {
                return;
            }
            List<Key> list = keyboard.getKeys();
            if (list == null || list.size() <= 0) {
                return;
            }
            paint.setTextAlign(Align.CENTER);
            paint.setAntiAlias(true);
            for (Key key : list) {
                if (key.codes[0] == this.code) {
                    // Key coordinates are relative to the padded content area, so the canvas is
                    // shifted by the padding here and shifted back at the end of this branch. That
                    // way the next matching key, and any later drawing, starts from the original
                    // origin.
                    int translate_x = this.getPaddingLeft();
                    int translate_y = this.getPaddingTop();
                    canvas.translate(translate_x, translate_y);
                    // Copies the key's current state, such as pressed, so a selector drawable
                    // shows the matching variant.
                    drawableHighlight.setState(key.getCurrentDrawableState());
                    drawableHighlight.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                    drawableHighlight.draw(canvas);
                    // Keys with no label get only the highlight background. For labelled keys,
                    // mNextText is drawn instead of key.label.
                    if (key.label != null) {
                        paint.setTextSize(textSize);
                        paint.setColor(textColorHighlight);
                        if (this.rect == null) {
                            this.rect = new Rect(key.x, key.y, key.x + key.width, key.y + key.height);
                        } else {
                            this.rect.left = key.x;
                            this.rect.top = key.y;
                            this.rect.right = this.rect.left + key.width;
                            this.rect.bottom = this.rect.top + key.height;
                        }
                        FontMetricsInt fm = paint.getFontMetricsInt();
                        // Centres the text vertically, since fm.top is negative and fm.bottom
                        // positive. For example, with a rect from 0 to 100, top -40 and bottom 10,
                        // the baseline is (100+0-10+40)/2 = 65 and the glyphs span 25..75, centred
                        // on 50.
                        int baseline = (this.rect.bottom + this.rect.top - fm.bottom - fm.top) / 2;
                        paint.setTextAlign(Align.CENTER);
                        canvas.drawText(mNextText, this.rect.centerX(), baseline, paint);
                    }
                    canvas.translate(-translate_x, -translate_y);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Nothing here requests a redraw, so the new text and code take effect on the next onDraw.
     */
    public void setNextButtonText(String text, int code) {
        mNextText = text;
        this.code = code;
    }

    /**
     * Used for XML inflation, and sets up the same drawing resources as the single-argument
     * constructor.
     */
    public WirelessKeyboardView(Context context, AttributeSet set) {
        super(context, set);
        paint = new Paint();
        Resources resources = getResources();
        drawableHighlight = resources.getDrawable(R.drawable.selector_common_0078ff);
        textColorHighlight = resources.getColor(R.color.white);
        textSize = DisplayUtil.dip2px(context, 14.0F);
    }
}
