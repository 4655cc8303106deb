/*
 * Shows a login QR code and polls the server until that code is confirmed or becomes invalid. On
 * resume, a code that still reports valid is redrawn, from the bitmap cache when possible, and
 * polled again; otherwise genQrCode requests a new one. The request callback stores the token, URL
 * and poll interval in mQrCodeData and posts MESSAGE_GEN_QR_CODE_SUCCESS, which handleMessage
 * answers by drawing the code on a worker thread and starting qrCodeLogin. A poll failure clears
 * the data and posts MESSAGE_QR_CODE_INVALID to show a refresh prompt, and tapping the code view
 * generates again. onPause and onDestroy stop polling, and mHandler is marked valid only between
 * onResume and onPause.
 */
package com.taobao.login4android.qrcode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentActivity;

import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.login.ui.BaseLoginFragment;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.navigation.NavigatorManager;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.ResourceUtil;
import com.alibaba.fastjson.JSON;
import com.taobao.login4android.UIDataComponent;
import com.taobao.login4android.UIHavanaComponent;
import com.taobao.login4android.qrcode.callback.ICallback;
import com.taobao.login4android.qrcode.data.GenQrData;
import com.taobao.login4android.qrcode.data.GenQrResponse;
import com.taobao.login4android.qrcode.data.QrCodeData;
import com.taobao.login4android.qrcode.data.QrCodeParam2;
import com.taobao.login4android.qrcode.result.LoginResult;
import com.taobao.login4android.qrcode.util.QrUtil;
import com.taobao.login4android.qrcode.util.ThreadPool;
import com.taobao.login4android.qrcode.view.QrCodeView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Implements Handler.Callback so the fragment itself can serve as the callback passed to the
 * NoLeakHandler built in onCreate.
 */
public class QrcodeLoginFragment extends BaseLoginFragment implements Handler.Callback {

    /**
     * Message codes posted through mHandler and dispatched in handleMessage.
     */
    public static final int MESSAGE_RE_GEN_QR_CODE = 1104;
    public static final int MESSAGE_GEN_QR_CODE_SUCCESS = 1103;
    public static final int MESSAGE_QR_CODE_INVALID = 1105;

    public static final String TAG = "Login.QrLogin";

    protected QrCodeView mQrCodeView;
    /**
     * Token, URL and poll interval of the code on screen. A null value means there is no usable
     * code, so onResume requests a new one.
     */
    protected QrCodeData mQrCodeData;
    protected long mQrCodeStartTime;
    protected BitmapDrawable mBitmapDrawable;
    protected NoLeakHandler mHandler;
    /**
     * Limits the offline toast in qrCodeLogin to one per resume; onPause resets it.
     */
    protected boolean mHasToasted;

    /**
     * Keyed by the encoded QR string. showQrCode empties the map before each put, so it holds at
     * most one entry. The weak references let the bitmap be collected, and showQrCodeEfficiently
     * then redraws it.
     */
    protected HashMap<String, WeakReference<Bitmap>> mQrCodeImageCache = new HashMap<String, WeakReference<Bitmap>>(1);
    /**
     * Bitmap width in pixels. It stays 0 until it is read from the measured view, and it is sent
     * to the server as well as used for drawing.
     */
    protected int mQrCodeSize;
    protected TextView mGoPwdTextView;

    protected LoginParam loginParam = null;


    /**
     * Offline or detached, this shows the regenerate prompt and does nothing else. A reply whose
     * qrCodeImgUrl is non-empty fills mQrCodeData, and the posted message makes handleMessage draw
     * the code and start polling. Note that the check uses qrCodeImgUrl while the drawn string
     * comes from qrCodeUrl.
     */
    protected void genQrCode() {
        mQrCodeStartTime = SystemClock.elapsedRealtime();

        FragmentActivity activity = getActivity();

        if (activity == null || !QrUtil.isNetworkAvailable(activity)) {
            toast(getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
            showReGenQrCode();
            return;
        }
        final long t1 = System.currentTimeMillis();
        UIHavanaComponent.genQrCode(genQrCodeParam(), new RpcRequestCallback() {
            @Override
            public void onSuccess(RpcResponse rpcResponse) {
                // A null response is ignored and the view keeps its current state.
                if (rpcResponse != null) {
                    GenQrResponse response = (GenQrResponse) rpcResponse;

                    if (response.returnValue != null && !TextUtils.isEmpty(response.returnValue.qrCodeImgUrl)) {
                        mQrCodeData = new QrCodeData();
                        mQrCodeData.qrCode = response.returnValue.token;
                        mQrCodeData.qrCodeUrl = response.returnValue.qrCodeUrl;
                        // Holds pollMilliseconds despite its name; qrCodeLogin treats it as
                        // milliseconds.
                        mQrCodeData.cycleSecs = response.returnValue.pollMilliseconds;

                        // mHandler is null after onDetach, so a late reply fills the data but
                        // triggers no drawing.
                        if (mHandler != null) {
                            TLogAdapter.e("Login.QrLogin", "genQrcode=" + (System.currentTimeMillis() - t1));
                            mHandler.sendEmptyMessage(MESSAGE_GEN_QR_CODE_SUCCESS);
                        }

                    } else {
                        showDefaultQrCode();
                    }
                }

            }

            @Override
            public void onError(RpcResponse rpcResponse) {
                // Uses the server message when present and otherwise the generic network-error
                // string. onSystemError routes here as well.
                TLogAdapter.e(TAG, "reqFail" + rpcResponse.message);
                String networkError = ResourceUtil.getStringById("passport_sdk_network_error");
                String msg = TextUtils.isEmpty(rpcResponse.message) ? networkError : rpcResponse.message;
                toast(msg, Toast.LENGTH_SHORT);
                showDefaultQrCode();

            }

            @Override
            public void onSystemError(RpcResponse rpcResponse) {
                onError(rpcResponse);
            }
        });

    }

    /**
     * If the view has not been measured yet, this sends size 0.
     */
    protected QrCodeParam2 genQrCodeParam() {
        QrCodeParam2 param = new QrCodeParam2();
        param.qrCodeSize = mQrCodeSize;
        return param;
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.aliuser_new_qr_code_part;
    }

    /**
     * Opens the login page with the launchPassGuideFragment flag set. Nothing happens if no
     * NavigatorService is registered.
     */
    protected void goPwdLoginFragment() {
        NavigatorService nav = ServiceFactory.getService(NavigatorService.class);
        if (nav != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("launchPassGuideFragment", true);
            nav.openLoginPage(mAttachedActivity, "", bundle);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case MESSAGE_RE_GEN_QR_CODE:
                genQrCode();
                break;
            // mQrCodeData can be cleared by a poll failure or onDestroy between the post and its
            // delivery, hence the null check.
            case MESSAGE_GEN_QR_CODE_SUCCESS:
                if (mQrCodeData != null) {
                    showQrCode(mQrCodeData.qrCodeUrl);
                    qrCodeLogin(mQrCodeData);
                }
                break;
            case MESSAGE_QR_CODE_INVALID:
                showRefresh();
                break;
            default:
                break;

        }
        // Always returns false, whatever the message.
        return false;
    }

    /**
     * Clears the stored code, so the next onResume generates a new one instead of polling a dead
     * token.
     */
    protected void handleQrLoginFail(@NonNull LoginResult loginResult) {
        int resultCode = loginResult.getResultCode();


        // Any result other than -105 invalidates the current QR code
        if (-105 != resultCode) {
            mQrCodeData = null;
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MESSAGE_QR_CODE_INVALID);
            }
            String actionType = loginResult.getActionType();
            // For an H5 action type, opens a web page with the result's URL and login data,
            // passing a fresh LoginParam.
            if ("H5".equals(actionType) ) {
                String url = loginResult.getUrl();

                NavigatorManager.getInstance().navToWebViewPage(mAttachedActivity, url, new LoginParam(), loginResult.getLoginData());
            }
        }
        TLogAdapter.w(TAG, "QrCodeLogin fail resultCode" + resultCode + ",resultMsg=" + loginResult.getResultMsg());
    }

    /**
     * Reads the login parameters as a JSON string from the arguments.
     */
    protected void initParams() {
        Bundle bundle = getArguments();
        loginParam = null;
        if (bundle != null) {
            String temp = (String) bundle.get("PARAM_LOGIN_PARAM");
            // Consume the parameter so it is only parsed once
            bundle.putString("PARAM_LOGIN_PARAM", "");
            if (!TextUtils.isEmpty(temp)) {
                loginParam = JSON.parseObject(temp, LoginParam.class);
            }
        }

    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mQrCodeView = (QrCodeView) view.findViewById(R.id.aliuser_login_qr_code);
        // Clicks come back to onClick, which regenerates the code.
        mQrCodeView.setOnClickListener(this);
        mGoPwdTextView = (TextView) view.findViewById(R.id.aliuser_go_pwd);
        if (mGoPwdTextView != null) {
            mGoPwdTextView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (mQrCodeView == view) {
            // Disabling blocks repeat taps while a request is pending. showReGenQrCode and
            // showRefresh enable the view again.
            mQrCodeView.setEnabled(false);
            mQrCodeView.setIcon(R.drawable.aliuser_icon_refresh);
            mQrCodeView.startAnimation();
            genQrCode();
        } else if (mGoPwdTextView == view) {
            goPwdLoginFragment();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        // Created here and dropped in onDetach, so RPC callbacks arriving after detach find it
        // null.
        mHandler = new NoLeakHandler(this);
        mAttachedActivity.supportTaobaoOrAlipay = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBitmapDrawable = null;
        mQrCodeData = null;
        recycleBitmap();

        // Stops any polling started by qrCodeLogin.
        UIDataComponent.getInstance().stopQrLogin();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mHandler != null) {
            mHandler.setValid(false);
            // Drops pending messages so none is handled after detach.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets the next resume show the offline toast again.
        mHasToasted = false;
        if (mHandler != null) {
            mHandler.setValid(false);
        }

        UIDataComponent.getInstance().stopQrLogin();
    }

    @Override
    public void onResume() {
        if (mHandler != null) {
            // Set before super.onResume so that messages posted during resume are handled.
            mHandler.setValid(true);
        }
        super.onResume();

        // Reusing a still-valid code avoids a new generation request on every return to the
        // screen.
        if (mQrCodeData != null && mQrCodeData.isValid()) {
            showQrCodeEfficiently();
            qrCodeLogin(mQrCodeData);
        } else {
            genQrCode();
        }
    }

    /**
     * Returns early if the activity is gone or finishing or the fragment is detached. When
     * offline, only the first call shows a toast and returns; once mHasToasted is set, later
     * offline calls go on to start polling.
     */
    protected void qrCodeLogin(QrCodeData aData) {
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || isDetached()) {
            return;
        }
        if (!QrUtil.isNetworkAvailable(activity) && !mHasToasted) {
            mHasToasted = true;
            toast(getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
            return;
        }
        if (mQrCodeView == null || aData == null) {
            return;
        }
        // The poll interval is floored: a cycleSecs below 2000 becomes 3000, for example 1500 →
        // 3000, while 2500 stays 2500. The interval is read from mQrCodeData, not aData; every
        // caller shown passes mQrCodeData.
        UIDataComponent.getInstance().qrLogin(aData.qrCode, mQrCodeData.cycleSecs < 2000 ? 3000L : mQrCodeData.cycleSecs, new ICallback<LoginResult>() {
            @Override
            public void onSuccess(@NonNull LoginResult loginResult) {


            }

            @Override
            public void onFailure(@NonNull LoginResult loginResult) {
                handleQrLoginFail(loginResult);
            }
        });

    }

    /**
     * Clearing a WeakReference only drops this reference and does not free the Bitmap. The map is
     * then emptied.
     */
    protected void recycleBitmap() {
        for (String key: mQrCodeImageCache.keySet()) {
            WeakReference<Bitmap> reference = mQrCodeImageCache.get(key);
            if (reference != null) {
                reference.clear();
            }
        }
        mQrCodeImageCache.clear();
    }

    protected void showDefaultQrCode() {
        if (mQrCodeView == null) {
            TLogAdapter.e(TAG, "Can not show default qrCode, the qrCodeView is null");
            return;
        }
        // Encodes the regenerate prompt text at the view's width on the calling thread. The
        // drawable swap and prompt then run through ThreadPool.postOnUi, as showReGenQrCode
        // requires the UI thread.
        final Bitmap defaultQrImg = QrUtil.createQrCode(getString(R.string.passport_ott_re_gen_qr_code), mQrCodeView.getWidth());
        ThreadPool.getInstance().postOnUi(new Runnable() {
            @Override
            public void run() {
                if (mQrCodeView != null) {
                    mBitmapDrawable = new BitmapDrawable(defaultQrImg);
                    mQrCodeView.setQrCodeBitmapDrawable(mBitmapDrawable);
                }
                showReGenQrCode();
            }
        });
    }

    protected void showQrCode(final String aQrCodeStr) {
        if (mQrCodeView == null) {
            TLogAdapter.w(TAG, "showQrCode fail");
            return;
        }
        // The view's tag holds the string currently drawn, so the same code is not encoded twice.
        // The tag is set only once the new bitmap is in place.
        if (TextUtils.isEmpty(aQrCodeStr) || aQrCodeStr.equals(mQrCodeView.getTag())) {
            return;
        }
        // Reads the width only when it is still unknown, so the first measured width is kept
        // afterwards.
        if (mQrCodeSize <= 0) { // size the bitmap to the view's measured width
            mQrCodeSize = mQrCodeView.getWidth();
        }

        // Encoding runs on a worker thread; the view updates are posted back through
        // mQrCodeView.post.
        ThreadPool.getInstance().executeParallel(new Runnable() {
            @Override
            public void run() {
                long t1 = SystemClock.elapsedRealtime();
                final Bitmap qrCodeImage = QrUtil.createQrCode(aQrCodeStr, mQrCodeSize);
                TLogAdapter.d(TAG, "cost:" + (SystemClock.elapsedRealtime() - t1) + ",size:" + mQrCodeSize);
                if (qrCodeImage != null) {
                    mQrCodeView.post(new Runnable() {
                        @Override
                        public void run() {
                            mQrCodeView.showPrompt(false);
                            mQrCodeView.setEnabled(false);
                            mBitmapDrawable = new BitmapDrawable(qrCodeImage);
                            mQrCodeView.setQrCodeBitmapDrawable(mBitmapDrawable);
                            mQrCodeView.setTag(aQrCodeStr);
                        }
                    });
                    recycleBitmap();
                    mQrCodeImageCache.put(aQrCodeStr, new WeakReference<Bitmap>(qrCodeImage));
                }
            }
        });
    }

    /**
     * Draws the cached bitmap at once when it is still referenced. Otherwise it re-encodes the
     * URL, and when the width is still unknown it defers the encoding through two nested posts,
     * first to the decor view and then to the QR view, so the width is read after queued layout
     * work.
     */
    protected void showQrCodeEfficiently() {
        final String url = mQrCodeData.qrCodeUrl;
        WeakReference<Bitmap> reference = mQrCodeImageCache.get(url);
        Bitmap bitmap = null;
        if (reference != null) {
            bitmap = reference.get();
        }
        if (bitmap != null) {
            mQrCodeView.showPrompt(false);
            mQrCodeView.setEnabled(false);
            mBitmapDrawable = new BitmapDrawable(bitmap);
            mQrCodeView.setQrCodeBitmapDrawable(mBitmapDrawable);
        } else {
            if (mQrCodeSize > 0) {
                showQrCode(url);
            } else {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.getWindow().getDecorView().post(new Runnable() {
                        @Override
                        public void run() {
                            mQrCodeView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mQrCodeSize = mQrCodeView.getWidth();
                                    showQrCode(url);
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    /**
     * Prompt used after network or request errors, with the view enabled so a tap regenerates.
     */
    @UiThread
    protected void showReGenQrCode() {
        if (mQrCodeView != null) {
            mQrCodeView.setIcon(R.drawable.aliuser_icon_refresh);
            mQrCodeView.setText(R.string.passport_ott_re_gen_qr_code);
            mQrCodeView.showPrompt(true);
            mQrCodeView.setEnabled(true);
        }
    }

    /**
     * Shown after a poll failure invalidates the code. Unlike showReGenQrCode it uses the refresh
     * text and also requests focus.
     */
    @UiThread
    protected void showRefresh() {
        if (mQrCodeView != null) {
            mQrCodeView.setIcon(R.drawable.aliuser_icon_refresh);
            mQrCodeView.setText(R.string.passport_ott_refresh_qr_code);
            mQrCodeView.showPrompt(true);
            mQrCodeView.setEnabled(true);
            mQrCodeView.requestFocus();
        }
    }

}
