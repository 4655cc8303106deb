/*
 * Models a circle as a center point and radius and keeps a latitude/longitude bounding box for it.
 * The constructor and both setters recompute the box, so it always matches the current center and
 * radius. ShapeUtil supplies the bounds, and a null center or a radius that is not positive gives
 * a box covering the whole globe, -90..90 and -180..180.
 */
package com.alipay.mobile.common.lbs.fence.model;

import com.alipay.mobile.common.lbs.fence.ShapeUtil;

import java.io.Serializable;

/**
 * 定义圆
 */
public class GeoCircle implements Serializable {
   
	private static final long serialVersionUID = 1L;
	/**
     * 圆心点
     */
    private GeoPoint centerPoint;
    /**
     * 半径
     */
    private double radius;
    /**
     * 获取圆的外接矩形右上点的纬度
     */
    private double maxLat;
    /**
     * 获取圆的外接矩形右上点的经度
     */
    private double maxLng;
    /**
     * 获取圆的外接矩形左下点的纬度
     */
    private double minLat;
    /**
     * 获取圆的外接矩形左下点的经度
     */
    private double minLng;
    
	public GeoPoint getCenterPoint() {
		return centerPoint;
	}
	public void setCenterPoint(GeoPoint centerPoint) {
		this.centerPoint = centerPoint;
		updateBounds();
	}
	public double getRadius() {
		return radius;
	}
	public void setRadius(double radius) {
		this.radius = radius;
		updateBounds();
	}
  
    
    public GeoCircle(GeoPoint centerPoint, double radius) {
		super();
		this.centerPoint = centerPoint;
		this.radius = radius;
		updateBounds();
	}
    
	private void updateBounds(){
		// The negated test also catches a NaN radius, because NaN > 0 is false, so NaN gets the
		// whole-globe box instead of NaN bounds.
		if (this.centerPoint == null || !(this.radius > 0)) {
			maxLat = 90d;
			maxLng = 180d;

			minLng = -180d;
			minLat = -90d;
		} else {
			maxLat = ShapeUtil
					.getMaxLat(this.centerPoint.getLatitude(), this.centerPoint
							.getLongitude(), this.radius);
			maxLng = ShapeUtil
					.getMaxLon(this.centerPoint.getLatitude(), this.centerPoint
							.getLongitude(), this.radius);

			minLat = ShapeUtil
					.getMinLat(this.centerPoint.getLatitude(), this.centerPoint
							.getLongitude(), this.radius);
			minLng = ShapeUtil
					.getMinLon(this.centerPoint.getLatitude(), this.centerPoint
							.getLongitude(), this.radius);
		}
		
	}
    
   
	@Override
	public String toString() {
		// With a center this prints latitude,longitude,radius, for example 30.5,120.1,500.0; with
		// a null center it prints an empty string.
		if(centerPoint!=null){
			return centerPoint.getLatitude()+","+centerPoint.getLongitude()
			+","+radius;
		}else{
			return "";
		}
	}


}
