/*
 * Styles a plain Button in code as a flat dialog button; both constructors end in the two-argument
 * one, so every instance gets the same look.
 */
package com.taobao.update.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/**
 * The update dialog's flat button: coloured text on a transparent background.
 */
public class ButtonFlat extends Button {

    public ButtonFlat(Context context) {
        this(context, null);
    }

    public ButtonFlat(Context context, AttributeSet attrs) {
        // The style is applied after super, so it overrides any background, colour, gravity or
        // caps set through attrs.
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
        setTextColor(Color.parseColor("#1E88E5"));
        setGravity(Gravity.CENTER);
        setAllCaps(false);
    }
}
