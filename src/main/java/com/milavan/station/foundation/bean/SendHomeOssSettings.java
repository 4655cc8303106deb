/*
 * Serializable storage target settings: bucket, endpoint, folder and region id, all plain strings.
 */
package com.milavan.station.foundation.bean;

import java.io.Serializable;

public class SendHomeOssSettings implements Serializable {
	public String bucket;
	public String endpoint;
	public String folder;
	public String regionId;
}
