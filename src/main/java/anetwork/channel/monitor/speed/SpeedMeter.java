/*
 * Measures network speed by timing requests to a CDN URL and an Mtop URL taken from SpeedModel,
 * which then classifies the speed. startNetworkMeter schedules a delayed Task that launches at
 * most one AsyncTask at a time. That AsyncTask times both URLs, retries once on a failed
 * measurement, and stores the times in the model. A listener registered in the constructor resets
 * the model and restarts measuring on every connectivity change. stopNetworkMeter cancels both the
 * Task and any running AsyncTask.
 */
package anetwork.channel.monitor.speed;

import android.content.Context;
import android.os.AsyncTask;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.monitor.INetworkStatusListener;
import anetwork.channel.monitor.Monitor;
import anetwork.channel.statist.StatisticData;
import anetwork.channel.task.DelayTaskMgr;
import anetwork.channel.task.Task;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.xstate.b;

public class SpeedMeter {

	private static final String TAG ="ANet.SpeedMeter";
	
	private static final int MONITOR_BIZID = 4098;
	
	SpeedModel mSpeedModel;
	
	private Context mContext;
	
	/**
	 * Volatile singleton; getInstance returns null until initSpeedMeter has run.
	 */
	private static volatile SpeedMeter mSpeedMeter = null;
	
	private INetworkStatusListener networkStatusListener;
	
	public static synchronized void initSpeedMeter(Context context){
		
		if(mSpeedMeter == null){
			mSpeedMeter = new SpeedMeter(context);
		}
	}
	
	public static SpeedMeter getInstance(){
		return mSpeedMeter;
	}
	
	private SpeedMeter(Context context){
		/**
		 * 初始化context
		 */
		if(context != null){
			// With a null context mContext stays null and is passed as-is to SpeedModel and to
			// each measuring request.
			mContext = context.getApplicationContext();
		}
		
		mSpeedModel = new SpeedModel(mContext);
		
		networkStatusListener = new INetworkStatusListener() {
			
			@Override
			public void onNetworkStatusChanged(NetworkStatusHelper.NetworkStatus status) {
				SpeedMeter speedMeter = SpeedMeter.getInstance();
				
				// A status change drops the old model state so old timings are not mixed with the
				// new network.
				if(mSpeedModel != null){
					mSpeedModel.setNetworkStatus(status);
					mSpeedModel.reset();
				}
				
				// Re-measuring is skipped while b.f() is true, the same condition that cancels the
				// task in doInBackground.
				if(!b.f()){
					if(speedMeter != null)
						speedMeter.startNetworkMeter();
				}
			}
			
			@Override
			public void onNetworkQualityChanged(NetworkSpeed newSpeed) {
			}
		};	
		Monitor.addListener(networkStatusListener);
		
	}
	
	public void applyParameterFromConfig(Map<String,String> config){	
		mSpeedModel.applyParameterFromConfig(config);
	}
	
	public NetworkSpeed getNetworkSpeed(){
		
		// When the switch is off, Fast is reported without consulting the model.
		if(mSpeedModel.isSwitchOff()){
			return NetworkSpeed.Fast;
		}	
		
		return mSpeedModel.computeNetworkSpeed();
	}

	volatile Task mNetworkMeterTask;
	public synchronized void startNetworkMeter(){
		
		try{
			TBSdkLog.i(TAG,"[startNetworkMeter]"+mSpeedModel.is2G()+"  "+mSpeedModel.isSwitchOff());
			
			// The switch check comes before the status refresh, so no work is done when measuring
			// is disabled.
			if(mSpeedModel.isSwitchOff()){
				return;
			}
			
			// The status is refreshed before the 2G check, so the skip reflects the current
			// connection.
			mSpeedModel.setNetworkStatus(NetworkStatusHelper.getStatus());
			
			if(mSpeedModel.is2G()){
				return;
			}
			
			// Cancels any earlier Task so repeated starts do not leave several Tasks scheduled.
			if(mNetworkMeterTask != null){
				mNetworkMeterTask.cancel();
			}
			
			Runnable r = new Runnable(){

				@Override
				public void run() {
					// Launches only when no AsyncTask is outstanding, so measurements never
					// overlap; onPostExecute clears the field again.
					if (asyncTask == null){
						asyncTask = new AsyncTask<Void,Void, Void>() {
							@Override
							protected Void doInBackground(Void... params) {
								TBSdkLog.d(TAG, "[doInBackground]");
								if (b.f()) {
									if (mNetworkMeterTask != null){
										mNetworkMeterTask.cancel();
									}				
								} else if (mNetworkMeterTask != null && !mNetworkMeterTask.isCancelled()){
									try {
										mSpeedModel.setCDNNetworkTime(startNetworkMeterForUrl( mSpeedModel.getCDNServerUrl()));
										mSpeedModel.setMtopNetworkTime(startNetworkMeterForUrl( mSpeedModel.getMtopServerUrl()));
										
										
											if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
												TBSdkLog.d(TAG,"[doInBackground]mSpeedModel. Speed:"
															+ mSpeedModel.getCDNNetworkTime()
															+ "  " + mSpeedModel.getMtopNetworkTime()
													);
												TBSdkLog.d(TAG,"[doInBackground]mSpeedModel. Speed:" 
															+mSpeedModel.computeNetworkSpeed() 
															+" network status"+mSpeedModel.getNetworkStatus()
													);
											}

										// 重试
										if (mSpeedModel.getCDNNetworkTime() <= 0 || mSpeedModel.getMtopNetworkTime() <= 0) {
											mSpeedModel.setCDNNetworkTime(startNetworkMeterForUrl(mSpeedModel.getCDNServerUrl()));
											mSpeedModel.setMtopNetworkTime(startNetworkMeterForUrl(mSpeedModel.getMtopServerUrl()));

											if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
												TBSdkLog.d(TAG,"[doInBackground]mSpeedModel. Retry Speed:"
														+ mSpeedModel.getCDNNetworkTime()
														+ "  " + mSpeedModel.getMtopNetworkTime()
														);
												TBSdkLog.d(TAG,"[doInBackground]mSpeedModel. Retry Speed:" 
														+mSpeedModel.computeNetworkSpeed() 
														+" network status"+mSpeedModel.getNetworkStatus()
														);
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								return null;
							}
							
							@Override
							protected void onPostExecute(Void result) {
								if (asyncTask != null) {
									asyncTask = null;
								}
								super.onPostExecute(result);
							}
						};
						asyncTask.execute();
					}
				}
			};
			
			TBSdkLog.i(TAG,"[startNetworkMeter]mSpeedModel.getMeterDelayTime():"+mSpeedModel.getMeterDelayTime());
			// The Task is built with the model's meter delay and handed to DelayTaskMgr with zero
			// initial delay.
			mNetworkMeterTask = new Task(r,true,mSpeedModel.getMeterDelayTime());
			DelayTaskMgr.sendTaskDelayed(mNetworkMeterTask, 0);
	
		}catch (Exception e) {
			TBSdkLog.w(TAG,"startNetworkMeter fail.",e);
		}
	}
	

	volatile AsyncTask<Void, Void, Void> asyncTask;

	/**
	 * Returns -1 unless a response arrives with a positive status code. In that case the result is
	 * the wall-clock time of the call, replaced by the response's oneWayTime_AEngine when
	 * statistic data is present. Any exception, including a malformed URL, is caught and yields
	 * -1.
	 */
	final long startNetworkMeterForUrl(String urlString) throws MalformedURLException {
		TBSdkLog.i(TAG,"[startNetworkMeterForUrl]");
		long time = -1;
		try {
			long startNetTime = System.currentTimeMillis();
			Network netproxy = new DegradableNetwork(mContext);
			URL url = new URL(urlString);
			Request request = new RequestImpl(url);
			request.setCookieEnabled(false);
			// Cookies are off and the request carries MONITOR_BIZID (4098) as its business id.
			request.setBizId(MONITOR_BIZID);
			Response response = netproxy.syncSend(request, mContext);
			if (response != null && response.getStatusCode() > 0) {
				long endNetTime = System.currentTimeMillis();
				time = endNetTime - startNetTime;
				StatisticData statisticData = response.getStatisticData();
				if(statisticData != null){
					time = statisticData.oneWayTime_AEngine;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}
	
	public synchronized void stopNetworkMeter(){
		if(mNetworkMeterTask != null){
			mNetworkMeterTask.cancel();
		}
		
		if(asyncTask != null){
			asyncTask.cancel(true);
			// Nulled so the next scheduled run can create a fresh AsyncTask.
			asyncTask =null;
		}
	}
	
}
