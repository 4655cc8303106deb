/*
 * Shows an Alipay authorization QR code and polls its scan status until the user authorizes, the
 * code expires, or the screen is left. initViews requests a code, and the network callback posts
 * message 100, or 101 on failure, to the main-thread handler. Message 100 loads the image and
 * starts a three-minute countdown timer that calls checkQrCodeStatus every 1.5 seconds. Each
 * status reply arrives as message 102, and poll failures and timer expiry arrive as 103.
 * Authorization schedules 104, which reports success through the static callBack and finishes the
 * screen. Expiry sets needRefresh and stops the timer, and a tap on the code container then
 * requests a fresh code.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.constant.QRCodeStatusEnum;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.AlipayScanBindCallBack;
import com.milavan.cnloginsdk.network.callback.CommonCallBack;
import com.milavan.cnloginsdk.network.responseData.AlipayAuthorizeQRCodeDTO;
import com.milavan.cnloginsdk.network.responseData.AlipayQRCodeStatusDTO;
import com.milavan.cnloginsdk.ui.widget.CNTitleBar;
import com.milavan.cnloginsdk.utils.SimpleImageLoader;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import app.util.CountdownTimer;

/**
 * 支付宝扫码绑定
 */
public class AlipayScanBindActivity extends BaseActivity {
    /**
     * 标题
     */
    protected CNTitleBar titleBar;
    /**
     * 描述文案
     */
    protected TextView   descText;
    /**
     * 二维码
     */
    protected ImageView    qrCodeImage;
    /**
     * 二维码容器
     */
    protected FrameLayout  qrCodeContainer;
    /**
     * 扫码成功提示
     */
    protected View         successView;
    /**
     * 遮罩
     */
    protected LinearLayout maskLayout;
    /**
     * 点击刷新
     */
    protected TextView     refreshText;
    /**
     * 二维码加载
     */
    protected ProgressBar  loadProgressBar;
    /**
     * 计时器，3分钟
     */
    protected CountdownTimer timer;
    /**
     * 消息机制
     */
    protected Handler        handler;
    /**
     * 结果回调
     */
    protected static volatile  AlipayScanBindCallBack callBack;
    /**
     * 是否需要刷新
     */
    protected volatile boolean     needRefresh = false;
    /**
     * 锁，请求二维码采用串行
     */
    protected Lock                 lock        = new ReentrantLock(true);

    /**
     * 获取文案
     */
    private String getResourceText(int resId) {

        return getResources().getString(resId);

    }
    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_alipay_scan_bind;
    }

    @Override
    protected void initViews() {
        super.initViews();

        //获取二维码信息
        fetchQrCode();
        // The request is started before these views are looked up. Its reply is delivered as a
        // message on the main-thread handler, which runs only after initViews returns, so cases
        // 100 and 101 find these fields assigned.
        qrCodeImage = (ImageView) findViewById(R.id.alipay_authorize_qr_code);
        descText = (TextView) findViewById(R.id.alipay_authorize_desc);
        qrCodeContainer = (FrameLayout) findViewById(R.id.alipay_authorize_container);
        loadProgressBar = (ProgressBar) findViewById(R.id.cnloginsdk_load_progress_bar);
        maskLayout = (LinearLayout) findViewById(R.id.alipay_authorize_mask);
        refreshText = (TextView) findViewById(R.id.alipay_authorize_refresh);
        successView = findViewById(R.id.alipay_authorize_success);



        titleBar = (CNTitleBar) findViewById(R.id.cnloginsdk_alipay_scan_bind_title);
        // Back on the title bar stops polling and reports the cancel code; CNTitleBar then
        // finishes the screen, like onBackPressed.
        titleBar.setOnBackLisstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消停止计时器
                if (timer != null) {
                    timer.stop();
                }
                if (callBack != null) {
                    //错误码ALIPAY_SCAN_CANCEL_CODE表示主动取消支付宝扫码绑定
                    callBack.onResult(false, "ALIPAY_SCAN_CANCEL_CODE", "用户取消支付宝扫码绑定");
                }
            }
        });
        // Taps act only after markExpired has set needRefresh, so tapping a valid code does
        // nothing. The container stays hidden behind the progress bar until message 100 or 101
        // shows it again.
        qrCodeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果过期了，需要重新请求二维码信息
                if (needRefresh) {
                    loadProgressBar.setVisibility(View.VISIBLE);
                    qrCodeContainer.setVisibility(View.GONE );
                    //请求二维码
                    fetchQrCode();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // This is the same cancel path as the title-bar back button. The timer is stopped before
        // the cancel is reported, so no further status queries are started.
        if (timer != null) {
            timer.stop();
        }
        if (callBack != null) {
            //错误码ALIPAY_SCAN_CANCEL_CODE表示主动取消支付宝扫码绑定
            callBack.onResult(false, "ALIPAY_SCAN_CANCEL_CODE", "用户取消支付宝扫码绑定");
        }
        // The default back handling finishes the screen, and onDestroy then clears any pending
        // messages.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created here, after super.onCreate. The fetch and status callbacks read
        // this field when they fire, so it must be assigned before the first reply arrives.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 100:   //更新二维码图片，打开计时器
                        // A reply can be delivered after the screen is destroyed. Skipping it here
                        // avoids touching views and starting a timer for a dead screen.
                        if (isDestroyed()) {
                            break;
                        }
                        refreshText.setVisibility(View.GONE);
                        successView.setVisibility(View.GONE );
                        // INVISIBLE hides the mask but keeps its layout space, whereas GONE in the
                        // other cases would not.
                        maskLayout.setVisibility(View.INVISIBLE);
                        AlipayAuthorizeQRCodeDTO alipayAuthorizeQRCodeDTO = (AlipayAuthorizeQRCodeDTO) msg.obj;
                        SimpleImageLoader.getInstance(AlipayScanBindActivity.this.getApplicationContext()).displayImage(alipayAuthorizeQRCodeDTO.getImgUrl(), qrCodeImage,
                                185);
                        loadProgressBar.setVisibility(View.GONE);
                        qrCodeContainer.setVisibility(View.VISIBLE);
                        // A refresh happens only after markExpired has stopped the previous timer.
                        // Each new code therefore gets exactly one running timer, bound to that
                        // code's token.
                        needRefresh = false;
                        timer = createTimer(alipayAuthorizeQRCodeDTO.getToken());
                        timer.start();
                        break;
                    case 101: //二维码获取失败，显示点击刷新
                        // Shows the container with the mask and refresh text. markExpired below
                        // lets the next tap retry the fetch.
                        loadProgressBar.setVisibility(View.GONE);
                        qrCodeContainer.setVisibility(View.VISIBLE);
                        refreshText.setVisibility(View.VISIBLE);
                        successView.setVisibility(View.GONE);
                        descText.setText(getResourceText(R.string.cnloginsdk_alipay_qrcode_failed));
                        maskLayout.setVisibility(View.VISIBLE);
                        //需要刷新二维码
                        markExpired();
                        break;
                    case 102:   //二维码状态查询结果
                        AlipayQRCodeStatusDTO alipayQRCodeStatusDTO = (AlipayQRCodeStatusDTO) msg.obj;
                        //查询结果
                        Integer status = alipayQRCodeStatusDTO.getStatus();
                        // For a code that has not been scanned yet, return leaves the UI
                        // unchanged. The timer keeps running, so polling continues on the next
                        // tick.
                        if (QRCodeStatusEnum.CREATED.getCode().equals(status)) {
                            //未扫码，不做任何改变
                            return;
                        }
                        //QRCodeStatusEnum转换
                        QRCodeStatusEnum codeStatusEnum = QRCodeStatusEnum.getQRCodeStatusEnum(status);
                        // A status outside the enum is treated like an expired code: polling stops
                        // and the refresh prompt is shown.
                        if (codeStatusEnum == null) {
                            //未知的状态码，显示刷新二维码界面
                            markExpired();
                            refreshText.setVisibility(View.VISIBLE);
                            descText.setText(getResourceText(R.string.cnloginsdk_alipay_qrcode_invalid));
                            maskLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        // The mask covers the code for every known status other than CREATED.
                        maskLayout.setVisibility(View.VISIBLE);
                        switch (codeStatusEnum) {
                            case SCAN:  //用户已扫码
                                refreshText.setVisibility(View.GONE);
                                successView.setVisibility(View.VISIBLE);
                                descText.setText(getResourceText(R.string.cnloginsdk_alipay_qrcode_scaned));
                                break;
                            case AUTH: //用户已授权，结束绑定，回调
                                refreshText.setVisibility(View.GONE);
                                successView.setVisibility(View.VISIBLE);
                                descText.setText(getResourceText(R.string.cnloginsdk_alipay_qrcode_authed));
                                // Polling continues after AUTH, so later ticks can report AUTH
                                // again. Removing the pending message first means each repeat
                                // restarts the 800 ms delay instead of queuing a second 104, so
                                // success is reported once.
                                handler.removeMessages(104);
                                handler.sendEmptyMessageDelayed(104, 800);
                                break;
                            case INVALID:
                            case AUTH_FAILED://二维码失效或者授权失败，隐藏成功界面，提示文案，显示重新刷新
                                successView.setVisibility(View.GONE );
                                refreshText.setVisibility(View.VISIBLE);
                                descText.setText(getResourceText(R.string.cnloginsdk_alipay_qrcode_invalid));
                                //二维码失效
                                markExpired();
                                break;
                            default:
                                break;
                        }
                        break;
                    case 103:   //查询失败或计时结束，二维码失效
                        // Case 103 ignores msg.obj and always shows the fixed invalid-code text,
                        // whether the message came from a failed query or from the timer running
                        // out.
                        descText.setText(getResourceText(R.string.cnloginsdk_alipay_qrcode_invalid));
                        successView.setVisibility(View.GONE);
                        refreshText.setVisibility(View.VISIBLE);
                        maskLayout.setVisibility(View.VISIBLE);
                        markExpired();
                        break;
                    case 104:   //绑定成功，回调
                        callBack.onResult(true, null, null);
                        // finish ends the screen, and onDestroy then stops the timer and drops any
                        // queued replies.
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.stop();
        }
        if (handler != null) {
            // A null token removes every pending message, including a delayed 104, so nothing runs
            // against the destroyed screen.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            // Polling is suspended while the screen is paused and resumes in onResume, so no
            // status queries run in the background.
            timer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (timer != null) {
            timer.resume();
        }
    }

    /**
     * 查询二维码状态
     *
     * @param token 二维码token
     */
    protected void checkQrCodeStatus(String token) {
        // A successful reply becomes message 102 carrying the status object. A failure becomes
        // 103, which expires the code.
        MtopCNRequest.checkAlipayQRCodeStatus(token, new CommonCallBack<AlipayQRCodeStatusDTO>() {
            @Override
            public void onSuccess(AlipayQRCodeStatusDTO alipayQRCodeStatusDTO) {
                Message obtainMessage = handler.obtainMessage(102, alipayQRCodeStatusDTO);
                handler.sendMessage(obtainMessage);
            }

            @Override
            public void onFailure(String errCode, String errMessage) {
                Message obtainMessage = handler.obtainMessage(103, errMessage);
                handler.sendMessage(obtainMessage);
            }
        });
    }

    /**
     * 获取二维码信息
     */
    protected void fetchQrCode() {
        // tryLock does not block. When it returns false, this call sends no request.
        if (lock.tryLock()) {
            MtopCNRequest.fetchAlipayAuthorizeQRCode(new CommonCallBack<AlipayAuthorizeQRCodeDTO>() {
                @Override
                public void onSuccess(AlipayAuthorizeQRCodeDTO authorizeQRCodeDTO) {
                    // The lock is released before the result is posted, so a later fetch from the
                    // refresh tap can acquire it again.
                    lock.unlock();
                    Message msg = handler.obtainMessage(100,authorizeQRCodeDTO);
                    handler.sendMessage(msg);
                }

                @Override
                public void onFailure(String errCode, String errMessage) {
                    // The lock is also released on failure. Without this, a refresh tap after
                    // message 101 could never send a new request.
                    lock.unlock();
                    Message msg = handler.obtainMessage(101,errMessage);
                    handler.sendMessage(msg);
                }
            });
        }
    }


    /**
     * 设置为过期，需要刷新
     */
    protected synchronized void markExpired() {
        // needRefresh is read by the tap listener and by the handler cases. Setting it before
        // stopping the timer ensures that no tap can find it false once expiry has begun.
        this.needRefresh = true;
        if (timer != null) {
            timer.stop();
        }
    }

    /**
     * 创建计时器
     *
     * @param token 二维码token
     * @return 查询二维码状态的计时器
     */
    protected CountdownTimer createTimer(String token) {
        // 3 × 60000 = 180000 ms gives a three-minute lifetime. With a 1500 ms interval, that
        // allows up to 180000 / 1500 = 120 status queries per code.
        return new QrCodeCountdownTimer(3 * 60000, 1500, token);
    }

    /**
     * 查询二维码状态的计时器
     */
    class QrCodeCountdownTimer extends CountdownTimer {
        private String token;

        /**
         * @param millisInFuture    倒计时时间
         * @param countdownInterval 间隔时间
         */
        public QrCodeCountdownTimer(long millisInFuture, long countdownInterval, String token) {
            super(millisInFuture, countdownInterval);
            this.token = token;
        }

        @Override
        public void onFinish() {
            // Expiry posts 103, which shows the invalid state and calls markExpired, so the next
            // tap fetches a new code.
            Message obtainMessage = handler.obtainMessage(103, getResourceText(R.string.cnloginsdk_alipay_qrcode_invalid));
            handler.sendMessage(obtainMessage);
            // This stops the outer timer field, which refers to this instance while it is the
            // current code's timer.
            timer.stop();
        }

        @Override
        public void onTick() {
            // Each tick queries the status of the token captured when this timer was created, not
            // of any newer code.
            checkQrCodeStatus(token);
        }
    }
}
