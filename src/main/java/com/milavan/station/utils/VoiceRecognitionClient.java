/*
 * Runs streaming speech recognition and reduces each recognized text to its digits, which go to
 * the callback as a phone number. The constructor sets up the request and client with the
 * recognition listener; start() records the start time, authorizes and starts recording, and
 * stop() ends it. Statuses 1, 2 and 4 show a toast. Every recognition result, whatever its status,
 * commits a voice_recognition statistics event with the status, the extracted digits and the time
 * span since start().
 */
package com.milavan.station.utils;

import android.content.Context;

import com.alibaba.idst.nls.NlsClient;
import com.alibaba.idst.nls.NlsListener;
import com.alibaba.idst.nls.StageListener;
import com.alibaba.idst.nls.internal.protocol.NlsRequest;
import com.alibaba.idst.nls.internal.protocol.NlsRequestASR;
import com.alibaba.idst.nls.internal.protocol.NlsRequestProto;
import com.milavan.station.customview.adapter.callback.IVoiceRecognizeCallback;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.statistics.MilavanStatistics;
import com.taobao.login4android.Login;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceRecognitionClient {
    private Context mContext;
    private NlsRequest mNlsRequest;
    private NlsClient mNlsClient;
    private IVoiceRecognizeCallback mCallback;
    /**
     * Matches any character that is not an ASCII digit; replaceAll removes them all.
     */
    String regEx="[^0-9]";
    Pattern pattern = Pattern.compile(regEx);
    Matcher matcher;


    public VoiceRecognitionClient(Context mContext, IVoiceRecognizeCallback mCallback) {
        this.mContext = mContext;
        this.mCallback = mCallback;
        init();
    }

    private void init(){

        // The request is configured before the client is created with it and with both listeners;
        // the record limits are then set on the client, and automatic stop on silence is turned
        // off, so stop() ends recording.
        mNlsRequest = initNlsRequest();

        mNlsRequest.setApp_key(AppUtils.getVoiceAppKey());
        mNlsRequest.setAsr_sc("opu");
        mNlsRequest.setAsrResposeMode(NlsRequestASR.mode.STREAMING);
        NlsClient.openLog(true);
        NlsClient.configure(mContext.getApplicationContext());
        mNlsClient = NlsClient.newInstance(mContext, mRecognizeListener, mStageListener, mNlsRequest);
        mNlsClient.setMaxRecordTime(60000);
        mNlsClient.setMaxStallTime(1000);
        mNlsClient.setMinRecordTime(500);
        mNlsClient.setRecordAutoStop(false);
        mNlsClient.setMinVoiceValueInterval(200);
    }

    private NlsRequest initNlsRequest() {
        final NlsRequestProto nlsRequestProto = new NlsRequestProto(mContext.getApplicationContext());
        return new NlsRequest(nlsRequestProto);
    }

    private NlsListener mRecognizeListener = new NlsListener() {
        @Override
        public void onRecognizingResult(int status, RecognizedResult result) {
            String content = "";
            switch (status) {
                case 0:  /*识别成功*/
                    try {
                        JSONObject jsonObj = new JSONObject(result.asr_out);
                        if(mCallback != null) {
                            // Example: a result of "138 0013 8000" becomes "13800138000". If the
                            // JSON lacks "result" or doesn't parse, nothing reaches the callback
                            // and content stays empty.
                            matcher = pattern.matcher(jsonObj.getString("result"));
                            content = matcher.replaceAll("").trim(); //此处即为最终识别出的文字
                            mCallback.onPhoneNumberGet(content);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                    break;

                // Statuses 1 and 2 show the same "can't recognize for now" toast and 4 shows "not
                // recognized"; other statuses show nothing.
                case 1:
                    /*暂时无法识别*/
                    ToastUtil.show(mContext,"暂时无法识别");
                    break;
                case 2:
                    /*暂时无法识别*/
                    ToastUtil.show(mContext,"暂时无法识别");
                    break;
                case 4:
                    /*没有识别*/
                    ToastUtil.show(mContext,"没有识别");
                    break;
                default:
                    break;

            }

            // The event is sent for every status, including ones with no case; content is empty
            // unless status 0 produced digits.
            Map<String,String> map = new HashMap<>();
            map.put("userId", Login.getUserId());
            map.put("stationId", StationUtils.getStationId());
            map.put("action","RecognizingResult");
            map.put("status", String.valueOf(status));
            map.put("content", content);
            // startTime is 0 if start() was never called.
            map.put("startTime", String.valueOf(startTime));
            map.put("endTime", String.valueOf(System.currentTimeMillis()));
            MilavanStatistics.commitEvent(MilavanStatistics.MilavanStatisticsEvent.voice_recognition, map);
        }

    };

    private StageListener mStageListener = new StageListener() {
        // Each stage hook only calls the StageListener method it overrides.
        @Override
        public void onStartRecognizing(NlsClient recognizer) {
            super.onStartRecognizing(recognizer);
        }

        @Override
        public void onStartRecording(NlsClient recognizer) {
            super.onStartRecording(recognizer);
        }

        @Override
        public void onStopRecognizing(NlsClient recognizer) {
            super.onStopRecognizing(recognizer);
        }

        @Override
        public void onStopRecording(NlsClient recognizer) {
            super.onStopRecording(recognizer);
        }

        @Override
        public void onVoiceVolume(int volume) {
            super.onVoiceVolume(volume);
        }
    };

    private long startTime;

    public void start() {
        // The start time is taken before authorizing, and authorization runs on each start; the
        // listener reads startTime for the event's span.
        startTime = System.currentTimeMillis();
        mNlsRequest.authorize(AppUtils.getTTSKey(), AppUtils.getSc());
        mNlsClient.start();
    }

    public void stop() {
        // Recognition ends here since automatic stop is off; the result then comes through the
        // listener.
        mNlsClient.stop();
    }
}
