/*
 * Reads passport data from an NFC chip for a bridge call, uploads the chosen data groups and
 * returns the server result to the page. readPassport checks the input, makes sure the dynamic
 * bundle is loaded and then calls startDiscovery, which starts IsoDep listening, shows the
 * authentication dialog and arms a timeout. A tag arrives through onNewIntent, which reads the
 * chip on an IO thread using the passport number, birth date and expiry date as BAC keys, then
 * posts AUTH_SUCCESS or AUTH_FAIL to MainHandler. On success uploadPassportData uploads the JSON
 * on a network thread, and uploadFileId sends the returned file id to a gateway RPC. The shared
 * mState drives the flow (0 idle, 1 listening, 2 reading, 3 uploading data, 4 submitting the file
 * id), and every response sent through sendResponse resets it to 0.
 */
package com.alipay.mobile.aompdevice.passport.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.activity.ActivityOnNewIntentPoint;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback;
import com.alipay.fc.certifycenter.service.facade.gw.zfcertifycenter.PapersGwFacade;
import com.alipay.fc.certifycenter.service.model.UploadGwRequestPB;
import com.alipay.fc.certifycenter.service.model.UploadGwResultPB;
import com.alipay.mobile.antui.dialog.AUProgressDialog;
import com.alipay.mobile.aompdevice.R;
import com.alipay.mobile.aompdevice.passport.ActivityLifecycleListener;
import com.alipay.mobile.aompdevice.passport.AuthenticationDialog;
import com.alipay.mobile.aompdevice.passport.NfcService;
import com.alipay.mobile.aompdevice.passport.NfcServiceImpl;
import com.alipay.mobile.aompdevice.passport.PassportErrors;
import com.alipay.mobile.aompdevice.passport.PassportResponse;
import com.alipay.mobile.aomppassport.passport.BACParam;
import com.alipay.mobile.aomppassport.passport.PassportReader;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;

import java.util.Arrays;

/**
 * nfc通道获取护照数据
 */
@Keep
public class PassportBridgeExtension implements BridgeExtension, ActivityOnNewIntentPoint {

    private static final String TAG = "PassportBridgeExtension";
    /**
     * Message codes for MainHandler. UPDATE_INDICATOR reposts itself every 500 ms until it is
     * removed, and AUTH_TIME_OUT is armed by startDiscovery and removed on success, failure,
     * cancel or activity stop.
     */
    private static final int UPDATE_INDICATOR = 1;
    private static final int DISMISS_PROGRESS_DIALOG = 2;
    private static final int AUTH_TIME_OUT = 3;
    private static final int AUTH_SUCCESS = 4;
    private static final int AUTH_FAIL = 5;

    private ActivityLifecycleListener mActivityPauseCallback;
    /**
     * Volatile because the IO reader, the upload callbacks and the main thread all read and write
     * it; any value above 0 makes readPassport and startDiscovery return at once.
     */
    private volatile int mState = 0;
    /**
     * Set by readPassport and again by startDiscovery; used to register and unregister the
     * lifecycle callbacks and to load string resources.
     */
    private Activity mActivity;
    private AuthenticationDialog mAuthenticationDialog;
    private MainHandler mMainHandler;
    private PassportInfo mPassportInfo;
    /**
     * Data group names to read from the chip, either from the caller or the default dg1, dg2 and
     * sod.
     */
    private JSONArray mDataGroups;
    private NfcService mNfcService;
    private AUProgressDialog mProgressDialog;
    /**
     * Analytics builder paired with the start time in milliseconds; sendResponse reports the
     * elapsed time from this value.
     */
    private Pair<AntEvent.Builder, Long> mAnalyseInfo;
    /**
     * Callback of the latest accepted readPassport call; every later response of the flow goes
     * here.
     */
    private BridgeCallback mBridgeCallback;
    /**
     * Paper ID from the caller, sent as the RPC token in uploadFileId.
     */
    private String mPagerID;

    /**
     * Runs on the looper of the thread that called onInitialized, so dialog updates and state
     * changes posted by worker threads all happen on that one thread.
     */
    private final class MainHandler extends Handler {

        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // 更新识读状态
                case UPDATE_INDICATOR: {
                    // A null dialog ends the 500 ms repost loop.
                    if (mAuthenticationDialog == null) {
                        return;
                    }
                    mAuthenticationDialog.updateIndicator();
                    sendEmptyMessageDelayed(UPDATE_INDICATOR, 500);
                    break;
                }
                case DISMISS_PROGRESS_DIALOG: {
                    if (mProgressDialog == null) {
                        return;
                    }
                    mProgressDialog.dismiss();
                    break;
                }

                case AUTH_TIME_OUT: {
                    // The timeout can fire while a tag is being read (state 2); setting 0 first
                    // makes the reader's later AUTH_SUCCESS be dropped and keeps its error code
                    // from being sent as a second response.
                    mState = 0;
                    mNfcService.stopListening();
                    sendErrorResponse(PassportErrors.readFailed());
                    Message fail = Message.obtain();
                    fail.what = PassportBridgeExtension.AUTH_FAIL;
                    fail.obj = "读取超时";
                    mMainHandler.sendMessage(fail);
                    mMainHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    break;
                }
                case AUTH_SUCCESS: {
                    // Ignored unless a read is in progress, so a result that arrives after a
                    // timeout or cancel is discarded.
                    if (mAuthenticationDialog == null || mState != 2) {
                        return;
                    }
                    // The state is 0 only briefly: uploadPassportData below sets it to 3 within
                    // this same message.
                    mState = 0;
                    mNfcService.stopListening();
                    // 取消鉴权超时定时器
                    removeMessages(AUTH_TIME_OUT);
                    // 取消鉴权窗口更新定时器
                    removeMessages(UPDATE_INDICATOR);
                    mAuthenticationDialog.showSuccess();
                    mAuthenticationDialog.setStatus(R.string.aomp_passport_auth_success);
                    // After 1500 ms the success dialog closes; the progress dialog opens only if
                    // the first upload is still running (state 3), not if the flow already reached
                    // 4 or finished.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAuthenticationDialog.dismiss();
                            if (mProgressDialog == null) {
                                return;
                            }
                            if (mState == 3) {
                                mProgressDialog.setMessage(mActivity.getResources().getString(R.string.aomp_passport_auth_ing));
                                mProgressDialog.show();
                            }

                        }
                    }, 1500);

                    // JSON built on the IO thread, keyed by the data group names as the caller
                    // gave them.
                    JSONObject data = (JSONObject) msg.obj;
                    uploadPassportData(data);
                    break;
                }
                case AUTH_FAIL: {
                    if (mAuthenticationDialog == null) {
                        return;
                    }
                    // This case sends no response to the page; the code that posts AUTH_FAIL
                    // decides whether to send one.
                    mState = 0;
                    removeMessages(UPDATE_INDICATOR);
                    removeMessages(AUTH_TIME_OUT);
                    mNfcService.stopListening();
                    mAuthenticationDialog.showFailure();
                    mAuthenticationDialog.setStatus(R.string.aomp_passport_auth_fail);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAuthenticationDialog.dismiss();
                        }
                    }, 1500);
                }
            }
        }

    }

    /**
     * Returns nothing to the callback when a read is already running; preload only makes sure the
     * bundle is present. timeout is in seconds and defaults to 30.
     */
    @ActionFilter
    @ThreadType(value = ExecutorType.UI)
    public void readPassport(@BindingParam("passportNumber") String passportNumber,
                             @BindingParam("dateOfBirth") String dateOfBirth,
                             @BindingParam("preload") boolean preload,
                             @BindingParam("expiryDate") String expiryDate,
                             @BindingParam("readTip") String readTip,
                             @BindingParam(value = {"timeout"}, intDefault = 30) int timeout,
                             @BindingParam(value = {"dataGroups"}, intDefault = 30) JSONArray dataGroups,
                             @BindingParam("paperID") String paperID,
                             @BindingApiContext ApiContext context, @BindingCallback BridgeCallback callback) {
        if (preload) {
            // Preload answers SUCCESS at once, even when the bundle has only started loading with
            // no callback.
            if (NfcDetectUtil.isBundleExist(context.getActivity())) {
                callback.sendBridgeResponse(BridgeResponse.SUCCESS);
            } else {
                NfcDetectUtil.loadBundle(context.getActivity(), null);
                callback.sendBridgeResponse(BridgeResponse.SUCCESS);
            }
            return;
        }
        // All four values are required; an empty one gets INVALID_PARAM.
        if (TextUtils.isEmpty(passportNumber) || TextUtils.isEmpty(dateOfBirth)
                || TextUtils.isEmpty(expiryDate) || TextUtils.isEmpty(paperID)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        // A read is in progress, so this call gets no response at all.
        if (mState > 0) {
            return;
        }

        // Example: ["DG1","DG11"] is read as "dg1" and "dg11" but stored under "DG1" and "DG11";
        // null or empty falls back to dg1, dg2 and sod.
        if(null == dataGroups || dataGroups.size() == 0){
            mDataGroups = new JSONArray();
            mDataGroups.add("dg1");
            mDataGroups.add("dg2");
            mDataGroups.add("sod");
        }else{
            mDataGroups = dataGroups;
        }

        // A null service means onInitialized has not run.
        if (mNfcService == null) {
            callback.sendJSONResponse(PassportErrors.systemError().toJSON());
            return;
        }

        if (!mNfcService.isNfcSupported()) {
            callback.sendJSONResponse(PassportErrors.nfcNotSupported().toJSON());
            return;
        }

        if (!mNfcService.isNfcEnabled()) {
            callback.sendJSONResponse(PassportErrors.nfcNotEnabled().toJSON());
            return;
        }
        // From here the previous call's activity, callback and BAC data are replaced, so an
        // earlier call is no longer answered.
        mPagerID = paperID;
        mActivity = context.getActivity();
        mBridgeCallback = callback;
        mProgressDialog = new AUProgressDialog(mActivity);
        mMainHandler.removeMessages(0);
        mPassportInfo = new PassportInfo();
        mPassportInfo.dateOfBirth = dateOfBirth;
        mPassportInfo.expiryDate = expiryDate;
        mPassportInfo.passportNumber = passportNumber;


        // Without the bundle a progress dialog covers the load; cancel or failure sends
        // bundleLoadFailed, finish goes on to discovery.
        if (NfcDetectUtil.isBundleExist(context.getActivity())) {
            startDiscovery(this.mActivity, readTip, context.getAppId(), timeout);
        } else {
            mProgressDialog.setMessage("加载中");
            mProgressDialog.show();
            NfcDetectUtil.loadBundle(context.getActivity(), new DynamicReleaseCallback() {
                @Override
                public void onCancelled() {
                    super.onCancelled();
                    mProgressDialog.dismiss();
                    sendErrorResponse(PassportErrors.bundleLoadFailed());
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    mProgressDialog.dismiss();
                    startDiscovery(mActivity, readTip, context.getAppId(), timeout);
                }

                @Override
                public void onFailed(int i, String s) {
                    super.onFailed(i, s);
                    mProgressDialog.dismiss();
                    sendErrorResponse(PassportErrors.bundleLoadFailed());
                }
            });
        }
    }

    /**
     * Starts one listening session; state 1 is set only later on the UI executor, once the dialog
     * is shown.
     */
    private void startDiscovery(final Activity fragmentActivity, final String readTip, String appId, long timeOut) {
        if (mState > 0) {
            return;
        }
        AntEvent.Builder builder = new AntEvent.Builder();
        builder.setEventID("102128");
        builder.setBizType("middle");
        builder.setLoggerLevel(2);
        builder.addExtParam("source_appid", appId);
        mAnalyseInfo = Pair.create(builder, System.currentTimeMillis());

        // Seconds to milliseconds in long arithmetic, e.g. the default 30 gives 30000 ms.
        mMainHandler.sendEmptyMessageDelayed(AUTH_TIME_OUT, timeOut * 1000);
        mActivity = fragmentActivity;
        // Clears any earlier listening before it is started again below.
        mNfcService.stopListening();
        mActivityPauseCallback = new ActivityLifecycleListener() {
            @Override
            public void onActivityStopped(Activity activity) {

                // Leaving the activity while listening counts as a user cancel; a read or upload
                // already under way is not affected.
                if (mState != 1) {
                    return;
                }
                mState = 0;
                mMainHandler.removeMessages(AUTH_TIME_OUT);
                mAuthenticationDialog.dismiss();
                sendErrorResponse(PassportErrors.userCancelled());
                mActivity.getApplication().unregisterActivityLifecycleCallbacks(mActivityPauseCallback);
            }

            // APP切换至后台时, 关闭NFC监听
            @Override
            public void onActivityPaused(Activity activity) {
                // Pausing stops the indicator and NFC listening but keeps state 1, so
                // onActivityResumed can restart listening.
                if (mState != 1) {
                    return;
                }
                mMainHandler.removeMessages(UPDATE_INDICATOR);
                mNfcService.stopListening();
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only the activity that started the session restarts listening.
                if (mState != 1 || activity != fragmentActivity) {
                    return;
                }
                mNfcService.startListening(fragmentActivity, new String[][]{{"android.nfc.tech.IsoDep"}});
            }

        };
        RVExecutorService rvExecutorService = RVProxy.get(RVExecutorService.class);
        // Listening, dialog, state 1 and callback registration happen together here; onNewIntent
        // ignores tags until state becomes 1.
        rvExecutorService.getExecutor(ExecutorType.UI).execute(new Runnable() {
            @Override
            public void run() {
                mNfcService.startListening(fragmentActivity, new String[][]{{"android.nfc.tech.IsoDep"}});
                showAuthenticationDialog(fragmentActivity, readTip);
                mState = 1;

                mActivity.getApplication().registerActivityLifecycleCallbacks(mActivityPauseCallback);
            }
        });

        rvExecutorService.getExecutor(ExecutorType.UI).execute(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Called from the dialog's cancel button; undoes startDiscovery's timers, listening and
     * lifecycle callbacks and answers userCancelled.
     */
    private void cancel() {
        // 重置状态机
        mState = 0;
        mMainHandler.removeMessages(UPDATE_INDICATOR);
        mMainHandler.removeMessages(AUTH_TIME_OUT);
        mNfcService.stopListening();
        sendErrorResponse(PassportErrors.userCancelled());
        mActivity.getApplication().unregisterActivityLifecycleCallbacks(mActivityPauseCallback);
    }

    /**
     * Creates a new dialog for each session and replaces mAuthenticationDialog, which the handler
     * and lifecycle callbacks use.
     */
    private void showAuthenticationDialog(Activity sApplication, String readTip) {
        mAuthenticationDialog = new AuthenticationDialog(sApplication);
        mAuthenticationDialog.setTip(readTip);
        mAuthenticationDialog.setStatus(R.string.aomp_passport_auth_ready);
        mAuthenticationDialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        }).show();
    }

    @Override
    public Permission permit() {
        return null;
    }

    @Override
    public void onInitialized() {
        RVLogger.d(TAG, "onInitialized");
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);

        mNfcService = new NfcServiceImpl();
        mNfcService.init(environmentService.getApplicationContext());
        mMainHandler = new MainHandler(Looper.myLooper());
    }


    /**
     * Two steps: NfcDetectUtil.uploadData returns a file id, then uploadFileId submits it with the
     * paper ID.
     */
    public void uploadPassportData(final JSONObject data) {
        // Set before leaving the main thread so the 1500 ms check in AUTH_SUCCESS sees the upload
        // as running.
        mState = 3;
        RVExecutorService rvExecutorService = RVProxy.get(RVExecutorService.class);
        rvExecutorService.getExecutor(ExecutorType.NETWORK).execute(new Runnable() {
            @Override
            public void run() {
                NfcDetectUtil.uploadData(data, new ResultCallback() {
                    @Override
                    public void onSuccess(final String fileId) {
                        // 当前面已退出时，不执行后续方法
                        if (mBridgeCallback == null) {
                            return;
                        }
                        // State 4 marks the second step; the progress dialog is no longer opened
                        // after this.
                        mState = 4;
                        uploadFileId(fileId, mPagerID, new ResultCallback() {
                            @Override
                            public void onSuccess(String s) {
                                // Built directly instead of through sendResponse, so the page gets
                                // {"data": extInfo, "success": true} and no analytics event is
                                // sent.
                                mMainHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                                JSONObject response = new JSONObject();
                                response.put("data", s);
                                response.put("success",true);
                                mBridgeCallback.sendJSONResponse(response);
                                mState = 0;
                            }

                            @Override
                            public void onFailure(Object o) {
                                mMainHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                                mMainHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                                RVLogger.d(TAG, String.valueOf(o));
                                // errorData is the String or JSONObject from uploadFileId;
                                // sendResponse logs both forms.
                                sendErrorResponse(PassportErrors.uploadFailed().putExtra("errorData", o));
                            }
                        });
                    }

                    @Override
                    public void onFailure(Object o) {
                        // The first upload failed, so the file id step never runs.
                        mMainHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                        RVLogger.d(TAG, "upload error" + o);
                        sendErrorResponse(PassportErrors.uploadFailed().putExtra("errorData", o));
                    }
                });
            }
        });

    }

    @Override
    public void onFinalized() {
        if (mNfcService == null || mActivity == null) {
            return;
        }
        // 移除ActivityPauseCallback
        mActivity.getApplication().unregisterActivityLifecycleCallbacks(mActivityPauseCallback);
    }

    // 状态机初始状态为0，激活状态为1
    @Override
    public void onNewIntent(App app, Activity activity, Intent intent) {

        // Tags outside the listening state are ignored, including a second tag during a read
        // (state 2).
        if (mState != 1) {
            return;
        }
        // The indicator starts for any new intent in state 1, before the action and tag are
        // checked.
        if (mAuthenticationDialog != null) {
            mAuthenticationDialog.setStatus(R.string.aomp_passport_auth_scanning);
            mMainHandler.sendEmptyMessageDelayed(UPDATE_INDICATOR, 100);
        }
        if (!NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())
                || intent.getExtras() == null) {
            return;
        }
        RVLogger.d(TAG, "onNewIntent callback");
        Tag tag = intent.getExtras().getParcelable(NfcAdapter.EXTRA_TAG);
        // A non-IsoDep tag sends unsupportedTag, which resets the state at once; AUTH_FAIL then
        // stops listening and timers on the handler thread.
        if (tag == null || !Arrays.asList(tag.getTechList()).contains("android.nfc.tech.IsoDep")) {
            Message fail = Message.obtain();
            fail.what = AUTH_FAIL;
            fail.obj = "未知标签";
            mMainHandler.sendMessage(fail);
            sendErrorResponse(PassportErrors.unsupportedTag());
            return;
        }
        // Without BAC data the session stays in state 1 and keeps listening.
        if (mPassportInfo == null) {
            return;
        }
        // The bundle can be missing here. AUTH_FAIL is reused to stop listening and show the
        // failure.
        if (!NfcDetectUtil.isBundleExist(mActivity)) {
            RVLogger.d(TAG, "isBundleExist:" + false);
            mMainHandler.sendEmptyMessage(AUTH_FAIL);
            sendErrorResponse(PassportErrors.systemError());
            return;
        }

        // Listening stops and the state becomes 2 before the background read, so further intents
        // return at the state check.
        mNfcService.stopListening();
        mState = 2;
        final IsoDep isoDep = IsoDep.get(tag);
        RVExecutorService rvExecutorService = RVProxy.get(RVExecutorService.class);
        if (rvExecutorService == null) {
            return;
        }
        rvExecutorService.getExecutor(ExecutorType.IO).execute(new Runnable() {
            // Kept as a field so the catch block can still read the reader's error code.
            PassportReader reader;
            @Override
            public void run() {
                try {
                    reader = new PassportReader(isoDep);
                    // BAC keys come from the values given to readPassport.
                    BACParam param = new BACParam(mPassportInfo.passportNumber, mPassportInfo.dateOfBirth, mPassportInfo.expiryDate);
                    reader.setBACParam(param);
                    reader.parsePassportContent();
                    JSONObject json = new JSONObject();
                    String key = null;
                    // Empty names are skipped; each other name is read in lower case but stored
                    // under its original spelling.
                    for(int i=0;i<mDataGroups.size();i++){
                        key = String.valueOf(mDataGroups.get(i));
                        if(TextUtils.isEmpty(key)){
                            RVLogger.d(TAG,"none dataGroup: " + key);
                        }else{
                            json.put(key,reader.read(key.toLowerCase()));
                        }
                    }
                    Message msg = Message.obtain();
                    msg.what = AUTH_SUCCESS;
                    msg.obj = json;
                    mMainHandler.sendMessage(msg);
                } catch (Exception e) {
                    // The error code is reported only if the read is still current; after a
                    // timeout or cancel the page has already had a response.
                    if (reader != null && mState == 2) {
                        int error = reader.getErrorCode();
                        handleErrorCode(error);
                    }
                    RVLogger.e(TAG, e);
                    Message msg = Message.obtain();
                    msg.what = AUTH_FAIL;
                    msg.obj = "读取异常";
                    mMainHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Maps the reader's error code to a response: 2 gives connectionFailed, 1 gives
     * authenticationFailed, any other value gives systemError.
     */
    private void handleErrorCode(int error) {
        if (error == 2) {
            sendErrorResponse(PassportErrors.connectionFailed());
        } else if (error == 1) {
            sendErrorResponse(PassportErrors.authenticationFailed());
        } else {
            sendErrorResponse(PassportErrors.systemError());
        }
    }

    private void sendErrorResponse(PassportResponse response) {
        sendResponse(response, false);
    }

    /**
     * With no callback nothing is sent and the state is not reset; otherwise the state returns to
     * 0 and the analytics event gets the result and elapsed time.
     */
    private void sendResponse(PassportResponse response, boolean success) {
        if (mBridgeCallback == null) {
            return;
        }
        mBridgeCallback.sendJSONResponse(response.toJSON());
        mState = 0;
        if (mAnalyseInfo != null && mAnalyseInfo.first != null) {
            mAnalyseInfo.first.addExtParam("success", String.valueOf(success));
            mAnalyseInfo.first.addExtParam("time", String.valueOf(System.currentTimeMillis() - mAnalyseInfo.second));

            if (success) {
                mAnalyseInfo.first.build().send();
            } else {
                // Failures add the response code and message, then any errorData: a String is
                // added as message, a JSONObject adds serverCode and its message.
                mAnalyseInfo.first.addExtParam("code", response.code);
                mAnalyseInfo.first.addExtParam("message", response.message);
                if (response.getExtras() != null && response.getExtras().containsKey("errorData")) {
                    Object errorData = response.getExtras().get("errorData");
                    if (errorData instanceof String) {
                        mAnalyseInfo.first.addExtParam("message", (String) errorData);
                    } else if (errorData instanceof JSONObject) {
                        mAnalyseInfo.first.addExtParam("serverCode", ((JSONObject) errorData).getString("code"));
                        mAnalyseInfo.first.addExtParam("message", ((JSONObject) errorData).getString("message"));
                    }
                    mAnalyseInfo.first.build().send();
                } else {
                    mAnalyseInfo.first.build().send();
                }
            }
        }
    }

    /**
     * Makes a blocking gateway RPC on the calling thread and reports only through the callback;
     * only retCode "1001" counts as success and passes extInfo on. Example: retCode "2003" calls
     * onFailure with {"code":"2003","message":retMessage,"extInfo":extInfo}, and any exception
     * becomes the string "rpc error" plus its message.
     */
    private void uploadFileId(String aftsId, String pageId, final ResultCallback callback) {
        try {
            // 获取rpc service
            RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
            if (rpcService == null) {
                callback.onFailure("rpcService empty");
                return;
            }

            // 获取rpc proxy
            PapersGwFacade papersGwFacade = rpcService.getPBRpcProxy(PapersGwFacade.class);

            // 调用upload方法
            UploadGwRequestPB requestPB = new UploadGwRequestPB();
            // The request content is the JSON {"aftsId": id}, sent unencrypted with the paper ID
            // as token.
            JSONObject json = new JSONObject();
            json.put("aftsId", aftsId);
            requestPB.content = json.toJSONString();
            RVLogger.d(TAG, requestPB.content);
            requestPB.token = pageId;
            requestPB.encrypted = false;

            UploadGwResultPB uploadResultPB = papersGwFacade.upload(requestPB);
            if (TextUtils.equals(uploadResultPB.retCode, "1001")) {
                callback.onSuccess(uploadResultPB.extInfo);
            } else {
                JSONObject error = new JSONObject();
                error.put("code",uploadResultPB.retCode);
                error.put("message",uploadResultPB.retMessage);
                error.put("extInfo",uploadResultPB.extInfo);
                callback.onFailure(error);
            }
        } catch (Exception e) {
            callback.onFailure("rpc error" + e.getMessage());
        }
    }

    /**
     * BAC inputs saved by readPassport for the later tag read.
     */
    private static final class PassportInfo {

        String passportNumber;
        String dateOfBirth;
        String expiryDate;
    }


}
