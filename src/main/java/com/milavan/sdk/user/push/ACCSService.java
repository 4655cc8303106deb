/*
 * Receives callbacks from the TaoBaseService push channel: bind, unbind, send and response results
 * are only written to the log, while a data message with a non-null payload is logged and then
 * handed to ACCSPushManager.dispatchMessage together with the user id it arrived for.
 */
package com.milavan.sdk.user.push;

import com.milavan.sdk.common.util.Log;
import com.taobao.accs.base.TaoBaseService;

public class ACCSService extends TaoBaseService {

	private static final String TAG = "ACCSService";  
	
	 @Override  
	 public void onBind(String serviceId, int errorCode, TaoBaseService.ExtraInfo info) {  
		  Log.i(TAG, "ACCS -------> serviceId: " + serviceId + " ,userId: "+ errorCode + " ,errorCode: "+ errorCode+ " ,info: " + info);
	 }  
	   
	 @Override  
	 public void onUnbind(String serviceId, int errorCode, TaoBaseService.ExtraInfo info) {  
		 Log.i(TAG, "ACCS -------> serviceId: " + serviceId + " ,errorCode: "+ errorCode+ " ,info: " + info);
	 } 
	   
	 @Override  
	 public void onSendData(String serviceId, String dataId, int errorCode, TaoBaseService.ExtraInfo info) {
		 Log.i(TAG, "ACCS -------> serviceId: " + serviceId + " ,errorCode: "+ errorCode+ " ,info: " + info);
	 } 
	   
	 @Override  
	 public void onData(String serviceId, String userId, String dataId, byte[] data, TaoBaseService.ExtraInfo info) {  
		 // A null payload is dropped without logging, so nothing is dispatched for it.
		 if(data != null) {  
			 Log.i(TAG, "ACCS -------> serviceId:" + serviceId + " , userId:" + userId + " , dataId: " + dataId + ", data len: " + data.length + " ,info: " + info);
			 {  
				//收到推送的数据
				 ACCSPushManager.dispatchMessage(data, userId);
			 }
		 }  
	 }  
	   
	 @Override  
	 public void onResponse(String serviceId, String dataId, int errorCode, byte[] data, TaoBaseService.ExtraInfo info) {  
		 // The response bytes are turned into text with the platform default charset only for this
		 // log line, and a null body logs as "null".
		 Log.i(TAG, "ACCS -------> serviceId: " + serviceId + " ,dataId: "+ dataId + " ,errorCode: "+ errorCode + " ,response: " + (data == null ? null : new String(data)) + " ,info: " + info);
	 }  
}
