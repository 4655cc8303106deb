/*
 * Adds protocol text and a required agreement checkbox to the inherited one-key login screen.
 * initViews builds the protocol text from the SDK's protocol model after the inherited setup.
 * onOneKeyLogin then shows a short toast and refuses while the box is unticked, and only lets the
 * inherited one-key login run once it is ticked.
 */
package com.milavan.cnloginsdk.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.login.ui.OneKeyLoginFragment;
import com.ali.user.mobile.register.ProtocolModel;
import com.ali.user.mobile.utils.ProtocolHelper;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.config.SdkConfig;
import com.milavan.cnloginsdk.ui.widget.SimpleCheckBox;
import com.milavan.cnloginsdk.utils.CnProtocolUtil;

public class CnOneKeyLoginFragment extends OneKeyLoginFragment {
  protected TextView protocolView;
  protected LinearLayout protocolContainer;
  protected SimpleCheckBox agreeProtocolCheckBox;

  @Override
  protected int getLayoutContent() {
    return R.layout.cnloginsdk_one_key_login;
  }

  @Override
  public void initViews(View view) {
    super.initViews(view);
    //协议部分
    protocolView = (TextView) view.findViewById(R.id.cnloginsdk_login_protocol_view);
    protocolContainer = (LinearLayout) view.findViewById(R.id.cnloginsdk_login_protocol_container);
    agreeProtocolCheckBox = (SimpleCheckBox) view.findViewById(R.id.cnloginsdk_login_agree_protocol);
    ProtocolModel model = CnProtocolUtil.generateProtocolModel(getContext());
    ProtocolHelper.generateProtocol(model, mAttachedActivity, protocolView, "Page_Login", true);
    SdkConfig.checkConfig();
  }

  @Override
  protected void onOneKeyLogin() {
    // checkConfig runs even when the login is then refused.
    SdkConfig.checkConfig();
    if(!agreeProtocolCheckBox.isChecked()){
      toast(getString(R.string.cnloginsdk_checkout_protocol_tip), Toast.LENGTH_SHORT);
      return;
    }
    super.onOneKeyLogin();
  }

  @Override
  protected ProtocolModel getProtocolModel() {
    // Keeps the inherited model and only changes protocolItemColor, which is set to a color
    // resource id rather than a color value.
    ProtocolModel protocolModel = super.getProtocolModel();
    protocolModel.protocolItemColor = R.color.cnloginsdk_blue_color_1;
    return protocolModel;
  }
}
