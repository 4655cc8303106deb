/*
 * A relative layout that inflates a watermark layout into itself and shows one text line. The text
 * comes from the XML info_text attribute or is set later through setInfoText.
 */
package com.milavan.watermask;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.hybridenginesdk.R;

public class WaterMaskView extends RelativeLayout {
    private String infoText;

    private TextView tvInfoText;
    public WaterMaskView(Context context) {
        this(context, null);
    }

    public WaterMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_watermask, this, true);
        tvInfoText = (TextView) findViewById(R.id.tv_info_text);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WaterMaskView);
        if(typedArray != null){
            infoText = typedArray.getString(R.styleable.WaterMaskView_info_text);
            // The color is only applied when the text is non-empty. White is the fallback only
            // when info_text is set without info_text_color; otherwise the inflated layout's color
            // stays.
            if(!TextUtils.isEmpty(infoText)) {
                tvInfoText.setText(infoText);
                tvInfoText.setTextColor(typedArray.getColor(R.styleable.WaterMaskView_info_text_color, Color.WHITE));
            }
            // Returns the styled attribute array to the system pool, so it must not be read after
            // this.
            typedArray.recycle();
        }
    }
    /**
     * Unlike the constructor path, this sets the text without touching its color.
     */
    public void setInfoText(String infoText){
        this.infoText = infoText;
        tvInfoText.setText(infoText);
    }
}
