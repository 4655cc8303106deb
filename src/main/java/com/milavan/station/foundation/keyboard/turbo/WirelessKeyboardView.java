/*
 * Draws a soft keyboard that, after the standard key rendering, repaints every key whose first
 * code equals a configurable code, using a highlight drawable and caller-set text.
 * setNextButtonText supplies both the text and the code. onDraw reads them on each pass, so a
 * change appears at the next redraw. Any exception thrown while drawing is caught, and the frame
 * keeps whatever super.onDraw had already painted.
 */
package com.milavan.station.foundation.keyboard.turbo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.milavan.station.foundation.R;
import com.milavan.station.foundation.utils.DisplayUtil;

import java.util.List;

public class WirelessKeyboardView extends KeyboardView {
    /**
     * Text size in dp, converted to pixels once in each constructor through DisplayUtil.dip2px.
     */
    private static final float DIP_14 = 14.0F;

    private final Paint        paint  = new Paint();
    private String             mNextText = "下一项";
    /**
     * Created lazily and reused for every matching key and frame; only its four edges are
     * rewritten, so no Rect is allocated per draw.
     */
    private Rect               rect;

    private final Drawable     drawableHighlight;
    private final int          textColorHighlight;
    private final int          textSize;
    /**
     * Compared with key.codes[0] of every key; each key that matches gets the highlight. Holds -7
     * until setNextButtonText replaces it.
     */
    private int                code = -7;

    public WirelessKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = getResources();
        drawableHighlight = res.getDrawable(R.drawable.selector_common_0078ff);
        textColorHighlight = res.getColor(R.color.white);
        textSize = DisplayUtil.dip2px(context, DIP_14);
    }

    public WirelessKeyboardView(Context context) {
        super(context, null);
        Resources res = getResources();
        drawableHighlight = res.getDrawable(R.drawable.selector_common_0078ff);
        textColorHighlight = res.getColor(R.color.white);
        textSize = DisplayUtil.dip2px(context, DIP_14);
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            // The standard keys are painted first so the highlight and text land on top of them.
            super.onDraw(canvas);
            Keyboard keyboard = getKeyboard();
            if (keyboard == null) {
                return;
            }
            List<Keyboard.Key> keys = keyboard.getKeys();
            if (keys != null && keys.size() > 0) {
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setAntiAlias(true);
                for (Keyboard.Key key : keys) {
                    if (key.codes[0] == code) {
                        int padl = getPaddingLeft();
                        int padt = getPaddingTop();
                        // Key x and y are relative to the padded content area, so the canvas is
                        // shifted by the padding here and shifted back once this key is done.
                        canvas.translate(padl, padt);
                        // Copying the key's current state lets the selector drawable pick its
                        // matching variant, such as the pressed one.
                        drawableHighlight.setState(key.getCurrentDrawableState());
                        drawableHighlight.setBounds(key.x, key.y, key.x + key.width,
                                key.y + key.height);
                        drawableHighlight.draw(canvas);
                        // The text is drawn only on keys that have a label; an icon-only key keeps
                        // just the highlight background.
                        if (key.label != null) {
                            paint.setTextSize(textSize);
                            paint.setColor(textColorHighlight);
                            if (rect == null) {
                                rect = new Rect(key.x, key.y, key.x + key.width,
                                        key.y + key.height);
                            } else {
                                rect.left = key.x;
                                rect.top = key.y;
                                rect.right = key.x + key.width;
                                rect.bottom = key.y + key.height;
                            }
                            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
                            // Centres the text vertically around the key's middle. With top 0,
                            // bottom 100, fm.top -30 and fm.bottom 8, baseY = (100 - 8 + 30) / 2 =
                            // 61, so the glyph box spans 31 to 69 around 50.
                            int baseY = ((rect.bottom + rect.top) - fm.bottom - fm.top) / 2;
                            paint.setTextAlign(Paint.Align.CENTER);
                            canvas.drawText(mNextText, rect.centerX(), baseY, paint);
                        }
                        canvas.translate(-padl, -padt);
                    }
                }
            }
        } catch (Exception e) {
            // drawing errors are ignored
        }
    }

    /**
     * Stores both values without invalidating the view, so the new text and code show on the next
     * redraw.
     */
    public void setNextButtonText(String nextRecText, int code) {
        this.mNextText = nextRecText;
        this.code = code;
    }
}
