/*
 * Runs one request over SPDY, choosing the result type from the listener and short-circuiting when
 * the network is down. The constructor derives a sequence number and stamps it on the statistics
 * and the repeater so that their logs share it. async picks AsyncResult for channel listeners and
 * AResult otherwise, and wraps the future in ParcelableFutureResponse. sync blocks on async.
 */
package anetwork.channel.anet;

import android.os.Handler;
import android.os.RemoteException;

import anetwork.channel.Response;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.aidl.adapter.ParcelableFutureResponse;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.entity.Task;
import anetwork.channel.http.NetworkStatusHelper;

import com.taobao.verify.Verifier;

import java.util.concurrent.Future;

import mtopsdk.common.util.TBSdkLog;

public class ATask extends Task {
    private static final String TAG = "ANet.ATask";
    private ParcelableNetworkListener listener = null;
    private final String seqNum;

    public ATask(RequestConfig config, ParcelableObject object, Handler handler, ParcelableNetworkListener listener) {
        super(config, object, handler, listener);
        // never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        // The config's sequence number gets an "ATask" suffix, which is then shared by the
        // statistics, the repeater and this task's own logs.
        seqNum = appendSeqNo(config.getSeqNo(), "ATask");
        statistcs.setSeqNo(seqNum);
        repeater.setSeqNo(seqNum);
        this.listener = listener;
    }

    public Response sync(){
        ParcelableFuture future = async();
        NetworkResponse response = null;
        try {
            // The wait is the sum of both timeouts; for example, connect 10000 plus read 10000
            // gives 20000. Any exception is logged and null is returned.
            response = future.get(config.getConnectTimeout() + config.getReadTimeout()); // 2 side timeout
        } catch (Exception e) {
            TBSdkLog.e(TAG, seqNum, "[sync] future.get() throw Exception.", e);
        }
        return response;
    }

    public ParcelableFuture async(){
        Future future = null;
        AsyncResult asyncResult = null;
        // A channel listener gets AsyncResult; without one, AResult buffers the body so that get
        // can return a complete NetworkResponse.
        if(checkListener(listener)){
            asyncResult = new AsyncResult(config,repeater, statistcs);
        }else{
            asyncResult = new AResult(config,repeater, statistcs);
        }
        // When the network is unavailable, nothing is submitted and the future is an
        // ErrorFutureResponse with code -2.
        if(!NetworkStatusHelper.isNetworkAvailable()){
            if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i(TAG, seqNum, "[async]network unavailable " + NetworkStatusHelper.getNetworkDetail());
            }
            future = new ErrorFutureResponse(-2, repeater, statistcs);
        }else{
            future = AEngine.send(config, asyncResult);
        }
        return new ParcelableFutureResponse(future);
    }

    private boolean checkListener(ParcelableNetworkListener listener){
        boolean isChannelListener = false;
        try {
            if(listener != null){
                // The mask 0x17 keeps bits 1, 2, 4 and 16; for example, a state of 8 gives 0 and
                // is not a channel listener, while 9 gives 1 and is. A RemoteException leaves the
                // result false.
                if((listener.getListenerState() & 0x17) != 0){
                    isChannelListener = true;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return isChannelListener;
    }
}
