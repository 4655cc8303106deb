/*
 * Supplies a Location on demand; implementations decide where it comes from.
 */
package com.taobao.login4android.location;

import com.ali.user.mobile.app.report.info.Location;

public interface LocationProvider{
	public Location getLocation();
}
