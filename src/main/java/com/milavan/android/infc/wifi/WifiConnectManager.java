/*
 * Connects the device to a given Wi-Fi network on a background thread, and offers static helpers
 * for the current SSID and the wifi system service. connect() raises the static flag, zeroes the
 * connct counter and starts ConnectRunnable. ConnectRunnable turns wifi on, builds a
 * WifiConfiguration through createWifiInfo, drops any saved entry with the same SSID, adds the new
 * one, disables every saved network and then enables the new id. Failures are reported through
 * WifiConnectCallback.faield and clear flag. Success is not reported here: flag and connct are
 * left for WifiConnectReceiver, which reports a matching CONNECTED broadcast.
 */
package com.milavan.android.infc.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.milavan.android.infc.InfcLogUtils;
import com.milavan.android.infc.nfc.InfcException;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

/** 
 * wifi连接配置
 */
public class WifiConnectManager {
	//是否正在等待连接结果
	public static Boolean flag=false;
	//收到CONNECTED广播的次数
	public static int connct=0;
	private static final String TAG="WifiConnectManager";
	/**
	 * Selects the branch taken in createWifiInfo; WIFICIPHER_INVALID matches no branch, so its
	 * config carries only the quoted SSID.
	 */
	public enum WifiCipherType {
		WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
	}
	
	/**
	 * Used by every instance method; the static helpers take their own manager instead.
	 */
	private WifiManager wifiManager;

	public WifiConnectManager(WifiManager wifiManager){
		this.wifiManager = wifiManager;
	}
	/**
	 * 通过反射机制 执行忘记WIFI配置
	 * @param mWifiManager
	 * @param networkId
	 * @return
	 */
	public static boolean forgetNetwork(WifiManager mWifiManager,
			int networkId) {

		// A null manager gives false at once; otherwise any failure of the reflective lookup or
		// call is swallowed and also gives false.
		if (mWifiManager == null) {
			return false;
		}

		try {
			Class<?> wifiManagerClass = mWifiManager.getClass();
			Class<?> actionListenerClass = Class
					.forName("android.net.wifi.WifiManager$ActionListener");
			// Looks up the hidden forget(int, ActionListener) overload; when it is absent the
			// lookup throws and the method returns false.
			Method forgetMethod = wifiManagerClass.getDeclaredMethod("forget",
					Integer.TYPE, actionListenerClass);

			if (forgetMethod != null) {
				forgetMethod.setAccessible(true);
				// The listener is passed as null, so true only means the call returned without
				// throwing, not that the entry was confirmed removed.
				forgetMethod.invoke(mWifiManager, networkId, null);
				return true;
			}
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * 获取当前连接的WIFI的SSID：
	 * @return SSID
	 *     连接中的WiFi
	 *     null，而WiFi未打开或未连接任何WiFi
	 */
	public static String getConnectWifiSsid(WifiManager wifiManager) {
		String ssid=null;
        try{
        	// A null manager throws inside the try and, like any other exception, is logged and
        	// yields null; a state other than 3 or a null connection info also yields null.
        	if (wifiManager.getWifiState() == 3) {
        		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        		if (wifiInfo != null) {
        			ssid =wifiInfo.getSSID();
        			return ssid;
        		}
        	}
        }catch(Exception e){
        	InfcLogUtils.i("getConnectWifiSsid Exception:"+e.toString());
        } 
       return null;
	}
	
	/**
	 * 获取wifiManager实例 
	 * @param context
	 * @return
	 */
	public static WifiManager getWifiManager(Context context) {
		// A null context gives null; otherwise the wifi system service is fetched from the
		// application context, not from the context passed in.
		if (context == null) {
			return null;
		} else {
			Context cx = context.getApplicationContext();
			return (WifiManager) cx.getSystemService("wifi");
		}
	}

	/**
	 * Returns the first saved configuration whose SSID equals the given name wrapped in double
	 * quotes, e.g. Cab01 is compared with "Cab01"; returns null when none matches.
	 */
	private WifiConfiguration isExsits(String SSID) {
		List<WifiConfiguration> existingConfigs = this.wifiManager.getConfiguredNetworks();
		Iterator configIterator = existingConfigs.iterator();
		WifiConfiguration config;
		do {
			if (!configIterator.hasNext()) {
				return null;
			}
			config = (WifiConfiguration) configIterator.next();
		} while (!config.SSID.equals("\"" + SSID + "\""));
		return config;
	}
	
	/**
	 * Scans from the last character down and fails on the first one outside 0-9, A-F and a-f; an
	 * empty string passes because the loop never runs.
	 */
	private static boolean isHex(String key) {
		for (int i = key.length() - 1; i >= 0; i--) {
			char c = key.charAt(i);
			if (!('0' <= c && c <= '9') && !('A' <= c && c <= 'F')
					&& !('a' <= c && c <= 'f')) {
				return false;
			}
		}

		return true;
	}

	private static boolean isHexWepKey(String key) {
		int len = key.length();

		// A key counts as hex only when its length is 10, 26 or 58 and every character is a hex
		// digit, e.g. 0123456789abcdef0123456789 (26 chars) passes, while a 10-char key containing
		// g fails and is stored quoted as text.
		return ((len != 10 && len != 26 && len != 58) ? false : true)
				&& isHex(key);
	}

	/**
	 * 打开wifi开关
	 * @return
	 */
	private boolean openWifi() {
		// Calls setWifiEnabled(true) and returns its result only when wifi is off; an already
		// enabled radio returns true with no call. The radio may still be enabling when this
		// returns, so run() waits afterwards.
		if (!this.wifiManager.isWifiEnabled()) {
			return this.wifiManager.setWifiEnabled(true);
		}
		return true;
	}
	
	/**
	 * 开始wifi连接
	 */
	public void connect(String SSID,String password, WifiCipherType type,WifiConnectCallback wifiConnectCallback) {
		// flag and connct are static, so each connect resets them for every instance and for
		// WifiConnectReceiver, which reads both; they are set before the thread starts.
		flag=true;
		connct=0;
		// Each call starts a new thread; nothing here stops an earlier attempt that is still
		// running.
		new Thread(new ConnectRunnable(SSID,password, type,wifiConnectCallback)).start();
	}

	/**
	 * WIFI连接线程
	 */
	class ConnectRunnable implements Runnable {
		/**
		 * Arguments of one connect call; the callback gets faield on each failure path, but
		 * nothing in this class calls success.
		 */
		private String ssid;
		private String password;
		private WifiCipherType type;
		private WifiConnectCallback wifiConnectCallback;

		public ConnectRunnable(String ssid, String password, WifiCipherType type,WifiConnectCallback wifiConnectCallback) {
			this.ssid = ssid;
			this.password = password;
			this.type = type;
			this.wifiConnectCallback=wifiConnectCallback;
		}

		public void run() {
			// Every step runs on this background thread, so faield is called off the main thread;
			// an exception not handled inside falls to the outer catch, which clears flag and
			// reports faield.
			try {
				WifiConnectManager.this.openWifi();
				// Gives the radio 200 ms before polling; the loop then checks every 100 ms until
				// the state leaves WIFI_STATE_ENABLING.
				Thread.sleep(200L);

				while (WifiConnectManager.this.wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
					try {
						Thread.sleep(100L);
					} catch (InterruptedException ie) {
						InfcLogUtils.i("WifiConnectManager sleep InterruptedException:" + ie.toString());
						flag=false;
						InfcException e = new InfcException("WIFI连接错误");
						wifiConnectCallback.faield(e);
					}
				}
				
				WifiConfiguration wifiConfig = WifiConnectManager.this.createWifiInfo(this.ssid, this.password,this.type);
				// A null config aborts with faield before any saved network is touched.
				if (wifiConfig == null) {
					InfcLogUtils.i("WifiConnectManager wifiConfig == null = WIFI连接错误");
					flag=false;
					InfcException e = new InfcException( "WIFI连接错误");
					wifiConnectCallback.faield(e);
					return ;
				}

				WifiConfiguration tempConfig = WifiConnectManager.this.isExsits(this.ssid);
				// An existing entry for the same SSID is removed first so that addNetwork below
				// creates a fresh entry with the new credentials; if removeNetwork fails, the
				// reflective forget is tried instead and its result is ignored.
				if (tempConfig != null) {
					WifiConnectManager.this.wifiManager.disableNetwork(tempConfig.networkId);
					boolean result = WifiConnectManager.this.wifiManager.removeNetwork(tempConfig.networkId);
					if (result) {
						WifiConnectManager.this.wifiManager.saveConfiguration();
					} else {
						forgetNetwork(WifiConnectManager.this.wifiManager, tempConfig.networkId);
					}
					// The 500 ms pause before adding the new entry is taken only when an existing
					// entry was found.
					Thread.sleep(500L);
				}

				// addNetwork returns -1 on failure, which selects the else branch further down.
				int netID = WifiConnectManager.this.wifiManager.addNetwork(wifiConfig);
				WifiConnectManager.this.wifiManager.saveConfiguration();
				InfcLogUtils.i("WifConnectManager netID" +":"+netID);
				// The list is read after the add, so the loop below also disables the new entry
				// before it is enabled again by id.
				List localList2=WifiConnectManager.this.wifiManager.getConfiguredNetworks();
				Iterator localIterator = localList2.iterator();
				while (true)
				{
					
					WifiConfiguration localWifiConfiguration;
					if (!localIterator.hasNext())
					{
						// result stays true when the reflective connect was invoked without
						// throwing; only the enableNetwork fallback can turn it false.
						boolean result = true;
						if (-1 != netID)
						{
							// A non-null Method means connect(netID, null) has already been
							// invoked; null means no such method or a failed call, and
							// enableNetwork is used instead.
							Method connectWifiByReflectMethod = WifiConnectManager.this.connectWifiByReflectMethod(netID);
							if (connectWifiByReflectMethod == null)
							{
								InfcLogUtils.i("WifiConnectManage connect wifi by enableNetwork method");
								result = WifiConnectManager.this.wifiManager.enableNetwork(netID, true);
							}
							InfcLogUtils.i("enableNetwork"+ " "+"netId");
						}else{
							// When netID is -1, the id of the entry that isExsits found is enabled
							// instead.
							result = WifiConnectManager.this.wifiManager.enableNetwork(tempConfig.networkId, true);
							InfcLogUtils.i("enableNetwork"+ " "+"tempConfig");
						}
				
						// reconnect runs on every path, even after a failed enable; result is
						// checked before isConnected, so each attempt reports faield at most once
						// here.
						boolean isConnected = WifiConnectManager.this.wifiManager.reconnect();
						if (!result) {
							InfcLogUtils.i("WifiConnectManager enableNetwork faield");
							flag=false;
							InfcException e = new InfcException("WIFI连接错误");
							wifiConnectCallback.faield(e);
						} else if (!isConnected) {
							InfcLogUtils.i("WifiConnectManager reconnect failed");
							flag=false;
							InfcException e = new InfcException("WIFI连接错误");
							wifiConnectCallback.faield(e);
						} else {
							// The success path only logs: flag stays true and connct keeps
							// counting, so WifiConnectReceiver decides when the connection is
							// reported.
							InfcLogUtils.i("WifiConnectManager wifi enabled and connected");
						}
						return ;
					}	
					// 先禁用所有已保存的网络
					localWifiConfiguration = (WifiConfiguration)localIterator.next();
					WifiConnectManager.this.wifiManager.disableNetwork(localWifiConfiguration.networkId);	
				}
				
			} catch (Exception e) {
				// Clearing flag stops the receiver from treating later CONNECTED broadcasts as
				// part of this attempt.
				flag=false;
				InfcLogUtils.i("WifiConnectManager  Exception e:" + e.toString());
				InfcException e1 = new InfcException("WIFI连接错误");
				wifiConnectCallback.faield(e1);
				e.printStackTrace();
			}
			return ;
		}
	}
	
	/**
	 * 通过反射调用WifiManager第一个参数为int的connect方法，调用失败时返回null
	 * 
	 * @param netId
	 * @return
	 */
	private Method connectWifiByReflectMethod(int netId) {
		System.out.println("connectWifiByReflectMethod road 1");
		Method connectMethod = null;
			// Scans the declared methods for a name equal to connect, ignoring case, whose first
			// parameter type is int; if several match, the last one scanned wins.
			Method[] methods = wifiManager.getClass().getDeclaredMethods();
			for (Method method : methods) {
				if ("connect".equalsIgnoreCase(method.getName())) {
					Class<?>[] types = method.getParameterTypes();
					if (types != null && types.length > 0) {
						if ("int".equalsIgnoreCase(types[0].getName())) {
							connectMethod = method;
						}
					}
				}
			}
			if (connectMethod != null) {
				try {
					// Invoked with two arguments, netId and a null listener; a matching method
					// with another parameter count makes invoke throw, which returns null so the
					// caller falls back to enableNetwork.
					connectMethod.invoke(wifiManager, netId, null);
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("connectWifiByReflectMethod " + "Android "
							+ android.os.Build.VERSION.SDK_INT + " error!");
					return null;
				}
			}
		// The method is returned only when it was found and invoked without an exception.
		return connectMethod;
	}
   
	private WifiConfiguration createWifiInfo(String SSID, String Password, WifiCipherType wifiType) {
		// A new configuration is built on each call, and all five bit sets are cleared so only the
		// bits chosen by the branch below are set.
		WifiConfiguration config = new WifiConfiguration();
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();

		// 指定对应的SSID
		config.SSID = "\"" + SSID + "\"";
		
		
		// 无密码
		if (wifiType == WifiCipherType.WIFICIPHER_NOPASS) {
			InfcLogUtils.i("WifiCipherType.WIFICIPHER_NOPASS");
			// No key management, with protocols widened to both RSN and WPA and several pairwise
			// and group ciphers allowed.
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			config.allowedAuthAlgorithms.clear();
			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

		}
		// wep
		if (wifiType == WifiCipherType.WIFICIPHER_WEP) {
			// An empty or null password leaves wepKeys[0] unset; a hex key of valid length is
			// stored raw, and any other text is stored in double quotes, e.g. abc12 becomes
			// "abc12".
			if(!TextUtils.isEmpty(Password)){
				if(isHexWepKey(Password)){
					config.wepKeys[0] = Password;
				}else{
					config.wepKeys[0] = "\"" + Password + "\"";
				}
			}

			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			// Slot 0 is the key filled above, so it is also the transmit key.
			config.wepTxKeyIndex = 0;

		}

		// wpa or wpa2
		if (wifiType == WifiCipherType.WIFICIPHER_WPA) {
		    // The passphrase is wrapped in double quotes, and hiddenSSID makes the platform probe
		    // for the network even when its SSID isn't broadcast.
		    config.preSharedKey = "\"" + Password + "\"";
			config.hiddenSSID = true;
			config.allowedAuthAlgorithms.set(0);
			config.allowedGroupCiphers.set(2);
			config.allowedKeyManagement.set(1);
			config.allowedPairwiseCiphers.set(1);
			config.allowedGroupCiphers.set(3);
			config.allowedPairwiseCiphers.set(2);
			config.status = 2;
		}
		
	return config;
	}
	
}
