// Stand-in for the Nebula H5 container's title bar (not served by any registry): a plain bar built
// in code with a back button, a title and a bottom divider.
package com.alipay.mobile.h5container.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.nebula.view.H5TitleView;

public class H5TitleBar implements H5TitleView {
    protected final Context context;
    /** The whole bar. */
    protected View contentView;
    /** The bar's background. */
    protected View contengBgView;
    protected View btBack;
    protected TextView tvTitle;
    protected View vDivider;

    public H5TitleBar(Context context) {
        this.context = context;
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.VERTICAL);

        FrameLayout background = new FrameLayout(context);
        background.setBackgroundColor(Color.WHITE);
        ImageButton back = new ImageButton(context);
        back.setBackgroundColor(Color.TRANSPARENT);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (H5TitleBar.this.context instanceof Activity) {
                    ((Activity) H5TitleBar.this.context).onBackPressed();
                }
            }
        });
        background.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        TextView title = new TextView(context);
        title.setTextColor(Color.BLACK);
        background.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        bar.addView(background, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * context.getResources().getDisplayMetrics().density)));

        View divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        bar.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        contentView = bar;
        contengBgView = background;
        btBack = back;
        tvTitle = title;
        vDivider = divider;
    }

    /** Blue text on the bar. */
    public void switchToBlueTheme() {
        tvTitle.setTextColor(Color.parseColor("#108EE9"));
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public String getTitle() {
        return tvTitle.getText() == null ? null : tvTitle.getText().toString();
    }
}
