/*
 * Blocking result that collects a SPDY response body and status into a NetworkResponse. Stream
 * callbacks append body chunks to a byte buffer and translate session and stream errors into
 * negative status codes. get waits on the inherited latch, then finishes and marks the result
 * done. Once bDone is set, no callback changes the response further.
 */
package anetwork.channel.anet;

import anetwork.channel.Response;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.entity.Repeater;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.statist.Statistics;

import com.taobao.verify.Verifier;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import mtopsdk.common.util.TBSdkLog;

public class AResult extends AsyncResult {
    private static final String TAG = "ANet.AResult";
    /**
     * Starts at -10, the same code doFinish substitutes for -1, so a response that never gets a
     * status reads -10.
     */
    private NetworkResponse mResponse = new NetworkResponse(-10);
    protected ByteArrayOutputStream mOutStream = new ByteArrayOutputStream();

    public AResult(RequestConfig config, Repeater repeater, Statistics statistcs) {
        super(config, repeater, statistcs);
        // never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        if(!bDone){
            // Cancelling before completion reports -5, the same code used for a -2005 stream or
            // session error.
            mResponse.setStatusCode(-5);
        }
        return super.cancel(mayInterruptIfRunning);
    }

    @Override
    public Response get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if(bDone){
            mResponse.setStatisticData(mStatistcs.getStatisticData());
            return mResponse;
        }
        // The await outcome is ignored, so a timeout does not throw: doFinish runs, and the
        // response is returned with whatever status it holds.
        mCountDownLatch.await(timeout, unit);
        doFinish();
        // Set after doFinish because doFinish only writes the status while bDone is false.
        bDone = true;
        mResponse.setStatisticData(mStatistcs.getStatisticData());
        return mResponse;
    }

    @Override
    public Response get() throws InterruptedException, ExecutionException {
        Response response = null;
        try {
            // Waits at most 20 seconds; interruption is rethrown, and any other exception returns null.
            response = get(20, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw e;
        } catch (Exception e) {
        }
        return response;
    }

    @Override
    public void onDataReceiveSize(int totalReceivedSize, int perReceivedSize,
                                  int totalInflateRecievedSize, byte[] data) {
        if(!bDone){
            // Copies only perReceivedSize bytes, since data may be longer than the chunk it
            // carries.
            mOutStream.write(data, 0, perReceivedSize);
        }
        super.onDataReceiveSize(totalReceivedSize, perReceivedSize,
                totalInflateRecievedSize, data);
    }

    @Override
    public void onDataFinished() {
        // The body is stored before the base handler runs.
        writeToResponse();
        super.onDataFinished();
    }

    @Override
    public void onResponseCode(int respCode, Map<String, List<String>> connHead) {
        super.onResponseCode(respCode, connHead);
        // statusCode is the inherited field, read after super.onResponseCode has run.
        if(!bDone){
            mResponse.setConnHeadFields(connHead);
            mResponse.setStatusCode(statusCode);
        }
    }

    @Override
    public void onStreamCloseCallback(int statusCode) {
        if(!bDone){
            TBSdkLog.i(TAG, getSeqNo(), "statusCode:" + statusCode);
            // 0 stores the buffered body, -2005 becomes -5, and every other code becomes -9.
            switch (statusCode) {
                case 0: //FINISH_CALLBACK
                    writeToResponse();
                    break;
                case -2005:
                    mResponse.setStatusCode(-5);
                    break;
                default:
                    mResponse.setStatusCode(-9);
                    break;
            }
        }
        super.onStreamCloseCallback(statusCode);
    }

    @Override
    public void onSessionFailed(int error) {
        if(!bDone){
            // The mapped code goes into both the inherited statusCode and the response: -3500
            // gives -13, -2005 gives -5, and anything else gives -11.
            if(error == -3500){
                statusCode = -13;
            }else if(error == -2005){
                statusCode = -5;
            }else{
                statusCode = -11;
            }
            mResponse.setStatusCode(statusCode);
        }
        super.onSessionFailed(error);
    }

    @Override
    public void doFinish() {
        TBSdkLog.i(TAG, getSeqNo(), "[doFinish]");
        if(!bDone){
            if(statusCode == -1){
                statusCode = -10;
            }
            mResponse.setStatusCode(statusCode);
        }
        super.doFinish();
    }

    private void writeToResponse(){
        if(!bDone){
            // The buffer is nulled after the first write, so a later call, such as a close with 0
            // after onDataFinished, leaves the stored body as it is.
            if(mOutStream == null){
                return;
            }
            byte[] body = mOutStream.toByteArray();
            mResponse.setBytedata(body);
            // Total length is the size of the body as it was actually buffered.
            mtotalLenght = body.length;
            try {
                mOutStream.close();
                mOutStream = null;
            } catch (Exception e) {
            }
        }
    }

}
