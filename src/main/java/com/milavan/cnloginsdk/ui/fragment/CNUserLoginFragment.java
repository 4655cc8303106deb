/*
 * Customises the inherited account-and-password login screen. It uses its own layout, recolours
 * the host toolbar, adds an Alipay sign-in row, and adds protocol text with an agreement checkbox
 * that must be ticked before the inherited login runs. initViews wires these views after the
 * inherited setup, and onLoginAction reads the checkbox it stored. Activity results also go to
 * SNSAuth, and onNotify shows server messages from login replies and rebroadcasts a pre-check
 * error code inside the process. Avatars come from a memory cache or are loaded in the background,
 * with a bundled logo shown in the meantime.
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.login.ui.AliUserLoginFragment;
import com.ali.user.mobile.register.ProtocolModel;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.DefaultLoginResponseData;
import com.ali.user.mobile.utils.ImageUtil;
import com.ali.user.mobile.utils.LoadImageTask;
import com.ali.user.mobile.utils.MD5Util;
import com.ali.user.mobile.utils.ProtocolHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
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

public class CNUserLoginFragment extends AliUserLoginFragment {

  /**
   * Set in initViews from getContext(), so it is null until the views are built.
   */
  protected Context context;
  protected RelativeLayout upperBgLayout;
  protected LinearLayout protocolContainer;
  protected LinearLayout alipayLayout;
  protected Toolbar toolbar;
  protected LinearLayout topContainer;
  protected TextView protocolView;
  /**
   * Assigned in initViews and read by onLoginAction, so initViews must run before any login
   * attempt.
   */
  protected SimpleCheckBox agreeProtocolCheckBox;
  protected ImageView logoImage;

  @Override
  protected int getLayoutContent() {
    return R.layout.cnloginsdk_fragment_user_login;
  }

  @Override
  public void initViews(View view) {
    // Runs first so the inherited setup is finished before this class adds its own views and
    // listeners.
    super.initViews(view);
    context = getContext();
    // The toolbar is recoloured only when both a base activity and its toolbar exist; otherwise
    // the toolbar field stays null.
    if (getBaseActivity() != null && mAttachedActivity.getToolbar() != null) {
      toolbar = mAttachedActivity.getToolbar();
      toolbar.setBackgroundColor(Color.parseColor("#1973F4"));
    }
    alipayLayout = (LinearLayout) view.findViewById(R.id.cnloginsdk_userlogin_alipay);
    // The base activity is looked up when the row is tapped, not when the listener is set.
    alipayLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SdkConfig.signInWithAlipay(getBaseActivity());
      }
    });
    upperBgLayout = (RelativeLayout) view.findViewById(R.id.cnloginsdk_user_login_upper_bg);
    logoImage = (ImageView) view.findViewById(R.id.cnloginsdk_user_login_logo_img);
    topContainer = (LinearLayout) view.findViewById(R.id.cnloginsdk_user_login_top_container);

    protocolView = (TextView) view.findViewById(R.id.cnloginsdk_login_protocol_view);
    protocolContainer = (LinearLayout) view.findViewById(R.id.cnloginsdk_login_protocol_container);
    //必勾选
    agreeProtocolCheckBox = (SimpleCheckBox) view.findViewById(R.id.cnloginsdk_login_agree_protocol);

    // Builds the protocol text from the SDK's own model and writes it into protocolView under the
    // page name Page_Login.
    ProtocolModel model = CnProtocolUtil.generateProtocolModel(getContext());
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
    // The inherited handling runs first; every result is then also passed to SNSAuth as an Alipay
    // result, whatever its requestCode.
    super.onActivityResult(requestCode, resultCode, data);
    TBSdkLog.d("CnLoginSDK.CNUserLoginFragment", requestCode + "");
    SNSAuth.onActivityResult(SNSPlatform.PLATFORM_ALIPAY, requestCode, resultCode, data);
  }

  @Override
  protected void onLoginAction() {
    // checkConfig runs before the checkbox test, so it also runs when the login is then refused.
    SdkConfig.checkConfig();
    // If the box is unticked, a short toast is shown and the method returns early, so the
    // inherited login action is skipped.
    if(!agreeProtocolCheckBox.isChecked()){
      toast(getString(R.string.cnloginsdk_checkout_protocol_tip), Toast.LENGTH_SHORT);
      return;
    }
    super.onLoginAction();
  }

  @Override
  public void onNotify(RpcResponse rpcResponse) {
    // A login reply with no returnValue carries only a message; it is shown as a long toast and
    // nothing else is done.
    if (rpcResponse != null && rpcResponse.returnValue == null && rpcResponse instanceof DefaultLoginResponseData) {
      toast(rpcResponse.message, Toast.LENGTH_LONG);
      return;
    }
    DefaultLoginResponseData loginResponse = (DefaultLoginResponseData) rpcResponse;
    // Only replies whose returnValue has an extMap are checked; a reply without a failureData
    // entry gives no toast and no broadcast.
    if (loginResponse != null && loginResponse.returnValue != null &&
            loginResponse.returnValue.extMap != null) {
      String failureDataStr = loginResponse.returnValue.extMap.get("failureData");
      if (failureDataStr != null) {
        try {
          // For example, failureData of {"errorCode":"E1","errorMsg":"Try later"} sends a
          // broadcast whose errorCode extra is E1 and shows a long toast reading Try later; a
          // missing key gives null for that value.
          JSONObject failureData = JSON.parseObject(failureDataStr);
          String errorCode = failureData.getString("errorCode");
          String errorMessage = failureData.getString("errorMsg");
          // The enum constant's name is used as the action string, so receivers must filter on
          // that same name.
          Intent intent = new Intent(CNLoginAction.CN_NOTIFY_LOGIN_PRECHECK_ERROR.name());
          intent.putExtra("errorCode", errorCode);
          // The broadcast goes through the application context's LocalBroadcastManager, so only
          // receivers registered with it in this process get it.
          LocalBroadcastManager manager = LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext());
          manager.sendBroadcast(intent);
          toast(errorMessage, Toast.LENGTH_LONG);
        } catch (Exception e) {
          // Malformed JSON or any other failure in the block is only logged with its message, so
          // the broadcast and the toast may not happen.
          TBSdkLog.e("CnLoginSDK.CNUserLoginFragment", e.getMessage());
        }
      }
    }
  }

  @Override
  protected void updateAvatar(String avatarUrl) {
    TBSdkLog.d("CnLoginSDK.CNUserLoginFragment", "avatarUrl ==" + avatarUrl);
    // A null or empty URL leaves the current avatar as it is.
    if (!TextUtils.isEmpty(avatarUrl)) {
      // The cache key is the MD5 of the URL, so the same URL always finds the same cache entry.
      String cacheKey = MD5Util.getMD5(avatarUrl);
      Bitmap bitmapAvatar = ImageUtil.getBitmapFromMemoryCache(cacheKey);
      if (bitmapAvatar != null) {
        mAvatarIV.setImageBitmap(bitmapAvatar);
      } else {
        // On a cache miss, a background task is started with the avatar view and the URL, and the
        // bundled logo is set at once as a placeholder.
        new LoadImageTask(DataProviderFactory.getApplicationContext(), mAvatarIV,
                "HeadImages", 160).execute(avatarUrl);
        SdkConfig.checkConfig();
        mAvatarIV.setImageResource(R.drawable.cnloginsdk_logo_milavan);
      }
    }
  }

}
