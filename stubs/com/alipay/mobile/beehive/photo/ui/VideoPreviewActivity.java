// Stand-in for the helpers of Beehive's video preview screen (not served by any registry; the
// preview screen itself is not part of this build): telling the user a cut failed, and handing a
// cut video back to the photo service's caller (this build has no such caller: it is logged).
package com.alipay.mobile.beehive.photo.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.alipay.mobile.beehive.photo.util.PhotoLogger;
import com.alipay.mobile.beehive.service.PhotoInfo;

public class VideoPreviewActivity {

    public static void alertCytFailedByErrorCode(int errorCode, Activity activity) {
        Toast.makeText(activity, "Video cut failed (" + errorCode + ")", Toast.LENGTH_SHORT).show();
    }

    public static void notifyResult(Intent intent, PhotoInfo result) {
        PhotoLogger.d("VideoPreviewActivity", "video edit result: " + result);
    }
}
