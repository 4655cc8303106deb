/*
 * Gets a callable number for an order and dials it, steering through server-chosen popups, a
 * verification screen or a dialog for binding a number. callNumber checks for a SIM card,
 * fetchMobile uses a given number or asks VirtualMobileGet, and handlePopupResponse picks the next
 * step from the reply. A continueContact popup button, or a reply whose first flag is set, leads
 * to verifyThenCallback. That method returns the number, or sends the user through VerifyActivity
 * and asks again. popupConfig carries a parsed popup from the reply to the dialog and is cleared
 * once used.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.dialog.StationCommonDialog;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.mtop.business.datamodel.VirtualMobileGetDTO;
import com.milavan.station.mtop.standard.request.BindSecretMobile;
import com.milavan.station.mtop.standard.request.VirtualMobileGet;
import com.milavan.station.offline.bean.BaseBean;
import com.milavan.station.ui.activity.VerifyActivity;
import com.milavan.station.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallNumberController {
    private final Context context;
    /**
     * Created once and reused for every lookup and bind request.
     */
    private final VirtualMobileGet virtualMobileGet = new VirtualMobileGet();
    private final BindSecretMobile bindSecretMobile = new BindSecretMobile();

    private Listener listener;
    private PopupConfig popupConfig;

    /**
     * Handles every bind reply; only the success flag and message feed the toast.
     */
    private final RequestCallback<BaseBean> bindCallback = (success, data, map, message) ->
            showBindResult(success, data, map, message);

    /**
     * Built on the first showBindDialog call and reused afterwards, so its listener is attached
     * once.
     */
    private MobileInputDialog mobileDialog;

    public CallNumberController(Context context) {
        this.context = context;
    }

    /**
     * With needNc set, the number is withheld until VerifyActivity returns, and then a fresh
     * VirtualMobileGet request carries the verification results; otherwise receiverMobile goes
     * straight to the callback, if there is one.
     */
    private void verifyThenCallback(final VirtualMobileGetDTO mobileData, final String message,
                                    final String orderId, final MobileCallback callback) {
        if (mobileData.needNc) {
            startVerifyActivity(context, new VerifyActivity.IActivityCallback() {
                @Override
                public void onNotifyBackPressed() {
                    // Backing out of verification only toasts the message; the callback is never
                    // called.
                    ToastUtil.show(context, message);
                }

                @Override
                public void onResult(int resultCode, HashMap<String, String> map) {
                    // resultCode is not checked; sig, token and sessionId become ncSig, ncToken
                    // and ncSessionId, with the same orderId.
                    Map<String, String> extra = new HashMap<String, String>();
                    extra.put("orderId", orderId);
                    extra.put("fromH5", "false");
                    extra.put("ncSig", map.get("sig"));
                    extra.put("ncToken", map.get("token"));
                    extra.put("ncSessionId", map.get("sessionId"));
                    if (MilavanRuntime.getInstance().getSelectedStationId() != null) {
                        extra.put("selectedStationId",
                                "" + MilavanRuntime.getInstance().getSelectedStationId());
                    }

                    // This reply passes through handlePopupResponse again, so another popup or
                    // verification round can follow.
                    requestVirtualMobile(extra, callback);
                }
            });
        } else {
            if (callback != null) {
                callback.onMobileReady(mobileData.receiverMobile);
            }
        }
    }

    public void fetchMobile(String orderId, String maskMobile, MobileCallback callback) {
        TLogWrapper.loge("isHaveSIMCard", "", "antiDesensitization instanceId: " + orderId + " mobile: " + maskMobile);
        // A non-empty maskMobile is returned as is with no request; only a null or empty one
        // triggers a lookup.
        if (!TextUtils.isEmpty(maskMobile)) {
            if (callback != null) {
                callback.onMobileReady(maskMobile);
            }
            return;
        }
        final Map<String, String> extra = new HashMap<String, String>();
        extra.put("orderId", orderId);
        if (MilavanRuntime.getInstance().getSelectedStationId() != null) {
            extra.put("selectedStationId", "" + MilavanRuntime.getInstance().getSelectedStationId());
        }
        requestVirtualMobile(extra, callback);
    }

    public void showBindDialog() {
        if (mobileDialog == null) {
            mobileDialog = new MobileInputDialog(context);
            mobileDialog.setListener(new MobileInputDialog.MobileInputListener() {

                @Override
                public void onConfirm(final String mobile) {
                    // Sends the typed number with the runtime's sourceFrom; bindCallback toasts
                    // the outcome.
                    final Map<String, String> extra = new HashMap<String, String>();
                    extra.put("mobile", mobile);
                    extra.put("sourceFrom", MilavanRuntime.getInstance().getSourceFrom());
                    bindSecretMobile.request(extra, bindCallback);
                    // Closes the dialog 500 ms after sending, on this thread's Looper, whether or
                    // not the bind reply has arrived.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            dismissInputDialog();
                        }
                    }, 500);
                }

                @Override
                public void onCancel() {
                    mobileDialog.dismiss();
                }

                private void dismissInputDialog() {
                    mobileDialog.dismiss();
                }
            });
        }
        mobileDialog.show();
    }

    public void callNumber(final String instanceId, final String mobile) {
        // Without a SIM no lookup happens; instead, a one-button notice that only dismisses itself
        // says calls cannot be placed.
        if (AppUtils.isHaveSIMCard(context)) {
            fetchMobile(instanceId, mobile, new CallNumberController.MobileCallback() {
                @Override
                public void onMobileReady(String realMobile) {
                    onMobileResult(instanceId, realMobile);
                }
            });
        } else {
            List<BeanButton> list = new ArrayList<BeanButton>();
            BeanButton button = new BeanButton();
            button.name = "我知道了";
            button.highlight = true;
            list.add(button);
            new StationCommonDialog.Builder(context)
                    .setNoTitlebar(true)
                    .setMessage("当前设备未检测到SIM卡，无法拨打电话")
                    .setButtons(list)
                    .setButtonClickListener(new StationCommonDialog.DialogClick() {
                        @Override
                        public void onButtonClick(StationCommonDialog dialog, BeanButton beanButton) {
                            dismissDialog(dialog, beanButton);
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Dials only a non-empty number, yet tells the listener about instanceId either way.
     */
    private void onMobileResult(String instanceId, String realMobile) {
        if (!TextUtils.isEmpty(realMobile)) {
            HybridPageLauncher.dial(realMobile, context);
        }

        if (listener != null) {
            listener.onMobileSelected(instanceId);
        }
    }

    private static void dismissDialog(StationCommonDialog dialog, BeanButton beanButton) {
        dialog.dismiss();
    }

    private void showBindResult(boolean success, BaseBean data, Map extra, String errMsg) {
        ToastUtil.show(context, success ? "绑定成功" : errMsg);
    }

    /**
     * Any button closes the popup; only actionType continueContact goes on to verification or the
     * number.
     */
    private void onPopupButtonClick(final VirtualMobileGetDTO mobileData, final String message,
                                    final Map extra, final MobileCallback callback,
                                    StationCommonDialog dialog, BeanButton beanButton) {
        dialog.dismiss();
        if ("continueContact".equals(beanButton.actionType)) {
            verifyThenCallback(mobileData, message, (String) extra.get("orderId"), callback);
        }
    }

    /**
     * Picks one outcome in order: show the parsed popup; else, when the first callback flag (ok in
     * requestVirtualMobile) is true, verify or return the number; else open the bind dialog for
     * the fixed not-configured message; else toast the message.
     */
    private void handlePopupResponse(final Map extra, final MobileCallback callback,
                                     final boolean degrade, final VirtualMobileGetDTO mobileData,
                                     final Map response, final String message) {
        if (response != null) {
            boolean degrade2 = false;
            try {
                // A missing key, a non-String value (the cast fails and is caught) or any text
                // other than "true", ignoring case, leaves degrade2 false.
                if (response.get("markSignTypeWindowDegrade") != null && Boolean.parseBoolean((String) response.get("markSignTypeWindowDegrade"))) {
                    degrade2 = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (listener != null) {
                listener.onDegradeChanged(degrade2);
            }

            try {
                JSONObject popUpWindow = (JSONObject) response.get("popUpWindows");
                if (popUpWindow != null) {
                    // Binds the JSONObject to PopupConfig via its string form; on failure the
                    // error is logged and popupConfig is left as it was.
                    popupConfig = JSON.parseObject(popUpWindow.toString(), PopupConfig.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        PopupConfig popup = popupConfig;
        if (popup != null) {
            // The cast needs the controller's Context to be an Activity.
            StationCommonDialog mPopupWindow = buildPopupDialog((Activity) context, popup, new StationCommonDialog.DialogClick() {
                @Override
                public void onButtonClick(StationCommonDialog dialog, BeanButton beanButton) {
                    onPopupButtonClick(mobileData, message, extra, callback, dialog, beanButton);
                }
            });
            if (mPopupWindow != null) {
                mPopupWindow.show();
            }
            // Cleared even when no dialog was built, so each parsed popup is offered once.
            popupConfig = null;
        } else if (degrade) {
            verifyThenCallback(mobileData, message, (String) extra.get("orderId"), callback);
        } else if ("未配置小号".equals(message)) {
            showBindDialog();
        } else {
            ToastUtil.show(context, message);
        }
    }

    /**
     * Maps each ButtonConfig onto a BeanButton; without a button list it logs and returns null.
     * The dialog is built with cancelling and outside-touch dismissal turned off.
     */
    private StationCommonDialog buildPopupDialog(Activity activity, PopupConfig config, StationCommonDialog.DialogClick callback) {
        List<BeanButton> list = new ArrayList<BeanButton>();
        List<ButtonConfig> buttonConfigs = config.buttons;
        if (buttonConfigs != null) {
            for (ButtonConfig buttonConfig : buttonConfigs) {
                BeanButton beanButton = new BeanButton();
                beanButton.name = buttonConfig.name;
                beanButton.actionType = buttonConfig.actionType;
                list.add(beanButton);
            }
            // With no title, the whole config is toasted as JSON and the title bar is dropped.
            if (TextUtils.isEmpty(config.title)) {
                try {
                    ToastUtil.show(activity, JSON.toJSONString(config));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            StationCommonDialog.Builder builder = new StationCommonDialog.Builder(activity);
            builder.setNoTitlebar(TextUtils.isEmpty(config.title));
            builder.setTitle(config.title);
            builder.setCanceledOnTouchOutside(false);
            builder.setCancelable(false);
            builder.setButtons(list);
            builder.setButtonClickListener(callback);
            return builder.create();
        }
        TLogWrapper.loge("SendHome", "-", "makePopupWindow buttonList is null");
        return null;
    }

    private void requestVirtualMobile(final Map<String, String> extra,
                                      final MobileCallback callback) {
        // The same extra map travels on, so later steps can read orderId from it.
        virtualMobileGet.request(extra, (ok, data, extras, message) ->
                handlePopupResponse(extra, callback, ok, data, extras, message));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The callback goes through VerifyActivity's static field, so a second verification replaces
     * any pending callback.
     */
    private void startVerifyActivity(Context context, VerifyActivity.IActivityCallback callback) {
        VerifyActivity.callback = callback;
        Intent intent = new Intent(context, VerifyActivity.class);
        context.startActivity(intent);
    }

    public interface MobileCallback {
        void onMobileReady(String realMobile);
    }

    public interface Listener {
        void onMobileSelected(String orderCode);

        void onDegradeChanged(boolean degrade);
    }

    public static class PopupConfig {
        public String title;
        public List<ButtonConfig> buttons;
    }

    public static class ButtonConfig {
        public String name;
        public String actionType;
    }
}
