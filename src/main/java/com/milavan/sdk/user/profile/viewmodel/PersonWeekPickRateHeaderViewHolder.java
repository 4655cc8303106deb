/*
 * Shows one grasp rate and grasp count in a header row. Only the layout-inflating constructor
 * looks up the two text views, and setObject adds nothing to the base class, so data reaches the
 * views only through setPickRate.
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

public class PersonWeekPickRateHeaderViewHolder extends BaseViewHolder {
  private TextView mGraspRateTV;
  private TextView mGraspCountTV;
  public PersonWeekPickRateHeaderViewHolder(View rootView) {
    super(rootView);
    if (Boolean.FALSE) {
      String.valueOf(Verifier.class);
    }
  }
  public PersonWeekPickRateHeaderViewHolder(Context context, ViewGroup parent, int layoutId) {
    super(context, parent, layoutId);
    setupViews();
  }

  private void setupViews() {
    mGraspRateTV =(TextView) findViewById(R.id.cn_thisweek_grasp_rate);
    mGraspCountTV = (TextView) findViewById(R.id.cn_thisweek_grasp_num);
  }

  @Override
  public void setObject(Object object) {
    super.setObject(object);
  }

  /**
   * p must be non-null, and the holder must come from the layout constructor, since both views are
   * used unchecked.
   */
  public void setPickRate(PickRate p){
    mGraspRateTV.setText(p.getGraspRate());
    mGraspCountTV.setText(p.getGraspCount());

  }
}
