/*
 * Extends the platform KeyboardView so that, after the normal keyboard is drawn, any key whose
 * first code equals a configurable value is painted over with a highlight drawable and a
 * replacement label. setNextButtonText sets both the label and the code to look for. Both
 * constructors load the same highlight selector, white text color and 14dp text size. The overlay
 * is drawn in padding-shifted coordinates, and any exception raised while drawing is caught and
 * ignored.
 */
package com.milavan.station.common_business.widget.keyboard.turbo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.milavan.station.common_business.R;
import com.milavan.station.common_business.utils.DensityUtil;

import java.util.List;

public class WirelessKeyboardView extends KeyboardView {

    private final Paint paint = new Paint();
    /**
     * Label drawn over the matched key in place of its own label until setNextButtonText replaces
     * it.
     */
    private String mNextText = "下一项";

    private final Drawable drawableHighlight;
    private final  int textColorHighlight;
    private final int textSize;
    /**
     * Reused between draws instead of allocating a Rect each frame; created on the first matched
     * key that has a label.
     */
    private Rect rect;
    /**
     * Key code of the key to restyle; -7 unless changed through setNextButtonText.
     */
    private int code = -7;//下一项

    public WirelessKeyboardView(Context context) {
        super(context, null);
        Resources resources = getResources();
        drawableHighlight = resources.getDrawable(R.drawable.selector_common_0078ff);
        textColorHighlight = resources.getColor(R.color.white);
        textSize = DensityUtil.dp2px(context, 14);
    }

    public WirelessKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = getResources();
        drawableHighlight = resources.getDrawable(R.drawable.selector_common_0078ff);
        textColorHighlight = resources.getColor(R.color.white);
        textSize = DensityUtil.dp2px(context, 14);
    }

    /**
     * Only stores the values; nothing here calls invalidate, so the change shows up on the next
     * onDraw.
     */
    public void setNextButtonText(String text,int code) {
        this.mNextText = text;
        this.code = code;
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);

            Keyboard keyboard = getKeyboard();
            if (keyboard != null) {
                List<Keyboard.Key> keys = keyboard.getKeys();
                if (keys != null && keys.size() > 0) {
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setAntiAlias(true);
                    for (Keyboard.Key key : keys) {
                        // Only codes[0] is compared, and the loop does not stop at the first hit,
                        // so every key with a matching first code gets the overlay.
                        if (key.codes[0] == code) {
                            int offsetX = getPaddingLeft();
                            int offsetY = getPaddingTop();
                            // Shifts the origin by the view padding so the overlay lands where the
                            // base class drew the key.
                            canvas.translate(offsetX, offsetY);

                            // Copies the key's pressed or checked state so the selector picks the
                            // matching state image.
                            drawableHighlight.setState(key.getCurrentDrawableState());
                            drawableHighlight.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            drawableHighlight.draw(canvas);

                            // The label only gates the text; what is drawn is mNextText, so a
                            // matched key without a label gets the background alone.
                            if (key.label != null) {
                                paint.setTextSize(this.textSize);
                                paint.setColor(this.textColorHighlight);
                                if (this.rect == null) {
                                    this.rect = new Rect(key.x, key.y, key.x + key.width, key.y + key.height);
                                } else {
                                    this.rect.left = key.x;
                                    this.rect.top = key.y;
                                    this.rect.right = key.x + key.width;
                                    this.rect.bottom = key.y + key.height;
                                }
                                Paint.FontMetricsInt fontMetrics = this.paint.getFontMetricsInt();
                                // Puts the text's vertical centre on the key's centre: for top
                                // 100, bottom 160, font top -20 and bottom 5, y = (260 - 5 + 20) /
                                // 2 = 137, so the glyphs span 117 to 142, centred near 130.
                                int y = (this.rect.bottom + this.rect.top - fontMetrics.bottom - fontMetrics.top) / 2;
                                this.paint.setTextAlign(Paint.Align.CENTER);
                                canvas.drawText(mNextText, this.rect.centerX(), y, paint);
                            }
                            // Restores the origin so later keys and any later drawing start from
                            // the unshifted canvas.
                            canvas.translate(-offsetX, -offsetY);
                        }
                    }
                }
            }
        }catch (Exception e) {

        }
    }
}
