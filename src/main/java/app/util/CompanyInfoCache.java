/*
 * Wraps StationUtils behind one lazily built singleton. The static getters call StationUtils
 * statics directly, while the instance methods go through the StationUtils instance created from
 * the first context passed to getInstance, so the instance methods need getInstance, get or init
 * to run first. Many methods are aliases of one call: getEntityId, getCompanyId, getPathSegment,
 * getCompanyCode and getConnectId all return the station id, and the back, finish and scan methods
 * all just hide the soft keyboard. The express company list is cached as JSON text with a separate
 * cached time, written through serialize, saveCachedData and saveUpdateTime and read back through
 * getCachedData and parse.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.constants.StationChannelConstants;
import com.milavan.station.mtop.business.datamodel.LogisticCompanyInfoData;
import com.milavan.station.utils.StationUtils;

import java.util.List;

/**
 * The logged-in station as the screens see it (id, name, channel, user), the cached express
 * company list, and the keyboard handling the screens share. Backed by StationUtils.
 */
public class CompanyInfoCache {
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully built
     * instance.
     */
    private static volatile CompanyInfoCache instance;

    private final StationUtils stationUtils;

    /**
     * The application context is kept rather than the caller's context, so the singleton does not
     * hold on to an Activity.
     */
    private CompanyInfoCache(Context context) {
        this.stationUtils = StationUtils.getInstance(context.getApplicationContext());
    }

    /**
     * The first caller's context builds the instance, and later contexts are ignored. The outer
     * null check avoids locking once the instance exists; the inner check stops two racing threads
     * from each building one.
     */
    public static CompanyInfoCache getInstance(Context context) {
        if (instance == null) {
            synchronized (CompanyInfoCache.class) {
                if (instance == null) {
                    instance = new CompanyInfoCache(context);
                }
            }
        }
        return instance;
    }

    public static CompanyInfoCache get(Context context) {
        return getInstance(context);
    }

    public static void init(Context context) {
        getInstance(context);
    }

    /** The station id, "0" while no station is loaded. */
    public static String getStationId() {
        return StationUtils.getStationId();
    }

    public static String getEntityId() {
        return getStationId();
    }

    public static String getCompanyId() {
        return getStationId();
    }

    /** The station's folder in upload paths. */
    public static String getPathSegment() {
        return getStationId();
    }

    public static String getMobile() {
        return StationUtils.getStationMobile();
    }

    public String getStationName() {
        return stationUtils.getStationName();
    }

    public String getName() {
        return getStationName();
    }

    public String getCompanyName() {
        return getStationName();
    }

    public String getDeviceName() {
        return getStationName();
    }

    public String getCompanyCode() {
        return getStationId();
    }

    public String getConnectId() {
        return getStationId();
    }

    public String getUserId() {
        return stationUtils.getUserId();
    }

    public int getStatioChannel() {
        return stationUtils.getStatioChannel();
    }

    public boolean isCommunityStation() {
        // True when the channel equals StationChannelConstants.PROPERTY's value; isShcoolStation
        // makes the same comparison against SCHOOL.
        return getStatioChannel() == StationChannelConstants.PROPERTY.getValue();
    }

    public boolean isShcoolStation() {
        return getStatioChannel() == StationChannelConstants.SCHOOL.getValue();
    }

    public String checkMailNumber(String mailNumber) {
        return stationUtils.checkMailNumber(mailNumber);
    }

    public boolean checkPhoneNumber(String phoneNumber) {
        return stationUtils.checkPhoneNumber(phoneNumber);
    }

    /**
     * Runs the same check as checkPhoneNumber.
     */
    public boolean isValidPhone(String phoneNumber) {
        return stationUtils.checkPhoneNumber(phoneNumber);
    }

    public boolean isHideSoftKeyboard() {
        return stationUtils.isHideSoftKeyboard();
    }

    public void forbidSoftKeyBoard(EditText editText, Activity activity) {
        stationUtils.forbidSoftKeyBoard(editText, activity);
    }

    public void bindHardwareKeyBoard(EditText editText, Activity activity) {
        // Makes the same call as forbidSoftKeyBoard, so the soft keyboard is suppressed on the
        // field.
        stationUtils.forbidSoftKeyBoard(editText, activity);
    }

    public void hideSoftKeyBoard(Activity activity) {
        stationUtils.hideSoftKeyBoard(activity);
    }

    public void hideSoftKeyboard(Activity activity) {
        hideSoftKeyBoard(activity);
    }

    public void hideKeyboard(Activity activity) {
        hideSoftKeyBoard(activity);
    }

    public void hideSoftInput(Activity activity) {
        hideSoftKeyBoard(activity);
    }

    /**
     * This method and every screen-event method after it up to handleLeftButtonClick only hide the
     * soft keyboard for the given Activity.
     */
    public void clear(Activity activity) {
        hideSoftKeyBoard(activity);
    }

    public void showLoading(Activity activity) {
        hideSoftKeyBoard(activity);
    }

    public void onScanSuccess(Activity activity) {
        hideSoftKeyBoard(activity);
    }

    public void beforeActivityFinish(Activity activity) {
        hideSoftKeyBoard(activity);
    }

    public void goBack(Activity activity) {
        hideSoftKeyBoard(activity);
    }

    public void onBack(Activity activity) {
        hideSoftKeyBoard(activity);
    }

    public void handleBack(Activity activity) {
        hideSoftKeyBoard(activity);
    }

    public void handleLeftButtonClick(Activity activity) {
        hideSoftKeyBoard(activity);
    }

    /** Forgets the cached express company list. */
    public void clear() {
        // Resets both the list text and its stored time to empty values, so neither is left over.
        stationUtils.setCompanyList("");
        stationUtils.setCompanyCachedTime(0L);
    }

    public String serialize(Object value) {
        // Writes the value as JSON through StationUtils; parse reads such text back into company
        // data.
        return stationUtils.createJsonString(value);
    }

    public List<LogisticCompanyInfoData> parse(String json) {
        return stationUtils.getListCompanyInfoFromJson(json);
    }

    public String getCachedData() {
        return stationUtils.getCompanyList();
    }

    /**
     * Stores the text unchanged. The cached time is written separately through saveUpdateTime.
     */
    public void saveCachedData(String data) {
        stationUtils.setCompanyList(data);
    }

    public void saveUpdateTime(long time) {
        stationUtils.setCompanyCachedTime(time);
    }
}
