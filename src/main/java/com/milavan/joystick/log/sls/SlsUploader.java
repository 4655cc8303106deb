/*
 * Sends log records to SLS through the producer library on one background thread. init stores the
 * config and starts a HandlerThread, and upload hands each record to that thread's handler. If
 * init has not run, upload silently drops the record. The handler builds the producer client
 * lazily, when the first record is posted, so the config is read at that moment rather than at
 * init; every later record reuses the same client. Failed sends reported by the producer callback,
 * and any exception thrown while building the client or adding a record, are only logged.
 */
package com.milavan.joystick.log.sls;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.aliyun.sls.android.producer.LogProducerResult;
import com.milavan.joystick.log.JoystickLogger;
import com.milavan.joystick.utils.ContextUtil;

import java.io.File;

public class SlsUploader {
    private static final String TAG = "SLS_Joystick";

    /**
     * Both static fields are written by init and read on the handler thread. Each call to init
     * starts a fresh thread and replaces this handler.
     */
    private static InnerHandler handler;
    private static SlsConfig sSlsConfig;

    public static void init(@NonNull SlsConfig slsConfig) {
        sSlsConfig = slsConfig;

        HandlerThread handlerThread = new HandlerThread("sls_upload");
        handlerThread.start();
        handler = new InnerHandler(handlerThread.getLooper());
    }

    /**
     * Does not block: the record is only posted to the background thread. Before init the handler
     * is null and the record is discarded.
     */
    public static void upload(Log log) {
        if (handler != null) {
            handler.addLog(log);
        }
    }

    /* package */
    static class InnerHandler extends Handler {
        /**
         * Created on first use on the handler thread and only touched there, so it needs no
         * locking.
         */
        private LogProducerClient logProducerClient;

        public InnerHandler(Looper looper) {
            super(looper);
        }

        /**
         * Runs on the handler thread and reads sSlsConfig at that moment, so init must already
         * have set it. The context comes from ContextUtil, not from the config.
         */
        private void setupLogProducer() throws LogProducerException {
            String slsAccessId = sSlsConfig.slsAccessId;
            String slsAccessSecret = sSlsConfig.slsAccessSecret;

            Context appContext = ContextUtil.getContext();
            LogProducerConfig config = new LogProducerConfig(appContext, sSlsConfig.endPoint, sSlsConfig.project, sSlsConfig.logstore, slsAccessId, slsAccessSecret);
            // 设置发往 sls 时的 topic
            config.setTopic("customer");
            // 设置单个日志包的大小
            config.setPacketLogBytes(1024 * 1024 * 2);
            // 设置单个日志包中的日志个数
            config.setPacketLogCount(1024);
            // 设置日志包生成的最长时间
            config.setPacketTimeout(3 * 1000);
            // 设置日志聚合内存上限
            config.setMaxBufferLimit(64 * 1024 * 1024);
            // 设置同时可以有多少个日志发送请求，同时发往 sls
            config.setSendThreadCount(1);
            // 设置连接超时时间
            config.setConnectTimeoutSec(10);
            // 设置日志发送超时时间
            config.setSendTimeoutSec(10);
            // 设置停止日志生产时最大的等待时间
            config.setDestroyFlusherWaitSec(2);
            // 设置停止日志发送时最大的等待时间
            config.setDestroySenderWaitSec(2);
            // 设置日志压缩方式
            config.setCompressType(1);
            // 设置与服务器之间的时差
            config.setNtpTimeOffset(3);
            // 设置最大延迟上传时间，这里设为 7 天。
            config.setMaxLogDelayTime(7 * 24 * 60 * 60);
            // 是否丢弃延迟的日志
            config.setDropDelayLog(0);
            // 是否丢弃鉴权失败的日志
            config.setDropUnauthorizedLog(0);
            // 设置日志回调是否运行在日志发送线程中
            config.setCallbackFromSenderThread(false);
            // 设置是否开启本地缓存功能，0 关闭，1 开启
            config.setPersistent(1);
            // 设置本地缓存的文件地址
            config.setPersistentFilePath(appContext.getFilesDir() + String.format("%slog_joystick.dat", File.separator));


            // 设置本地缓存是否每次强制刷新，0 为否
            config.setPersistentForceFlush(0);
            // 设置允许缓存文件的最大个数
            config.setPersistentMaxFileCount(10);
            // 设置缓存文件的最大大小，这里设为 1M
            config.setPersistentMaxFileSize(1024 * 1024);
            // 最多缓存日志条数
            config.setPersistentMaxLogCount(65536);


            // Only failures are reported, through JoystickLogger; successful sends are silent.
            // Because callback-from-sender-thread is turned off above, this does not run on the
            // sender thread.
            LogProducerCallback callback = (resultCode, reqId, errorMessage, logBytes, compressedBytes) -> {
                LogProducerResult result = LogProducerResult.fromInt(resultCode);
                if (!result.isLogProducerResultOk()) {
                    JoystickLogger.e(TAG, String.format("LogProducerCallback -> 日志上报失败： resultCode: %d, reqId: %s, errorMessage: %s, logBytes: %d, compressedBytes: %d", resultCode, reqId, errorMessage, logBytes, compressedBytes));
                }
            };

            logProducerClient = new LogProducerClient(config, callback);
        }

        /**
         * Posting serialises setup and adds, so records are added in arrival order. The client is
         * assigned only at the end of setup, so if setup throws it stays null and the next record
         * retries setup.
         */
        public void addLog(Log log) {
            post(() -> {
                try {
                    if (logProducerClient == null) {
                        setupLogProducer();
                    }
                    logProducerClient.addLog(log);
                } catch (Throwable throwable) {
                    JoystickLogger.e(TAG, "addLog -> 添加日志异常：" + throwable.toString());
                }
            });
        }
    }
}
