// Stand-in for the AliUser SDK's UI kit check code row: the code input and its image; a tap on
// the image asks for a new code.
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class AUCheckCodeGetter extends LinearLayout {
    public interface CheckCodeGetCallback {
        void onRefresh();
    }

    private final AUInputBox checkCodeInput;
    private final ImageView checkCodeImage;
    private CheckCodeGetCallback callback;

    public AUCheckCodeGetter(Context context) {
        this(context, null);
    }

    public AUCheckCodeGetter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        checkCodeInput = new AUInputBox(context);
        checkCodeImage = new ImageView(context);
        addView(checkCodeInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(checkCodeImage);
        checkCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    checkCodeImage.setEnabled(false);
                    callback.onRefresh();
                }
            }
        });
    }

    public AUInputBox getCheckCodeInput() {
        return checkCodeInput;
    }

    public void setCheckCallback(CheckCodeGetCallback callback) {
        this.callback = callback;
    }

    public void setCheckCodeImg(Drawable drawable) {
        checkCodeImage.setImageDrawable(drawable);
    }

    /** The refresh is over: the image may be tapped again. */
    public void stopAnimation() {
        checkCodeImage.setEnabled(true);
    }
}
