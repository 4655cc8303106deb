/*
 * Remote network stub that sends requests over SPDY through ATask and can fall back to an HTTP
 * delegate. asyncSend builds a SPDY/3 RequestConfig and wraps the caller's listener. On a degrade
 * redirect, that wrapper resends the same request and listener through HttpNetworkDelegate and
 * repoints the FutureResult already returned to the caller. syncSend and getConnection are both
 * built on asyncSend.
 */
package anetwork.channel.anet;

import android.content.Context;
import android.os.RemoteException;

import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.aidl.RemoteNetwork;
import anetwork.channel.aidl.adapter.ConnectionDelegate;
import anetwork.channel.aidl.adapter.ParcelableNetworkListenerWrapper;
import anetwork.channel.degrade.FutureResult;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.http.HttpNetworkDelegate;
import anetwork.channel.http.NetworkSdkSetting;
import anetwork.channel.util.CommonNetworkListener;

import com.taobao.verify.Verifier;

public class ANetworkDelegate extends RemoteNetwork.Stub{
    private final String TAG = "ANet.ANetworkDelegate";
    RemoteNetwork.Stub httpNetwork = null;
    public ANetworkDelegate(Context context){
        // never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        // Must run before any send, because AEngine reads NetworkSdkSetting.context when it
        // submits.
        NetworkSdkSetting.init(context);
        httpNetwork = new HttpNetworkDelegate(context);
    }
    @Override
    public NetworkResponse syncSend(ParcelableRequest request) {
        NetworkResponse response = null;
        ParcelableFuture future = asyncSend(request, null);
        try {
            // Blocks for at most 20000 units as ParcelableFuture.get defines them; on timeout or
            // any other exception the trace is printed and null is returned.
            response = future.get(20000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
    @Override
    public ParcelableFuture asyncSend(final ParcelableRequest request, final ParcelableNetworkListener listener) {
        RequestConfig config = new RequestConfig(request,RequestConfig.PROTOCOL_SPDY_3);
        FutureResult result = new FutureResult(null);
        CommonNetworkListener commonNetworkListener = new CommonNetworkListener(listener){

            @Override
            protected void initState() {
                super.initState();
                // Adds bit 8 to whatever the base state sets; on its own, 8 & 0x17 is 0, so this
                // bit does not pass ATask's channel-listener check.
                this.state |= 8;
            }
            @Override
            public boolean onDegradeRedirect() throws RemoteException {
                boolean ret = false;
                // Returns false when there is no HTTP delegate, so no fallback request is made.
                if(httpNetwork != null){
                    ParcelableFuture future = httpNetwork.asyncSend(request, listener);
                    // Lets the future the caller already holds follow the HTTP request from now
                    // on.
                    result.refreshDelegate(future);
                    ret = true;
                }
                return ret;
            }

        };
        ATask task = new ATask(config, null, null, commonNetworkListener);
        result.setDelegate(task.async());
        return result;
    }
    @Override
    public Connection getConnection(ParcelableRequest request)
            throws RemoteException {
        ConnectionDelegate connectionDelegate = new ConnectionDelegate();
        // The wrapper feeds callbacks into the connection delegate; its future is set only after
        // asyncSend returns.
        ParcelableFuture future = asyncSend(request, new ParcelableNetworkListenerWrapper(connectionDelegate,null,null));
        connectionDelegate.setFuture(future);
        return connectionDelegate;
    }

}
