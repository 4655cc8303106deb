/*
 * Reads every phone row from the contacts provider and answers the page with a list of name and
 * number pairs ordered by display name. The private getContacts does the permission check, the
 * query and the cursor walk. The H5 handler and the Weex method only forward its HybridResponse,
 * and the Weex one also turns a thrown exception into a 1006 failure.
 */
package com.milavan.one.hybrid.common.module;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 通讯录模块: answers the phone numbers of the device's contacts as
 * [{"name", "phone"}], sorted by name.
 */
@CNCHybridModule
public class CNCContact extends BaseCNCHybridModule {

    private static final String ACTION_GET_CONTACTS = "getContacts";

    private HybridResponse getContacts() {
        Context context = getContext();
        if (context == null) {
            return HybridResponse.newFailResponse(1006, "context is null!");
        }
        // Without READ_CONTACTS the query is never attempted, and the page gets 1005 instead.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return HybridResponse.newFailResponse(1005, "no contacts permission!");
        }
        JSONArray contacts = new JSONArray();
        // The phone table has one row per number, so a contact with two numbers appears twice
        // under the same name.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        // A null cursor leaves the array empty, and the page then receives success with no entries
        // rather than a failure.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    JSONObject contact = new JSONObject();
                    contact.put("name", cursor.getString(0));
                    contact.put("phone", cursor.getString(1));
                    contacts.add(contact);
                }
            } finally {
                // Closing in finally releases the cursor even when reading a row throws.
                cursor.close();
            }
        }
        return HybridResponse.newSuccessResponse(contacts);
    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_GET_CONTACTS);
        return actions;
    }

    @Override
    protected boolean onH5Event(H5Event event, H5BridgeContext bridgeContext) {
        sendResultToH5(bridgeContext, getContacts());
        return true;
    }

    @JSMethod
    public void getContacts(JSCallback callback) {
        try {
            sendResultToWeex(callback, getContacts());
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }
}
