/*
 * Weex action registered under "takePhoto" that starts the camera with an output Uri from
 * BitmapUtils and request code 100. It returns at once with a response whose data is null. The
 * photo is written to that Uri, and the activity learns it is done through onActivityResult.
 */
package com.milavan.sdk.common.weex.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.milavan.sdk.common.util.BitmapUtils;
import com.milavan.sdk.common.weex.base.WXAction;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.verify.Verifier;

import java.util.Map;

public class TakePhotoAction implements WXAction {

    private Activity mContext;
    /**
     * Where the camera writes the photo; kept on the instance so the file can be found once the
     * result arrives, and replaced on each call.
     */
    private Uri mUri;

    public TakePhotoAction() {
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
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        mUri = BitmapUtils.getUri(context, true);
        // With EXTRA_OUTPUT the camera saves the full-size image to mUri instead of returning a
        // small thumbnail in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        mContext.startActivityForResult(intent,100);
        CNWXResponse response = new CNWXResponse();
        response.data = null;

        return WeexManager.getResponseMap(response);
    }

    @Override
    public String getActionKey() {
        return "takePhoto";
    }
}
