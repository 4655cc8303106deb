/*
 * Shows a dialog that asks the user to authorize Alipay and reports the outcome through
 * AlipayAuthorizeCallBack. newInstance2 stores the callback, the activity and the signed order
 * string as fields, and puts the display texts in the arguments for onViewCreated. Tapping
 * authorize dismisses the dialog and runs requestAuth on a new thread. requestAuth calls the
 * Alipay AuthTask by reflection and posts message 101, 102 or 103 to the handler created in
 * onCreate. The handler then either submits the parsed auth code to the server or finishes the
 * activity and reports a failure code.
 */
package com.milavan.cnloginsdk.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ali.user.mobile.log.TLogAdapter;
import com.alipay.sdk.app.AuthTask;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.AlipayAuthorizeCallBack;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class AlipayAuthorizeDialog extends DialogFragment {

    private static final String TAG = "CnloginSDK.AlipayAuthorizeDialog";
    /**
     * finishActivity falls back to getActivity() only when this reference itself is null. A
     * reference that has been cleared makes it return without finishing anything.
     */
    private WeakReference<Activity> activityRef;
    /**
     * The signed string passed to authV2. Only newInstance2 sets it, along with activityRef,
     * authCallBack and showCancelBtn; none of these are kept in the arguments bundle.
     */
    private String orderInfo;
    private AlipayAuthorizeCallBack authCallBack;
    /**
     * Created in onCreate on the main thread, so messages sent from the worker thread in
     * requestAuth are handled on the main thread.
     */
    private Handler handler;
    private TextView titleView, subtitleView, contentView;
    private Button cancelBtn, authorizeBtn;
    // 是否要显示取消按钮
    private boolean showCancelBtn = true;

    /**
     * Returns early when the activity is gone or already finishing, so the several result paths
     * that call it don't finish the same activity twice.
     */
    private void finishActivity(){
        Activity activity = activityRef != null ? activityRef.get() : getActivity();
        if(activity == null || activity.isFinishing()){
            return;
        }
        activity.finish();
    }

    private void dismissAndFinish(){
        dismiss();
        finishActivity();
    }

    /**
     * Runs on a worker thread. Any exception thrown while building or invoking AuthTask, or while
     * reading its result, is caught and sent as 103. A resultStatus of "9000" yields 101 with the
     * parsed fields; any other status yields 102.
     */
    private void requestAuth() {
        Message msg = new Message();
        try {
            Class<?> authTaskClazz = AuthTask.class;
            Constructor<?> constructor = authTaskClazz.getConstructor(Activity.class);
            Object authTaskObj = constructor.newInstance(activityRef.get());
            Method authV2 = authTaskClazz.getMethod("authV2", String.class, boolean.class);
            Map<String, String> map = (Map<String, String>) authV2.invoke(authTaskObj,orderInfo ,true);
            TLogAdapter.d(TAG, "map = " + map.toString());
            if ("9000".equals(map.get("resultStatus"))) {
                String resultMsg = map.get("result");
                String authCode = "";
                String targetId = "";
                String scope = "";
                if (!TextUtils.isEmpty(resultMsg)) {
                    // Example: "auth_code=A1&target_id=T2&scope=S3" gives authCode A1, targetId T2
                    // and scope S3. A pair that doesn't split into exactly two parts, such as one
                    // with an empty value or an extra "=", is skipped. Any field that isn't found
                    // stays the empty string.
                    String[] params = resultMsg.split("&");
                    if (params != null) {
                        for (String param : params) {
                            String[] keyAndValue = param.split("=");
                            if (keyAndValue != null && keyAndValue.length == 2) {
                                if ("auth_code".equals(keyAndValue[0])) {
                                    authCode = keyAndValue[1];
                                } else if ("target_id".equals(keyAndValue[0])) {
                                    targetId = keyAndValue[1];
                                } else if ("scope".equals(keyAndValue[0])) {
                                    scope = keyAndValue[1];
                                }
                                // Stops scanning once all three fields are filled, so any later
                                // repeat of a key is ignored. Before that point, a repeated key
                                // overwrites the earlier value.
                                if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(targetId) && !TextUtils.isEmpty(scope)) {
                                    break;
                                }
                            }
                        }
                    }
                }
                msg.what = 101;
                Bundle data = new Bundle();
                data.putString("authCode", authCode);
                data.putString("targetId", targetId);
                data.putString("scope", scope);
                msg.setData(data);
            } else {
                msg.what = 102;
            }
        } catch (Exception e) {
            msg.what = 103;
            TLogAdapter.e(TAG, "alipay authorize failed, business side has not integrated aplipay sdk", e);
        }
        // Sent on every path, including the exception path, so each tap of authorize produces
        // exactly one message for the handler.
        handler.sendMessage(msg);
    }

    /**
     * cityName is the part of subTitle to highlight, and sign becomes orderInfo. The callback and
     * the activity are held only as fields, so requestAuth reaches Alipay only for dialogs built
     * here.
     */
    public static AlipayAuthorizeDialog newInstance2(String cityName, String content, String title, String subTitle, AlipayAuthorizeCallBack authCallBack, Activity activity, boolean showCancelBtn, String sign) {
        AlipayAuthorizeDialog alipayAuthorizeDialog = new AlipayAuthorizeDialog();
        alipayAuthorizeDialog.authCallBack = authCallBack;
        alipayAuthorizeDialog.activityRef = new WeakReference<>(activity);
        alipayAuthorizeDialog.showCancelBtn = showCancelBtn;
        alipayAuthorizeDialog.orderInfo = sign;

        Bundle bundle = new Bundle();
        bundle.putString("cityName",cityName);
        bundle.putString("content",content);
        bundle.putString("title",title);
        bundle.putString("subTitle",subTitle);
        alipayAuthorizeDialog.setArguments(bundle);
        return alipayAuthorizeDialog;
    }

    private void notifyResult(int code,String error) {
        if (authCallBack != null) {
            authCallBack.onResult(false, code, error);
        }
    }

    /**
     * Sends the three parsed values to the server. On success it shows a toast, finishes the
     * activity and reports true with code 0. On failure it finishes the activity and maps server
     * code 50023 to 186017, or any other code to 186006 with the server's message.
     */
    private void submitAuthorization(String authCode, String targetId, String scope) {
        MtopCNRequest.requestHealthyCodePerm(authCode, targetId, scope, new CNCommonCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Activity activity = activityRef.get();
                if(activity != null){
                    ToastUtil.Show2UI(activity,activity.getResources().getString(R.string.cnloginsdk_auth_success));
                }

                finishActivity();

                if (authCallBack != null) {
                    authCallBack.onResult(true, 0 ,"");
                }
            }

            @Override
            public void onFailure(int code,String error) {
                finishActivity();
                if (code == 50023) {
                    notifyResult(186017,
                            "授权支付宝和菜鸟账号绑定的支付宝身份证信息不一致");
                } else {
                    notifyResult(186006, error);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Maps the worker's outcome: 101 passes the parsed auth fields to submitAuthorization, 102
        // shows a toast and reports 186020, and 103 reports 186018. Any other value is ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 101:
                        Bundle data = msg.getData();
                        String authCode = data.getString("authCode");
                        String targetId = data.getString("targetId");
                        String scope = data.getString("scope");
                        submitAuthorization(authCode, targetId, scope);
                        break;
                    case 102:
                        Activity activity = activityRef.get();
                        if(activity != null){
                            ToastUtil.Show2UI(activity,activity.getResources().getString(R.string.cnloginsdk_auth_health_code));
                        }

                        finishActivity();
                        notifyResult(186020,"用户点击拒绝授权按钮");
                        break;
                    case 103:
                        finishActivity();
                        notifyResult(186018,"未集成支付宝SDK");
                        break;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉dialog的标题，需要在setContentView之前
        // The transparent window background means only the inflated layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.cnloginsdk_dialog_alipay_authorize, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Example: a 1080 x 1920 pixel screen gives a 691 x 844 dialog, because each product
            // is truncated to an int.
            int width = (int) (dm.widthPixels * 0.64);
            int height = (int) (dm.heightPixels * 0.44);
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        titleView = view.findViewById(R.id.cnloginsdk_dialog_text_title);
        subtitleView = view.findViewById(R.id.cnloginsdk_dialog_text_subtitle);
        contentView = view.findViewById(R.id.cnloginsdk_dialog_text_content);
        cancelBtn = view.findViewById(R.id.cnloginsdk_dialog_btn_cancel);
        authorizeBtn = view.findViewById(R.id.cnloginsdk_dialog_btn_authorize);
        Bundle arguments = getArguments();
        String cityName = arguments.getString("cityName");
        String content = arguments.getString("content");
        String title = arguments.getString("title");
        String subtitle = arguments.getString("subTitle");

        int index;
        // index is assigned only when subtitle is non-empty. Example: subtitle "Allow Hangzhou
        // access" with cityName "Hangzhou" gives index 6 and colours characters 6 to 14. If the
        // city isn't found, the plain subtitle is shown.
        if(!TextUtils.isEmpty(subtitle) && (index = subtitle.indexOf(cityName)) != -1){
            SpannableString spannableString = new SpannableString(subtitle);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1F9BF0")),index,index + (TextUtils.isEmpty(cityName) ? 0 :cityName.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            subtitleView.setText(spannableString);
        }else {
            subtitleView.setText(subtitle);
        }

        contentView.setText(content);
        titleView.setText(title);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAndFinish();
                notifyResult(186016,"用户点击关闭按钮不同意授权");
            }
        });

        authorizeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Alipay call runs off the UI thread and the dialog is dismissed at once. The
                // activity stays open until the handler processes the result.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        requestAuth();
                    }
                }).start();
                dismiss();
            }
        });

        // Without a cancel button, the authorize button takes the bordered background instead.
        if (!showCancelBtn){
            authorizeBtn.setBackground(getResources().getDrawable(R.drawable.cnloginsdk_border_btn_bg));
            cancelBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void show(FragmentManager manager,String tag) {
        try {
            Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);

            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this,true);
        } catch (Exception e) {
        }

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this,tag);
        transaction.commitAllowingStateLoss();
    }
}
