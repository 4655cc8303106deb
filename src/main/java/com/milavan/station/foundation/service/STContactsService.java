/*
 * Reads every phone-number row of the address book in one content query, sorted by display name,
 * and turns the rows into a fastjson object. Each row is one number, so a contact with several
 * numbers gives several entries under the same name. The lazily created singleton holds no data,
 * and every call queries afresh.
 */
package com.milavan.station.foundation.service;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.StationFoundation;

/**
 * Reads the phone's address book (READ_CONTACTS must be granted) through the foundation's
 * application context.
 */
public class STContactsService {
    private static final String TAG = "STContactsService";

    protected static STContactsService mInstance;

    public static STContactsService getInstance() {
        if (mInstance == null) {
            mInstance = new STContactsService();
        }
        return mInstance;
    }

    /**
     * One query over the phone numbers: {"contacts":[{"name":..,"phone":..},..]}. The object is
     * empty when there are no contacts, no permission or no application yet.
     */
    public JSONObject fastGetContactsForJson() {
        JSONObject result = new JSONObject();
        Context context = StationFoundation.getInstance().getApplication();
        if (context == null) {
            return result;
        }
        JSONArray contacts = new JSONArray();
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        // The query may return null, hence the check below. Try-with-resources closes the cursor
        // even when reading throws.
        try (Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Column indexes follow the projection order: 0 is the display name and 1 is
                    // the number.
                    String phone = cursor.getString(1);
                    if (TextUtils.isEmpty(phone)) {
                        continue;
                    }
                    JSONObject contact = new JSONObject();
                    contact.put("name", cursor.getString(0));
                    // Only spaces and dashes are stripped: "138 0013-8000" becomes "13800138000",
                    // while "+" or brackets stay.
                    contact.put("phone", phone.replace(" ", "").replace("-", ""));
                    contacts.add(contact);
                }
            }
        } catch (SecurityException e) {
            // A refused permission surfaces here from the query, so no rows were read and the
            // caller gets {}.
            android.util.Log.e(TAG, "no READ_CONTACTS permission", e);
        }
        // The key is added only when at least one number was kept, so callers never see an empty
        // array.
        if (!contacts.isEmpty()) {
            result.put("contacts", contacts);
        }
        return result;
    }
}
