/*
 * Turns wifi broadcasts into string messages for the handler taken from Infc.mThreadHandler. A
 * CONNECTED network state counts up WifiConnectManager.connct. While WifiConnectManager.flag is
 * set, a second or later CONNECTED whose SSID matches Infc.getInstance().getSsid() sends success
 * and resets both values. A supplicant authentication error sends ERROR_AUTHENTICATING; other
 * actions are only logged.
 */
package com.milavan.android.infc.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.milavan.android.infc.Infc;
import com.milavan.android.infc.InfcLogUtils;

/**
 * wifi连接广播监听
 */
public class WifiConnectReceiver extends BroadcastReceiver{
	/**
	 * Read once when the receiver is created; if the handler is still null then, sendMsg drops
	 * every message.
	 */
	Handler mHandler = Infc.mThreadHandler;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// wifi消息监听
		if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
			// 信号强度变化不处理
		} else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			// 监测各种状态的changed
			intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 123);
			NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
				// 断开时不处理
			} else if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
				InfcLogUtils.i("WifiConnectReceiver CONNECTED");
				
				//受现有机制的影响,第一次请求连接不会进入按钮监听;
				WifiConnectManager.connct++;
				// connect() zeroes connct, so the first CONNECTED after it makes the count 1 and
				// is skipped; the second makes it 2 and, with flag still set, leads to the SSID
				// check.
				if(WifiConnectManager.flag && WifiConnectManager.connct !=1 ){
					 //这里需要获取wifi的ssid.
					 WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					 // The SSID is compared in its quoted form, the same form createWifiInfo
					 // writes; a mismatch leaves flag and connct as they are for later broadcasts.
					 if(wifiManager.getConnectionInfo().getSSID().equals("\""+Infc.getInstance().getSsid()+"\"")){
                         sendMsg("success");
						 // Clearing flag keeps further CONNECTED broadcasts from sending success
						 // again until the next connect().
						 WifiConnectManager.flag = false;
						 WifiConnectManager.connct=0;
					 }
				 }
				
			}
		} else if (intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
			InfcLogUtils.i("WifiConnectReceiver SUPPLICANT_STATE_CHANGED_ACTION");
			int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 123);
			// This message is sent without checking flag, so it can also arrive outside a connect
			// attempt.
			if (error == WifiManager.ERROR_AUTHENTICATING) {
				sendMsg("ERROR_AUTHENTICATING");
			}
		} else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			InfcLogUtils.i("WifiConnectReceiver WIFI_STATE_CHANGED_ACTION");
			intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
		} else if (intent.getAction().equals("android.net.wifi.supplicant.CONNECTION_CHANGE")) {
			// 这个广播的action是私有的
			intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 123);
			InfcLogUtils.i("WifiConnectReceiver error");
		}
	}

	/**
	 * Message.obj carries the plain string, e.g. "success" or "ERROR_AUTHENTICATING".
	 */
	public void sendMsg(String msg) {
		if (mHandler != null) {
			Message mMessage = new Message();
			mMessage.obj = msg;
			mHandler.sendMessage(mMessage);
		}
	}
}
