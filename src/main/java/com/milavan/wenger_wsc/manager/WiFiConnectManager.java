/*
 * Provisions a device over its soft AP in two phases. First the phone joins a chosen home access
 * point. Then it finds a device broadcasting an SSID that starts with "@RSC", joins it, and sends
 * it the home network's SSID, password and BSSID through SCLibrary. startConnectWiFi publishes the
 * home credentials into SCCtlOps static fields, and startSmartConfig reads them back through
 * Configure_softAP_action, so the first call must succeed before the second. All waiting is done
 * with blocking sleeps that poll WifiManager and ConnectivityManager. The volatile scanning flag,
 * set by init and cleared by exit, is checked by every wait loop, and MsgHandler feeds library
 * events back through allSSID and TimesupFlag_cfg.
 */
package com.milavan.wenger_wsc.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.security.aopsdk.replace.android.provider.Settings;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.utils.StringUtil;
import com.milavan.wenger_wsc.connection.SCCtlOps;
import com.milavan.wenger_wsc.connection.Wifi;
import com.realtek.simpleconfiglib.SCLibrary;
import com.realtek.simpleconfiglib.SCNetworkOps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.SneakyThrows;

/**
 * Eager process-wide singleton, so scan results, flags and the stored soft-AP result are shared by
 * all callers. Only one provisioning run should be in progress at a time.
 */
public class WiFiConnectManager {
	public final static String TAG = "WSC|WiFiConnectManager";
	public static final String softAP_SSID_prefix = "@RSC";
	private static final WiFiConnectManager ourInstance = new WiFiConnectManager();
	private SCLibrary SCLib = new SCLibrary();
	/**
	 * Reset to false by startSmartConfig and set to true by MsgHandler on the finish (6) or
	 * timeout (-1) messages. Once set, the soft-AP search and retry loops stop at their next
	 * check.
	 */
	private volatile boolean TimesupFlag_cfg = false;
	/**
	 * Passed to SoftAPInit on every survey and never changed in this class.
	 */
	private static int cfgDeviceNumber = 1;
	/**
	 * Sent as the pin with the profile. It is not reassigned in this class, so an empty string is
	 * what gets sent.
	 */
	private String pinCodeText = "";
	/**
	 * Refreshed from the library by getAllWifiList and searched by startConnectWiFi for the target
	 * AP.
	 */
	private List<ScanResult> mScanResults;
	/**
	 * g_ScanResult and AP_password are written together, and only after startConnectWiFi ends with
	 * active true.
	 */
	private ScanResult g_ScanResult;
	/**
	 * Empty means the site survey has not reported yet. MsgHandler fills it from message 240, and
	 * the value "ERROR" or a still-empty value after waiting is treated as a failed survey. It is
	 * cleared before each SoftAPInit so a stale result cannot release the wait.
	 */
	private volatile String allSSID = "";
	private String AP_password = "";
	/**
	 * Starts false, so every wait loop exits at once until init runs. exit sets it back to false
	 * to abort a run on another thread.
	 */
	private volatile boolean scanning = false;
	/**
	 * These hold the BSSID and DHCP server address last seen by Configure_softAP_action and are
	 * returned by getWiFiDeviceV2.
	 */
	String config_softAp_bssid = "";
	String config_softAp_gateway = "";

	public static WiFiConnectManager getInstance() {
		return ourInstance;
	}

	private WiFiConnectManager() {

	}

	/**
	 * Must be called before any connect. The library is initialised before the handler is
	 * installed and WiFi is initialised. MsgHandler is created here with no looper argument, so it
	 * binds to the calling thread's Looper.
	 */
	public void init(Context context) {
		SCLib.rtk_sc_init();
		SCLib.TreadMsgHandler = new MsgHandler();
		SCLib.WifiInit(context);
		scanning = true;
	}

	/**
	 * Returns true only if connectSpecificSID succeeded and the phone ends on the target SSID.
	 * Before that it enables WiFi if needed, picks the target from scan results, and retries
	 * connectSpecificSID. It then waits for association, and after that for a DHCP lease with
	 * dns1, gateway, server and IP all non-zero. Lombok's SneakyThrows rethrows the helpers'
	 * checked Throwable without declaring it.
	 */
	@SneakyThrows
	public boolean startConnectWiFi(Context myContext, String ssid, String bssid, String password) {
		Long Start_Time = System.currentTimeMillis();
		boolean active;
		int wait_count = 0;
		ScanResult si = null;
		WifiManager mWifiManager = (WifiManager) myContext.getSystemService(Context.WIFI_SERVICE);
		ConnectivityManager mConnectivityManager = (ConnectivityManager) myContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		Progress.progress("connect START");
		// When WiFi is off it is switched on and polled once per second, then a scan is started
		// with a 2.5 s pause so results exist when getAllWifiList reads them. When WiFi is already
		// on, no new scan is triggered and the library's current results are used.
		if (!mWifiManager.isWifiEnabled()) {
			Progress.progress("WiFi start open");
			SCLib.WifiOpen();
			do {
				SystemClock.sleep(1000);
				mWifiManager = (WifiManager) myContext.getSystemService(Context.WIFI_SERVICE);
			} while (!mWifiManager.isWifiEnabled() && scanning);
			Progress.progress("WiFi start scan");
			SCLib.WifiStartScan();
			SystemClock.sleep(2500);
		}

		Progress.progress("WiFi is enable, start get WiFi List");
		// Get Remote AP info
		getAllWifiList(myContext);
		// The loop never breaks, so the last matching entry wins. A later entry that only matches
		// the SSID replaces an earlier BSSID match, because the else branch runs for any entry
		// whose BSSID differs.
		if (mScanResults != null) {
			for (ScanResult scanResult : mScanResults) {
				if (!StringUtil.isNull(bssid) && StringUtil.equals(scanResult.BSSID, bssid)) {
					Progress.progress("Search home ap success");
					si = scanResult;
				}
				else if (StringUtil.equals(scanResult.SSID, ssid)) {
					Progress.progress("Search home ap success");
					si = scanResult;
				}
			}

		}
		// Allows up to 50 attempts, each passing force=true and wait_MAX 15. If all attempts fail,
		// wait_count leaves the loop at 51.
		if(si != null) {
			wait_count = 0;
			while (true) {
				if (wait_count >= 50 || !scanning) {
					// the retry count carries on into the connection check below
					wait_count++;
					active = false;
					break;
				}
				wait_count++;
				Progress.progress(20, "start connect home ap: " + si.SSID + ", retry: " + wait_count);
				// Passing wait_count as the association count makes connectSpecificSID poll more
				// slowly from the fifth attempt onward.
				active = connectSpecificSID(myContext, si, password, 15, true, wait_count);
				if(active) {
					break;
				}
				WLog.d(TAG, "retry (" + wait_count + ") to connect remote AP:" + si.SSID);
			}
		} else {
			// No matching scan entry returns false before SCCtlOps is touched.
			Progress.progress("Search target WiFi failed");
			return false;
		}

		Progress.progress("connect home ap success, start check connection result");
		NetworkInfo mWifi;
		// Polls every 500 ms until the supplicant reaches COMPLETED, WiFi reports connected,
		// wait_count passes 60, or exit is called. After a first-try success (wait_count 1) that
		// allows 60 checks, about 30 s. After 50 failed attempts (wait_count 51) it allows only
		// 10.
		do {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mWifi = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			wait_count++;
			WLog.d(TAG, "=======connect AP======= wait" + String.valueOf(60 - wait_count) + " mWifi State: "
					+ mWifi.getState());
			// WiFi is re-enabled while the count is 10 to 15, unless it is already enabling. This
			// window is only reached after an early successful attempt, when active is already
			// true.
			if (wait_count >= 10 && wait_count<=15 && scanning) {
				if (mWifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLING) {
					mWifiManager.setWifiEnabled(true);
					WLog.w(TAG, "wifiManager.setWifiEnabled(true)");
					active = true;
				}
			}
		} while ((com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getConnectionInfo(mWifiManager)).getSupplicantState() != SupplicantState.COMPLETED
				&& !mWifi.isConnected() && wait_count <= 60 && scanning);
		// Runs up to 100 rounds. Each round waits up to about 10 s (101 sleeps of 100 ms) for
		// isWiFiConnect, then rereads DHCP. Any zero among dns1, gateway, server and IP triggers
		// reconnect and another round; all four non-zero ends the wait.
		DhcpInfo mDhcp = mWifiManager.getDhcpInfo();
		int count_cc = 0;
		while (count_cc < 100 && scanning) {
			count_cc++;
			int count_cc_aa = 0;
			while (true) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (isWiFiConnect(myContext))
					break;
				count_cc_aa++;
				if (count_cc_aa > 100 || !scanning)
					break;
			}
			WLog.d(TAG, "connect ation=>checkConnected: " + count_cc + "-" + count_cc_aa);
			mWifiManager = (WifiManager) myContext.getSystemService(Context.WIFI_SERVICE);
			mDhcp = mWifiManager.getDhcpInfo();
			if (mDhcp.dns1 == 0 || mDhcp.gateway == 0 || mDhcp.serverAddress == 0 || mDhcp.ipAddress == 0)
				mWifiManager.reconnect();
			else
				break;
		}
		Progress.progress("WiFi is connected");
		WLog.i(TAG, "(target AP)DNS 1: " + SCNetworkOps.IntegerLE2IPStr(mDhcp.dns1));
		WLog.i(TAG, "(target AP)Server IP: " + SCNetworkOps.IntegerLE2IPStr(mDhcp.serverAddress));
		WLog.i(TAG, "(target AP)Default Gateway: " + SCNetworkOps.IntegerLE2IPStr(mDhcp.gateway));
		WLog.i(TAG, "(target AP)IP Address: " + SCNetworkOps.IntegerLE2IPStr(mDhcp.ipAddress));
		WLog.i(TAG, "(target AP)Subnet Mask: " + SCNetworkOps.IntegerLE2IPStr(mDhcp.netmask));
		// WifiInfo may report the SSID wrapped in double quotes, so the first and last characters
		// are dropped before comparing. A mismatch with the target clears active.
		if ((com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getConnectionInfo(mWifiManager)).getSSID() != null) {
			String s_SSID = (com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getConnectionInfo(mWifiManager)).getSSID();
			if (s_SSID.indexOf("\"") == 0)
				s_SSID = s_SSID.substring(1, s_SSID.length() - 1);
			if (!si.SSID.equals(s_SSID))
				active = false;
			WLog.d(TAG,
					"Home AP's SSID is " + (com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getConnectionInfo(mWifiManager)).getSSID() + " ("
							+ (com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getConnectionInfo(mWifiManager)).getBSSID() + ")");
		}
		// On success the home SSID, BSSID and password go into SCCtlOps static fields.
		// Configure_softAP_action later reads them to tell the home AP from the soft AP and to
		// build the profile it sends.
		Progress.progress("check connect AP correctly: " + active);
		boolean wifiConnected = true;
		if (!active) {
			wifiConnected = false;
		} else {
			SCCtlOps.ConnectedSSID = si.SSID;
			SCCtlOps.ConnectedBSSID = si.BSSID;
			SCCtlOps.ConnectedPasswd = password;
			g_ScanResult = si;
			AP_password = password;
		}
		Progress.progress("connect END: time consuming " + (Long.valueOf(System.currentTimeMillis()) - Start_Time)
				+ " ms active: " + active + " wifiConnected: " + wifiConnected);
		return wifiConnected;
	}
	
	/**
	 * Clears TimesupFlag_cfg so a finish or timeout from an earlier run cannot abort this one,
	 * then runs the soft-AP sequence. It returns true whatever code Configure_softAP_action
	 * produces.
	 */
	public boolean startSmartConfig(Context myContext) {
		String currentSSID = SCCtlOps.ConnectedSSID;
		String currentBSSID = SCCtlOps.ConnectedBSSID;
		WifiManager myWifi = (WifiManager) myContext.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo mDhcp = myWifi.getDhcpInfo();
		Progress.progress("smart config START");
		TimesupFlag_cfg = false;
		int remote_ip = mDhcp.gateway;
		Progress.progress("start connect softAP");
		Configure_softAP_action(myContext);
		Progress.progress("smart config END");
		WLog.d(TAG, "ReadyCount Finish!!!");
		return true;
	}
	/**
	 * Receives library events on the thread that called init. Only messages 1, 6, -1 and 240
	 * change state; the other codes are only logged.
	 */
	private class MsgHandler extends Handler {
		public MsgHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			WLog.i(TAG, "MsgHandler handleMessage: " + msg.what);
			switch (msg.what) {
			case 1:
				WLog.i("WSC|MsgHandler", "DiscoverACK OK");
				// Message 1 carries the raw acknowledgement bytes, which are handed to
				// SCCtlOps.handle_discover_ack.
				byte[] data = (byte[]) msg.obj;
				SCCtlOps.handle_discover_ack(data);
				break;
			case 0:
				WLog.i("WSC|MsgHandler", "Config SuccessACK");
				break;
			case 6:
				WLog.d("WSC|MsgHandler", "Config Finish");
				// Stopping the library and raising TimesupFlag_cfg ends every soft-AP wait and the
				// connect retry loop at their next check. The timeout case below does the same.
				SCLib.rtk_sc_stop();
				TimesupFlag_cfg = true;
				break;
			case -1:
				WLog.e("WSC|MsgHandler", "Config Timeout");
				SCLib.rtk_sc_stop();
				TimesupFlag_cfg = true;
				break;
			case 4:
				WLog.i("WSC|MsgHandler", "RenameDevACK");
				break;
			case -2:
				WLog.i("WSC|MsgHandler", "DiscoverACK failed");
				break;
			case 3:
				WLog.i("WSC|MsgHandler", "DelProfACK");
				break;
			case 7:
				WLog.i(TAG, "SiteSurveyFinish!!!!");
				WLog.i(TAG, "NewAPACK!!!!");
				break;
			case 240:
				Progress.progress("SiteSurveyFinish");
				WLog.i(TAG, "SiteSurveyFinish!!!!");
				// This non-empty string releases the survey waits in Configure_softAP_action.
				allSSID = (String) msg.obj;
				WLog.i(TAG, "allSSID: " + allSSID);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Logs the current connection when the supplicant or the network reports connected. In every
	 * case it then replaces mScanResults with the library's scan results.
	 */
	private void getAllWifiList(Context myContext) throws Throwable {
		String ssid = "";
		String bssid = "";
		ConnectivityManager mConnectivityManager = (ConnectivityManager) myContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		WifiManager mWifiManager = (WifiManager) myContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo mWifiInfo = com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getConnectionInfo(mWifiManager);
		if (WifiInfo.getDetailedStateOf(mWifiInfo.getSupplicantState()) == DetailedState.CONNECTED || mWifi.isConnected()
				|| mWifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
			ssid = mWifiInfo.getSSID();
			bssid = mWifiInfo.getBSSID();

			if (ssid.indexOf("\"") == 0)
				ssid = ssid.substring(1, ssid.length() - 1);
			// The address is little-endian, so the lowest byte is printed first. For example,
			// 16885952 splits into I1=1, I3=1, I5=168, I6=192 and prints as 192.168.1.1.
			int ip = mWifiInfo.getIpAddress();
			int I1 = ip / (256 * 256 * 256);
			int I2 = ip % (256 * 256 * 256);
			int I3 = I2 / (256 * 256);
			int I4 = I2 % (256 * 256);
			int I5 = I4 / (256);
			int I6 = I4 % (256);
			String IPaddr = String.valueOf(I6) + "." + String.valueOf(I5) + "." + String.valueOf(I3) + "."
					+ String.valueOf(I1);
			WLog.i(TAG, "Connected SSID :" + ssid);
			WLog.i(TAG, "Connected BSSID:" + bssid);
			WLog.i(TAG, "Connected IP:" + IPaddr);
		}
		mScanResults = SCLib.WifiGetScanResults();
	}

	/**
	 * Returns true when the phone ends up on si. It first looks for a saved configuration matching
	 * si and reconnects through it; otherwise, or if that fails, it adds a new network. It then
	 * polls the supplicant and network state until connected or until one of several counters
	 * gives up, and finally checks that the connected SSID is si.SSID.
	 */
	private boolean connectSpecificSID(Context myContext, ScanResult si, String passwd, int wait_MAX, boolean force,
			int association_count) throws Throwable {
		WLog.d(TAG, "connect_specific_SSID  (" + ieee80211_frequency_to_channel(si.frequency) + ") "
						+ si.SSID + " BSSID:" + si.BSSID + " retryCount: " + association_count);
		WifiManager mWifiManager = (WifiManager) myContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo cur_Wifiinfo = com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getConnectionInfo(mWifiManager);

		String s_SSID = "";
		boolean active = false;
		ConnectivityManager mConnectivityManager = (ConnectivityManager) myContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// The early return needs force to be false. Both callers in this class pass true, so it is
		// never taken from here.
		if (SCLib.getConnectedWifiSSID() != null) {
			s_SSID = SCLib.getConnectedWifiSSID();
			if (s_SSID != null && s_SSID.length() > 0) {
				if (s_SSID.indexOf("\"") == 0)
					s_SSID = s_SSID.substring(1, s_SSID.length() - 1);
				if (si.SSID.equals(s_SSID) && s_SSID.indexOf(softAP_SSID_prefix) != 0 && !force) {
					// Have connected.
					WLog.d(TAG, "The " + s_SSID + " is connected.");
					return true;
				}
			}
		}
		// A saved config pinned to a BSSID (anything other than null or "any") matches on a
		// case-insensitive BSSID, plus either an empty or an equal SSID. An unpinned config
		// matches on SSID alone. The first match stops the search.
		WifiConfiguration config_origin = null;
		List<WifiConfiguration> configurationList = com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager
				.getConfiguredNetworks(mWifiManager);
		if (configurationList != null) {
			WifiConfiguration config;
			for (int i = 0; i < configurationList.size(); i++) {
				config = configurationList.get(i);
				if (config.SSID != null) {
					if (config.SSID.indexOf("\"") == 0)
						s_SSID = config.SSID.substring(1, config.SSID.length() - 1);
					else
						s_SSID = config.SSID;
				}
				if (config.BSSID != null && !config.BSSID.equalsIgnoreCase("any")) {
					if (config.BSSID.equalsIgnoreCase(si.BSSID)
							&& (s_SSID.length() <= 0 || s_SSID.equals(si.SSID))) {
						config_origin = config;
						break;
					}
				} else {
					if (s_SSID.length() > 0 && s_SSID.equals(si.SSID)) {
						config_origin = config;
						break;
					}
				}
			}
		}
		// config_origin only decides whether this path is tried. The configuration actually used
		// is looked up again by scan result and security type, and the direct variant is the
		// fallback.
		if (config_origin != null) {
			WifiConfiguration config;
			String security = Wifi.ConfigSec.getScanResultSecurity(si);
			config = Wifi.getWifiConfiguration(mWifiManager, si, security);
			if (config != null) {
				active = Wifi.changePasswordAndConnect(myContext, mWifiManager, config, passwd, 0);
				if (!active) {
					WLog.d(TAG, "changePasswordAndConnect_directly");
					config = Wifi.getWifiConfiguration(mWifiManager, si, security);
					if (config != null)
						active = Wifi.changePasswordAndConnect_directly(myContext, mWifiManager, config,
								passwd, 0);
				} else
					WLog.i(TAG, "Using wifi configuration");
			} else {
				active = false;
				WLog.d(TAG, "config_origin = null");
			}
		}
		int old_mode = 0;
		// Reaches here when no saved config matched or reconnecting through it failed. The secure
		// setting, defaulting to 10, is passed unchanged to both new-network helpers.
		if (!active) {
			WLog.i(TAG, "To use new wifi configuration");
			old_mode = Settings.Secure.getInt(myContext.getContentResolver(),
					"wifi_num_open_networks_kept", 10);
			active = Wifi.connectToNewNetwork(myContext, mWifiManager, si, passwd, old_mode);
			if (!active) {
				active = Wifi.connectToNewNetwork_directly(myContext, mWifiManager, si, passwd,
						old_mode);
			}
		}
		DetailedState mState = DetailedState.IDLE;
		SupplicantState mSupplicantState = SupplicantState.UNINITIALIZED;
		SupplicantState state = SupplicantState.UNINITIALIZED;
		int count_cc = 0;
		int wait_count_count = 0;
		int wifi_config_count = 0;
		int wifi_config_ip_count = 0;
		int scan_count = 0;
		int dis_count = 0;
		// Polls every 1000 ms for attempts 1 to 4. After that the interval is 1000 + (attempt % 3)
		// * 250, so attempt 5 waits 1500 ms, attempt 6 waits 1000 ms and attempt 7 waits 1250 ms.
		int wait_time = 1000;
		if (association_count > 4) {
			wait_time = 1000 + (association_count % 3) * 250;
		}

		// Besides the loop condition, the body leaves early on supplicant COMPLETED or on any of
		// the counter limits below. Resetting wait_count_count extends the wait_MAX budget
		// whenever progress is seen.
		do {
			try {
				Thread.sleep(wait_time);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			count_cc++;
			wait_count_count++;
			// WiFi can be turned off during the wait, so it is switched back on before each state
			// read.
			if (!mWifiManager.isWifiEnabled()) {
				mWifiManager.setWifiEnabled(true);
			}
			cur_Wifiinfo = com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getConnectionInfo(mWifiManager);
			state = cur_Wifiinfo.getSupplicantState();
			if (state == SupplicantState.COMPLETED)
				break;
			DetailedState mState_new = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getDetailedState();
			SupplicantState mSupplicantState_new = com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getConnectionInfo(mWifiManager)
					.getSupplicantState();
			WLog.i(TAG, "connect AP=== wait" + String.valueOf(count_cc) + " mWifi State: " + mState_new + " "
					+ mSupplicantState_new + " "
					+ WifiInfo.getDetailedStateOf(mSupplicantState_new));
			if (mState != mState_new || mSupplicantState != mSupplicantState_new) {
				mState = mState_new;
				mSupplicantState = mSupplicantState_new;
			}
			// While still associating nothing is counted.
			if (!((mSupplicantState == SupplicantState.ASSOCIATING
					|| mSupplicantState == SupplicantState.ASSOCIATED)
					&& WifiInfo.getDetailedStateOf(mSupplicantState) == DetailedState.CONNECTING)) {
				// Counts every round that is not an idle disconnected scan. Only the first two
				// such rounds reset the timeout counter.
				if (!(mState == DetailedState.DISCONNECTED && mSupplicantState == SupplicantState.SCANNING
						&& WifiInfo.getDetailedStateOf(mSupplicantState) == DetailedState.SCANNING)) {
					wifi_config_count++;
					if (wifi_config_count < 3) {
						wait_count_count = 0;
					}
				}

				// Obtaining an address, associating or connecting counts as progress and resets
				// the timeout, but more than 20 such rounds end the wait.
				if ((mState == DetailedState.OBTAINING_IPADDR || mSupplicantState == SupplicantState.ASSOCIATING
						|| WifiInfo.getDetailedStateOf(mSupplicantState) == DetailedState.OBTAINING_IPADDR
						|| (WifiInfo.getDetailedStateOf(mSupplicantState) == DetailedState.CONNECTING))) {
					wifi_config_ip_count++;
					if (wifi_config_ip_count > 20)
						break;
					wait_count_count = 0;
				}
				// Ten scanning rounds end the wait. A failed pingSupplicant is only logged.
				if (mSupplicantState == SupplicantState.SCANNING
						|| WifiInfo.getDetailedStateOf(mSupplicantState) == DetailedState.SCANNING) {
					if (!mWifiManager.pingSupplicant()){
						WLog.e(TAG,"wifiManager.pingSupplicant():"+mWifiManager.pingSupplicant());
					}
					scan_count++;
					if (scan_count >= 10) {
						break;
					}
				}
				// Five rounds in DISCONNECTED end the wait.
				if ((mState == DetailedState.DISCONNECTED)) {
					dis_count++;
					if (dis_count >= 5) {
						break;
					}
				}
			}
		} while (!isWiFiConnect(myContext) && wait_count_count < wait_MAX && scanning);
		if ((com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getConnectionInfo(mWifiManager)).getSSID() != null) {
			String my_connect_SSID = (com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getConnectionInfo(mWifiManager)).getSSID();
			s_SSID = my_connect_SSID;
			if (my_connect_SSID.indexOf("\"") == 0)
				s_SSID = my_connect_SSID.substring(1, my_connect_SSID.length() - 1);
			if (!si.SSID.equals(s_SSID)) {
				WLog.e(TAG, "s_result.SSID:" + si.SSID + " v.s. s_SSID:" + s_SSID);
				active = false;
			}
		}
		NetworkInfo mWifi_last = mConnectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// There are two success paths: active with the network connected, or a COMPLETED
		// supplicant on the right SSID even when active is false. count_cc is the number of
		// polling rounds.
		if (active && mWifi_last.isConnected()) {
			WLog.d(TAG,
					"SSID is " + s_SSID + " connection spend("
							+ String.valueOf(count_cc)
							+ ")s");
			return true;
		}
		if (state == SupplicantState.COMPLETED && si.SSID.equals(s_SSID)) {
			WLog.d(TAG,
					"SSID is " + s_SSID + " connection spend("
							+ String.valueOf(count_cc)
							+ ")s !!");
			return true;
		}
		WLog.w(TAG, "active:" + active + " mWifi.isConnected():" + mWifi_last.isConnected());
		WLog.w(TAG, "SSID is " + s_SSID + " connection spend(" + String.valueOf(count_cc) + ")s xxxxxxxxxx");
		return false;
	}

	/**
	 * True when ConnectivityManager reports WiFi connected or when the supplicant has reached
	 * COMPLETED. The second case can be true before an IP address is assigned.
	 */
	private boolean isWiFiConnect(Context mContext) throws Throwable {
		boolean run = false;
		ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		run = mWifi.isConnected();
		if (!run) {
			WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			WifiInfo mWifiInfo = com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getConnectionInfo(mWifiManager);
			if ((com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getConnectionInfo(mWifiManager)).getSupplicantState() == SupplicantState.COMPLETED) {
				run = true;
			}
		}
		return run;
	}

	/**
	 * Maps a frequency in MHz to a channel. 2484 gives 14, 2437 gives (2437-2407)/5 = 6, and 5180
	 * gives 5180/5-1000 = 36.
	 */
	private int ieee80211_frequency_to_channel(int freq) {
		if (freq == 2484) {
			return 14;
		} else if (freq < 2484) {
			return (freq - 2407) / 5;
		} else {
			return freq / 5 - 1000;
		}
	}

	/**
	 * Returns 1 once the profile is sent and the reply is non-empty, and -11 when a survey fails
	 * or no device is found. It returns 0 when attempts run out, the timeout flag is raised, or
	 * exit is called.
	 */
	@SneakyThrows
	private int Configure_softAP_action(Context myContext) {
		ScanResult si2 = null;
		String bssid = "";
		int gatewayIP = 0;
		int count_cc = 0;
		int result = 0;
		int wait_count_count = 0;

		WLog.w(TAG, "====================Configure_softAP Start====================");
		ConnectivityManager mConnectivityManager = (ConnectivityManager) myContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		WifiManager mWifiManager = (WifiManager) myContext.getSystemService(Context.WIFI_SERVICE);
		Long Start_Time = System.currentTimeMillis();
		// init
		SCLib.rtk_sc_reset();
		count_cc = 0;
		WLog.d(TAG, "!!!!!!!!!!!!!!!0. check if wifi is connected");
		// Waits up to 10 s for the home network so the addresses read next belong to it.
		while (count_cc < 10 && scanning && !TimesupFlag_cfg) {
			count_cc++;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			NetworkInfo mWifi = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWifi.getState() == NetworkInfo.State.CONNECTED && mWifi.isConnected())
				break;
		}
		// Start SoftAP search
		int remote_ip = (com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getConnectionInfo(mWifiManager)).getIpAddress();
		String ip_value = (com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getConnectionInfo(mWifiManager)).getBSSID();
		DhcpInfo mDhcp = mWifiManager.getDhcpInfo();
		gatewayIP = mDhcp.serverAddress;
		boolean is5G_Connect = false;
		// Channels above 14 are treated as 5 GHz. getCurrentChannel returns -1 when nothing
		// matches, which counts as not 5 GHz.
		is5G_Connect = (getCurrentChannel(mWifiManager) <= 14 ? false : true);
		allSSID = "";
		SCLib.SoftAP_setSSID_prefix(softAP_SSID_prefix);
		SCLib.SoftAPInit(cfgDeviceNumber, remote_ip, is5G_Connect);
		// the site survey budget is shared with the second search below
		count_cc = 600;
		WLog.d(TAG, "!!!!!!!!!!!!!!!1. search DUT AP");
		// Polls every 100 ms. With 600 ticks the first search waits at most about 60 s, and the
		// second search gets only what is left.
		while (!TimesupFlag_cfg) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (allSSID.length() != 0 || --count_cc <= 0 || !scanning)
				break;
		}
		// Unlike the send step, a failed survey or missing device ends the whole run with -11
		// instead of retrying.
		if (allSSID.equals("ERROR") || allSSID.length() == 0) {
			WLog.e(TAG, "try to get scanResults fail");
			return -11;
		}
		si2 = SCLib.getDUT_by_scanResults();
		if (si2 == null)
			return -11;

		WLog.d(TAG, "!!!!!!!!!!!!!!!2. connect soft AP");
		int wait_MAX = 15; // try count for connecting soft AP
		int wait_count = 0;
		boolean check_ip = false;
		// Allows up to 15 connect attempts. On the fifth, the survey is rerun and the device
		// looked up again before connecting.
		while (wait_count < wait_MAX && !TimesupFlag_cfg && scanning) {
			wait_count++;
			if (wait_count == 5) {
				allSSID = "";
				SCLib.SoftAPInit(cfgDeviceNumber, remote_ip, is5G_Connect);
				WLog.d(TAG, "!!!!!!!!!!!!!!!1. search DUT AP again");
				while (!TimesupFlag_cfg) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (allSSID.length() != 0 || --count_cc <= 0 || !scanning)
						break;
				}
				if (allSSID.equals("ERROR") || allSSID.length() == 0) {
					WLog.e(TAG, "try to get scanResults fail");
					return -11;
				}
				si2 = SCLib.getDUT_by_scanResults();
				if (si2 == null)
					return -11;
				WLog.d(TAG, "!!!!!!!!!!!!!!!2. connect soft AP again");
			}

			if (TimesupFlag_cfg)
				break;
			int association_count = wait_count;
			// The soft AP is joined with a fixed passphrase, a wait_MAX of 20 and force=true.
			if (connectSpecificSID(myContext, si2, "12345678", 20, true,
					association_count)) {
				int count_cc_aa = 0;
				// Runs up to 20 DHCP checks. Each waits up to 30 × 250 ms = 7.5 s for a connection
				// and then another 500 ms.
				while (count_cc_aa < 20 && scanning) {
					count_cc_aa++;
					// check Connected
					wait_count_count = 0;
					while (wait_count_count < 30 && !isWiFiConnect(myContext) && scanning) {
						try {
							Thread.sleep(250);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						wait_count_count++;
					}
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					WLog.d(TAG, " (soft AP)check DHCP: " + String.valueOf(count_cc_aa) + "-"
							+ String.valueOf(wait_count_count + 1) + " ===========");
					mWifiManager = (WifiManager) myContext.getSystemService(Context.WIFI_SERVICE);
					mDhcp = mWifiManager.getDhcpInfo();
					bssid = (com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getConnectionInfo(mWifiManager))
							.getBSSID();
					// check_ip is declared outside the attempt loop, so once any check sees IP 0
					// the looser test (BSSID differs and server non-zero) applies for the rest of
					// the run.
					if (mDhcp.ipAddress == 0)
						check_ip = true;
					if (bssid == null) {
						WLog.e(TAG, "softAp_bssid is null");
					} else if (mDhcp.serverAddress == 0 || mDhcp.ipAddress == 0
							|| bssid.length() <= 0 || bssid.equals("00:00:00:00:00:00")) {
						WLog.w(TAG,
								"DHCP check@ Server IP: "
										+ SCNetworkOps.IntegerLE2IPStr(mDhcp.serverAddress));
						WLog.w(TAG,
								"DHCP check@ IP Address: "
										+ SCNetworkOps.IntegerLE2IPStr(mDhcp.ipAddress));
						WLog.w(TAG,
								"DHCP check@ softAp_bssid:" + bssid + "("
										+ bssid.length() + ")");
					} else if (check_ip == false) {
						// connected to an AP other than the home AP
						if (!ip_value.equals(bssid) && gatewayIP != mDhcp.serverAddress)
							break;
						WLog.d(TAG, "#2 check renew IP!!!!!");
					} else {
						if (!ip_value.equals(bssid) && mDhcp.serverAddress != 0)
							break;
						WLog.d(TAG, "#1 check renew IP!!!!!");
					}
					// Every second check (2, 4, ...) forces a reconnect to renew the lease.
					if ((count_cc_aa % 2) == 0) {
						mWifiManager.reconnect();
						WLog.w(TAG, "reconnect for DHCP lease IP");
					}
				}
				// The profile is sent only when the connected BSSID differs from the home BSSID
				// and the SSID starts with the soft-AP prefix. Otherwise the next attempt starts.
				String my_connect_SSID = (com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getConnectionInfo(mWifiManager)).getSSID();
				String s_SSID = my_connect_SSID;
				if (my_connect_SSID.indexOf("\"") == 0)
					s_SSID = my_connect_SSID.substring(1, my_connect_SSID.length() - 1);
				if (!SCCtlOps.ConnectedBSSID.equals(bssid) && s_SSID.indexOf(softAP_SSID_prefix) == 0) {
					if (bssid == null) {
						WLog.e(TAG, "softAp BSSID is null");
					} else {
						WLog.d(TAG,
								"Soft AP:" + (com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getConnectionInfo(mWifiManager)).getSSID());
						WLog.d(TAG, "DNS 1: " + SCNetworkOps.IntegerLE2IPStr(mDhcp.dns1));
						WLog.d(TAG, "DNS 2: " + SCNetworkOps.IntegerLE2IPStr(mDhcp.dns2));
						WLog.d(TAG, "Default Gateway: "
								+ SCNetworkOps.IntegerLE2IPStr(mDhcp.gateway));
						WLog.d(TAG, "IP Address: "
								+ SCNetworkOps.IntegerLE2IPStr(mDhcp.ipAddress));
						WLog.d(TAG, "Lease Time: " + mDhcp.leaseDuration);
						WLog.d(TAG, "Subnet Mask: "
								+ SCNetworkOps.IntegerLE2IPStr(mDhcp.netmask));
						WLog.d(TAG, "Server IP: "
								+ SCNetworkOps.IntegerLE2IPStr(mDhcp.serverAddress));
						WLog.d(TAG, "softAp bssid: " + bssid);
						int softAP_ip = mDhcp.serverAddress;
						if (softAP_ip == 0)
							softAP_ip = 267692224; // default soft AP address when the DHCP server is unknown
						WLog.d(TAG, "!!!!!!!!!!!!!!!3. send profile");

						WLog.i(TAG, "Send: " + SCCtlOps.ConnectedSSID + " BSSID:" + SCCtlOps.ConnectedBSSID);

						// The home SSID, password and BSSID, the pin, the soft AP's address and
						// its BSSID are sent. An empty reply is logged and the outer loop tries
						// again.
						String SoftAPresult = SCLib.softAP_cmd_send(SCCtlOps.ConnectedSSID, SCCtlOps.ConnectedPasswd,
									SCCtlOps.ConnectedBSSID, pinCodeText, softAP_ip, bssid);

						if(SoftAPresult.length() > 0) {
							result = 1;
							break;
						}
						WLog.e(TAG, "softAP_cmd_send FAIL !!!");
					}
				} else {
					WLog.e(TAG,
							"The connected AP is remote AP(" + (com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getConnectionInfo(mWifiManager)).getSSID() + ")!!! "
									+ SCCtlOps.ConnectedBSSID + " v.s. " + bssid);
				}
			}
		}
		// If the clock reads earlier than the start, the elapsed time is taken as (Long.MAX_VALUE
		// - start) + end.
		Long end_Time = System.currentTimeMillis();
		Long spend_time;
		if (end_Time >= Start_Time)
			spend_time = end_Time - Start_Time;
		else
			spend_time = (Long.MAX_VALUE - Start_Time) + end_Time;
		WLog.d(TAG, "====================Configure_softAP End================" + " spend "
				+ (spend_time) / 1000);

		// These fields are only written on paths that reach here. An early -11 return leaves the
		// previous run's values in place.
		this.config_softAp_bssid = bssid;
		this.config_softAp_gateway = SCNetworkOps.IntegerLE2IPStr(mDhcp.serverAddress);

		return result;
	}

	/**
	 * Finds the scan result with the connected BSSID and the connected SSID without its first and
	 * last characters, and returns its channel. Returns -1 when there is no such entry.
	 */
	private int getCurrentChannel(WifiManager m_wifiManager) throws Throwable {
		WifiInfo connectionInfo = com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getConnectionInfo(m_wifiManager);
		List<ScanResult> scanResults = (List<ScanResult>) com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getScanResults(m_wifiManager);
		// Channel of the AP this device is currently connected to.
		for (ScanResult scanResult : scanResults) {
			if (scanResult.BSSID.equalsIgnoreCase(connectionInfo.getBSSID())
					&& scanResult.SSID.equalsIgnoreCase(connectionInfo.getSSID().substring(1,
					connectionInfo.getSSID().length() - 1))) {
				return ieee80211_frequency_to_channel(scanResult.frequency);
			}
		}
		return -1;
	}

	/**
	 * Clearing scanning first makes the wait loops running on another thread stop at their next
	 * check. init must be called again before the next run.
	 */
	public void exit() {
		scanning = false;
		SCLib.WifiOpen();
		SCLib.rtk_sc_exit();
	}

	/**
	 * Stops the library and asks it for connected stations, each a map with "MAC" and "IP" keys.
	 * Returns the first station's MAC and IP in that order, or an empty list when there are none.
	 */
	public List<String> getWiFiDevice(Context mContext) {
		List<String> list = new ArrayList<>();
		SCLib.rtk_sc_stop();
		List clients = new ArrayList<>();
		Progress.progress("get STA device START");
		SCLib.rtk_sc_get_connected_sta_num();
		SCLib.rtk_sc_get_connected_sta_info(clients);
		WLog.i(TAG, "getWiFiDevice: " + JSON.toJSONString(clients));
		if(clients.size() > 0) {
			list.add((String) ((HashMap) clients.get(0)).get("MAC"));
			list.add((String) ((HashMap) clients.get(0)).get("IP"));
		}
		Progress.progress("get STA device END");
		return list;
	}

	/**
	 * Returns the soft AP's BSSID and DHCP server address recorded by the last
	 * Configure_softAP_action. Both are empty strings before any run reaches the end of that
	 * method.
	 */
	public List<String> getWiFiDeviceV2(Context mContext) {
		List<String> list = new ArrayList<>();
		Progress.progress("get STA device START");
		list.add(this.config_softAp_bssid);
		list.add(this.config_softAp_gateway);
		Progress.progress("get STA device END");
		return list;
	}
}
