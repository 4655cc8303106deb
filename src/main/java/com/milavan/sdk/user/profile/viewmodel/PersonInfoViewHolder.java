/*
 * Binds a CpPersonInfoItem to one personal-info row. setupViews looks up the child views once
 * after inflation, and setObject then sets text, colors and visibility for each part of the row
 * from the item. Every visibility is set on each bind, so a reused row does not keep the previous
 * item's state. The click listener must be given through setOnActionClickListener before
 * setObject, because binding copies it onto the value text and both buttons, each tagged with its
 * item so one listener can tell rows apart.
 */
package com.milavan.sdk.user.profile.viewmodel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.user.R;
import com.taobao.verify.Verifier;

public class PersonInfoViewHolder extends BaseViewHolder {
  private TextView mTitle, mValue;
  private View     mContainer, mDivider, mGap;
  private TextView mTips;
  private Button   mAction;
  private Button   mExclusiveAction;
  private View     valueLayout;
  private View.OnClickListener actionListener;
  private View                 arrow;
  private Drawable             mActionDefaultBackground;
  private ColorStateList       mActionDefaultTextColors;


  /**
   * Unlike the other two constructors, this one does not look up the child views.
   */
  public PersonInfoViewHolder(View rootView) {
    super(rootView);
    if (Boolean.FALSE) {
      String.valueOf(Verifier.class);
    }
  }

  /**
   * The layout must contain the ids setupViews looks up; the action button's background is read at
   * once.
   */
  public PersonInfoViewHolder(Context context, ViewGroup parent, int layoutId) {
    super(context, parent, layoutId);
    setupViews();
  }

  public PersonInfoViewHolder(Context context, ViewGroup parent) {
    super(context, parent, getLayoutId());
    setupViews();
  }

  private void setupViews() {
    mContainer = findViewById(R.id.cn_person_info_fragment_item_container);
    mDivider = findViewById(R.id.cn_person_info_fragment_item_divider);
    mGap = findViewById(R.id.cn_person_info_fragment_item_gap);
    mTitle = (TextView) findViewById(R.id.cn_person_info_fragment_item_title);
    valueLayout = findViewById(R.id.action_layout);
    mValue = (TextView) findViewById(R.id.cn_person_info_fragment_item_value);
    mTips = (TextView) findViewById(R.id.cn_persion_info_tips);
    mExclusiveAction = (Button) findViewById(R.id.exclusive_action);
    mAction = (Button) findViewById(R.id.action);
    // Saved before any bind restyles the button, so non-phone rows can put back the look a
    // TYPE_PHONE row replaced.
    mActionDefaultBackground = mAction.getBackground();
    mActionDefaultTextColors = mAction.getTextColors();
    arrow = findViewById(R.id.arrow);
  }

  @Override
  public void setObject(Object object) {
    super.setObject(object);
    // Any other object, including null, only reaches the base class and leaves the views
    // unchanged.
    if (object != null && object instanceof CpPersonInfoItem) {
      CpPersonInfoItem person = (CpPersonInfoItem) object;
      mTitle.setText(person.getTitle());

      //value
      String value = person.getValue();
      // getValue maps null to "", so this check covers missing values; the listener attached is
      // the one held at this moment.
      if (!StringUtil.isEmpty(value)) {
        valueLayout.setVisibility(View.VISIBLE);
        mValue.setText(value);
        mValue.setOnClickListener(actionListener);
        mValue.setTag(person);
      }else
        valueLayout.setVisibility(View.GONE);
      // -1 selects text_primary; setting a color on every bind stops a reused view from keeping
      // the last row's custom color.
      if(person.valueTextColor!=-1)
      mValue.setTextColor(person.valueTextColor);
      else
        mValue.setTextColor(getResources().getColor(R.color.text_primary));



      //gap and divider
      mGap.setVisibility(person.isShowGap() ? View.VISIBLE : View.GONE);
      // The divider is the opposite of the gap, so exactly one of them is visible.
      mDivider.setVisibility(person.isShowGap() ? View.GONE : View.VISIBLE);

      //tips
      if (StringUtil.isEmpty(person.getTips())) {
        mTips.setVisibility(View.GONE);
      }else {
        mTips.setVisibility(View.VISIBLE);
        mTips.setText(person.getTips());
      }

      //action
      if (person.showAction) {
        mAction.setVisibility(View.VISIBLE);
        mAction.setText(person.actionName);
        assert actionListener != null;
        mAction.setOnClickListener(actionListener);
        mAction.setTag(person);

        // Phone rows get a transparent background and primary_color text; other types get the
        // saved defaults back.
        if(person.type == CpPersonInfoItem.TYPE_PHONE){
          //电话号码重新设置Button样式
          mAction.setBackgroundColor(Color.TRANSPARENT);
          mAction.setTextColor(getResources().getColor(R.color.primary_color));
        } else {
          mAction.setBackgroundDrawable(mActionDefaultBackground);
          mAction.setTextColor(mActionDefaultTextColors);
        }
      } else
        mAction.setVisibility(View.GONE);

      //exclusive action
      if (person.showExclusiveAction) {
        mExclusiveAction.setTag(person);
        mExclusiveAction.setVisibility(View.VISIBLE);
        mExclusiveAction.setText(person.exclusiveActionName);
        assert actionListener != null;
        mExclusiveAction.setOnClickListener(actionListener);
      } else
        mExclusiveAction.setVisibility(View.GONE);

      if(person.showArrow){
        arrow.setVisibility(View.VISIBLE);
      }else{
        arrow.setVisibility(View.GONE);
      }
    }
  }

  private static int getLayoutId() {
    return R.layout.cn_person_info_fragment_item;
  }

  /**
   * Only stored; views take it on the next setObject, so set it before binding or bind again
   * afterwards.
   */
  public void setOnActionClickListener(View.OnClickListener clickListener){
    actionListener=clickListener;
  }
}
