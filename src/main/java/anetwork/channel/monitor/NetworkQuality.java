/*
 * Accumulates per-protocol request statistics: call, success and failure counts, shortest and
 * longest success time, and a running mean of the response size. Each update logs the current
 * totals through toString.
 */
package anetwork.channel.monitor;

import anetwork.channel.entity.ConnTypeEnum;
import anetwork.channel.statist.StatisticData;

import mtopsdk.common.util.TBSdkLog;

public class NetworkQuality {

	private static final String TAG = "ANet.NetworkQuality";
	
	ConnTypeEnum connType;
	
	public long mCallTime;
	
	public long mSuccessTime;
	
	public long mFailedTime;
	
	public long mAverageSpeed;
	
	/**
	 * Starts at Long.MAX_VALUE so the first success always replaces it; it stays there if nothing
	 * ever succeeds.
	 */
	public long mShortestTime = Long.MAX_VALUE;
	
	public long mLongestTime = 0;
	
	public NetworkQuality(ConnTypeEnum type){
		this.connType = type;
	}
	
	public void update(StatisticData data){
		mCallTime += 1;
		if(data.isRequestSuccess){
			mSuccessTime +=1;
			long time = data.oneWayTime_AEngine;
			if(mShortestTime> time){
				mShortestTime = time;
			}
			if(mLongestTime < time){
				mLongestTime = time;
			}
			// Incremental mean of totalSize over successes with integer truncation; e.g. with a
			// previous mean of 100 and a second success of 200 bytes, (1*100+200)/2 = 150.
			mAverageSpeed = ((mSuccessTime -1)*mAverageSpeed + data.totalSize)/mSuccessTime;
		}else{
			mFailedTime +=1;
		}
		
		TBSdkLog.i(TAG,this+"");
	}
	
	public String toString(){
		return "协议 :"+ connType +"  调用数  :"+mCallTime +
				"  成功数  :"+ mSuccessTime +
				"  失败数  :"+ mFailedTime +
				"  最短时间="+ mShortestTime+
				"  最长时间  :"+ mLongestTime +
				"  平均速度:"+ mAverageSpeed;
	}
	
}
