/*
 * Keeps a text size the app picks, with the system font scale left out, and shows the result of
 * TBGlobalFontConfig.getScaledDimension applied to it. At construction, init reads
 * android:textSize from the XML attributes, or falls back to the view's current size divided by
 * fontScale. Later size changes pass through the overridden setTextSize. Both paths store pixels
 * in originalTextSizeInPx and then call super.setTextSize in pixels.
 */
package com.taobao.android.megadesign.scaledText;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.taobao.uikit.font.TBGlobalFontConfig;

public class ScaledTextView extends AppCompatTextView {
    /**
     * Unscaled requested size in pixels; SP sizes are stored at density only. Java runs this
     * initializer after the superclass constructor returns, so anything stored here during that
     * constructor is reset to 0 before init runs.
     */
    private float originalTextSizeInPx = 0;

    public ScaledTextView(@NonNull Context context) {
        this(context, null);
    }

    public ScaledTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ScaledTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize});
            TypedValue value = new TypedValue();
            if (array.getValue(0, value) && value.type == TypedValue.TYPE_DIMENSION) {
                // Unpacks the unit from the complex value. For SP the size is multiplied by
                // density alone, e.g. 16sp at density 2 gives 32px whatever the system font scale,
                // whereas complexToDimension would also apply that scale.
                if (((value.data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK) == TypedValue.COMPLEX_UNIT_SP) {
                    originalTextSizeInPx = TypedValue.complexToFloat(value.data) * getResources().getDisplayMetrics().density;
                } else {
                    originalTextSizeInPx = TypedValue.complexToDimension(value.data, getResources().getDisplayMetrics());
                }
            }
            array.recycle();
        }
        // Reached when attrs is null, holds no dimension textSize, or the size resolved to 0. The
        // current size is divided by fontScale, e.g. 42px at scale 1.5 gives 28px.
        if (originalTextSizeInPx == 0) {
            originalTextSizeInPx = getTextSize() / getResources().getConfiguration().fontScale;
        }
        // super.setTextSize is used so this class's override does not read the displayed size as a
        // new request and overwrite originalTextSizeInPx.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, TBGlobalFontConfig.getScaledDimension(originalTextSizeInPx));
    }

    /**
     * Each later size, including the one-argument TextView.setTextSize that arrives here as SP, is
     * stored unscaled, e.g. 14sp at density 3 stores 42px.
     */
    @Override
    public void setTextSize(int unit, float size) {
        // Always standardize on PX for our internal storage.
        if (unit == TypedValue.COMPLEX_UNIT_SP) {
            originalTextSizeInPx = size * getResources().getDisplayMetrics().density;
        } else {
            // Other units go through applyDimension, so PX is kept as is and DIP is multiplied by
            // density.
            originalTextSizeInPx = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, TBGlobalFontConfig.getScaledDimension(originalTextSizeInPx));
    }

}
