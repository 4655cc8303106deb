/*
 * Adds a required agreement checkbox to the inherited mobile registration screen and supplies the
 * SDK's own protocol model in place of the inherited one. initViews stores the checkbox after the
 * inherited setup, and registerAction shows a short toast and stops while the box is unticked.
 */
package com.milavan.cnloginsdk.ui.fragment;

import android.view.View;
import android.widget.Toast;

import com.ali.user.mobile.register.ProtocolModel;
import com.ali.user.mobile.register.ui.AliUserMobileRegisterFragment;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.ui.widget.SimpleCheckBox;
import com.milavan.cnloginsdk.utils.CnProtocolUtil;

public class CNUserMobileRegisterFragment extends AliUserMobileRegisterFragment {

  protected SimpleCheckBox agreeProtocolCheckBox;

  @Override
  protected int getLayoutContent() {
    return R.layout.cnloginsdk_fragment_mobile_register;
  }

  @Override
  protected void initViews(View view) {
    super.initViews(view);
    agreeProtocolCheckBox = (SimpleCheckBox) view.findViewById(R.id.cnloginsdk_agree_protocol);
  }

  @Override
  protected ProtocolModel getProtocolModel() {
    return CnProtocolUtil.generateProtocolModel(getContext());
  }

  @Override
  protected void registerAction() {
    // While the box is unticked, super.registerAction is never called.
    if (!agreeProtocolCheckBox.isChecked()) {
      toast(getString(R.string.cnloginsdk_checkout_protocol_tip), Toast.LENGTH_SHORT);
      return;
    }
    super.registerAction();
  }
}
