/*
 * Process-wide singleton behind Monitor that forwards start, stop, config and speed queries to the
 * SpeedMeter singleton. It also keeps a listener list for status and quality notifications.
 * Per-protocol NetworkQuality counters live in static fields, and report feeds them. init must run
 * before the SpeedMeter calls do anything, because SpeedMeter.getInstance returns null until
 * initSpeedMeter has run.
 */
package anetwork.channel.monitor;

import android.content.Context;

import anetwork.channel.entity.ConnTypeEnum;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.monitor.speed.NetworkSpeed;
import anetwork.channel.monitor.speed.SpeedMeter;
import anetwork.channel.statist.StatisticData;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MonitorDelegate {

	private static MonitorDelegate mDelegate;
	
	private Context mContext;
	
	/**
	 * Copy-on-write, so notify loops can run while listeners are added or removed, even from
	 * inside a callback.
	 */
	private List<INetworkStatusListener> listeners;
	
	/**
	 * Static, so the statistics are shared across the process, and updates are not synchronized.
	 */
	private static NetworkQuality mHttpNetwork = new NetworkQuality(ConnTypeEnum.HTTP); 
	private static NetworkQuality mSpdyNetwork = new NetworkQuality(ConnTypeEnum.SPDY); 
	
	public void init(Context context){
		this.mContext = context;
		// Creates the SpeedMeter only once; a second init keeps the first meter and its context.
		SpeedMeter.initSpeedMeter(this.mContext);
	}
	
	private MonitorDelegate() {
		 listeners = new CopyOnWriteArrayList<INetworkStatusListener>();
	}
	
	 public static synchronized MonitorDelegate getInstance() {
		if(mDelegate == null){
			mDelegate = new MonitorDelegate();
		}
    	return mDelegate;
    }
	 
	 public void start(){
		 SpeedMeter speedMeter = SpeedMeter.getInstance();
		 if(speedMeter != null)
			 speedMeter.startNetworkMeter();
	 }
	 
	 public void stop(){
		 SpeedMeter speedMeter = SpeedMeter.getInstance();
		 if(speedMeter != null)
			 speedMeter.stopNetworkMeter();
	 }
	 
	public int getNetworkSpeed(){
		// Falls back to Fast's code while no SpeedMeter exists.
		int netspeed =  NetworkSpeed.Fast.getCode();
		SpeedMeter speedMeter = SpeedMeter.getInstance();
		if(speedMeter != null){
			netspeed = speedMeter.getNetworkSpeed().getCode();
		}	
		return netspeed;	
	}
	
	public void setMonitorConfig(Map<String,String> conifg){
		SpeedMeter speedMeter = SpeedMeter.getInstance();
		if(speedMeter != null){
			speedMeter.applyParameterFromConfig(conifg);
		}
	}
	
	public void setCheckInterval(int time){
		
	}


	public void addListener(INetworkStatusListener listener){
		// Null listeners are ignored, so the notify loops never call a null entry.
		if(listener != null){
			listeners.add(listener);
		}
	}
	
	public void removeListener(INetworkStatusListener listener){
		if(listener != null){
			listeners.remove(listener);
		}
	}
	
	public void notifyNetworkStatusChanged(NetworkStatusHelper.NetworkStatus status){	
		for(INetworkStatusListener listener: this.listeners){
			listener.onNetworkStatusChanged(status);
		}
	}
	
	public void notifyNetworkQualityChanged(NetworkSpeed status){
		for(INetworkStatusListener listener: this.listeners){
			listener.onNetworkQualityChanged(status);
		} 
	}

	public static NetworkQuality getNetworkQuality(ConnTypeEnum connType){
		// Anything other than HTTP, including null, is counted under SPDY.
		if(ConnTypeEnum.HTTP == connType){
			return mHttpNetwork;
		}else{
			return mSpdyNetwork;
		}
	}
	
	public void report(StatisticData data){
		// A null report is ignored; otherwise the counters of its connection type are updated.
		if(data != null){
			NetworkQuality mNetworkQuality = getNetworkQuality(data.connType);
			mNetworkQuality.update(data);
		}
	}
	
}
