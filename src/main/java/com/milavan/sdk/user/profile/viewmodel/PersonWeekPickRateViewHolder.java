/*
 * Fills one row of a weekly grasp list from a PickRate. setupViews finds the four child views once
 * after inflation, and setPickRate copies the week period, rate and count into text and toggles a
 * reached marker. setObject only forwards to the base class, so data reaches the views only
 * through setPickRate.
 */
package com.milavan.sdk.user.profile.viewmodel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.PickRate;
import com.taobao.verify.Verifier;

public class PersonWeekPickRateViewHolder extends BaseViewHolder {
  private TextView mTimeTV;

  private TextView mGraspCountTV;

  private TextView mGraspRateTV;

  private View mIsReachedView;

  public PersonWeekPickRateViewHolder(View rootView) {
    super(rootView);
    if (Boolean.FALSE) {
      String.valueOf(Verifier.class);
    }
  }

  public PersonWeekPickRateViewHolder(Context context, ViewGroup parent, int layoutId) {
    super(context, parent, layoutId);
    setupViews();
  }

  private void setupViews() {
    mTimeTV = (TextView)findViewById(R.id.cn_person_week_pick_rate_fragment_item_time);
    mGraspCountTV = (TextView)findViewById(R.id.cn_person_week_pick_rate_fragment_item_number);
    mGraspRateTV = (TextView)findViewById(R.id.cn_person_week_pick_rate_fragment_item_rate);
    mIsReachedView = findViewById(R.id.cn_person_week_pick_rate_fragment_item_is_reached);
  }

  @Override
  public void setObject(Object object) {
    super.setObject(object);
  }

  /**
   * Expects a non-null PickRate and a holder built with a layout.
   */
  public void setPickRate(PickRate pickRate){

    //时间（周期）
    mTimeTV.setText(pickRate.getWeekPeriod());

    mGraspRateTV.setText(pickRate.getGraspRate());
    mGraspCountTV.setText(pickRate.getGraspCount());

    // INVISIBLE rather than GONE keeps the marker's space in the layout for weeks not reached.
    mIsReachedView.setVisibility(pickRate.isReached()? View.VISIBLE : View.INVISIBLE);
  }

}
