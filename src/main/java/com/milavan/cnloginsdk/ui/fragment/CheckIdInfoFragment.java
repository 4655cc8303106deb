/*
 * Shows one button that sends event code 9 to the host's listener when tapped; taps are ignored
 * once no listener is set.
 */
package com.milavan.cnloginsdk.ui.fragment;

import android.view.View;
import android.widget.Button;

import com.milavan.cnloginsdk.R;

public class CheckIdInfoFragment extends CnBaseFragment {

  protected Button checkIdInfoButton;
  @Override
  protected int getLayoutContent() {
    return R.layout.cnloginsdk_fragment_check_idinfo;
  }

  @Override
  protected void initViews(View view) {
    super.initViews(view);
    checkIdInfoButton = (Button) view.findViewById(R.id.cnlogisdk_check_idinfo_btn);
    checkIdInfoButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (eventListener != null) {
          eventListener.onEventHandler(9);
        }
      }
    });
  }
}
