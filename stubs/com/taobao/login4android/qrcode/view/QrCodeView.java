// Stand-in for the Havana login SDK's QR code view: the code image, and over it a prompt (an icon,
// turning while a new code is asked for, and a text) for a code to renew.
package com.taobao.login4android.qrcode.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class QrCodeView extends FrameLayout {
    private final ImageView codeImage;
    private final LinearLayout prompt;
    private final ImageView icon;
    private final TextView text;

    public QrCodeView(Context context) {
        this(context, null);
    }

    public QrCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        codeImage = new ImageView(context);
        codeImage.setAdjustViewBounds(true);
        addView(codeImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        prompt = new LinearLayout(context);
        prompt.setOrientation(LinearLayout.VERTICAL);
        prompt.setGravity(Gravity.CENTER);
        prompt.setBackgroundColor(Color.argb(200, 255, 255, 255));
        icon = new ImageView(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        prompt.addView(icon);
        prompt.addView(text);
        prompt.setVisibility(GONE);
        addView(prompt, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setQrCodeBitmapDrawable(BitmapDrawable drawable) {
        codeImage.setImageDrawable(drawable);
    }

    public void setIcon(int resId) {
        icon.setImageResource(resId);
    }

    public void setText(int resId) {
        text.setText(resId);
    }

    /** Shows or hides the prompt; the icon stops turning either way. */
    public void showPrompt(boolean show) {
        icon.clearAnimation();
        prompt.setVisibility(show ? VISIBLE : GONE);
    }

    /** Turns the prompt's icon while a new code is asked for. */
    public void startAnimation() {
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        icon.startAnimation(rotate);
    }
}
