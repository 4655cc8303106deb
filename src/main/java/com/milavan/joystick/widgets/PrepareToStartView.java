/*
 * Shows one countdown image, which the caller steps by calling countdown with 3, 2 and then 1;
 * reset puts back the "three" image. Every constructor runs init, so the image view exists however
 * the view is created.
 */
package com.milavan.joystick.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.joystick.R;

/**
 * 准备开始
 */
public class PrepareToStartView extends FrameLayout {

    private ImageView prepareToStartImage;

    public PrepareToStartView(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        // Attaching to this FrameLayout makes the layout its child, so the findViewById on this
        // view that follows can find img_progress.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_prepare_to_start_view, this, true);
        prepareToStartImage = findViewById(R.id.img_progress);
    }

    /**
     * Only 3, 2 and 1 change the image; any other value, such as 0 or 4, leaves the current image
     * as it is.
     */
    public void countdown(int n) {
        switch (n) {
            case 3:
                prepareToStartImage.setImageResource(R.mipmap.img_countdown_three);
                break;
            case 2:
                prepareToStartImage.setImageResource(R.mipmap.img_countdown_two);
                break;
            case 1:
                prepareToStartImage.setImageResource(R.mipmap.img_countdown_one);
                break;
        }
    }

    /**
     * Sets the same image as countdown(3), ready for the next run.
     */
    public void reset() {
        prepareToStartImage.setImageResource(R.mipmap.img_countdown_three);
    }

    public PrepareToStartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PrepareToStartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PrepareToStartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
}
