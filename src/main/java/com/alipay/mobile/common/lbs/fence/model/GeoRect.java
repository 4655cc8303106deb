/*
 * Models a latitude/longitude rectangle from its lower-left and upper-right corners. The edge
 * segments, the center and the point-in-rectangle test are all worked out on demand from those two
 * corners, so the setters need no extra bookkeeping. Every one of these methods reads both corners
 * and needs them to be non-null.
 */
package com.alipay.mobile.common.lbs.fence.model;

import java.io.Serializable;

/**
 * 方形，其中对角点是矩形区域的地理坐标。
 */
public class GeoRect implements Serializable {
   
	private static final long serialVersionUID = 1L;
	
	/**
	 * @return 区域左边线的线段
	 */
	public GeoLine getLeftLine(){
		// Taken in order, left (upward), top (rightward), right (downward) and bottom (leftward)
		// trace the border clockwise from the lower-left corner and back to it.
		return new GeoLine(downleftPoint,new GeoPoint(upRightPoint.getLatitude(),downleftPoint.getLongitude()));
	}
	
	/**
	 * @return 区域上边线的线段
	 */
	public GeoLine getTopLine(){
		return new GeoLine(new GeoPoint(upRightPoint.getLatitude(),downleftPoint.getLongitude()),upRightPoint);
	}
	
	/**
	 * @return 区域右边线的线段
	 */
	public GeoLine getRightLine(){
		return new GeoLine(upRightPoint,new GeoPoint(downleftPoint.getLatitude(),upRightPoint.getLongitude()));
	}
	
	/**
	 * @return 区域下边线的线段
	 */
	public GeoLine getBottomLine(){
		return new GeoLine(new GeoPoint(downleftPoint.getLatitude(),upRightPoint.getLongitude()),downleftPoint);
	}
	
    /**
     * 左下角点
     */
    private GeoPoint downleftPoint;
    /**
     * 右上角点
     */
    private GeoPoint upRightPoint;
    
	public GeoPoint getDownleftPoint() {
		return downleftPoint;
	}
	public void setDownleftPoint(GeoPoint downleftPoint) {
		this.downleftPoint = downleftPoint;
	}
	public GeoPoint getUpRightPoint() {
		return upRightPoint;
	}
	public void setUpRightPoint(GeoPoint upRightPoint) {
		this.upRightPoint = upRightPoint;
	}
	  
    public GeoRect(GeoPoint downleftPoint, GeoPoint upRightPoint) {
		super();
		this.downleftPoint = downleftPoint;
		this.upRightPoint = upRightPoint;
	}

    /**
     * 获取方形的中心点
     */
    public GeoPoint getCenterPoint(){
    	// The center is the plain average of the corners, for example (10,20) and (30,40) give
    	// (20,30).
    	return new GeoPoint((downleftPoint.getLatitude()+upRightPoint.getLatitude())/2,(downleftPoint.getLongitude()+upRightPoint.getLongitude())/2);
    }
    
    public boolean isIn(GeoPoint point){
    	return isIn(point.getLatitude(),point.getLongitude());
    }
    
    public boolean isIn(double latitude,double longtude){
    	// Both bounds are exclusive, so a point lying exactly on any edge counts as outside; for
    	// example, a latitude equal to the lower-left latitude returns false.
    	if((latitude<=downleftPoint.getLatitude()||latitude>=upRightPoint.getLatitude())
    			||(longtude<=downleftPoint.getLongitude()||longtude>=upRightPoint.getLongitude()))
    		return false;
    	return true;
    }
    
    @Override
    public String toString() {
    	// Each corner prints longitude before latitude, which is the reverse of the GeoPoint
    	// argument order used above.
    	return "downLeftPoint:{"+downleftPoint.getLongitude()+","+downleftPoint.getLatitude()+"},"
    			+"upRightPoint:{"+upRightPoint.getLongitude()+","+upRightPoint.getLatitude()+"}";
    }
}
