/*
 * A title bar that inflates R.layout.title_bar into itself and exposes a left button, a centre
 * title, a right button and right-hand tip text, each inside its own container view. The
 * three-argument constructor reads the styled attributes into fields first; init then looks up the
 * child views, applies those fields and installs the default left action, which finishes the
 * hosting Activity. The public update and hidden methods change icons, text, listeners or
 * visibility. The view-replacing overloads swap a container's children and reassign mLeftBtn,
 * mRightBtn or mTitle, so later getters and calls act on the new views.
 */
package com.milavan.wireless.uikit.view.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.wireless.uikit.R;

/**
 * 标题栏，带文本、图标按钮及按钮容器
 */

public class TitleBarView extends RelativeLayout {
    private static final String KEY_CLICK_BACK = "back";

    /**
     * title文本颜色
     */
    private int titleColorValue;

    /**
     * titlebar后退按钮图标
     */
    private int titlebarBackIconRes;

    /**
     * titlebar背景资源
     */
    private int titlebarBackgroundRes;

    /**
     * titlebar背景颜色
     */
    private int titlebarBackgroundValue;

    /**
     * 是否显示titlebar分割线
     */
    private boolean titlebarShowDivider;

    /**
     * 标题栏右侧按钮颜色
     */
    private int titlebarRightButtonColor;

    private View mLeftBtn;

    private TextView mRightTipsTV;

    private View mLeftCloseBtn;

    /**
     * Null-tolerant toggle that uses GONE rather than INVISIBLE, so a hidden view also gives up
     * its layout space.
     */
    private void hidden(View v, boolean isHidden) {
        if (v == null) {
            return;
        }

        if (isHidden) {
            v.setVisibility(View.GONE);
            // Hiding a view held directly in the left container also makes the container
            // unclickable. Its click listener is kept, and showing the view again makes the
            // container clickable once more.
            if (v.getParent() == mLeftBtnContainer) {
                mLeftBtnContainer.setClickable(false);
            }
        } else {
            v.setVisibility(View.VISIBLE);
            if (v.getParent() == mLeftBtnContainer) {
                mLeftBtnContainer.setClickable(true);
            }
        }
    }

    /**
     * The listener goes on the container, not the image, so the whole container area is the tap
     * target; CENTER scaling draws the icon at its own size without stretching.
     */
    private void updateImageView(ImageView imageView, int drawableId,
                                 View containerView, View.OnClickListener clickListener) {
        if (imageView == null) {
            return;
        }

        imageView.setImageResource(drawableId);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        containerView.setOnClickListener(clickListener);
    }

    /**
     * 左上角按钮容器
     */
    private View mLeftBtnContainer;

    /**
     * 中间的标题
     */
    private View mTitle;

    /**
     * 中间标题容器
     */
    private View mTitleContainer;

    /**
     * 右上角按钮
     */
    private View mRightBtn;

    /**
     * 右上角按钮容器
     */
    private View mRightBtnContainer;

    /**
     * 父view
     */
    private View mRootView;

    /**
     * TitleBar底部分割线
     */
    private View mBottomDivider;

    public View getBottomDivider() {
        return mBottomDivider;
    }

    public View getLeftBtn() {
        return mLeftBtn;
    }

    public View getRightBtn() {
        return mRightBtn;
    }

    public TextView getRightTipsTV() {
        return mRightTipsTV;
    }

    public View getRootContent() {
        return mRootView;
    }

    public View getTitleTV() {
        return mTitle;
    }

    /**
     *
     * @param isHidden
     */
    public void hiddenLeftButton(boolean isHidden) {
        hidden(mLeftBtn, isHidden);
    }

    /**
     *
     * @param isHidden
     */
    public void hiddenRightButton(boolean isHidden) {
        hidden(mRightBtn, isHidden);
    }

    /**
     * @param isHidden
     */
    public void hiddenTitle(boolean isHidden) {
        hidden(mTitle, isHidden);
    }

    /**
     * Apply custom attributes.
     */
    protected void init(Context context) {
        // Passing this as the root attaches the inflated layout as children of this
        // RelativeLayout, which is why every lookup below uses this.findViewById.
        LayoutInflater.from(context).inflate(R.layout.title_bar, this);

        mRootView = this.findViewById(R.id.title_bar_root);

        mBottomDivider = this.findViewById(R.id.title_bar_divider);
        mLeftBtn = this.findViewById(R.id.title_bar_imageView_left_button);
        mLeftCloseBtn = this.findViewById(R.id.title_bar_imageView_left_close_button);
        mLeftBtnContainer = this.findViewById(R.id.title_bar_container_view_left_btn);

        mTitle = this.findViewById(R.id.title_bar_textView_title);
        mTitleContainer = this.findViewById(R.id.title_bar_container_view_title);

        mRightBtn = this.findViewById(R.id.title_bar_imageView_right_button);
        mRightTipsTV = (TextView) this.findViewById(R.id.right_tips_tv);
        // The tip text view is cast without a check, so the layout must declare right_tips_tv as a
        // TextView.
        mRightTipsTV.setTextColor(titlebarRightButtonColor);

        mRightBtnContainer = this.findViewById(R.id.title_bar_container_view_right_btn);

        // The title is styled only while it is a TextView; a view of another type keeps its own
        // colours.
        if (mTitle instanceof TextView) {
            ((TextView) mTitle).setTextColor(titleColorValue);
        }

        // The -1 default from the constructor is the signal that no drawable was set; a set
        // drawable wins over the colour.
        if (titlebarBackgroundRes != -1) {
            mRootView.setBackgroundResource(titlebarBackgroundRes);
        } else {
            mRootView.setBackgroundColor(titlebarBackgroundValue);
        }

        if (mLeftBtn instanceof ImageView) {
            ((ImageView) mLeftBtn).setImageResource(titlebarBackIconRes);
        }

        mBottomDivider.setVisibility(titlebarShowDivider ? View.VISIBLE : View.GONE);

        // Runs last because it needs mLeftBtnContainer and mLeftCloseBtn to be found already; a
        // subclass can override it to install a different default.
        initDefaultLeftButton();
    }

    protected void initDefaultLeftButton() {
        // The context comes from mLeftBtn, the view set up by init or by the last
        // updateLeftButton(View, ...). If that context is not an Activity, such as a plain
        // ContextWrapper, a tap does nothing.
        mLeftBtnContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = mLeftBtn.getContext();

                if (context != null && context instanceof Activity) {
                    Activity activity = (Activity) context;

                    activity.finish();
                }
            }
        });

        mLeftCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = mLeftBtn.getContext();

                if (context != null && context instanceof Activity) {
                    Activity activity = (Activity)context;

                    activity.finish();
                }
            }
        });

        // The close button starts hidden; updateLeftCloseButtonVisibility(true) is the way to show
        // it.
        mLeftCloseBtn.setVisibility(View.GONE);
    }

    public void setRightBtnMargin(int left, int top, int right, int bottom) {
        // The cast requires the right button's parent to be a LinearLayout; any other parent makes
        // this throw ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRightBtn.getLayoutParams();
        lp.leftMargin = left;
        lp.topMargin = top;
        lp.rightMargin = right;
        lp.bottomMargin = bottom;
        mRightBtn.setLayoutParams(lp);
    }

    public void setRightBtnSize(int w, int h) {
        // Plain ViewGroup.LayoutParams are used here, so this works whatever the parent type; w
        // and h may also be MATCH_PARENT or WRAP_CONTENT.
        ViewGroup.LayoutParams lp = mRightBtn.getLayoutParams();
        lp.width = w;
        lp.height = h;
        mRightBtn.setLayoutParams(lp);
    }

    public void setRightTips(String tips) {
        // Always makes the tip visible, even for null text, which TextView shows as empty.
        mRightTipsTV.setText(tips);
        mRightTipsTV.setVisibility(VISIBLE);
    }

    public void setRightTipsMargin(int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRightTipsTV.getLayoutParams();
        lp.leftMargin = left;
        lp.topMargin = top;
        lp.rightMargin = right;
        lp.bottomMargin = bottom;
        mRightTipsTV.setLayoutParams(lp);
    }

    public void showDivider(boolean show) {
        // 是否显示底部分割线
        if(show) {
            // Looks the divider up by id; it is the same view that init stored in mBottomDivider.
            findViewById(R.id.title_bar_divider).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.title_bar_divider).setVisibility(View.GONE);
        }
    }

    /**
     * 更新左上角按钮的图标，设置按钮容器的点击事件
     * @param drawableId 图标资源ID
     * @param clickListener 点击监听器
     */
    public void updateLeftButton(int drawableId, OnClickListener clickListener) {
        updateImageView((ImageView) mLeftBtn, drawableId, mLeftBtnContainer, clickListener);
    }

    public void updateLeftCloseButtonVisibility(boolean visibility) {
        if(mLeftCloseBtn != null) {
            mLeftCloseBtn.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 更新右上角按钮的图标，设置按钮容器的点击事件
     * @param drawableId 图标资源ID
     * @param clickListener 点击监听器
     */
    public void updateRightButton(int drawableId, OnClickListener clickListener) {
        updateImageView((ImageView) mRightBtn, drawableId, mRightBtnContainer, clickListener);
    }

    /**
     * 更新中间标题
     * @param stringID
     */
    public void updateTitle(int stringID) {
        updateTitle(stringID, null);
    }

    /**
     * 设置左上角按钮容器的点击事件
     * @param clickListener 点击监听器
     */
    public void updateLeftButton(OnClickListener clickListener) {
        // Changes only the container's listener and leaves the current icon in place. It does
        // nothing when mLeftBtn is null.
        updateImageView((ImageView) mLeftBtn, mLeftBtnContainer, clickListener);
    }

    /**
     * 更新右上角按钮的图标，设置按钮容器的点击事件
     * @param drawable 图标
     * @param clickListener 点击监听器
     */
    public void updateRightButton(Drawable drawable, OnClickListener clickListener) {
        updateImageView((ImageView) mRightBtn, drawable, mRightBtnContainer, clickListener);
    }

    private void updateImageView(ImageView imageViewButton, Drawable drawable,
                                 View containerView, OnClickListener clickListener) {
        if (imageViewButton == null) {
            return;
        }

        imageViewButton.setImageDrawable(drawable);

        imageViewButton.setScaleType(ImageView.ScaleType.CENTER);

        containerView.setOnClickListener(clickListener);
    }

    /**
     * 更新中间标题
     * @param text
     */
    public void updateTitle(String text) {
        // The cast throws ClassCastException if updateTitle(View, ...) has put a non-TextView in
        // place. Null text is ignored, so the old title stays.
        TextView textView = (TextView) mTitle;

        if (text == null || textView == null) {
            return;
        }

        textView.setText(text);
    }

    /**
     * 用指定视图替换左上角按钮
     * @param imageViewButton 新的按钮视图
     * @param lp 取其宽高
     */
    public void updateLeftButton(View imageViewButton, ViewGroup.LayoutParams lp) {
        if (mLeftBtnContainer == null) {
            return;
        }

        // 先清除容器中原有视图再添加
        LinearLayout leftContainer = (LinearLayout)mLeftBtnContainer;
        ViewGroup.LayoutParams currentlp = mRightBtn.getLayoutParams();
        // The copy keeps only width and height, which are then replaced, so the new params carry
        // exactly lp's size and no margins.
        ViewGroup.LayoutParams newLayoutParams = new ViewGroup.LayoutParams(currentlp);
        newLayoutParams.width = lp.width;
        newLayoutParams.height = lp.height;

        // removeAllViews clears every child of the container, not only the old button; the
        // container's click listener is not touched.
        leftContainer.removeAllViews();
        leftContainer.addView(imageViewButton, newLayoutParams);

        // From here on, getLeftBtn, hiddenLeftButton and the default finish listener use the new
        // view. updateLeftButton(int, ...) will throw ClassCastException if it is not an
        // ImageView.
        mLeftBtn = imageViewButton;
    }

    /**
     * 显示右侧提示文本并更新右上角按钮的图标
     * @param text 提示文本
     * @param drawableId 图标资源ID
     * @param clickListener 点击监听器
     */
    public void updateRightButton(String text, int drawableId, OnClickListener clickListener) {
        setRightTips(text);
        updateRightButton(drawableId, clickListener);
    }

    private void updateImageView(ImageView imageView, View containerView, OnClickListener clickListener) {
        if (imageView == null) {
            return;
        }

        containerView.setOnClickListener(clickListener);
    }

    /**
     * 用指定视图替换右上角按钮
     * @param imageViewButton 新的按钮视图
     * @param lp 取其宽高
     */
    public void updateRightButton(View imageViewButton, ViewGroup.LayoutParams lp) {
        if (mRightBtnContainer == null) {
            return;
        }

        // 先清除容器中原有视图再添加
        LinearLayout rightContainer = (LinearLayout)mRightBtnContainer;
        ViewGroup.LayoutParams currentlp = mRightBtn.getLayoutParams();
        ViewGroup.LayoutParams newLayoutParams = new ViewGroup.LayoutParams(currentlp);
        newLayoutParams.width = lp.width;
        newLayoutParams.height = lp.height;

        // Every child of the right container is removed before the new view is added, leaving the
        // new view as the only child.
        rightContainer.removeAllViews();
        rightContainer.addView(imageViewButton, newLayoutParams);

        // Later updateRightButton icon overloads cast this view to ImageView. setRightBtnMargin
        // still works, because LinearLayout converts the params added above into its own type.
        mRightBtn = imageViewButton;
    }

    /**
     * 用指定视图替换中间标题
     * @param textView 新的标题视图
     * @param lp 取其宽高
     */
    public void updateTitle(View textView, ViewGroup.LayoutParams lp) {
        // Needs both the container and the current title, because the current title's params are
        // copied for the new one.
        if (mTitleContainer == null || mTitle == null) {
            return;
        }

        // 先清除容器中原有视图再添加
        LinearLayout titleContainer = (LinearLayout)mTitleContainer;
        ViewGroup.LayoutParams currentlp = mTitle.getLayoutParams();
        ViewGroup.LayoutParams newLayoutParams = new ViewGroup.LayoutParams(currentlp);
        newLayoutParams.width = lp.width;
        newLayoutParams.height = lp.height;

        titleContainer.removeAllViews();
        titleContainer.addView(textView, newLayoutParams);

        mTitle = textView;
    }

    /**
     * 更新中间标题
     * 设置点击事件
     * @param stringID
     * @param clickListener 点击监听器
     */
    public void updateTitle(int stringID, OnClickListener clickListener) {
        // The same cast rule applies as for updateTitle(String). The listener is set on the title
        // view itself, so updateTitle(int) passes null and clears any listener set earlier.
        TextView textView = (TextView) mTitle;

        if (textView == null) {
            return;
        }

        textView.setText(stringID);
        textView.setOnClickListener(clickListener);
    }

    /**
     * 显示右侧提示文本并更新右上角按钮的图标
     * @param text 提示文本
     * @param drawable 图标
     * @param clickListener 点击监听器
     */
    public void updateRightButton(String text, Drawable drawable, View.OnClickListener clickListener) {
        // Shows the tip first; the icon update then does nothing if mRightBtn is null, but the tip
        // stays visible.
        setRightTips(text);
        updateRightButton(drawable, clickListener);
    }

    public TitleBarView(Context context) {
        this(context, null);
    }

    @SuppressLint("NewApi")
    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Values are resolved from the XML attrs, then the theme attribute passed as defStyleAttr,
        // then the TilteBarWhiteStyle style; the default in each getter below applies only when
        // none of these sets the attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleBar, defStyleAttr,
                R.style.TilteBarWhiteStyle);

        this.titleColorValue = a.getColor(R.styleable.CustomTitleBar_title_color,
                this.getResources().getColor(R.color.white));

        this.titlebarBackIconRes = a.getResourceId(R.styleable.CustomTitleBar_titlebar_back_icon,
                R.drawable.icon_back_selector);

        this.titlebarBackgroundRes = a.getResourceId(R.styleable.CustomTitleBar_titlebar_background_src, -1);

        this.titlebarBackgroundValue = a.getColor(R.styleable.CustomTitleBar_titlebar_background,
                this.getResources().getColor(R.color.title_blue2));

        // The divider is hidden unless an attribute turns it on; showDivider can change it later.
        this.titlebarShowDivider = a.getBoolean(R.styleable.CustomTitleBar_titlebar_show_divider, false);

        this.titlebarRightButtonColor = a.getColor(R.styleable.CustomTitleBar_titlebar_right_button_color,
                this.getResources().getColor(R.color.white));

        // Recycling before init is safe because every needed value has already been copied into a
        // field.
        a.recycle();

        // init must come after the attribute reads, since it applies the fields set above.
        init(context);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        // Resolves defaults through the theme's CustomizeTitleBarStyle attribute before falling
        // back to the built-in style.
        this(context, attrs, R.attr.CustomizeTitleBarStyle);
    }
}
