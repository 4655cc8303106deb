/*
 * Serves the RemoteNetwork binder interface by running every request as an AccsTask over the ACCS
 * protocol. asyncSend is the single entry point: syncSend blocks on the future it returns, and
 * getConnection feeds that request's callbacks into a ConnectionDelegate. The constructor
 * initializes the network SDK settings with the given context before any request is made.
 */
package anetwork.channel.accs;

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
import anetwork.channel.http.NetworkSdkSetting;

import com.taobao.verify.Verifier;

import java.security.InvalidParameterException;

/**
 * 通过ACCS连接服务器的RemoteNetwork接口实现，所有请求都发往服务端代理
 * 
 * 
 */
public class AccsDelegate extends RemoteNetwork.Stub {
    private static final String TAG = "ANet.AccsDelegate";


    public AccsDelegate(Context context) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        NetworkSdkSetting.init(context);
    }
    
    @Override
	public NetworkResponse syncSend(ParcelableRequest request)
			throws InvalidParameterException, RemoteException {
    	NetworkResponse networkResponse = null;
    	// Passing a null listener makes AccsTask take its synchronous path, so the returned future
    	// collects status, headers and body itself.
    	ParcelableFuture future = asyncSend(request, null);
    	try {
        	// Waits up to 20 seconds, the same length as the task's own timeout; any exception is
        	// printed and null is returned to the caller.
        	networkResponse = future.get(20000l);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return networkResponse;
	}

    @Override
    public ParcelableFuture asyncSend(ParcelableRequest request, ParcelableNetworkListener listener) {
        RequestConfig requestConfig = new RequestConfig(request, RequestConfig.PROTOCOL_ACCS);
        AccsTask task = new AccsTask(requestConfig, null, null, listener);
        return new FutureResult(task.async());
    }

    @Override
    public Connection getConnection(ParcelableRequest request) throws RemoteException {
        ConnectionDelegate delegate = new ConnectionDelegate();
        // The wrapper routes the task's callbacks into the delegate, and the delegate also keeps
        // the future returned for that same request.
        delegate.setFuture(asyncSend(request, new ParcelableNetworkListenerWrapper(delegate,null,null)));

        return delegate;
    }
}
