/*
 * Shows a native action sheet for both H5 and Weex pages. Each entry point turns its input into a
 * button configuration and passes it to showDialog. The IHybridCallback it supplies forwards
 * whatever response the dialog produces to the bridge the request came from. Missing input is
 * answered at once with failure code 1004, and no dialog is shown.
 */
package com.milavan.one.hybrid.common.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.base.IHybridCallback;
import com.milavan.one.hybrid.common.view.CNActionSheetDialog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * @description ActionSheet模块
 */
@CNCHybridModule
public class CNCActionSheet extends BaseCNCHybridModule {

  public static final String TAG = "CNCActionSheet";
  public static final String ACTION_SHOWACTIONSHEET = "showActionSheet";

  /**
   * The one callback is given both to the dialog constructor along with the buttons and to
   * setCancelButton, so results from either path arrive at the same bridge.
   */
  private void showDialog(final CNActionSheetDialog.CNWXActionConfig config, IHybridCallback callback) {
    CNActionSheetDialog dialog   = new CNActionSheetDialog(getActivity(), config.buttons, callback);
    dialog.setCancelButton(config.cancelButton, callback);
    dialog.show();
  }

  @Override
  public List<String> geH5PluginActions() {
    List<String> actions = new ArrayList<>();
    actions.add(ACTION_SHOWACTIONSHEET);
    return actions;
  }

  @Override
  protected boolean onH5Event(final H5Event event, final H5BridgeContext bridgeContext) {
    JSONObject param = getH5Data(event);
    if (param == null) {
      sendResultToH5(bridgeContext, HybridResponse.newFailResponse(1004, "param is null!"));
      return false;
    }
    // fastjson maps the H5 parameter object onto the config class field by field; a null result is
    // answered with the same 1004 code as a missing parameter.
    final CNActionSheetDialog.CNWXActionConfig config = JSON.toJavaObject(param, CNActionSheetDialog.CNWXActionConfig.class);
    if (config == null) {
      sendResultToH5(bridgeContext, HybridResponse.newFailResponse(1004, "config is null!"));
      return false;
    }
    showDialog(config, new IHybridCallback() {
      @Override
      public void onResult(HybridResponse response) {
        sendResultToH5(bridgeContext, response);
      }
    });
    return true;
  }

  //WeexCall

  @JSMethod
  public void showActionSheet(final CNActionSheetDialog.CNWXActionConfig config, final JSCallback callback) {
    // Weex receives the config already converted, so only null needs checking here.
    try {
      if (config == null) {
        sendResultToWeex(callback, HybridResponse.newFailResponse(1004, "config is null!"));
        return;
      }
      showDialog(config, new IHybridCallback() {
        @Override
        public void onResult(HybridResponse response) {
          sendResultToWeex(callback, response);
        }
      });
    } catch (Exception e) {
      // Any exception while building or showing the dialog goes to handleWeexException with a
      // generic 1006 failure response.
      handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
    }
  }
  
}
