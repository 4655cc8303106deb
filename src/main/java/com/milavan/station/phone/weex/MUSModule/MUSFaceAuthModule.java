/*
 * Starts a face authentication from JS on the current FaceAuthSession and returns the outcome as a
 * success response that carries result, code and msg. An AtomicBoolean with a start timestamp
 * drops repeated calls during a running authentication. Each attempt is also tracked as a
 * CHAIN_REAL_PERSON_FACE_AUTH chain in XoneBLM, which is opened before the session starts and
 * closed in its result callback.
 */
package com.milavan.station.phone.weex.MUSModule;

import com.alibaba.fastjson.JSONObject;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.wenger_apm.XoneBLM;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.FaceAuthManager;
import app.util.FaceAuthSession;

public class MUSFaceAuthModule extends MUSModule {

  public static final String TAG = "STFaceAuth";
  /**
   * True from the start of an attempt until its result callback runs or starting it throws.
   */
  private final AtomicBoolean isFaceAuthing = new AtomicBoolean(false);
  private volatile long lastFaceAuthTime = 0;

  public MUSFaceAuthModule(String instanceId, MUSDKInstance instance) {
    super(instanceId, instance);
  }

  @MUSMethod
  public void faceAuth(String authToken, final MUSCallback jsCallback) {
    try {
      // 认证进行中且未超过15秒时忽略重复调用
      if (isFaceAuthing.get() && System.currentTimeMillis() - lastFaceAuthTime <= 15000L) {
        return;
      }

      isFaceAuthing.set(true);
      lastFaceAuthTime = System.currentTimeMillis();
      FaceAuthSession session = FaceAuthManager.getInstance().getSession();

      XoneBLM.start("CHAIN_REAL_PERSON_FACE_AUTH");
      XoneBLM.startBlm("CHAIN_REAL_PERSON_FACE_AUTH", "NODE_BRIDGE_RP_RESULT_" + session.getType());

      // Both outcomes go to JS as a success response; whether authentication passed is in the
      // "result" field.
      session.startAuth(authToken, (isSuccess, code, msg) -> {
        isFaceAuthing.set(false);

        JSONObject object = new JSONObject();
        object.put("result", isSuccess);
        object.put("code", code);
        object.put("msg", msg);

        jsCallback.invoke(HybridResponse.newSuccessResponse(object));

        if (isSuccess) {
          XoneBLM.endBlm("CHAIN_REAL_PERSON_FACE_AUTH", "NODE_BRIDGE_RP_RESULT_" + session.getType(), "" + authToken, null, "NODE_EVENT_SUCCESS_CODE", null);
        } else {
          // On failure the session's code and message are attached to the BLM node as errCode and
          // errMsg.
          Map map = new HashMap();
          map.put("errCode", code);
          map.put("errMsg", msg);
          XoneBLM.endBlm("CHAIN_REAL_PERSON_FACE_AUTH", "NODE_BRIDGE_RP_RESULT_" + session.getType(), "" + authToken, null, "FAILED", map);
        }
        XoneBLM.end("CHAIN_REAL_PERSON_FACE_AUTH");
      });
    } catch (Exception e) {
      // Clears the flag so the next call is not blocked, then answers with code "-1" and the
      // exception message.
      isFaceAuthing.set(false);
      e.printStackTrace();
      jsCallback.invoke(
          HybridResponse.newFailResponse("-1", "实人发起异常：" + e.getMessage()));
    }
  }
}
