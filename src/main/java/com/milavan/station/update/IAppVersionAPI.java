/*
 * Declares the call that asks the server for update info; results come back later as events.
 */
package com.milavan.station.update;

import com.taobao.verify.Verifier;

public interface IAppVersionAPI{
	Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

	void checkUpdate(String ttid, String network, String version);
}
