/*
 * Lays out five StationCommonButton slots plus a more button, a divider and a shadow image, all
 * inflated from one layout. setButtons maps a list of BeanButton configs onto the slots in order.
 * It styles and shows the used slots, hides the rest and decides whether the more button appears.
 * A click on a slot goes first to the button's own tracking and then to the single
 * OnButtonListener, with the BeanButton the slot was built from. The group's pageId is pushed to
 * every slot, and its componentId is joined with each config's actionType.
 */
package com.milavan.station.foundation.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.milavan.station.foundation.R;
import com.milavan.station.foundation.toolkit.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面中（一级～三级）标准按钮组控件
 * 最大可显示5个按钮
 */
public class StationCommonButtonGroup extends FrameLayout {

    private Button mBtnMore;
    private StationCommonButton mBtnFist;
    private StationCommonButton mBtnSecond;
    private StationCommonButton mBtnThird;
    private StationCommonButton mBtnForth;
    private StationCommonButton mBtnFifth;

    private View mDivide;
    private ImageView mShadowImg;

    private List<BeanButton> mButtons = new ArrayList<>();

    /**
     * The one listener shared by all slots; while it is null, clicks are only tracked.
     */
    private OnButtonListener mButtonLister;
    private Context mContext;
    private String pageId;
    /**
     * Read from XML in initView and used as the prefix for every slot's component id; blank means
     * slots use the bare actionType.
     */
    private String componentId;

    public interface OnButtonListener {
        /**
         * button点击事件
         *
         * @param button
         */
        void onButtonClick(BeanButton button);
    }

    /**
     * 将按钮配置应用到按钮控件
     *
     * @param button
     * @param beanButton
     */
    private void setButtonParameter(final StationCommonButton button, final BeanButton beanButton) {
        // Null inputs are ignored, leaving the slot as it was, including its visibility.
        if (button == null || beanButton == null) {
            return;
        }

        button.setText(beanButton.name);

        // A size of 0 means not set, so the layout's text size stays; other values go to
        // setTextSize, which treats them as scaled pixels.
        if (beanButton.buttonTextSize != 0) {
            button.setTextSize(beanButton.buttonTextSize);
        }
        if (StringUtil.isNotBlank(beanButton.buttonTextColor)) {
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // on anything else, which is not caught here.
            button.setTextColor(Color.parseColor(beanButton.buttonTextColor));
        }
        // A null highlight skips both branches and keeps the slot's current background and text
        // style. Otherwise any text colour or size the chosen style defines replaces the values
        // set just above.
        if (Boolean.TRUE.equals(beanButton.highlight)) {
            button.setBackgroundResource(R.drawable.station_base_level_top_button_bg);
            button.setTextAppearance(mContext, R.style.CommonLevelTopButton);
        } else if (Boolean.FALSE.equals(beanButton.highlight)) {
            button.setBackgroundResource(R.drawable.station_base_level_third_button_bg);
            button.setTextAppearance(mContext, R.style.CommonLevelThirdButton);
        }
        button.setVisibility(VISIBLE);
        // The listener field is read at click time, so a listener set after setButtons still
        // receives clicks.
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mButtonLister != null) {
                    mButtonLister.onButtonClick(beanButton);
                }
            }
        });

        // Example: group componentId "order" and actionType "sign" give "order_sign"; a blank
        // group id gives just "sign". StationCommonButton reports this id when clicked.
        if (StringUtil.isBlank(componentId)) {
            button.setComponentId(beanButton.actionType);
        } else {
            button.setComponentId(componentId + "_" + beanButton.actionType);
        }
    }

    private void initView(Context context, @Nullable AttributeSet attrs) {
        mContext = context;

        // Inflating with this group as root attaches the layout's children directly to it, so the
        // lookups below search those children.
        View rootView = View.inflate(context, R.layout.station_base_common_button_group_layout, this);

        mBtnMore = (Button) rootView.findViewById(R.id.btn_more);

        mBtnFist = (StationCommonButton) rootView.findViewById(R.id.btn_1);
        mBtnSecond = (StationCommonButton) rootView.findViewById(R.id.btn_2);
        mBtnThird = (StationCommonButton) rootView.findViewById(R.id.btn_3);
        mBtnForth = (StationCommonButton) rootView.findViewById(R.id.btn_4);
        mBtnFifth = (StationCommonButton) rootView.findViewById(R.id.btn_5);
        mShadowImg = (ImageView) rootView.findViewById(R.id.shadow_img);
        mDivide = rootView.findViewById(R.id.divide);

        // Only pageId and componentId are read here; areaId is left to each slot's own attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ComponentBizStyleable);

        pageId = a.getString(R.styleable.ComponentBizStyleable_pageId);
        componentId = a.getString(R.styleable.ComponentBizStyleable_componentId);

        a.recycle();

        // Overwrites any pageId the slots read from their own attributes, even with null when the
        // group has none.
        mBtnFist.setPageId(pageId);
        mBtnSecond.setPageId(pageId);
        mBtnThird.setPageId(pageId);
        mBtnForth.setPageId(pageId);
        mBtnFifth.setPageId(pageId);
    }

    /**
     * This constructor inflates the layout without attributes.
     */
    public StationCommonButtonGroup(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public StationCommonButtonGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public StationCommonButtonGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * This constructor inflates the layout with the given attributes.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public StationCommonButtonGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * 获取第几个按钮
     *
     * @param index
     * @return
     */
    public StationCommonButton getButtonByIndex(int index) {
        // Any index other than 0 to 3, including negatives and values above 4, returns the fifth
        // slot.
        if (index == 0) {
            return mBtnFist;
        } else if (index == 1) {
            return mBtnSecond;
        } else if (index == 2) {
            return mBtnThird;
        } else if (index == 3) {
            return mBtnForth;
        } else {
            return mBtnFifth;
        }
    }

    public void setButtonEnable(int index, boolean isEnable) {
        // Unlike getButtonByIndex, indexes outside 0 to 4 are ignored here.
        if (index == 0) {
            setFirstEnable(isEnable);
        } else if (index == 1) {
            setSecondEnable(isEnable);
        } else if (index == 2) {
            setThirdEnable(isEnable);
        } else if (index == 3) {
            setForthEnable(isEnable);
        } else if (index == 4) {
            setFifthEnable(isEnable);
        }
    }

    public void setButtonLister(OnButtonListener buttonLister) {
        this.mButtonLister = buttonLister;
    }

    /**
     * 设置按钮文字
     * @param index
     * @param text
     */
    public void setButtonText(int index, String text) {
        // Same index mapping as getButtonByIndex: anything not 0 to 3 sets the fifth slot's text.
        if (index == 0) {
            mBtnFist.setText(text);
        } else if (index == 1) {
            mBtnSecond.setText(text);
        } else if (index == 2) {
            mBtnThird.setText(text);
        } else if (index == 3) {
            mBtnForth.setText(text);
        } else {
            mBtnFifth.setText(text);
        }
    }

    /**
     * 设置按钮文字
     * @param index
     * @param textId
     */
    public void setButtonText(int index, int textId) {
        if (index == 0) {
            mBtnFist.setText(textId);
        } else if (index == 1) {
            mBtnSecond.setText(textId);
        } else if (index == 2) {
            mBtnThird.setText(textId);
        } else if (index == 3) {
            mBtnForth.setText(textId);
        } else {
            mBtnFifth.setText(textId);
        }
    }

    /**
     * 设置按钮列表
     * @param configList 页面按钮列表
     * @param withMoreBtn 是否启用【更多】按钮
     * @param moreBtnIndex 启用更多且按钮数超过该值时，只显示前该数量个按钮
     */
    public void setButtons(List<BeanButton> configList, boolean withMoreBtn, int moreBtnIndex) {
        // A null or empty list returns before touching any view, so slots shown by an earlier call
        // stay visible.
        if (configList == null || configList.size() == 0) {
            return;
        }

        int size = configList.size();
        int activateNumber = size;
        // 超过N个按钮时，显示【更多】按钮
        if (withMoreBtn && size > moreBtnIndex) {
            activateNumber = moreBtnIndex;
            mBtnMore.setVisibility(VISIBLE);

            mBtnMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    shouPopupDialog();
                }
            });
        } else {
            mBtnMore.setVisibility(GONE);
        }

        // Declared outside the loop; every index the loop reaches is 0 to 4, so it is reassigned
        // before each use.
        StationCommonButton button = null;
        // Capped at 5 because there are only five slots; configs beyond the fifth are never shown,
        // even without the more button.
        for (int index = 0; index < Math.min(activateNumber, 5); index++) {
            // 获取按钮渲染层控件
            final BeanButton beanButton = configList.get(index);
            if (index == 0) {
                button = mBtnFist;
            } else if (index == 1) {
                button = mBtnSecond;
            } else if (index == 2) {
                button = mBtnThird;
            } else if (index == 3) {
                button = mBtnForth;
            } else if (index == 4) {
                button = mBtnFifth;
            }
            setButtonParameter(button, beanButton);
        }
        // Hides every slot from activateNumber up to the fifth; when activateNumber is 5 or more
        // this loop does nothing.
        for (int index = activateNumber; index < 5; index++) {
            getButtonByIndex(index).setVisibility(GONE);
        }
    }

    /**
     * 展示或隐藏 下方横线
     */
    public void setDivideShow(boolean show) {
        mDivide.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setFifthEnable(boolean enable) {
        mBtnFifth.setEnabled(enable);
    }

    public void setmShadowImgShow(boolean show) {
        mShadowImg.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setFirstEnable(boolean enable) {
        mBtnFist.setEnabled(enable);
    }

    public void setForthEnable(boolean enable) {
        mBtnForth.setEnabled(enable);
    }

    public void setSecondEnable(boolean enable) {
        mBtnSecond.setEnabled(enable);
    }

    public void setThirdEnable(boolean enable) {
        mBtnThird.setEnabled(enable);
    }

    private void shouPopupDialog() {
        return;
    }
}
