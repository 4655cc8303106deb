/*
 * Holds no fields or methods, so an instance carries no data beyond its type.
 */
package com.milavan.station.offline.bean;

public class OfflineSettingEvent {
}
