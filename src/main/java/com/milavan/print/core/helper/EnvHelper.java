/*
 * Typed accessors for runtime options kept in Settings, each getter supplying its own default,
 * plus the proxy for outgoing connections and a flag that lets only one update run at a time. Most
 * setters write back to Settings; setEvalTimeout, setSuspendIfPrintError and
 * loadRemoteFont(boolean) write JVM system properties instead. setProxy updates the shared Proxy
 * reference and may install a process-wide Authenticator.
 */
package com.milavan.print.core.helper;

import com.milavan.print.core.resource.ProxySetting;

import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.util.AppConfig;
import app.util.CacheUtils;
import app.util.Settings;

public final class EnvHelper {

	/**
	 * Guard flag shared by doUpdate and updateDone.
	 */
	private static final AtomicBoolean updating = new AtomicBoolean(false);

	public static boolean allowOffsetUp() {
		return Settings.getBoolean("up.offset.allow", false);
	}

	public static boolean alwaysUpdate() {
		return Settings.getBoolean("client.update.always", true);
	}

	public static boolean barcodeWithImage() {
		return Settings.getBoolean("barcode.image", false);
	}

	/**
	 * Stored as "true" or "false" by string concatenation and read back by
	 * checkDefaultFontDisplay().
	 */
	public static void checkDefaultFontDisplay(boolean u) {
		Settings.setValue("font.default.display.check", "" + u);
	}

	/**
	 * Returns true for exactly one caller until updateDone runs, while concurrent callers get
	 * false, so a caller that gets true must call updateDone afterwards or no later update can
	 * start.
	 */
	public static boolean doUpdate() {
		return updating.compareAndSet(false, true);
	}

	public static boolean enableOverflow() {
		return Settings.getBoolean("overflow.enable", true);
	}

	/**
	 * Falls back to 60 when the value is unset or unparsable.
	 */
	public static int evalTimeout() {
		return getInt("evalTimeout", 60);
	}

	public static boolean forceLineWidth() {
		return Settings.getBoolean("line.width.force", false);
	}

	/**
	 * Missing, empty or unparsable values give the default: "abc" or " 8" both yield defInt, since
	 * parseInt rejects surrounding spaces.
	 */
	private static int getInt(String k, int defInt) {
		String val = Settings.getValue(k);
		if (val == null || val.length() == 0) {
			return defInt;
		}
		try {
			return Integer.parseInt(val);
		} catch (Exception ig) {
			return defInt;
		}
	}

	public static boolean keepRatio() {
		return Settings.getBoolean("barcode.keepRatio", true);
	}

	public static boolean loadRemoteFont() {
		return Settings.getBoolean("font.remote.load", false);
	}

	/**
	 * Defaults to the processor count, for example 4 on a four-core machine.
	 */
	public static int parallel() {
		return getInt("parallel", Runtime.getRuntime().availableProcessors());
	}

	public static int persistenceLimit() {
		// Defaults to 500, as do printLimit and prepareQueueSize.
		return getInt("persistence.limit", 500);
	}

	public static int prepareCore() {
		return getInt("prepare.core", Runtime.getRuntime().availableProcessors());
	}

	public static boolean prepareCoreAllowCoreThreadTimeOut() {
		return Settings.getBoolean("prepare.coreAllowCoreThreadTimeOut", true);
	}

	/**
	 * Defaults to twice the processor count, so 8 on four cores.
	 */
	public static int prepareMax() {
		return getInt("prepare.max", Runtime.getRuntime().availableProcessors() * 2);
	}

	public static int prepareQueueSize() {
		return getInt("prepare.queueSize", 500);
	}

	public static int printLimit() {
		return getInt("print.limit", 500);
	}

	/**
	 * Starts as Proxy.NO_PROXY and is replaced only by setProxy; the atomic reference lets reads
	 * on other threads see the latest proxy.
	 */
	static final AtomicReference<Proxy> PROXY_REF = new AtomicReference<>(Proxy.NO_PROXY);

	public static Proxy proxy() {
		return PROXY_REF.get();
	}

	public static boolean scriptCompileCache() {
		return Settings.getBoolean("script.compile.cache", true);
	}

	public static void sdkIdentity(String val) {
		Settings.setValue("print.sdk.identity", val);
	}

	public static void sdkVersion(String val) {
		Settings.setValue("print.sdk.version", val);
	}

	public static void setEvalTimeout(int s) {
		System.setProperty("evalTimeout", s + "");
	}

	public static void setProxy(ProxySetting proxySetting) {
		System.setProperty("java.net.useSystemProxies", CacheUtils.booleanText(proxySetting.isSystemProxy())); // 是否使用系统代理
		// Without useProxy the reference resets to NO_PROXY, dropping any earlier proxy.
		if (proxySetting.isUseProxy()) {
			// Builds the proxy from the configured type, host and port; an InetSocketAddress made
			// from a host name tries to resolve it at once.
			Proxy proxy = new Proxy(proxySetting.getProxyType(),
					new InetSocketAddress(proxySetting.getProxyHost(), proxySetting.getProxyPort()));
			PROXY_REF.set(proxy);
		} else {
			PROXY_REF.set(Proxy.NO_PROXY);
		}
		// The default Authenticator is JVM-wide and is set only here, so turning authentication
		// off later leaves the earlier one installed.
		if (proxySetting.isAuthenticator()) {
			Authenticator.setDefault(new ProxySetting.BasicAuthenticator(proxySetting.getUsername(), proxySetting.getPassword()));
		}
	}

	public static void setSuspendIfPrintError(boolean suspend) {
		System.setProperty("suspendIfPrintError", suspend + "");
	}

	public static boolean suspendIfPrintError() {
		return Settings.getBoolean("suspendIfPrintError", false);
	}

	public static boolean tableTdWidth() {
		return Settings.getBoolean("table.td.width", false);
	}

	public static boolean textOffsetUpDescent() {
		return Settings.getBoolean("text.offset.descent", false);
	}

	public static void updateDone() {
		// Only clears a set flag; calling it while no update runs does nothing.
		updating.compareAndSet(true, false);
	}

	/**
	 * 使用默认secrectkey
	 */
	public static boolean useDefaultKey() {
		return Settings.getBoolean("secret.defaultKey", true);
	}

	public static boolean useLayout() {
		return Settings.getBoolean("text.layout", true);
	}

	/**
	 * 在前缀与后缀之间插入当前 profile 名
	 */
	public static String withProfileName(String prefix, String suffix) {
		// Inserts the active profile between prefix and suffix with a dash: ("app", ".json") gives
		// "app-dev.json" for profile dev and "app.json" when none is set.
		Object profile = AppConfig.asMap().get("profile.active");
		if (profile == null) {
			return prefix + suffix;
		}
		return prefix + "-" + profile + suffix;
	}

	public static void allowOffsetUp(boolean val) {
		Settings.setValue("up.offset.allow", CacheUtils.booleanText(val));
	}

	public static void barcodeWithImage(boolean val) {
		Settings.setValue("barcode.image", "" + val);
	}

	public static boolean checkDefaultFontDisplay() {
		return Settings.getBoolean("font.default.display.check", false);
	}

	public static void enableOverflow(boolean val) {
		Settings.setValue("overflow.enable", CacheUtils.booleanText(val));
	}

	public static void forceLineWidth(boolean val) {
		Settings.setValue("line.width.force", CacheUtils.booleanText(val));
	}

	public static void keepRatio(boolean val) {
		Settings.setValue("barcode.keepRatio", CacheUtils.booleanText(val));
	}

	public static void loadRemoteFont(boolean loadRemoteFont) {
		System.setProperty("font.remote.load", "" + loadRemoteFont);
	}

	public static void parallel(int val) {
		Settings.setValue("parallel", "" + val);
	}

	public static void prepareCore(int prepareCore) {
		Settings.setValue("prepare.core", "" + prepareCore);
	}

	public static void prepareCoreAllowCoreThreadTimeOut(boolean allowCoreThreadTimeOut) {
		Settings.setValue("prepare.coreAllowCoreThreadTimeOut", "" + allowCoreThreadTimeOut);
	}

	public static void prepareMax(int prepareMax) {
		Settings.setValue("prepare.max", "" + prepareMax);
	}

	public static void prepareQueueSize(int prepareQueueSize) {
		Settings.setValue("prepare.queueSize", "" + prepareQueueSize);
	}

	public static void scriptCompileCache(boolean scriptCompileCache) {
		Settings.setValue("script.compile.cache", "" + scriptCompileCache);
	}

	public static String sdkIdentity() {
		return Settings.getValue("print.sdk.identity");
	}

	public static String sdkVersion() {
		return Settings.getValue("print.sdk.version");
	}

	public static void tableTdWidth(boolean val) {
		Settings.setValue("table.td.width", CacheUtils.booleanText(val));
	}

	public static void textOffsetUpDescent(boolean val) {
		Settings.setValue("text.offset.descent", CacheUtils.booleanText(val));
	}

	public static void useLayout(boolean val) {
		Settings.setValue("text.layout", CacheUtils.booleanText(val));
	}
}
