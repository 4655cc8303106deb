/*
 * Builds the whole bar in code, with no layout file: a white strip at least 48dp tall holding a
 * left back label, a centred single-line title and a right container whose text button sits beside
 * a 24dp menu icon. Callers reach each part through the getters to set text, icons and click
 * handlers, and showMenuLayout toggles the menu area, which starts hidden.
 */
package com.milavan.android.cnweexsdk.weex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.android.cnweexsdk.R;

/**
 * Title bar of the Weex containers: a back area on the left, the title in the middle and, on the
 * right, a text button and an image menu that pages set through the navigation-bar module.
 */
public class CNWXTopBar extends RelativeLayout {

    private TextView leftMainView;
    private TextView title;
    private RelativeLayout rightMainView;
    private TextView rightBtn;
    private RelativeLayout rightMenuView;
    private ImageView menuBtn;

    public CNWXTopBar(Context context) {
        this(context, null);
    }

    public CNWXTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Sizes go through dp so the bar keeps a 48dp height on every screen density.
        setMinimumHeight(dp(context, 48));
        setBackgroundColor(Color.WHITE);

        leftMainView = new TextView(context);
        leftMainView.setText("<");
        leftMainView.setGravity(Gravity.CENTER);
        leftMainView.setPadding(dp(context, 12), 0, dp(context, 12), 0);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(context, 48));
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftMainView, leftParams);

        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(context, 48));
        // Centred against the whole bar rather than between its neighbours, so the title stays in
        // the middle however wide the left and right parts are.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(title, titleParams);

        rightMainView = new RelativeLayout(context);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(context, 48));
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightMainView, rightParams);

        rightBtn = new TextView(context);
        rightBtn.setId(R.id.cn_wx_tv_right_btn);
        rightBtn.setGravity(Gravity.CENTER);
        LayoutParams btnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The button is placed left of the menu by id; alignWithParent makes it fall back to the
        // container's right edge while the menu is GONE.
        btnParams.addRule(LEFT_OF, R.id.cn_wx_layout_topbar_menu);
        btnParams.alignWithParent = true;
        rightMainView.addView(rightBtn, btnParams);

        rightMenuView = new RelativeLayout(context);
        // The right button's LEFT_OF rule refers to this id, so it must be set before layout
        // resolves that rule.
        rightMenuView.setId(R.id.cn_wx_layout_topbar_menu);
        menuBtn = new ImageView(context);
        rightMenuView.addView(menuBtn, new LayoutParams(dp(context, 24), dp(context, 24)));
        ((LayoutParams) menuBtn.getLayoutParams()).addRule(CENTER_VERTICAL);
        LayoutParams menuParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        menuParams.addRule(ALIGN_PARENT_RIGHT);
        rightMainView.addView(rightMenuView, menuParams);
        // The menu starts hidden; callers show it with showMenuLayout(true).
        showMenuLayout(false);
    }

    /**
     * Converts dp to pixels, rounding to the nearest: 12dp at density 1.5 gives 18.0 + 0.5,
     * truncated to 18, and 48dp gives 72.
     */
    private static int dp(Context context, float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public TextView getTitle() {
        return title;
    }

    public View getMainView() {
        return this;
    }

    public View getLeftMainView() {
        return leftMainView;
    }

    public View getRightMainView() {
        return rightMainView;
    }

    public TextView getRightBtn() {
        return rightBtn;
    }

    public View getRightMenuView() {
        return rightMenuView;
    }

    public ImageView getMenuBtn() {
        return menuBtn;
    }

    public void showMenuLayout(boolean show) {
        rightMenuView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
