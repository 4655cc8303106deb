/*
 * Weex action registered under "localPhoto" that opens the system picker for images in external
 * storage. It returns at once with a response whose data is null, because the choice is not known
 * yet. The picked image comes back through the activity's onActivityResult with request code 101.
 */
package com.milavan.sdk.common.weex.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.milavan.sdk.common.weex.base.WXAction;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.verify.Verifier;

import java.util.Map;

public class ChoosePhotoAction implements WXAction {

    /**
     * Activity that started the picker and will get the result.
     */
    private Activity mContext;

    public ChoosePhotoAction() {
        // Never executed; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public Map<String, Object> performAction(Context context, Map<String, String> params) {

        // The context must be an Activity, since only an Activity can start another for a result;
        // any other context throws ClassCastException here.
        mContext = (Activity)context;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mContext.startActivityForResult(intent, 101);
        CNWXResponse response = new CNWXResponse();
        response.data = null;

        return WeexManager.getResponseMap(response);
    }

    @Override
    public String getActionKey() {
        return "localPhoto";
    }
}
