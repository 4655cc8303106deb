/*
 * Station app helpers around a process-wide singleton: reads of the current station and user from
 * MilavanRuntime, mail and phone number checks, soft keyboard handling, debug and config flags,
 * and storage of the logistics company list. getInstance must run once with a Context before any
 * instance method that uses mSharedPreUtils, because that static is set only there. The company
 * list is kept as JSON text with a cached time in shared preferences, can be read from a bundled
 * asset by getJsonFromFile, and is turned into objects by getListCompanyInfoFromJson. The static
 * station readers return placeholder values when no station info is loaded.
 */
package com.milavan.station.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.mtop.business.datamodel.LogisticCompanyInfoData;
import com.milavan.station.common_business.model.StationInfoData;
import com.taobao.login4android.session.SessionManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StationUtils {

    private static StationUtils instance;
    /**
     * Assigned in getInstance alongside instance; clearStorage and the company list methods rely
     * on it.
     */
    private static SharedPreUtils mSharedPreUtils;
    private static final String PROTECT_STRING = "*";
    public static final String PACKAGE = "com.milavan.station";
    private static final String FILE_COMPANY_LIST = "company.json";
    /**
     * Holds the application context, so the singleton does not keep an Activity alive.
     */
    private final Context mContext;
    private static final String TAG = "StationUtils";

    private StationUtils(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static StationUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (StationUtils.class) {
                instance = new StationUtils(context);
                mSharedPreUtils = SharedPreUtils.getInstance(context);
            }
        }
        return instance;
    }

    public static String getPackageName(Context context) {
        String packageName = PACKAGE;
        if (null != context) {
            packageName = context.getPackageName();
        }
        String message = "PackageName:" + packageName;
        return packageName;
    }

    /**
     * Returns "0" when no station info is loaded; upload paths built with it then fall under that
     * id.
     */
    public static String getStationId() {
        if (MilavanRuntime.getInstance().getStationInfo() != null)
            return MilavanRuntime.getInstance().getStationInfo().getStationId();
        return "0";
    }

    public static String getStationMobile() {
        if (MilavanRuntime.getInstance().getStationInfo() != null)
            return MilavanRuntime.getInstance().getStationInfo().getMobile();
        return "";
    }

    /**
     * Gives 0 when the package lookup fails.
     */
    public int getVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static boolean hasDeadMan() {
        // Remote switch "dead_man" in the "common" namespace, read with false passed as the
        // default.
        return OrangeConfigUtil.getConfig("common", "dead_man", false);
    }

    public static boolean isPhoneNumberProtected(@NonNull String phone) {
        // A masked number such as "138****5678" from PhoneUtils.desensitPhone contains '*'; empty
        // input counts as not protected.
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        return phone.contains(PROTECT_STRING);
    }

    /**
     * 检测是否支持生成运单
     *
     * @return
     */
    public static boolean isSupportCourierBill() {
        // Any exception while reading station info is swallowed and reported as not supported.
        try {
            StationInfoData stationInfoData = MilavanRuntime.getInstance().getStationInfo();
            if (stationInfoData != null) {
                return stationInfoData.isSupportCourierBill();
            }
        } catch (Exception t) {
        }
        return false;
    }


    /**
     * 检测是否支持寄件 - 服务费、预收件费
     *
     * @return
     */
    public static boolean isSupportExpressCharge() {
        boolean isSupport = false;
        try {
            StationInfoData stationInfoData = MilavanRuntime.getInstance().getStationInfo();
            if (stationInfoData != null) {
                isSupport = stationInfoData.isSupportExpressCharge();
            }
        } catch (Exception t) {
        }
        return isSupport;
    }

    /**
     * @param mailNumber 有可能含有'*'的运单号
     * @return 返回去掉'*'后的单号
     */
    public String checkMailNumber(@NonNull String mailNumber) {
        // Removes every '*', so "SF12**34" becomes "SF1234".
        return mailNumber.replace(PROTECT_STRING, "");
    }

    /**
     * A scanned or pasted chunk as a mail number: surrounding blanks and line breaks the scanner
     * adds are dropped, then the protection '*' as in checkMailNumber.
     */
    public String parseMailNo(@NonNull String scanned) {
        // For example "  12*34\n" becomes "1234".
        return checkMailNumber(scanned.trim());
    }

    public boolean checkPhoneNumber(@NonNull String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)){
            return false;
        }        
        // Accepts lengths 11 (plain), 16 (privacy form with a 4-digit extension) and 15; only the
        // length is checked, not the characters.
        if (phoneNumber.length() == PhoneUtils.NORMAL_PHONE_LENGTH
                || phoneNumber.length() == PhoneUtils.PRIVACY_PHONE_LENGTH
                || phoneNumber.length() == 15)  {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Drops the runtime station info, resets the temporary dispatcher type to -1, then wipes the
     * shared preference storage.
     */
    public void clearStorage() {
        MilavanRuntime.getInstance().setStationInfo(null);
        MilavanRuntime.getInstance().setTemporaryDispatcherType(-1);
        mSharedPreUtils.clearStorage();
    }

    @NonNull
    public String createJsonString(Object value) {
        return JSON.toJSONString(value);
    }

    public void forbidSoftKeyBoard(@NonNull EditText editText, @NonNull Activity activity) {
        // Hides the keyboard for the whole window, then tries two EditText setters by reflection
        // so that focusing the field does not bring it back; each name is tried on its own, so a
        // missing method only skips that attempt.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            Method method = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(editText, Boolean.FALSE);
        } catch (Exception e) {
        }
        try {
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(editText, Boolean.FALSE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getCompanyCachedTime() {
        // Paired with setCompanyCachedTime; both go through the preferences set up in getInstance.
        return mSharedPreUtils.getCompanyListCachedTime();
    }

    public String getCompanyList() {
        return mSharedPreUtils.getCompanyList();
    }

    @Nullable
    public String getJsonFromFile() {
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            // Reads the company.json asset as UTF-8 and joins its lines with no line breaks, which
            // suits JSON; returns null on any read error.
            inputStreamReader = new InputStreamReader(mContext.getAssets().open(FILE_COMPANY_LIST), "UTF-8");
            reader = new BufferedReader(inputStreamReader);
            String line = "";
            StringBuilder result = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            reader.close();
            inputStreamReader.close();
            return result.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<LogisticCompanyInfoData> getListCompanyInfoFromJson(String json) {
        // Starts as an empty list so that a parse exception still returns an empty list.
        List<LogisticCompanyInfoData> list = new ArrayList<>();
        try {
            list = JSON.parseArray(json, LogisticCompanyInfoData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @NonNull
    public String getServiceType() {
        if (MilavanRuntime.getInstance().getStationInfo() != null)
            return MilavanRuntime.getInstance().getStationInfo().getServiceType();
        return "";
    }

    /**
     * Returns -1 when no station info is loaded; getStatioStatus uses the same placeholder.
     */
    public int getStatioChannel() {
        if (MilavanRuntime.getInstance().getStationInfo() != null)
            return MilavanRuntime.getInstance().getStationInfo().getPartnerChannel();
        return -1;
    }

    public int getStatioStatus() {
        if (MilavanRuntime.getInstance().getStationInfo() != null)
            return MilavanRuntime.getInstance().getStationInfo().getStatus();
        return -1;
    }

    public String getStationName() {
        if (MilavanRuntime.getInstance().getStationInfo() != null)
            return MilavanRuntime.getInstance().getStationInfo().getStationName();
        return "";
    }

    @NonNull
    public String getParamSource() {
        return "station";
    }

    public String getUserId() {
        // Prefers the runtime user id and falls back to the login session's id when it is empty.
        String userId = MilavanRuntime.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            userId = SessionManager.getInstance(mContext).getUserId();
        }
        return userId;
    }

    /**
     * Signs in silently when the member session is no longer valid (the station info is kept from
     * before).
     */
    public void loginIfNeeded() {
        // Auto-login runs only when the runtime reports no login; otherwise this does nothing.
        if (!MilavanRuntime.isLogin()) {
            com.milavan.station.UserSession.autoLogin();
        }
    }

    public String getUserMobileSync() {
        if (MilavanRuntime.getInstance() != null)
            return MilavanRuntime.getInstance().getUserPhone();
        else
            return "";
    }

    public String getUserRealName() {
        return MilavanRuntime.getInstance().getUserName();
    }

    public void hideSoftKeyBoard(@NonNull Activity activity) {
        // peekDecorView gives null before the window's decor exists, and the token is null when
        // the view is not attached; in either case there is no keyboard to hide.
        View view = activity.getWindow().peekDecorView();
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void hideSoftKeyboard(@NonNull Activity activity) {
        // Alias for hideSoftKeyBoard, which differs only in the case of 'B'.
        hideSoftKeyBoard(activity);
    }

    /**
     * Back from a screen: the soft keyboard is closed before the screen goes.
     */
    public void handleBack(@NonNull Activity activity) {
        hideSoftKeyBoard(activity);
    }

    public boolean isDebugMod() {
        try {
            int apkFlags = mContext.getApplicationInfo().flags;
            // The debuggable flag comes from the installed application's info; any error reading
            // it gives false.
            if ((apkFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public boolean isHideSoftKeyboard() {
        // Only a build that is not the full-screen PDA version and is the Baqiang version reads
        // the stored "KEY_SHOW_KEYBOARD" flag, with default true; every other build returns false.
        if (!MilavanRuntime.getInstance().isFullScreenPDAVersion()) {
            if (MilavanRuntime.getInstance().isBaqiangVersion()) {
                return SharedPreUtils.getInstance(mContext).getBooleanStorage(
                        "KEY_SHOW_KEYBOARD", true);
            }
        }
        return false;
    }

    public boolean isSupportHomeSend() {
        // False when no station info is loaded.
        return MilavanRuntime.getInstance().getStationInfo() != null && MilavanRuntime.getInstance().getStationInfo().isSupportHomeSend();
    }

    public void setCompanyCachedTime(long time) {
        mSharedPreUtils.setCompanyListCachedTime(time);
    }

    public void setCompanyList(String list) {
        mSharedPreUtils.setCompanyList(list);
    }

}
