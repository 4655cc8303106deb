/*
 * Fetches a verification token for the logged-in session and starts verification from its URL,
 * reporting the outcome through local broadcasts. The session sid and token go to
 * MtopCNRequest.getVerifyToken while a progress dialog shows. On success the activity finishes and
 * the verify flow starts; its audit result picks between the success and failure actions. If the
 * token request fails, the server message is shown and the failure action is sent.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.security.rp.RPSDK;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnVerifyToken;
import com.milavan.cnloginsdk.utils.ToastUtil;

import mtopsdk.common.util.TBSdkLog;

import app.util.CnLoginSession;

public class RecognizeActivity extends BaseActivity {
    private static final String TAG = "CnLoginSDK.RecognizeActivity";

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_activity_recognize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * All the work starts here. BaseActivity calls initViews after the layout and dialog helper
     * exist, and the showProgress call in initDatas relies on that.
     */
    @Override
    protected void initViews() {
        initDatas();
    }

    @Override
    protected void initDatas() {
        String cnSid = CnLoginSession.getInstance().getCnSid();
        String cnToken = CnLoginSession.getInstance().getCnToken();
        TBSdkLog.d(TAG, "begin");
        showProgress("");
        MtopCNRequest.getVerifyToken(
                getApplicationContext(),
                cnSid,
                cnToken,
                new CNCommonCallBack<CnVerifyToken>() {

                    @Override
                    public void onSuccess(final CnVerifyToken verifyToken) {
                        // Posted with runOnUiThread so the dialog work runs on the UI thread,
                        // whichever thread delivers the callback.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                dismissProgressDialog();
                                // finish only schedules the close, so the activity can still be
                                // the context passed to startVerifyByUrl below.
                                finish();
                                TBSdkLog.d(TAG, "VerifyToken ==" + verifyToken.getVerifyToken());
                                TBSdkLog.d(TAG, "VerifyUrl ==" + verifyToken.getUrl());

                                try {
                                    RPSDK.startVerifyByUrl(verifyToken.getUrl(), RecognizeActivity.this, new RPSDK.RPCompletedListener() {
                                        @Override
                                        public void onAuditResult(RPSDK.AUDIT audit) {
                                            // Both a pass and an in-audit result count as success.
                                            // The audit value travels as the
                                            // "INTENT_RECOGNIZE_AUDIT_KEY" extra so receivers can
                                            // tell them apart.
                                            if (audit == RPSDK.AUDIT.AUDIT_PASS || audit == RPSDK.AUDIT.AUDIT_IN_AUDIT) { // 认证通过或在审核中
                                                // The action string is the enum constant's name,
                                                // which receivers must register for through
                                                // LocalBroadcastManager.
                                                Intent successIntent = new Intent(CNLoginAction.CN_NOTIFY_RECOGNIZE_SUCCESS.name());
                                                successIntent.putExtra("INTENT_RECOGNIZE_AUDIT_KEY", audit);
                                                LocalBroadcastManager.getInstance(RecognizeActivity.this.getApplicationContext()).sendBroadcast(successIntent);
                                            } else { // 认证失败或未认证
                                                // Any other audit value is sent with the failed
                                                // action and the same extra.
                                                Intent failIntent = new Intent(CNLoginAction.CN_NOTIFY_RECOGNIZE_FAILED.name());
                                                failIntent.putExtra("INTENT_RECOGNIZE_AUDIT_KEY", audit);
                                                LocalBroadcastManager.getInstance(RecognizeActivity.this.getApplicationContext()).sendBroadcast(failIntent);
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    // An exception while starting verification is logged, and a
                                    // failure broadcast without the audit extra is sent.
                                    TBSdkLog.d(TAG, String.valueOf(e.getMessage()));
                                    Intent failIntent = new Intent(CNLoginAction.CN_NOTIFY_RECOGNIZE_FAILED.name());
                                    LocalBroadcastManager.getInstance(RecognizeActivity.this.getApplicationContext()).sendBroadcast(failIntent);
                                }

                            }
                        });

                    }

                    @Override
                    public void onFailure(int errorCode, final String errorMes) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                dismissProgressDialog();
                            }
                        });
                        // The toast and broadcast run on the calling thread, outside the
                        // runOnUiThread block, and this path does not finish the activity.
                        ToastUtil.Show2UI(RecognizeActivity.this, errorMes);
                        // This failure broadcast carries no audit extra, so receivers must handle
                        // a missing audit value.
                        Intent failIntent = new Intent(CNLoginAction.CN_NOTIFY_RECOGNIZE_FAILED.name());
                        LocalBroadcastManager.getInstance(RecognizeActivity.this.getApplicationContext()).sendBroadcast(failIntent);

                    }
                });

    }
}
