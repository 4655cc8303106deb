/*
 * Wraps the UT analytics tracker with calls for page lifecycle, page properties and custom or
 * control hit events. The page methods catch and print every exception. The event methods instead
 * return silently when no default tracker exists, and otherwise let exceptions escape, such as the
 * IllegalArgumentException from UTControlHitBuilder. Event methods add the user's company from the
 * account service and the session's user id, and control hits also add the latest location. The
 * same pairs are joined into a single "_field_arg2" string. The one-argument UTControlHitBuilder
 * constructor needs a current page name, so it must be called between pageAppear and
 * pageDisAppear.
 */
package com.milavan.sdk.common.helper;

import android.app.Activity;
import android.location.Location;
import android.text.TextUtils;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;
import com.taobao.verify.Verifier;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;

public class CNStatisticHelper {

    public CNStatisticHelper() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public static void pageDisAppear(Activity activity) {
        try {
            UTPageHitHelper.getInstance().pageDisAppear(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The page is registered first, so the name update applies to the page that just appeared.
     */
    public static void pageAppear(Activity activity, String pageName) {
        try {
            UTPageHitHelper.getInstance().pageAppear(activity);
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void updatePageName(Activity activity, String pageName) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The whole string is used as one property key with an empty value; null or empty input is
     * ignored.
     */
    public static void updatePageProperties(String properties) {
        try {
            if (!TextUtils.isEmpty(properties)) {
                Map<String, String> pp = new HashMap<>();
                pp.put(properties, "");

                UTPageHitHelper.getInstance().updatePageProperties(pp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * An empty or null key is skipped, while a null value is passed through unchanged.
     */
    public static void updatePageProperties(String key, String value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                Map<String, String> pp = new HashMap<>();
                pp.put(key, value);

                UTPageHitHelper.getInstance().updatePageProperties(pp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The map is handed over as is, with no null or empty check.
     */
    public static void updatePageProperties(HashMap<String, String> properties) {
        try {
            UTPageHitHelper.getInstance().updatePageProperties(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends an event carrying only its name, with no user, session or location data.
     */
    public static void customHit(String event) {
        if (UTAnalytics.getInstance() == null || UTAnalytics.getInstance().getDefaultTracker() == null) {
            return;
        }
        UTHitBuilders.UTCustomHitBuilder customHitBuilder = new UTHitBuilders.UTCustomHitBuilder(event);
        UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());
    }
    /**
     * When properties is non-null, the caller's map itself gets the cp_name and userId entries
     * added. Example: {a=1}, company "X" and user id "7" give _field_arg2 "a=1,
     * cp_name=X,userId=7". Each entry ends with ", ", cp_name has no leading comma and userId has
     * one, and null keys or values become "".
     */
    public static void customEvent(String event, Map<String, String> properties) {
        if(UTAnalytics.getInstance() == null || UTAnalytics.getInstance().getDefaultTracker() == null) {
            return;
        }
        UTHitBuilders.UTCustomHitBuilder customHitBuilder = new UTHitBuilders.UTCustomHitBuilder(event);
        StringBuilder s1 = new StringBuilder();
        if(properties != null) {
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                s1.append(
                        (entry.getKey() == null ? "" : entry.getKey())
                                + "="
                                + (entry.getValue() == null ? "" : entry.getValue())
                                + ", "
                );
            }
        } else {
            properties = new HashMap<>();
        }
        // Both the company and the session are read from CourierSDK's account service on every
        // call.
        User user = CourierSDK.instance().accountService().userInfo();
        if(user != null && !TextUtils.isEmpty(user.getCompany())) {
            s1.append("cp_name=" + user.getCompany());
            properties.put("cp_name", user.getCompany());
        }
        Session session = CourierSDK.instance().accountService().session();
        if(session != null) {
            s1.append(",userId=" + session.getCnUserID());
            properties.put("userId", session.getCnUserID());
        }
        customHitBuilder.setProperties(properties);
        customHitBuilder.setProperty("_field_arg2", s1.toString());
        UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());
    }
    /**
     * control is passed as the builder's page name and buttonName as its control name, so
     * _field_arg1 becomes "control-buttonName". An empty value for either throws. Like
     * customEvent, this adds cp_name and userId to a caller's non-null map, and it also adds
     * location.
     */
    public static void customHit(String control, String buttonName, Map<String, String> properties, long duration) {
        if(UTAnalytics.getInstance() == null || UTAnalytics.getInstance().getDefaultTracker() == null) {
            return;
        }
        UTControlHitBuilder utHitBuilder = new UTControlHitBuilder(control, buttonName);
        StringBuilder s1 = new StringBuilder();
        if(properties != null) {
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                s1.append(
                        (entry.getKey() == null ? "" : entry.getKey())
                                + "="
                                + (entry.getValue() == null ? "" : entry.getValue())
                                + ", "
                );
            }
        } else {
            properties = new HashMap<>();
        }
        User user = CourierSDK.instance().accountService().userInfo();
        if(user != null && !TextUtils.isEmpty(user.getCompany())) {
            s1.append("cp_name=" + user.getCompany());
            properties.put("cp_name", user.getCompany());
        }
        Session session = CourierSDK.instance().accountService().session();
        if(session != null) {
            s1.append(",userId=" + session.getCnUserID());
            properties.put("userId", session.getCnUserID());
        }
        // Coordinates are written as Java's default double text. Example: longitude 120.1 and
        // latitude 30.2 add ",longitude=120.1,latitude=30.2" and the string entries "120.1" and
        // "30.2".
        Location location = CourierSDK.instance().getLatestLocation();
        if(location != null) {
            s1.append(",longitude=" + location.getLongitude());
            s1.append(",latitude=" + location.getLatitude());
            properties.put("longitude", location.getLongitude() + "");
            properties.put("latitude", location.getLatitude() + "");
        }
        utHitBuilder.setProperty("_field_arg2", s1.toString());
        utHitBuilder.setProperties(properties);
        UTAnalytics.getInstance().getDefaultTracker().send(utHitBuilder.build());
    }
    /**
     * Delegates with a duration of 0.
     */
    public static void customHit(String control, String buttonName, Map<String, String> properties) {
        customHit(control, buttonName, properties, 0);
    }

    /**
     * Sends event id 2001 for the given page. Only the company is attached, as cp_name and in
     * _field_arg2; no session or location is added. The hit is skipped silently when no tracker
     * exists.
     */
    public static void customPageHit(String page, String buttonName) {

        if(UTAnalytics.getInstance() != null && UTAnalytics.getInstance().getDefaultTracker() != null){
            UTHitBuilders.UTCustomHitBuilder customHitBuilder = new UTHitBuilders.UTCustomHitBuilder(buttonName);
            customHitBuilder.setEventPage(page);
            customHitBuilder.setProperty("_field_event_id", "2001");

            User user = CourierSDK.instance().accountService().userInfo();
            if(user != null && !TextUtils.isEmpty(user.getCompany())) {
                customHitBuilder.setProperty("cp_name", user.getCompany());
                customHitBuilder.setProperty("_field_arg2", "cp_name=" + user.getCompany());
            }

            UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());
        }
    }

    /**
     * Same enrichment as the four-argument overload, but into a fresh map. Without a company,
     * _field_arg2 starts with ",userId=".
     */
    public static void customHit(String control, String buttonName) {

        if(UTAnalytics.getInstance() == null || UTAnalytics.getInstance().getDefaultTracker() == null) {
            return;
        }

        StringBuilder s1 = new StringBuilder();
        Map<String, String> properties = new HashMap<>();

        UTControlHitBuilder utHitBuilder = new UTControlHitBuilder(control, buttonName);
        User user = CourierSDK.instance().accountService().userInfo();
        if(user != null && !TextUtils.isEmpty(user.getCompany())) {
            s1.append("cp_name=" + user.getCompany());
            properties.put("cp_name", user.getCompany());
        }
        Session session = CourierSDK.instance().accountService().session();
        if(session != null) {
            s1.append(",userId=" + session.getCnUserID());
            properties.put("userId", session.getCnUserID());
        }
        Location location = CourierSDK.instance().getLatestLocation();
        if(location != null) {
            s1.append(",longitude=" + location.getLongitude());
            s1.append(",latitude=" + location.getLatitude());

            properties.put("longitude", location.getLongitude() + "");
            properties.put("latitude", location.getLatitude() + "");
        }

        utHitBuilder.setProperty("_field_arg2", s1.toString());
        utHitBuilder.setProperties(properties);

        UTAnalytics.getInstance().getDefaultTracker().send(utHitBuilder.build());
    }

    /**
     * Marks a hit as a control event: _field_page is the page name, _field_event_id is "2101" and
     * _field_arg1 is "page-control". Example: page "Home" and control "Scan" give "Home-Scan".
     */
    public static class UTControlHitBuilder extends UTHitBuilders.UTHitBuilder {

        /**
         * Uses the current page name, so it must be called between pageAppear and pageDisAppear.
         * @param controlName
         */
        public UTControlHitBuilder(String controlName) {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            if (TextUtils.isEmpty(controlName)) {
                throw new IllegalArgumentException("Control name can not be empty");
            }
            // The page name comes from whatever page UTPageHitHelper currently holds, which is
            // empty outside the pageAppear and pageDisAppear window.
            String pageName = UTPageHitHelper.getInstance().getCurrentPageName();
            if (TextUtils.isEmpty(pageName)) {
                throw new IllegalArgumentException("Please call in at PageAppear and PageDisAppear");
            }
            String arg1 = pageName + "-" + controlName;
            super.setProperty("_field_page", pageName);
            super.setProperty("_field_event_id", "2101");
            super.setProperty("_field_arg1", arg1);
        }

        /**
         * The control name is checked before the page name, so when both are empty the control
         * message is thrown.
         */
        public UTControlHitBuilder(String pageName, String controlName) {
            if (TextUtils.isEmpty(controlName)) {
                throw new IllegalArgumentException("Control name can not be empty");
            }
            if (TextUtils.isEmpty(pageName)) {
                throw new IllegalArgumentException("Page name can not be empty");
            }
            String arg1 = pageName + "-" + controlName;
            super.setProperty("_field_page", pageName);
            super.setProperty("_field_event_id", "2101");
            super.setProperty("_field_arg1", arg1);
        }
    }
}
