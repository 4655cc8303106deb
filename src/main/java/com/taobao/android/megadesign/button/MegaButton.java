/*
 * Builds a styled Android button whose look comes from a type string, a size code and optional
 * left and right icons. Each constructor fills a per-instance map from type to background and text
 * colour, then init computes the four pixel heights, reads XML attributes (size, type, icon
 * dimensions, icon fonts, drawable resources or URLs), sets icon spacing and applies the
 * background. Icons end up either as glyphs spliced into the text with an icon typeface, or as
 * compound drawables sized by setDrawables. Remote icons arrive later through Phenix and pass
 * through setDrawables again. onMeasure then pins the height to the chosen size when the parent
 * gives an AT_MOST limit.
 */
package com.taobao.android.megadesign.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.taobao.android.dinamic.property.ScreenTool;
import com.taobao.android.megadesign.R;
import com.taobao.phenix.intf.Phenix;
import com.taobao.tao.log.TLog;
import com.taobao.uikit.extend.iconfont.utils.IconfontApi;

import java.util.HashMap;
import java.util.Map;

/**
 * UI IMPL级别组件
 * 1. 功能
 *  - 支持多种样式
 *  - 支持多种尺寸
 *  - 支持左右Icon
 */
public class MegaButton extends Button {
    /**
     * Type strings serve both as keys of styleConfigMap and as the values compared against the
     * megaBtnType XML attribute.
     */
    public static final String TYPE_PRIMARY_BRAND1 = "primaryBrand1";
    public static final String TYPE_PRIMARY_BRAND2 = "primaryBrand2";
    public static final String TYPE_SECONDARY_FILLED = "secondaryFilled";
    public static final String TYPE_SECONDARY_OUTLINED = "secondaryOutlined";
    public static final String TYPE_DEFAULT_FILLED = "defaultFilled";
    public static final String TYPE_DEFAULT_OUTLINED = "defaultOutlined";
    public static final String TYPE_INVERSE_FILLED = "inverseFilled";
    public static final String TYPE_INVERSE_OUTLINED = "inverseOutlined";

    /**
     * Size codes are compared against the integer read from megaBtnSize; the field default of
     * currentSize is 0, which equals SMALL.
     */
    public static final int SMALL = 0;
    public static final int MEDIUM = 1;
    public static final int LARGE = 2;
    public static final int EXTRALARGE = 3;

    /**
     * Indices into drawables and iconFonts, so slot 0 is always the left icon and slot 1 the
     * right.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    @StringDef(value = {TYPE_PRIMARY_BRAND1, TYPE_PRIMARY_BRAND2, TYPE_SECONDARY_FILLED, TYPE_SECONDARY_OUTLINED, TYPE_DEFAULT_FILLED, TYPE_DEFAULT_OUTLINED, TYPE_INVERSE_FILLED, TYPE_INVERSE_OUTLINED})
    public @interface ButtonType {
    }

    @IntDef({SMALL, MEDIUM, LARGE, EXTRALARGE})
    public @interface ButtonSize {
    }

    /**
     * Pixel heights for the four sizes, filled in init from 48, 40, 36 and 28 dip.
     */
    private int SIZE_EXTRALARGE_DIP;
    private int SIZE_LARGE_DIP;
    private int SIZE_MEDIUM_DIP;
    private int SIZE_SMALL_DIP;

    @ButtonSize
    private int currentSize;

    /**
     * Shared by initParams, the remote-icon callback and setDrawables; a callback may replace one
     * slot later and re-apply both.
     */
    private final Drawable[] drawables = new Drawable[2];
    private final String[] iconFonts = new String[2];
    /**
     * A value of -1 means no size was given; setDrawables then replaces it with the drawable's
     * intrinsic size.
     */
    private float leftIconWidthAttr = -1;
    private float leftIconHeightAttr = -1;
    private float rightIconWidthAttr = -1;
    private float rightIconHeightAttr = -1;

    @ButtonType
    private String type = TYPE_PRIMARY_BRAND1;

    private int drawablePadding = 0;

    /**
     * Filled by every constructor before init, because setupButtonBackground looks up this map
     * during init.
     */
    private final Map<String, ButtonStyleConfig> styleConfigMap = new HashMap<>();

    private void init(Context context, AttributeSet attributeSet) {
        //设置DIP
        if (context != null) {
            // onMeasure and setSize read these heights, and they stay 0 until this block runs.
            // initParams calls setSize, so they are assigned before it.
            SIZE_EXTRALARGE_DIP = ScreenTool.dip2px(getContext(), 48.0f);
            SIZE_LARGE_DIP = ScreenTool.dip2px(getContext(), 40.0f);
            SIZE_MEDIUM_DIP = ScreenTool.dip2px(getContext(), 36.0f);
            SIZE_SMALL_DIP = ScreenTool.dip2px(getContext(), 28.0f);
        }

        // This runs before the background is set, so the type from XML is known before
        // setupButtonBackground below reads this.type.
        initParams(context, attributeSet);

        // Recomputed here even though setSize may already have done it, so a button without
        // megaBtnSize still gets icon spacing.
        initDrawablePad();

        // 设置按钮样式
        setupButtonBackground(this.type);

        setGravity(Gravity.CENTER);// 中英文居中显示

        // 设置按钮文字不大写
        setAllCaps(false);

        // 设置按钮阴影为0
        setElevation(0);
    }

    /**
     * 设置按钮icon的padding
     */
    private void initDrawablePad() {
        // A fresh Paint with only the text size is enough to measure a space at the current font
        // size.
        Paint paint = new Paint();
        paint.setTextSize(getTextSize());
        //获取任意尺寸下的合适的padding；
        drawablePadding = (int)paint.measureText(" ");
        // The width of one space becomes the gap between text and icons, so the gap grows and
        // shrinks with the text size.
        setCompoundDrawablePadding(drawablePadding);
    }


    /**
     * 初始化
     *
     * @param attributeSet
     */
    private void initParams(Context context, AttributeSet attributeSet) {
        // The one-argument constructor passes null attributes, so type stays primaryBrand1 and
        // currentSize stays 0 without setSize being called.
        if (attributeSet == null || context == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.MegaButton, 0, 0);
        try {
            //尺寸
            currentSize = ta.getInt(R.styleable.MegaButton_megaBtnSize, -1);
            // Without megaBtnSize the value is -1, which matches no branch of setSize, so height,
            // text size and padding keep their inherited values.
            setSize(currentSize);

            //类型
            type = ta.getString(R.styleable.MegaButton_megaBtnType);
            // With attributes present but no type given, the default is defaultFilled, not the
            // field's primaryBrand1.
            if (TextUtils.isEmpty(type)) {
                type = TYPE_DEFAULT_FILLED;
            }
            //右侧
            rightIconWidthAttr = ta.getDimensionPixelSize(R.styleable.MegaButton_megaBtnRightIconWidth, -1);
            rightIconHeightAttr = ta.getDimensionPixelSize(R.styleable.MegaButton_megaBtnRightIconHeight, -1);
            //左侧
            leftIconWidthAttr = ta.getDimensionPixelSize(R.styleable.MegaButton_megaBtnLeftIconWidth, -1);
            leftIconHeightAttr = ta.getDimensionPixelSize(R.styleable.MegaButton_megaBtnLeftIconHeight, -1);

            //icon字体
            iconFonts[LEFT] = ta.getString(R.styleable.MegaButton_megaBtnLeftIconFont);
            iconFonts[RIGHT] = ta.getString(R.styleable.MegaButton_megaBtnRightIconFont);
            Typeface typeface = null;
            if (iconFonts[LEFT] != null) {
                // Setting the icon typeface applies to the whole text, label included, since the
                // glyph and label share one TextView.
                typeface = Typeface.createFromAsset(getContext().getAssets(), "uik_iconfont.ttf");
                setTypeface(typeface);
                String key = iconFonts[LEFT];
                String iconFont = IconfontApi.getIconfont(key, key);
                // Prefixes the glyph and a space to the label; for text "Buy" with both sides set
                // the result is glyph, space, "Buy", space, glyph.
                setText(iconFont + " " + getText());
            } else {
                // A left icon font takes precedence: the left drawable resource and URL are only
                // read when no left font key is given.
                this.drawables[LEFT] = ta.getDrawable(R.styleable.MegaButton_megaBtnLeftIconRes);
                //Icon
                if (this.drawables[LEFT] == null) {
                    String leftIconUrl = ta.getString(R.styleable.MegaButton_megaBtnLeftIconUrl);
                    if (!TextUtils.isEmpty(leftIconUrl)) {
                        // The remote load finishes later, so this pass leaves drawables[LEFT] null
                        // and the callback fills it.
                        setupRemoteIcon(leftIconUrl, LEFT);
                    }
                }
            }

            if (iconFonts[RIGHT] != null) {
                // Reuses the typeface already set for the left glyph rather than loading the asset
                // a second time.
                if (typeface == null) {
                    // 没有设置left的uik_icon,现在选择right 字体图标,因此要添加该字体
                    Typeface iconTypeface = Typeface.createFromAsset(getContext().getAssets(), "uik_iconfont.ttf");
                    setTypeface(iconTypeface);
                }
                String key = iconFonts[RIGHT];
                String iconfont = IconfontApi.getIconfont(key, key);
                setText(getText() + " " + iconfont);
            } else {
                this.drawables[RIGHT] = ta.getDrawable(R.styleable.MegaButton_megaBtnRightIconRes);
                if (this.drawables[RIGHT] == null) {
                    String rUrl = ta.getString(R.styleable.MegaButton_megaBtnRightIconUrl);
                    if (!TextUtils.isEmpty(rUrl)) {
                        setupRemoteIcon(rUrl, RIGHT);
                    }
                }
            }

            // Applied even when both slots are null, which clears any compound drawables.
            setDrawables(drawables[LEFT], drawables[RIGHT]);
        } catch (Exception e) {
            TLog.loge("MegaButton", "initParams error：" + e.getMessage());
        } finally {
            // Runs on success and failure alike so the TypedArray is always returned.
            ta.recycle();
        }
    }

    /**
     * 设置按钮大小
     *
     * @param height   高度px
     * @param textSize 字体dip
     * @param padding  padding
     */
    private void setButtonSize(int height, int textSize, int padding) {
        setHeight(height);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        // Only the horizontal padding is converted from dip; vertical padding is zero so the fixed
        // height alone sets the box.
        padding = ScreenTool.dip2px(getContext(), (float)padding);
        setPadding(padding, 0, padding, 0);
    }


    /**
     * 设置不同背景
     *
     * @param type
     */
    private void setupButtonBackground(@ButtonType String type) {
        // An unknown type falls back to primaryBrand1 styling; the null check covers a map without
        // that entry.
        ButtonStyleConfig config = styleConfigMap.get(type);
        if (config == null) {
            config = styleConfigMap.get(TYPE_PRIMARY_BRAND1);
        }
        if (config != null) {
            //noinspection ConstantConditions
            setBackground(getResources().getDrawable(config.backgroundRes));
            setTextColor(getResources().getColor(config.textColor));
        }
    }

    /**
     * 拉去远程Icon资源
     * @param url icon地址
     * @param index 0 左边，1 右边
     */
    private void setupRemoteIcon(String url, int index) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // On success the drawable is stored in its slot and both slots are re-applied, so a left
        // icon arriving later does not drop a right one already shown.
        Phenix.instance().load(url).succListener((event) -> {
            if (event.getDrawable() != null) {
                MegaButton.this.drawables[index] = event.getDrawable();
                MegaButton.this.setDrawables(
                        MegaButton.this.drawables[LEFT],
                        MegaButton.this.drawables[RIGHT]);
            }
            return false;
        }).failListener((failEvent)->{
            // The result code is logged when an event exists, otherwise an empty string.
            TLog.loge("MegaButton", "setupRemoteIcon error：" + (failEvent != null ? failEvent.getResultCode() : ""));
            return false;
        }).fetch();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width from the normal measurement is kept; only the height may be replaced.
        int wrapContent = getMeasuredWidth();
        int height_mode = MeasureSpec.getMode(heightMeasureSpec);
        // Only an AT_MOST height spec is overridden; with EXACTLY or UNSPECIFIED the measured
        // height stands. For MEDIUM the height becomes SIZE_MEDIUM_DIP whatever the text needed,
        // and for -1 the measured height is kept.
        if (height_mode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(wrapContent,
                    currentSize == EXTRALARGE ? SIZE_EXTRALARGE_DIP
                            : currentSize == LARGE ? SIZE_LARGE_DIP :
                            (currentSize == MEDIUM ? SIZE_MEDIUM_DIP
                            : currentSize == SMALL ? SIZE_SMALL_DIP : getMeasuredHeight()));
        }
    }

    /**
     * The string is stored as given even when setupButtonBackground falls back to primaryBrand1
     * colours for it.
     */
    public void setButtonType(@ButtonType String type) {
        this.type = type;
        setupButtonBackground(type);
    }

    /**
     * setCompoundDrawables draws with each drawable's existing bounds, which is why bounds are set
     * first.
     */
    public void setDrawables(@Nullable Drawable left, @Nullable Drawable right) {
        if (left != null) {
            //未设置大小，使用图片原始宽高
            leftIconWidthAttr = leftIconWidthAttr == -1 ? left.getIntrinsicWidth() : leftIconWidthAttr;
            leftIconHeightAttr = leftIconHeightAttr == -1 ? left.getIntrinsicHeight() : leftIconHeightAttr;
            left.setBounds(0, 0, (int) leftIconWidthAttr, (int) leftIconHeightAttr);
        }
        if (right != null) {
            rightIconWidthAttr = rightIconWidthAttr == -1 ? right.getIntrinsicWidth() : rightIconWidthAttr;
            rightIconHeightAttr = rightIconHeightAttr == -1 ? right.getIntrinsicHeight() : rightIconHeightAttr;
            right.setBounds(0, 0, (int) rightIconWidthAttr, (int) rightIconHeightAttr);
        }
        setCompoundDrawables(left, null, right, null);
    }

    /**
     * Stores the keys without changing text, typeface or compound drawables.
     */
    public void setIconFonts(@Nullable String left, @Nullable String right) {
        this.iconFonts[LEFT] = left;
        this.iconFonts[RIGHT] = right;
    }

    /**
     * currentSize is updated before the context check, so onMeasure follows the new size even if
     * no dimensions are applied.
     */
    public void setSize(@ButtonSize int size) {
        currentSize = size;
        if (getContext() == null) {
            return;
        }
        if (size == LARGE) {
            // Height, text size in dip and side padding in dip per size: LARGE 40/15/18, MEDIUM
            // 36/13/16, SMALL 28/13/12, EXTRALARGE 48/15/24.
            setButtonSize(SIZE_LARGE_DIP, 15, 18);
        } else if (size == MEDIUM) {
            setButtonSize(SIZE_MEDIUM_DIP, 13, 16);
        } else if (size == SMALL) {
            setButtonSize(SIZE_SMALL_DIP, 13, 12);
        } else if (size == EXTRALARGE) {
            setButtonSize(SIZE_EXTRALARGE_DIP, 15, 24);
        }
    }

    /**
     * setButtonSize goes through this override, so every size change also resizes the gap between
     * text and icons.
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        //文字大小变化后重设icon的padding
        initDrawablePad();
    }

    public MegaButton(Context context) {
        super(context);

        // 定义不同Style
        styleConfigMap.put(TYPE_PRIMARY_BRAND1, new ButtonStyleConfig(R.drawable.mega_btn_background_primary_brand1, R.color.tb_text_inverse));
        styleConfigMap.put(TYPE_PRIMARY_BRAND2, new ButtonStyleConfig(R.drawable.mega_btn_background_primary_brand2, R.color.tb_text_inverse));
        styleConfigMap.put(TYPE_SECONDARY_FILLED, new ButtonStyleConfig(R.drawable.mega_btn_background_secondary_filled, R.color.tb_brand_primary));
        styleConfigMap.put(TYPE_SECONDARY_OUTLINED, new ButtonStyleConfig(R.drawable.mega_btn_background_secondary_outlined, R.color.tb_brand_primary));
        styleConfigMap.put(TYPE_DEFAULT_FILLED, new ButtonStyleConfig(R.drawable.mega_btn_background_default_filled, R.color.tb_text_primary));
        styleConfigMap.put(TYPE_DEFAULT_OUTLINED, new ButtonStyleConfig(R.drawable.mega_btn_background_default_outlined, R.color.tb_text_primary));
        styleConfigMap.put(TYPE_INVERSE_FILLED, new ButtonStyleConfig(R.drawable.mega_btn_background_inverse_filled, R.color.tb_text_inverse));
        styleConfigMap.put(TYPE_INVERSE_OUTLINED, new ButtonStyleConfig(R.drawable.mega_btn_background_inverse_outlined, R.color.tb_text_inverse));

        // Null attributes: only the heights, icon spacing, default background, centring, case and
        // elevation are applied.
        init(context, null);
    }

    public MegaButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // 定义不同Style
        styleConfigMap.put(TYPE_PRIMARY_BRAND1, new ButtonStyleConfig(R.drawable.mega_btn_background_primary_brand1, R.color.tb_text_inverse));
        styleConfigMap.put(TYPE_PRIMARY_BRAND2, new ButtonStyleConfig(R.drawable.mega_btn_background_primary_brand2, R.color.tb_text_inverse));
        styleConfigMap.put(TYPE_SECONDARY_FILLED, new ButtonStyleConfig(R.drawable.mega_btn_background_secondary_filled, R.color.tb_brand_primary));
        styleConfigMap.put(TYPE_SECONDARY_OUTLINED, new ButtonStyleConfig(R.drawable.mega_btn_background_secondary_outlined, R.color.tb_brand_primary));
        styleConfigMap.put(TYPE_DEFAULT_FILLED, new ButtonStyleConfig(R.drawable.mega_btn_background_default_filled, R.color.tb_text_primary));
        styleConfigMap.put(TYPE_DEFAULT_OUTLINED, new ButtonStyleConfig(R.drawable.mega_btn_background_default_outlined, R.color.tb_text_primary));
        styleConfigMap.put(TYPE_INVERSE_FILLED, new ButtonStyleConfig(R.drawable.mega_btn_background_inverse_filled, R.color.tb_text_inverse));
        styleConfigMap.put(TYPE_INVERSE_OUTLINED, new ButtonStyleConfig(R.drawable.mega_btn_background_inverse_outlined, R.color.tb_text_inverse));

        // The map is filled before init, since init applies the background from it.
        init(context, attributeSet);
    }

    public MegaButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        // 定义不同Style
        styleConfigMap.put(TYPE_PRIMARY_BRAND1, new ButtonStyleConfig(R.drawable.mega_btn_background_primary_brand1, R.color.tb_text_inverse));
        styleConfigMap.put(TYPE_PRIMARY_BRAND2, new ButtonStyleConfig(R.drawable.mega_btn_background_primary_brand2, R.color.tb_text_inverse));
        styleConfigMap.put(TYPE_SECONDARY_FILLED, new ButtonStyleConfig(R.drawable.mega_btn_background_secondary_filled, R.color.tb_brand_primary));
        styleConfigMap.put(TYPE_SECONDARY_OUTLINED, new ButtonStyleConfig(R.drawable.mega_btn_background_secondary_outlined, R.color.tb_brand_primary));
        styleConfigMap.put(TYPE_DEFAULT_FILLED, new ButtonStyleConfig(R.drawable.mega_btn_background_default_filled, R.color.tb_text_primary));
        styleConfigMap.put(TYPE_DEFAULT_OUTLINED, new ButtonStyleConfig(R.drawable.mega_btn_background_default_outlined, R.color.tb_text_primary));
        styleConfigMap.put(TYPE_INVERSE_FILLED, new ButtonStyleConfig(R.drawable.mega_btn_background_inverse_filled, R.color.tb_text_inverse));
        styleConfigMap.put(TYPE_INVERSE_OUTLINED, new ButtonStyleConfig(R.drawable.mega_btn_background_inverse_outlined, R.color.tb_text_inverse));

        // Same setup as the two-argument form; defStyleAttr reaches only the superclass, as
        // initParams reads MegaButton attributes with no default style.
        init(context, attributeSet);
    }
}
