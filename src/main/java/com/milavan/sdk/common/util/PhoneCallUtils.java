/*
 * Reads call-log entries for a number, opens the dialer for one or several numbers, and inserts a
 * contact into the device contacts. Dialing flows from requestCall, which splits a comma-separated
 * string, through the varargs requestDial, which lets the user pick when there are several
 * numbers, to the single-number requestDial. Contact insertion goes through addContact, which
 * consults checkContact. After a successful insert, addContacts records a flag in a private
 * preferences file that checkContact reads back, so one successful insert stops all later ones.
 */
package com.milavan.sdk.common.util;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.milavan.sdk.CourierSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Tel service.
 */
public class PhoneCallUtils {
    private static final String TAG = "PhoneCallUtils";

    private static final String MILAVAN_SP_PHONENUM_INSERT = "milavan_phonenum_insert";
    /** 是否导入过 */
    private static final String MILAVAN_SP_HAS_INSERT = "phonenum_insert";

    /**
     * One call-log row; getRecordList never fills count.
     */
    public static class RecordEntity {
        public String name;
        public String number;
        public int count;
        public int type;
        public long date;
        public long duration;

        @Override
        public String toString() {
            return "RecordEntity [toString()=" + name + "," + number + "," + type
                    + "," + date + "," + duration + "," + name + "," + count
                    + ",]";
        }

    }

    /**
     * 获取通话记录
     */
    public static List<RecordEntity> getRecordList(Context context,
            String number) {
        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();
        List<RecordEntity> recordEntities = new ArrayList<RecordEntity>();
        try {
            // Rows are filtered by an exact match on the number column and ordered newest first. A
            // null cursor returns null, while no matches return an empty list, and the finally
            // block closes the cursor on every path.
            cursor = resolver.query(CallLog.Calls.CONTENT_URI, null, "number"
                    + "=?", new String[] { number }, "date desc");
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                RecordEntity record = new RecordEntity();
                record.name = cursor.getString(cursor
                        .getColumnIndex(CallLog.Calls.CACHED_NAME));
                record.number = cursor.getString(cursor
                        .getColumnIndex(CallLog.Calls.NUMBER));
                record.type = cursor.getInt(cursor
                        .getColumnIndex(CallLog.Calls.TYPE));
                record.date = cursor.getLong(cursor
                        .getColumnIndex(CallLog.Calls.DATE));
                record.duration = cursor.getLong(cursor
                        .getColumnIndex(CallLog.Calls.DURATION));
                Log.e(TAG, record.toString());
                recordEntities.add(record);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return recordEntities;
    }

    public static void requestCall(Context context, String phoneNumbersStr) {
        if (context != null && !TextUtils.isEmpty(phoneNumbersStr)) {
            // For example, "111,222" yields two numbers and a choice dialog, while "111" dials
            // directly; split drops trailing empty parts, so "111," is one number.
            String[] phoneNumberList = phoneNumbersStr.split(",");
            if (phoneNumberList.length > 1) {
                requestDial(context, phoneNumberList);
            } else if (phoneNumberList.length > 0) {
                requestDial(context, phoneNumberList[0]);
            }
        }
    }

    public static void requestDial(Context context, String... tel) {
        if (tel != null && tel.length > 0) {
            if (tel.length > 1) {
                AlertDialog.Builder numberBuilder = new AlertDialog.Builder(context);
                numberBuilder.setTitle("选择号码");
                // Choosing an item re-enters with a single String, which binds to the
                // single-number overload rather than this varargs one.
                numberBuilder.setItems(tel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                String phone = tel[which];
                                requestDial(context, phone);
                            }
                        }).create().show();
            } else {
                requestDial(context, tel[0]);
            }
        }
    }

    public static void requestDial(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        try {
            // ACTION_VIEW with a tel: URI opens the dialer with the number filled in and does not
            // place the call. If starting it throws, a dialog shows the number instead, and a
            // failure to show that dialog is only printed.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("tel:" + phone));
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                new AlertDialog.Builder(context)
                        .setMessage("无法自动转到拨号应用，请拨打 " + phone).create().show();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void addContact(Context context, String displayName,
            String number) {
        if (!checkContact(context, number)) {
            addContacts(context, displayName, number);
        }
    }

    public static void addContacts(Context context, String displayName,
            String phone) {
        try {
            ContentValues values = new ContentValues();
            Uri rawContactUri = Uri
                    .parse("content://com.android.contacts/raw_contacts");
            ContentResolver resolver = context.getContentResolver();
            // An empty raw contact is inserted first to get the id that the name and phone rows in
            // the data table must reference.
            Uri rawContactId = resolver.insert(rawContactUri, values);
            long contactId = ContentUris.parseId(rawContactId);

            Uri uri = Uri.parse("content://com.android.contacts/data");
            // 向data表插入姓名数据

            values.put("raw_contact_id", contactId);
            values.put("mimetype", "vnd.android.cursor.item/name");
            values.put("data2", displayName);
            resolver.insert(uri, values);

            // Clearing keeps the name fields from being inserted again with the phone row.
            values.clear();
            values.put("raw_contact_id", contactId);
            values.put("mimetype", "vnd.android.cursor.item/phone_v2");
            values.put("data2", "2");
            values.put("data1", phone);
            resolver.insert(uri, values);
            // The flag is set only after both data rows are inserted; any exception skips it and
            // is discarded silently.
            saveMilavanContact();
        } catch (Exception e) {
        }
    }
    
    public static boolean checkContact(Context context,String phone){
    	boolean isContains = false;
    	SharedPreferences sp = context.getSharedPreferences(MILAVAN_SP_PHONENUM_INSERT,0);
    	boolean hasInsert = sp.getBoolean(MILAVAN_SP_HAS_INSERT, false);
    	// Once addContacts has succeeded, this returns true for every number, so addContact
    	// inserts nothing more; otherwise the number is looked up through the phone filter URI.
    	if (hasInsert) {
    		return true;
    	}else {
			try {
				Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/"+phone);
				Cursor cursor = context.getContentResolver().query(uri, new String[]{Phone.DISPLAY_NAME}, null, null, null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.close();
					isContains = true;
				}else {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A failed lookup counts as present, so addContact does not insert.
				isContains = true;
			}
		}
    	return isContains;
    }

    private static void saveMilavanContact(){
        SharedPreferences sp = CourierSDK.instance().getApplicationContext().getSharedPreferences(MILAVAN_SP_PHONENUM_INSERT,0);
        // commit writes synchronously before returning.
        sp.edit().putBoolean(MILAVAN_SP_HAS_INSERT,true).commit();
    }

}
