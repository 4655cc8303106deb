/*
 * Customises the inherited mobile-number login screen with its own layout, a recoloured host
 * toolbar, an Alipay sign-in row, and protocol text with an agreement checkbox. The checkbox must
 * be ticked before the inherited login action runs. initViews must run before onLoginAction,
 * because it assigns the checkbox that the check reads. Activity results are also passed to
 * SNSAuth for Alipay, and the inherited SMS success tip is only hidden, never shown. Avatars come
 * from the memory cache or a background load, with a bundled logo in the meantime.
 */
package com.milavan.cnloginsdk.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.login.ui.AliUserMobileLoginFragment;
import com.ali.user.mobile.register.ProtocolModel;
import com.ali.user.mobile.utils.ImageUtil;
import com.ali.user.mobile.utils.LoadImageTask;
import com.ali.user.mobile.utils.MD5Util;
import com.ali.user.mobile.utils.ProtocolHelper;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.config.SdkConfig;
import com.milavan.cnloginsdk.network.callback.SeizeMobileLogoutCallback;
import com.milavan.cnloginsdk.ui.widget.SimpleCheckBox;
import com.milavan.cnloginsdk.utils.CnProtocolUtil;
import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSPlatform;

import mtopsdk.common.util.TBSdkLog;

import app.util.LogoutNotifier;

/**
 * Desc:（拓展登录界面）
 */

public class CNUserMobileLoginFragment extends AliUserMobileLoginFragment {

  protected Context context;
  protected RelativeLayout upperBgLayout;
  protected LinearLayout protocolContainer;
  protected LinearLayout alipayLayout;
  protected Toolbar toolbar;
  protected LinearLayout topContainer;
  protected TextView protocolView;
  protected SimpleCheckBox agreeProtocolCheckBox;
  protected ImageView logoImage;

  @Override
  protected int getLayoutContent() {
    return R.layout.cnloginsdk_fragment_mobile_login;
  }

  @Override
  public void initViews(View view) {
    // The inherited views are set up first; this class only adds to them.
    super.initViews(view);
    TBSdkLog.d("CnLoginSDK.CNUserMobileLoginFragment", "CNUserMobileLoginFragment");
    context = getContext();
    // The toolbar is recoloured only when a base activity and its toolbar both exist; otherwise
    // the toolbar field stays null.
    if (getBaseActivity() != null && mAttachedActivity.getToolbar() != null) {
      toolbar = mAttachedActivity.getToolbar();
      mAttachedActivity.getToolbar().setBackgroundColor(Color.parseColor("#1973F4"));
    }
    alipayLayout = (LinearLayout) view.findViewById(R.id.cnloginsdk_mobilelogin_alipay);
    // The base activity passed to SdkConfig is looked up at tap time.
    alipayLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SdkConfig.signInWithAlipay(getBaseActivity());
      }
    });
    topContainer = (LinearLayout) view.findViewById(R.id.cnloginsdk_mobile_login_top_container);
    logoImage = (ImageView) view.findViewById(R.id.cnlogingsdk_mobile_login_logo_img);
    upperBgLayout = (RelativeLayout) view.findViewById(R.id.cnloginsdk_mobile_login_upper_bg);
    protocolView = (TextView) view.findViewById(R.id.cnloginsdk_login_protocol_view);
    protocolContainer = (LinearLayout) view.findViewById(R.id.cnloginsdk_login_protocol_container);
    // This is the checkbox that onLoginAction reads; a layout without this id would leave the
    // field null.
    agreeProtocolCheckBox = (SimpleCheckBox) view.findViewById(R.id.cnloginsdk_login_agree_protocol);

    ProtocolModel model = CnProtocolUtil.generateProtocolModel(getContext());
    // The protocol text comes from the SDK's own model and is written into protocolView under the
    // page name Page_Login.
    ProtocolHelper.generateProtocol(model, mAttachedActivity, protocolView, "Page_Login", true);
    SdkConfig.checkConfig();
    // deliver a pending logout callback once, then clear it
    SeizeMobileLogoutCallback logoutCallback = LogoutNotifier.getSeizeMobileLogoutCallback();
    if (logoutCallback != null) {
      logoutCallback.onResult(mAttachedActivity);
      LogoutNotifier.clearSeizeMobileLogoutCallback();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // After the inherited handling, each result is also passed to SNSAuth as an Alipay result,
    // whatever its requestCode.
    super.onActivityResult(requestCode, resultCode, data);
    TBSdkLog.d("CnLoginSDK.CNUserMobileLoginFragment", requestCode + "");
    SNSAuth.onActivityResult(SNSPlatform.PLATFORM_ALIPAY, requestCode, resultCode, data);
  }

  @Override
  protected void onLoginAction() {
    SdkConfig.checkConfig();
    // If the box is unticked, a short toast is shown and the inherited login action is not called;
    // checkConfig above still runs.
    if(!agreeProtocolCheckBox.isChecked()){
      toast(getString(R.string.cnloginsdk_checkout_protocol_tip), Toast.LENGTH_SHORT);
      return;
    }
    super.onLoginAction();
  }

  @Override
  protected void setTipGone() {
    // The tip is only ever hidden here, and the null check skips layouts that lack this view.
    if (mSmsSuccessTipTV != null) {
      mSmsSuccessTipTV.setVisibility(View.GONE);
    }
  }

  @Override
  protected void updateAvatar(String avatarUrl) {
    // A null or empty URL leaves the avatar unchanged.
    if (!TextUtils.isEmpty(avatarUrl)) {
      String cacheKey = MD5Util.getMD5(avatarUrl);
      Bitmap bitmapAvatar = ImageUtil.getBitmapFromMemoryCache(cacheKey);
      if (bitmapAvatar != null) {
        mAvatarIV.setImageBitmap(bitmapAvatar);
      } else {
        // On a cache miss, the URL is loaded in the background into the avatar view, which shows
        // the bundled logo until then.
        new LoadImageTask(DataProviderFactory.getApplicationContext(), mAvatarIV,
                "HeadImages", 160).execute(avatarUrl);
        SdkConfig.checkConfig();
        mAvatarIV.setImageResource(R.drawable.cnloginsdk_logo_milavan);
      }
    }
  }
}
