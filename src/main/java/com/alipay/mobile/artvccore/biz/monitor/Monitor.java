/*
 * Start and stop contract implemented by the interrupt and network monitors.
 */
package com.alipay.mobile.artvccore.biz.monitor;

public interface Monitor {
	public void startMonitor();
	public void stopMonitor();
}
