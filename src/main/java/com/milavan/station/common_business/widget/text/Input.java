/*
 * A vertical layout that wraps an EditText declared as its first child, with a row of coloured tag
 * labels below it and, in light bar mode, a bar code label above that row. After inflation it adds
 * the plain tag row and hooks the text field so that emptying it clears the tags.
 * resetLightBarStation switches between the plain row and a tips container that stacks the light
 * bar label over the tag row. setTags stores a list and rebuilds the row through layout(), which
 * also plays voice prompts. The light bar label is found again by its view tag.
 */
package com.milavan.station.common_business.widget.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.milavan.station.common_business.R;
import com.milavan.station.foundation.bean.BeanUserTags;
import com.milavan.station.foundation.utils.TLogWrapper;

import java.util.ArrayList;
import java.util.List;

import app.util.AudioToastPlayer;

public class Input extends LinearLayout {

    public static final String TAG = "InputTagsLayout";
    /**
     * Marks the light bar TextView so getCurrentLightBarCode and lightBarCodeIsEmpty can find it
     * inside lightBarContainer.
     */
    public static final String TextViewLightBarCodeTag = "tvLightBarCode";
    /**
     * Source for layout(): set by setTags and set to null by clearTags, so layout() needs a
     * non-null list from setTags first.
     */
    private List<BeanUserTags.BeanTag> beanUserTags = new ArrayList<BeanUserTags.BeanTag>();
    private EditText editText;

    /**
     * Row of tag labels; it is recreated whenever the layout is rebuilt.
     */
    private LinearLayout tagViewContainer;

    /**
     * Exists only once the light bar layout has been built; the methods that use it check for null
     * and otherwise do nothing.
     */
    private LinearLayout lightBarContainer;

    /**
     * Vertical holder for lightBarContainer and tagViewContainer in light bar mode.
     */
    private LinearLayout tipsContainer;

    public Input(Context context) {
        super(context);
    }

    public Input(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Input(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Error, info and warning tags differ only in text colour; all use 12 sp.
     */
    private View createErrorTag(CharSequence tagText) {

        TextView tvTag = new TextView(getContext());
        tvTag.setText(tagText);
        tvTag.setTextColor(Color.parseColor("#EF3130"));
        tvTag.setTextSize(12);
        return tvTag;
    }

    private View createInfoTag(CharSequence tagText) {

        TextView tvTag = new TextView(getContext());
        tvTag.setText(tagText);
        tvTag.setTextColor(Color.parseColor("#0DA48A"));
        tvTag.setTextSize(12);
        return tvTag;
    }

    /**
     * 判断编辑框里的内容是否为空,为空则清空tag
     */
    public void addListenerOnEditText() {
        // Only the empty case acts: clearing the field hides the tag row and drops the list.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    clearTags();
                }
            }
        });
    }

    /**
     * Appended after the EditText, so the hidden row sits below it with a 6 dp left and 2 dp top
     * margin.
     */
    public void addTagView() {
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = dp2px(6);
        layoutParams.topMargin = dp2px(2);

        tagViewContainer = new LinearLayout(getContext());
        tagViewContainer.setOrientation(HORIZONTAL);
        tagViewContainer.setVisibility(View.GONE);
        addView(tagViewContainer, layoutParams);
    }


    /**
     * The old row is detached first because a new one is placed inside tipsContainer; otherwise it
     * would stay as a second child of Input.
     */
    public void addTagViewWithLightBar(){

        //remove tagViewContainer's own parent,it will add to self container to avoid add to Input two times.
        removeView(tagViewContainer);

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = dp2px(6);
        layoutParams.topMargin = dp2px(2);

        tipsContainer = new LinearLayout(getContext());
        tipsContainer.setOrientation(VERTICAL);
        tipsContainer.setVisibility(View.GONE);

        LinearLayout.LayoutParams lightLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lightBarContainer = new LinearLayout(getContext());
        lightBarContainer.setOrientation(HORIZONTAL);
        lightBarContainer.setVisibility(View.GONE);

        LinearLayout.LayoutParams tagLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tagViewContainer = new LinearLayout(getContext());
        tagViewContainer.setOrientation(HORIZONTAL);
        tagViewContainer.setVisibility(View.GONE);

        // This order puts the light bar label above the tag row.
        tipsContainer.addView(lightBarContainer,lightLayoutParams);
        tipsContainer.addView(tagViewContainer,tagLayoutParams);

        addView(tipsContainer, layoutParams);
    }

    /**
     * Hides the row but keeps its labels; layout() removes them before rebuilding.
     */
    public void clearTags() {
        beanUserTags = null;
        tagViewContainer.setVisibility(View.GONE);
    }

    /**
     * Rounds to the nearest pixel. Example: 6 dp at density 2.75 gives 16.5 + 0.5 = 17.
     */
    public int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Returns null when there is no light bar layout or no tagged TextView.
     */
    public String getCurrentLightBarCode(){
        if(lightBarContainer != null){
            View view = lightBarContainer.findViewWithTag(TextViewLightBarCodeTag);
            if(view instanceof TextView && ((TextView)view).getText() != null){
                return ((TextView) view).getText().toString();
            }
        }
        return null;
    }

    public void layout() {
        // Labels from the previous call are removed so repeated calls do not stack.
        tagViewContainer.removeAllViews();
        LinearLayout.LayoutParams tagLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //TO DO: 优化算法，避免多次遍历
        List<BeanUserTags.BeanTag> mTagList = new ArrayList<>();
        List<BeanUserTags.BeanTag> sources = new ArrayList<>();

        // Items whose div is "recSource" go to sources and every other div goes to the main list.
        // A voice item speaks tagDesc, or tag when tagDesc is empty; nothing plays when both are
        // empty.
        for (BeanUserTags.BeanTag item : beanUserTags) {
            if ("recSource".equals(item.div)) {
                sources.add(item);
            } else if ("tag".equals(item.div)) {
                mTagList.add(item);
            } else {
                mTagList.add(item);
            }
            // 播放提示音
            if (item.voice) {
                if (!TextUtils.isEmpty(item.tagDesc)) {
                    TLogWrapper.loge(TAG, "showTagsWithinInput", "tagDesc: " + item.tagDesc);
                    AudioToastPlayer.getInstance(getContext()).play(item.tagDesc);
                } else if (!TextUtils.isEmpty(item.tag)) {
                    TLogWrapper.loge(TAG, "showTagsWithinInput", "tag: " + item.tag);
                    AudioToastPlayer.getInstance(getContext()).play(item.tag);
                }
            }
        }

        // Main tags are added before sources, so sources always close the row. The shared params
        // start with no left margin and switch to 6 dp after the first label, and each label gets
        // its own copy, so only the first label sits flush. Example: tags A, B and source S get
        // margins 0, 6 dp, 6 dp.
        for (BeanUserTags.BeanTag beanTag : mTagList) {
            View tag = null;
            if ("error".equals(beanTag.type)) {
                tag = createErrorTag(beanTag.tag);
            } else if ("warn".equals(beanTag.type)) {
                tag = createWarningTag(beanTag.tag);
            } else {
                tag = createInfoTag(beanTag.tag);
            }

            tagViewContainer.addView(tag, new LinearLayout.LayoutParams(tagLayoutParams));
            if (tagLayoutParams.leftMargin == 0) {
                tagLayoutParams.leftMargin = dp2px(6);
            }
        }
        // Same colour rule; the carried-over margin means a source is flush only if it is the
        // first label.
        for (BeanUserTags.BeanTag beanTag : sources) {
            View tag = null;
            if ("error".equals(beanTag.type)) {
                tag = createErrorTag(beanTag.tag);
            } else if ("warn".equals(beanTag.type)) {
                tag = createWarningTag(beanTag.tag);
            } else {
                tag = createInfoTag(beanTag.tag);
            }

            tagViewContainer.addView(tag, new LinearLayout.LayoutParams(tagLayoutParams));
            if (tagLayoutParams.leftMargin == 0) {
                tagLayoutParams.leftMargin = dp2px(6);
            }
        }
        // In light bar mode tipsContainer is shown too, since while it is hidden the row inside it
        // stays hidden.
        tagViewContainer.setVisibility(View.VISIBLE);

        if(tipsContainer!=null){
            tipsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * tipsContainer is created together with lightBarContainer, so this null check covers both;
     * the old label is replaced, not updated.
     */
    public void layoutLightBarCode(String barCode){
        if(lightBarContainer != null){
            lightBarContainer.removeAllViews();
            View lightBarCodeView = createOrUpdateLightBar(barCode);
            LinearLayout.LayoutParams tagLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lightBarContainer.addView(lightBarCodeView,tagLayoutParams);
            lightBarContainer.setVisibility(View.VISIBLE);
            tipsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true unless a tagged TextView with non-empty text exists, including when no light
     * bar layout exists.
     */
    public boolean lightBarCodeIsEmpty(){
        if(lightBarContainer != null){
            View view = lightBarContainer.findViewWithTag(TextViewLightBarCodeTag);
            if(view instanceof TextView && ((TextView)view).getText() != null && !TextUtils.isEmpty(((TextView) view).getText())){
                return false;
            }else {
                return true;
            }
        }
        return true;
    }

    /**
     * Lowercased substring match on brand or model.
     */
    private static boolean isIDATA() {
        return Build.BRAND.toLowerCase().contains("95w")
                || Build.MODEL
                .toLowerCase().contains(
                        "95w");
    }

    /**
     * Case-insensitive match on both manufacturer and device.
     */
    public static boolean isIData95ProPDA() {
        String device = Build.DEVICE;
        return isIDataManufacturer() && "95Pro-XN".equalsIgnoreCase(device);
    }

    private static boolean isIDataManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        return !TextUtils.isEmpty(manufacturer)
                && manufacturer.equalsIgnoreCase("idata");
    }

    /**
     * Non-null text selects icon_lightbar_empty and null selects icon_lightbar_fullfill; the hint
     * shows while the text is empty. Padding is in raw pixels. Text is 9 sp on devices matched by
     * isIDATA() or isIData95ProPDA(), otherwise 12 sp.
     */
    private View createOrUpdateLightBar(CharSequence tagText) {
        TextView tvTag = new TextView(getContext());
        tvTag.setTag(TextViewLightBarCodeTag);
        int id = R.drawable.icon_lightbar_fullfill;
        if(tagText!=null){
            id = R.drawable.icon_lightbar_empty;
        }
        Drawable drawable = ContextCompat.getDrawable(getContext(), id);
        tvTag.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        tvTag.setCompoundDrawablePadding(6);
        tvTag.setPadding(8,2,8,4);
        tvTag.setText(tagText);
        tvTag.setTextColor(Color.parseColor("#999999"));
        tvTag.setHintTextColor(Color.parseColor("#333333"));
        tvTag.setHint(R.string.hint_scan_light_bar_code_first);
        if (isIDATA() || isIData95ProPDA()) {
            tvTag.setTextSize(9);
        } else {
            tvTag.setTextSize(12);
        }
        tvTag.setBackgroundResource(R.drawable.bg_common_f0f0f0_4);
        return tvTag;
    }

    private View createWarningTag(CharSequence tagText) {

        TextView tvTag = new TextView(getContext());
        tvTag.setText(tagText);
        tvTag.setTextColor(Color.parseColor("#F69300"));
        tvTag.setTextSize(12);
        return tvTag;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Precondition: the first child must be an EditText or this cast throws; the tag row is
        // added after it.
        editText = (EditText) getChildAt(0);
        setupLayoutParams();
        addTagView();
        addListenerOnEditText();
    }

    /**
     * @param isLightBarGiant 聚合巨鲸
     */
    public void resetLightBarStation(boolean isLightBarGiant){
        // Both containers are detached before the chosen mode rebuilds them, so a reset never
        // leaves two rows.
        if(tipsContainer != null){
            removeView(tipsContainer);
        }
        if(tagViewContainer != null){
            removeView(tagViewContainer);
        }
        if(isLightBarGiant){
            addTagViewWithLightBar();
        }else {
            addTagView();
        }
    }


    /**
     * Does nothing when lightBarContainer was never created.
     */
    public void setLightBarContainerVisibility(boolean isLightBarGiant){
        if(lightBarContainer != null){
            lightBarContainer.setVisibility(isLightBarGiant?VISIBLE:GONE);
        }
    }

    /**
     * Replaces the list and rebuilds at once; a null list makes layout() throw.
     */
    public void setTags(List<BeanUserTags.BeanTag> beanUserTags) {
        this.beanUserTags = beanUserTags;
        layout();
    }

    public void setupLayoutParams() {
        setOrientation(LinearLayout.VERTICAL);
        setVerticalGravity(Gravity.CENTER_VERTICAL);
    }
}
