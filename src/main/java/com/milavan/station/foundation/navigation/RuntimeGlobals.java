/*
 * Holds process-wide static state for the station app: web page URLs, scanner and recognition
 * settings, waybill and shelf-code patterns, printer model names and assorted feature flags, all
 * public and mutable with the defaults shown. Two helpers derive values from this state.
 * isMultiPackageMode reads the app's own package info once and caches whether it declares a shared
 * user ID. changeWebViewContainer picks which web container route a URL opens in, using
 * ucCoreParam and the device API level.
 */
package com.milavan.station.foundation.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alipay.streammedia.qr.QRNativeEngineApi;
import com.milavan.station.foundation.bean.SendHomeOssSettings;

import java.util.ArrayList;
import java.util.List;

public class RuntimeGlobals {

  public static String pkgManagementUrl;


  public static String pkgEditUrl;


  public static String receiverInfoPreviewUrl;

  public static int sConnectionTimeout = 100000;
  public static int sSocketTimeout = 100000;
  public static String lightbarDetailUrl;

  // 集团业务是否有子包裹
  public static String groupBuyChildPackagesUrl;

  // 独揽的配送员
  public static String exclusiveWaiter;

  // 上一个显示页面
  public static Activity preActivity;

  public static QRNativeEngineApi.SensitivityLevel inPackSensitivityLevel =
      QRNativeEngineApi.SensitivityLevel.HIGH;

  public static boolean inPackLaplace;

  public static String mulitStationListUrl;
  // 内部算法：0为ML算法，1为IDP航空码算法，2为ML多条码算法,3为面单识别算法
  public static int inPackBarcodeAlgorithm = 3;

  // oned
  public static boolean inPackageOnedOCR = false;


  // 康搜错单
  public static boolean isShelfCodeReplace = false;

  public static String sLocationPermission = "-1";

  public static boolean sHasSuperSearch = false;

  /**
   * 运单印刷识别 算法性能模式，0 效果模式 1 性能模式
   */
  public static boolean sPdaUseCnAlgorithmSwitch = false;

  public static boolean sJDAppend = true;

  public static boolean sAppUpdateDialogShowing = false;

  public static SendHomeOssSettings sendHomeOssSettings;

  public static boolean sTLogSpecial = false;

  public static boolean sUseHighResolution = false;

  public static boolean sCanUseLargePackage = false;

  // 扫描码加载到match页面显示耗时，默认是300
  public static long bitmapWaitTime = 300;
  public static boolean sPdaUseCnAlgorithmSwitchNew = false;
  public static boolean sPdaUseBarRectAndMailNo = false;

  public static List<String> sSkipSuffix = new ArrayList<>();

  /**
   * Comma-separated printer model names, held as one string.
   */
  public static String targetPrinterList =
      "HM300-M2,HM-E200,HM-A300,HMA300L,CS3,CNCPC,XP-P3301B,XP1-XY,XP1-KM,BTP-P39,BTP,PDD,QR-386A,CC3";

  /**
   * Matches a run of one or more letters, digits or hyphens, such as "SF-123".
   */
  public static String mailNOPattern = "([a-zA-Z0-9]|-)+";
  /**
   * Matches any text that contains a bracketed part, such as "A[12]3"; the brackets are escaped
   * because they are regex metacharacters.
   */
  public static String shelfCodePattern = "(.*\\[.*\\].*)";

  // 最小长度要大于等于7
  public static int mailNOMinLen = 7;
  public static boolean filterMailNO = false;
  public static boolean filterBlank = true;

  //是否开启图片旋转
  public static boolean rotateImageEnabled = false;


  public static String aiAssistantLink;
  public static String aiAssistantButtonText;
  public static String replenishCheckInImageUrl;


  public static JSONArray sIndependentCollect;

  /**
   * Read by changeWebViewContainer; while it is null, every URL without the uccore flag goes to
   * the plain container.
   */
  public static UCCoreParam ucCoreParam;

  /**
   * Cached result of isMultiPackageMode; null means not yet computed, and once set it is returned
   * without asking PackageManager again.
   */
  private static Boolean sUidShared;

  /**
   * Reports true when the app's manifest declares a non-empty shared user ID; a package that
   * cannot be found counts as false.
   */
  public static boolean isMultiPackageMode(@NonNull Context context) {
    if (sUidShared == null) {
      PackageManager pm = context.getPackageManager();
      try {
        PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
        sUidShared = (!TextUtils.isEmpty(info.sharedUserId));
      } catch (PackageManager.NameNotFoundException e) {
        sUidShared = false;
      }
    }
    return sUidShared;
  }

  public static final String BUNDLE_KEY_ACCOUNT_LOGIN_REPORT = "accountLoginReport";
  public static final String KEY_SUPER_SEARCH_OUTSIDE = "turnOnSuperSearchOutSide";
  public static final String KEY_SUPER_SEARCH_ALL = "turnOnSuperSearchAll";


  /**
   * Returns the route of the web container that url should open in. An explicit uccore=true forces
   * the UC container. Otherwise the UC container is used only when ucCoreParam enables it, its
   * version cap is positive, the device API level is at or below that cap, and url is not an exact
   * match in uc_black_urls; every other case gets the plain container. Example: a cap of 29 on an
   * API 30 device gives the plain container.
   */
  public static String changeWebViewContainer(String url) {
    String uccore = Uri.parse(url).getQueryParameter("uccore");
    // The contains check also catches uccore=true outside the parsed query part.
    if (!TextUtils.isEmpty(uccore) && uccore.equals("true")
        || (url.contains("uccore=true"))) {
      return "http://station.example/new_webview_uc";
    }

    String result = "http://station.example/new_webview_uc";
    if (ucCoreParam != null && ucCoreParam.use_uc_core &&
        ucCoreParam.available_version_code > 0 && Build.VERSION.SDK_INT <= ucCoreParam.available_version_code) {
      if (ucCoreParam.uc_black_urls != null) {
        for (String has_url : ucCoreParam.uc_black_urls) {
          if (url.equals(has_url)) {
            result = "http://station.example/new_webview";
            break;
          }
        }
      }
    } else {
      result = "http://station.example/new_webview";
    }
    return result;
  }

}
