/*
 * Static facade over the single MonitorDelegate: init creates and initializes it and starts the
 * connectivity listener. Every other call forwards to that delegate and is a no-op or logged
 * warning until init has run. start, stop, setMonitorConfig and getNetworkSpeed swallow any
 * Throwable from the delegate. Listeners added here are the ones later fired by the two Notify
 * methods.
 */
package anetwork.channel.monitor;

import android.content.Context;

import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.monitor.speed.NetworkSpeed;

import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

public class Monitor {

	private static final String TAG ="ANet.Monitor";
	
	/**
	 * Stays null until init; every forwarding method checks it and does nothing useful while it is
	 * null.
	 */
	static MonitorDelegate delegate;
	
	private static long mMonitorStartTime = 0;
	private static long mMonitorEndTime = 0;
	
	 /**
	  * Synchronized and null-guarded, so repeated calls initialize only once; later contexts are
	  * ignored.
	  */
	 public static synchronized void init(Context context) {
		 if(delegate == null){
			 // The field is assigned before delegate.init runs, so SpeedMeter's constructor can
			 // already register its listener through addListener during that call.
			 delegate = MonitorDelegate.getInstance();
			 delegate.init(context);
			 NetworkStatusHelper.startListener(context);
		 }
	 }
	 
	 public static void start(){
	
		 if(delegate != null){
				try {
					delegate.start();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			 }else{
				 TBSdkLog.w(TAG, "[start]Please call Monitor.init(context) frist");
			 }
		 // Recorded even when no delegate exists, unlike mMonitorEndTime in stop.
		 mMonitorStartTime = System.currentTimeMillis();
	 }
	 
	public static void stop(){
		if(delegate != null){
			try {
				delegate.stop();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			mMonitorEndTime = System.currentTimeMillis();
		 }else{
			 TBSdkLog.i(TAG, "[stop]Please call Monitor.init(context) frist");
		 }
	}
	
	public static void setMonitorConfig(Map<String,String> conifg){
		if(delegate != null){
			try {
				delegate.setMonitorConfig(conifg);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}else{
			TBSdkLog.i(TAG, "[setMonitorConfig]Please call Monitor.init(context) frist");
		}
	}
	
	public static NetworkSpeed getNetworkSpeed(){
		// Fast is returned whenever there is no delegate or the delegate call throws.
		NetworkSpeed netspeed = NetworkSpeed.Fast;
		if(delegate != null){
			try {
				int code = delegate.getNetworkSpeed();
				netspeed = NetworkSpeed.valueOfCode(code);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}else{
			TBSdkLog.i(TAG, "[getNetworkSpeed]Please call Monitor.init(context) frist");
		}
		return netspeed;
	}
	
	
	/**
	 * Calls made before init are dropped, not queued.
	 */
	public static void addListener(INetworkStatusListener listener){
		if(delegate != null){
			delegate.addListener(listener);
		}
	}
	
	public static void removeListener(INetworkStatusListener listener){
		if(delegate != null){
			delegate.removeListener(listener);
		}
	}
	
	public static void NotifyNetworkStatusChanged(NetworkStatusHelper.NetworkStatus status){
		if(delegate != null){
			delegate.notifyNetworkStatusChanged(status);
		}
	}
	
	public static void NotifyNetworkQualityChanged(NetworkSpeed newStatus){
		if(delegate != null){
			delegate.notifyNetworkQualityChanged(newStatus);
		}
	}
	
	
	
}
