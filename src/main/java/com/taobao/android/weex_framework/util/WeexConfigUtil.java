/*
 * Serves feature flags and thresholds from two Orange config namespaces through static getters
 * backed by one lazily created singleton. Its constructor registers a listener for both namespaces
 * and then loads them once, and every later update reloads both. Each load runs under the instance
 * lock: it stores the raw maps, then derives typed fields plus a normalized map in which every
 * known key holds either its accepted value or its default. The maps are volatile fields that are
 * replaced whole, never mutated, so a reader sees either the old snapshot or the new one.
 */
package com.taobao.android.weex_framework.util;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class WeexConfigUtil {
  public static boolean enablePhenixThread() {
    return getInstance().mUsePhenixThread;
  }

  public static boolean enableNewWXModule() {
    return getInstance().mNewWXModule;
  }

  public static boolean disableBackgroundDelay() {
    return getInstance().mDisableBackgroundDelay;
  }

  /**
   * Builds command-line style "--key=value" flags for each key in the two MUSConfigUtil lists. The
   * value comes from muiseConfig if it has a non-null entry, otherwise from the raw Orange string,
   * otherwise from a default: true for the first list and false for the second. For example, a key
   * in the first list that appears in neither map yields "--key=true". Raw Orange strings are
   * passed through unchecked.
   */
  public static ArrayList<String> getRenderEngineOrangeList(Map<String, Boolean> muiseConfig){
    ArrayList<String> muiseOrangeList = new ArrayList<>();
    boolean value = false;
    for (String key : MUSConfigUtil.UNICORN_TRUE_CONFIGS) {
      String itemValue = null;
      if (muiseConfig != null && muiseConfig.get(key) != null) {
        itemValue = String.valueOf(muiseConfig.get(key));
      } else {
        itemValue = WeexConfigUtil.getRawStringByKey(key);
      }
      // Only reached when neither source had the key, so the default for this list applies.
      if (itemValue == null) {
        value = true;
        itemValue = String.valueOf(value);
      }
      muiseOrangeList.add("--" + key + "=" + itemValue);
    }

    for (String key : MUSConfigUtil.UNICORN_FALSE_CONFIGS) {
      String itemValue = null;
      if (muiseConfig != null && muiseConfig.get(key) != null) {
        itemValue = String.valueOf(muiseConfig.get(key));
      } else {
        itemValue = WeexConfigUtil.getRawStringByKey(key);
      }
      // Same fallback as above, but keys in this list default to false.
      if (itemValue == null) {
        value = false;
        itemValue = String.valueOf(value);
      }
      muiseOrangeList.add("--" + key + "=" + itemValue);
    }

    return muiseOrangeList;
  }

  /**
   * 是否开启v21 wlm header
   */
  public static boolean isV21HeaderOpen() {
    return getInstance().mV21HeaderOpen;
  }

  public static boolean isIsUsingSystemFontMappedAreas() {
    return getInstance().mIsUsingSystemFontMappedAreas;
  }

  public static boolean isOpenCheckPlatformViewWhiteScreen() {
    return getInstance().mOpenCheckPlatformViewWhiteScreen;
  }

  public static boolean isUseSystemThreadPool() {
    return getInstance().mUseSystemThreadPool;
  }

  public static boolean isInterceptWeexPop() {
    return getInstance().mInterceptWeexPop;
  }

  public static boolean isInterceptWeexPopDowngrade() {
    return getInstance().mInterceptWeexPopDowngrade;
  }

  public static boolean isPreWarmTextFont() {
    return getInstance().mPreWarmTextFont;
  }

  public static int getMonitorReportSampleRate() {
    return getInstance().mMonitorReportSampleRate;
  }

  public static int getUnicornThreadCount() {
    return getInstance().mUnicornThreadCount;
  }

  public static String getExceptionSamplingRate() {
    return getInstance().mExceptionSamplingRate;
  }

  public static int getReportTlogSamePixelCount() {
    return getInstance().mReportTlogSamePixelCount;
  }

  public static String getPixelCheckDurationValue() {
    return getInstance().mPixelCheckDurationValue;
  }

  public static int getDefaultFirstScreenSamePixelsMaxCountThreshold() {
    return getInstance().mDefaultFirstScreenSamePixelsMaxCountThreshold;
  }

  /**
   * Reduces the URL to a lookup key and reads a per-page threshold from the white-screen
   * namespace, falling back to its "default" entry. An empty URL, a missing entry or a non-numeric
   * entry all leave the default in place.
   */
  public static int getFirstScreenSamePixelsMaxCountThreshold(String url) {
    int value = getDefaultFirstScreenSamePixelsMaxCountThreshold();
    if (!TextUtils.isEmpty(url)) {

      try {
        Uri uri = Uri.parse(url);
        uri = uri.buildUpon().clearQuery().fragment("").scheme("").build();
        url = uri.toString();
        url = url.replaceFirst("^(/|://|:/|//)", "");
        String threshold = getWhiteScreenRawStringByKey(url);

        if (!TextUtils.isEmpty(threshold)) {
          // A non-numeric threshold throws here, and the catch below keeps the default.
          value = Integer.parseInt(threshold);
        }

      } catch (Exception e) {
        e.printStackTrace();
      }

    }
    return value;
  }

  /**
   * Reads the normalized map, so only keys that updateConfigField reads can be present. Any other
   * key, or any value other than exactly "true", gives false.
   */
  public static boolean getBooleanByKey(@NonNull String key) {
    final String value = getInstance().mCurrentConfig.get(key);
    return TextUtils.equals(value, "true");
  }

  /**
   * Returns 0 both for a key that is absent from the normalized map and for a value that is not an
   * integer.
   */
  public static int getIntByKey(@NonNull String key) {
    final String value = getInstance().mCurrentConfig.get(key);
    if (value == null) {
      return 0;
    }

    try {
      return Integer.parseInt(value);
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  /**
   * Unlike the normalized getters, this reaches any key Orange sent, and returns null when it is
   * absent.
   */
  @Nullable
  public static String getRawStringByKey(@NonNull String key) {
    return getInstance().mCurrentRawConfig.get(key);
  }

  @Nullable
  public static String getStringByKey(@NonNull String key) {
    return getInstance().mCurrentConfig.get(key);
  }

  @Nullable
  public static String getWhiteScreenRawStringByKey(@NonNull String key) {
    return getInstance().mCurrentWhiteScreenRawConfig.get(key);
  }

  /**
   * These fields are written only by the two update methods, while the update lock is held.
   */
  private int mUnicornThreadCount;
  private boolean mUsePhenixThread;
  private boolean mNewWXModule;
  private boolean mInterceptWeexPop;
  private boolean mInterceptWeexPopDowngrade;
  private boolean mPreWarmTextFont;
  private boolean mDisableBackgroundDelay;
  private int mMonitorReportSampleRate;
  private String mExceptionSamplingRate;
  private int mReportTlogSamePixelCount;
  private String mPixelCheckDurationValue;
  private int mDefaultFirstScreenSamePixelsMaxCountThreshold;
  private boolean mV21HeaderOpen;
  private boolean mIsUsingSystemFontMappedAreas;
  private boolean mOpenCheckPlatformViewWhiteScreen;
  private boolean mUseSystemThreadPool;

  @NonNull
  private volatile Map<String, String> mCurrentConfig = new HashMap<String, String>();
  @NonNull
  private volatile Map<String, String> mCurrentRawConfig = new HashMap<String, String>();
  @NonNull
  private volatile Map<String, String> mCurrentWhiteScreenConfig = new HashMap<String, String>();
  @NonNull
  private volatile Map<String, String> mCurrentWhiteScreenRawConfig = new HashMap<String, String>();

  /**
   * 使用holder单例.
   */
  private static WeexConfigUtil getInstance() {
    // The first call builds the instance, which registers the listener and performs the first
    // load.
    return InstanceHolder.INST;
  }

  private static class InstanceHolder {
    static WeexConfigUtil INST = new WeexConfigUtil();
  }

  /**
   * Both namespaces are reloaded together, whichever one changed.
   */
  private void updateConfigByOrange() {
    synchronized (this) {
      final Map<String, String> configs = OrangeConfig.getInstance().getConfigs("weexv2_option_abconfig");
      if (configs != null && !configs.isEmpty()) {
        // A null or empty result becomes an empty map, which readBooleanForStartup checks to tell
        // that nothing was received.
        mCurrentRawConfig = Collections.unmodifiableMap(configs);
      } else {
        mCurrentRawConfig = Collections.emptyMap();
      }
      // This must run after the raw map is assigned, because the fields are derived from it.
      mCurrentConfig = updateConfigField(mCurrentRawConfig);

      final Map<String, String> whiteScreenConfigs = OrangeConfig.getInstance().getConfigs("unicorn_ws_pixel_threshold");
      if (whiteScreenConfigs != null && !whiteScreenConfigs.isEmpty()) {
        mCurrentWhiteScreenRawConfig = Collections.unmodifiableMap(whiteScreenConfigs);
      } else {
        mCurrentWhiteScreenRawConfig = Collections.emptyMap();
      }
      mCurrentWhiteScreenConfig = updateWhiteScreenConfigFiled(mCurrentWhiteScreenRawConfig);
    }

    // Logging happens outside the lock, so a concurrent update could show newer maps than this
    // call built.
    MUSLog.e("WeexConfig", "updateConfig by orange: " + mCurrentRawConfig);
    MUSLog.e("WeexConfig", "updateConfig result: " + mCurrentConfig);
  }

  @NonNull
  private Map<String, String> updateConfigField(@NonNull Map<String, String> rawConfigs) {
    final Map<String, String> newConfigs = new HashMap<String, String>();

    // When Orange sent nothing at all, this flag is false; when the namespace has content but
    // lacks this key, it defaults to true.
    mNewWXModule = readBooleanForStartup(newConfigs, rawConfigs, "enable_new_wx_module", false, true);
    mUsePhenixThread = readBoolean(newConfigs, rawConfigs, "enable_phenix_thread", true);
    mV21HeaderOpen = readBoolean(newConfigs, rawConfigs, "enable_v21_wlm_header3", false);
    mIsUsingSystemFontMappedAreas = readBoolean(newConfigs, rawConfigs, "enable-system-font-mapped-area", false);
    mOpenCheckPlatformViewWhiteScreen = readBoolean(newConfigs, rawConfigs, "enable_check_white_screen_with_platform_view", true);
    mUseSystemThreadPool = readBoolean(newConfigs, rawConfigs, "enable_use_system_thread_pool", true);
    mInterceptWeexPop = readBoolean(newConfigs, rawConfigs, "weex_pop_intercept", true);
    mInterceptWeexPopDowngrade = readBoolean(newConfigs, rawConfigs, "weex_pop_down_grade", true);
    mPreWarmTextFont = readBoolean(newConfigs, rawConfigs, "enable-prefetch-font", true);
    mDisableBackgroundDelay = readBoolean(newConfigs, rawConfigs, "disable_background_delay", true);
    mMonitorReportSampleRate = readInt(newConfigs, rawConfigs, "monitor_report_sample_rate", 1000);
    mUnicornThreadCount = readInt(newConfigs, rawConfigs, "thread-count", 1);

    mReportTlogSamePixelCount = readInt(newConfigs, rawConfigs, "key_report_tlog_same_pixel_count", 90);
    mPixelCheckDurationValue = readString(newConfigs, rawConfigs, "screenshot-pixel-check-duration", "3000");
    mExceptionSamplingRate = readString(newConfigs, rawConfigs, "exception-sampling", "");
    return Collections.unmodifiableMap(newConfigs);
  }

  @NonNull
  private Map<String, String> updateWhiteScreenConfigFiled(@NonNull Map<String, String> rawConfigs) {
    final Map<String, String> newConfigs = new HashMap<String, String>();

    mDefaultFirstScreenSamePixelsMaxCountThreshold = readInt(newConfigs, rawConfigs, "default", 98);

    return Collections.unmodifiableMap(newConfigs);
  }



  /**
   * The listener is registered before the first load, so an update arriving during startup still
   * triggers a reload.
   */
  private WeexConfigUtil() {
    OrangeConfig.getInstance().registerListener(
        new String[] {"weexv2_option_abconfig", "unicorn_ws_pixel_threshold"}, new OConfigListener() {
      @Override
      public void onConfigUpdate(String namespace, Map<String, String> conf) {
        updateConfigByOrange();
      }
    }, true);
    updateConfigByOrange();
  }

  /**
   * Accepts only the exact lowercase strings "true" and "false". A value such as "TRUE" or "1"
   * falls through to the default and is stored in that form.
   */
  private boolean readBoolean(Map<String, String> priorityConfig, Map<String, String> orangeConfig, @NonNull String name, boolean defaultValue) {
    final String config = orangeConfig.get(name);
    if (config != null) {
      if ("true".equals(config)) {
        priorityConfig.put(name, "true");
        return true;
      } else if ("false".equals(config)) {
        priorityConfig.put(name, "false");
        return false;
      }
    }

    priorityConfig.put(name, String.valueOf(defaultValue));
    return defaultValue;
  }

  /**
   * Behaves like readBoolean, except that an entirely empty raw map yields emptyDefaultValue
   * instead of defaultValue.
   */
  private boolean readBooleanForStartup(Map<String, String> priorityConfig, Map<String, String> orangeConfig, @NonNull String name, boolean emptyDefaultValue,boolean defaultValue) {
    if(orangeConfig.size()==0){
      priorityConfig.put(name, String.valueOf(emptyDefaultValue));
      return emptyDefaultValue;
    }
    final String config = orangeConfig.get(name);
    if (config != null) {
      if ("true".equals(config)) {
        priorityConfig.put(name, "true");
        return true;
      } else if ("false".equals(config)) {
        priorityConfig.put(name, "false");
        return false;
      }
    }

    priorityConfig.put(name, String.valueOf(defaultValue));
    return defaultValue;
  }

  /**
   * On success, the original string is kept in the normalized map. A value that fails to parse,
   * such as "abc" for thread-count, is logged and replaced by the default, 1 in that case.
   */
  private int readInt(Map<String, String> priorityConfig, Map<String, String> orangeConfig, @NonNull String name, int defaultValue) {
    final String config = orangeConfig.get(name);
    if (config != null) {
      try {
        int tmp = Integer.parseInt(config);
        priorityConfig.put(name, config);
        return tmp;
      } catch (NumberFormatException e) {
        MUSLog.w("WeexConfig", "int format error for" + ": " + name, e);
      }
    }

    priorityConfig.put(name, String.valueOf(defaultValue));
    return defaultValue;
  }

  /**
   * Any non-null value is taken verbatim, including an empty string.
   */
  private String readString(Map<String, String> priorityConfig, Map<String, String> orangeConfig, @NonNull String name,
      @NonNull String defaultValue) {
    final String config = orangeConfig.get(name);
    if (config != null) {
      priorityConfig.put(name, config);
      return config;
    }

    priorityConfig.put(name, defaultValue);
    return defaultValue;
  }
}
