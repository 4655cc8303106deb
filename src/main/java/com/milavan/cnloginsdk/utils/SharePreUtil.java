/*
 * Keeps login-related values (session id, token, account and employee ids, avatar url and file
 * name, and the full user and company info as raw JSON) in one private SharedPreferences file.
 * Each setter opens the file, writes one key and commits synchronously; each getter reads one key
 * with its own default. A null context makes every setter a no-op and every getter return null.
 * getCnFullInfo rebuilds a CnFullInfo from the stored JSON and also saves it into CnLoginSession,
 * so reading it changes session state.
 */
package com.milavan.cnloginsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CnLoginSession;

public class SharePreUtil {
    private static final String TAG = "CnLoginSDK.SharePreUtil";
    private static final String CNLOGINSDK_PREF = "CnLoginSDK_sharedPref";
    private static final String CNLOGINSDK_SID_KEY = "CnLoginSDK_sid";
    private static final String CNLOGINSDK_TOKEN_KEY = "CnLoginSDK_token";

    private static final String CNLOGINSDK_CNACCOUNTID_KEY = "CnLoginSDK_cnAccountId";
    private static final String CNLOGINSDK_EMPLOYEEID_KEY = "CnLoginSDK_employeeId";
    private static final String CNLOGINSDK_CNFULLINFO_KEY = "CnLoginSDK_cnFullInfo";
   private static final String CNLOGINSDK_AVATAR_URL = "CnLoginSDK_avatarUrl";
    private static final String CNLOGINSDK_AVATAR_FILENAME = "CnLogiSDK_avatar_fileName";

    public static void saveAvatarFileName(Context context, String fileName){
        if(context==null){
            return;
        }
        // Mode 0 is Context.MODE_PRIVATE; every method opens the same file by this name, so all
        // keys live together and clear() removes them all at once.
        SharedPreferences pre = context.getSharedPreferences(CNLOGINSDK_PREF, 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString(CNLOGINSDK_AVATAR_FILENAME, fileName);
        // commit() writes synchronously on the calling thread; its boolean result is not checked.
        editor.commit();
    }
    public static String getAvatarFileName(Context context){
        if(context==null){
            return null;
        }
        SharedPreferences pre = context.getSharedPreferences(CNLOGINSDK_PREF, 0);
        // Unlike getAvatarUrl, an absent file name comes back as an empty string rather than null.
        return pre.getString(CNLOGINSDK_AVATAR_FILENAME, "");
    }


    public static void saveAvatarUrl(Context context, String url){
        if(context==null){
            return;
        }
        SharedPreferences pre = context.getSharedPreferences(CNLOGINSDK_PREF, 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString(CNLOGINSDK_AVATAR_URL, url);
        editor.commit();
    }
    public static String getAvatarUrl(Context context){
        if(context==null){
            return null;
        }

        SharedPreferences pre = context.getSharedPreferences(CNLOGINSDK_PREF, 0);
        return pre.getString(CNLOGINSDK_AVATAR_URL, null);
    }

    public static Long getEmployeeId(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences pre = context.getSharedPreferences(CNLOGINSDK_PREF, 0);
        // An absent employee id reads as -1; a null passed to setEmployeeId is stored as 0.
        return pre.getLong(CNLOGINSDK_EMPLOYEEID_KEY, -1L);
    }

    public static Long getCnAccountId(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences pre = context.getSharedPreferences(CNLOGINSDK_PREF, 0);
        // An absent account id reads as 0, the same value setCnAccountId stores for null.
        return pre.getLong(CNLOGINSDK_CNACCOUNTID_KEY, 0);
    }

    public static void setCnAccountId(Context context, Long cnAccountId) {
        if (context == null) {
            return;
        }
        SharedPreferences pre = context.getSharedPreferences(CNLOGINSDK_PREF, 0);
        SharedPreferences.Editor editor = pre.edit();
        // The null check comes before unboxing, so a null id is stored as 0 instead of throwing.
        editor.putLong(CNLOGINSDK_CNACCOUNTID_KEY, cnAccountId == null ? 0 : cnAccountId);
        editor.commit();
    }

    public static void setEmployeeId(Context context, Long employeeId) {
        if (context == null) {
            return;
        }

        SharedPreferences pre = context.getSharedPreferences(CNLOGINSDK_PREF, 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putLong(CNLOGINSDK_EMPLOYEEID_KEY, employeeId == null ? 0 : employeeId);
        editor.commit();
    }

    public static void setCnFullInfo(Context context, String cnFullInfo) {
        if (context == null) {
            return;
        }
        SharedPreferences pre = context.getSharedPreferences(CNLOGINSDK_PREF, 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString(CNLOGINSDK_CNFULLINFO_KEY, cnFullInfo);
        editor.commit();
    }

    public static CnFullInfo getCnFullInfo(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences pre = context.getSharedPreferences(CNLOGINSDK_PREF, 0);
        // The value is the raw JSON text given to setCnFullInfo; it is expected to be an object
        // holding a cnAccountWLUserInfo object and a cnAccountWLEmployeeInfos array.
        String cnFullInfoStr = pre.getString(CNLOGINSDK_CNFULLINFO_KEY, null);
        if (cnFullInfoStr == null) {
            return null;
        }

        JSONObject jsonObj = null;

        try {
            jsonObj = new JSONObject(cnFullInfoStr);
        } catch (JSONException e) {
            // Text that is not a JSON object gives null rather than an exception.
            return null;
        }

        // optString returns a nested object or array as its JSON text, or an empty string when the
        // key is missing; fastjson then parses each part into its own type.
        String cnAccountWLUserInfoStr = jsonObj.optString("cnAccountWLUserInfo");
        String cnEmployeeListStr = jsonObj.optString("cnAccountWLEmployeeInfos");

        CnUserInfo cnUserInfo = JSON.parseObject(cnAccountWLUserInfoStr, CnUserInfo.class);
        List<CnCompanyInfo> cnCompanyList = JSON.parseArray(cnEmployeeListStr, CnCompanyInfo.class);

        CnFullInfo cnFullInfo = new CnFullInfo();
        cnFullInfo.setCnUserInfo(cnUserInfo);
        cnFullInfo.setCnCompanyInfos(cnCompanyList);
        // Each read pushes the rebuilt info into the session, replacing whatever copy the session
        // held.
        CnLoginSession.getInstance().saveCnFullInfo(cnFullInfo);
        return cnFullInfo;
    }


    public static String getToken(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences pre = context.getSharedPreferences(CNLOGINSDK_PREF, 0);
        return pre.getString(CNLOGINSDK_TOKEN_KEY, null);
    }

    public static void setToken(Context context, String token) {
        if (context == null) {
            return;
        }
        SharedPreferences pre = context.getSharedPreferences(CNLOGINSDK_PREF, 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString(CNLOGINSDK_TOKEN_KEY, token);
        editor.commit();
    }

    public static void setSid(Context context, String sid) {
        if (context == null) {
            return;
        }
        SharedPreferences pre = context.getSharedPreferences(CNLOGINSDK_PREF, 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString(CNLOGINSDK_SID_KEY, sid);
        editor.commit();
    }

    public static void clear(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences pre = context.getSharedPreferences(CNLOGINSDK_PREF, 0);
        SharedPreferences.Editor editor = pre.edit();
        // Removes every key in this preference file, avatar entries included; the record kept by
        // SecurityGuardUtil is left untouched.
        editor.clear();
        editor.commit();
    }
}
