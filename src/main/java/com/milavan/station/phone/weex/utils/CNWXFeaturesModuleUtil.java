/*
 * Static helpers for Weex feature modules: dialing or texting a number through system intents,
 * reading, writing and removing string values in a named SharedPreferences file, and showing a
 * shared progress dialog. showLoading and hideLoading both work on the single static
 * commonProgressDialog, so this class tracks one dialog at a time, and a new showLoading destroys
 * the previous dialog first. ILocationResultListener is the callback shape for location results,
 * carrying either a CNGeoLocation2D or a CNWXLocationErrorMessage.
 */
package com.milavan.station.phone.weex.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.milavan.station.inject.provider.ProgressMaskDialog;
import com.milavan.station.phone.weex.model.CNGeoLocation2D;

public class CNWXFeaturesModuleUtil {
    private static ProgressMaskDialog commonProgressDialog;
    
    public interface ILocationResultListener {
        void onLocateSuccess(CNGeoLocation2D location);

        void onLocateFail(CNWXLocationErrorMessage error);

        void onLocateTimeout(CNWXLocationErrorMessage error);
    }
    
    public static void callPhoneDialog(final Context context, final String phoneNum, boolean sendMessage) {
        if(sendMessage){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Item order matters: which is the tapped index, so index 0 opens the dialer and index
            // 1 opens an SMS composer.
            String[] callandmessage = {"拨打电话", "发送短信"};
            builder.setItems(callandmessage, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            // ACTION_DIAL only opens the dialer with the number filled in; the
                            // user still has to place the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                            context.startActivity(intent);
                            break;
                        case 1:
                            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:" + phoneNum));
                            context.startActivity(intent2);
                            break;
                    }
                }
            });
            builder.show();
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
            context.startActivity(intent);
        }
    }
    
    /**
     * Dismisses the dialog but keeps the reference, so the next showLoading still calls destroy on
     * it; does nothing if showLoading was never called.
     */
    public static void hideLoading(){
        if(null != commonProgressDialog){
            commonProgressDialog.dismiss();
        }
    }
    
    public static String loadStorage(Context context,String name,String key){
        SharedPreferences preferences = context.getSharedPreferences(TextUtils.isEmpty(name) ? CNWXConstant.SHAREPREFERENCE_NAME : name,Context.MODE_APPEND);
        // Returns an empty string, not null, for a missing key, so callers cannot tell a missing
        // key from a stored empty value.
        return preferences.getString(key,"");
    }
    
    public static boolean removeStorage(Context context,String name,String key){
        try {
            SharedPreferences preferences = context.getSharedPreferences(TextUtils.isEmpty(name) ? CNWXConstant.SHAREPREFERENCE_NAME : name,Context.MODE_APPEND);
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(key);
            // commit writes synchronously, but its boolean result is not checked, so true means
            // only that no exception was thrown.
            editor.commit();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    
    public static void saveStorage(Context context,String name,String key,String value){
        SharedPreferences preferences = context.getSharedPreferences(TextUtils.isEmpty(name) ? CNWXConstant.SHAREPREFERENCE_NAME : name,Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key,value);
        editor.commit();
    }
    
    public static void sendMessageSMS(final Context context, final String phoneNum,String content) {
        Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:" + phoneNum));
        // sms_body fills in the message text; unlike callPhoneDialog, this goes straight to the
        // composer without a choice dialog.
        intent2.putExtra("sms_body",content);
        context.startActivity(intent2);
    }

    public static void showLoading(Context context) {
        if (null != commonProgressDialog) {
            commonProgressDialog.destroy();
        }

        commonProgressDialog = new ProgressMaskDialog(context);
        commonProgressDialog.show();
    }
}
