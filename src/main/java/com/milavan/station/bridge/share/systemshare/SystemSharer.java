/*
 * Builds and launches an Android ACTION_SEND intent that shares either plain text or a content
 * URI. Builder collects the context, MIME type, text and URI, and build() copies them into an
 * immutable-looking SystemSharer. share() runs checkParams, then buildIntent, optionally wraps the
 * result in a chooser, and starts it only if some activity resolves. Each failure along that path
 * is logged under the "Share2" tag and returns quietly, so the caller gets no error signal.
 */
package com.milavan.station.bridge.share.systemshare;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.List;

public class SystemSharer {

    private String text;
    private Uri fileUri;
    private String packageName;
    private String className;
    private String contentType;
    private Context context;
    private String chooserTitle;
    private boolean showChooser;

    private SystemSharer(@NonNull Builder builder){
        context = builder.context;
        contentType = builder.contentType;
        chooserTitle = builder.chooserTitle;
        fileUri = builder.fileUri;
        text = builder.text;
        packageName = builder.packageName;
        className = builder.className;
        showChooser = builder.showChooser;
    }


    /**
     * Returns silently when validation fails, the type is unsupported, or no activity can handle
     * the intent; exceptions from startActivity are logged, not thrown.
     */
    public void share(){
        if (!checkParams()) {
            return;
        }
        Intent shareIntent = buildIntent();
        if (shareIntent == null) {
            Log.e("Share2", "shareBySystem cancel.");
            return;
        }
        // Intent.createChooser receives an empty title instead of null when none was given.
        if (chooserTitle == null) {
            chooserTitle = "";
        }

        if (showChooser) {
            shareIntent = Intent.createChooser(shareIntent, chooserTitle);
        }

        // With no resolving activity, nothing is started and nothing is logged.
        if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
            try {
                context.startActivity(shareIntent);
            } catch (Exception e) {
                Log.e("Share2", Log.getStackTraceString(e));
            }
        }
    }

    private Intent buildIntent() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // NEW_TASK lets startActivity work when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT); //新增Categroy属性

        // An explicit component is set only when both names are non-empty; otherwise the system
        // picks the target.
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
            intent.setComponent(new ComponentName(packageName, className));
        }

        // contentType is non-empty here because checkParams ran first. Matching is exact, so
        // "image/png" falls to default, returns null, and share() logs a cancel.
        switch (contentType) {
            case "text/plain":
                intent.putExtra(Intent.EXTRA_TEXT, text);
                intent.setType("text/plain");
                break;

            case "image/*":
            case "audio/*":
            case "video/*":
            case "*/*":
                intent.setAction(Intent.ACTION_SEND);
                intent.addCategory(Intent.CATEGORY_DEFAULT); //新增Categroy属性
                intent.setType(contentType);
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //授权权限
                // fileUri is non-null here because checkParams requires a URI for every type other
                // than "text/plain".
                Log.d("Share2", "Share uri: " + fileUri.toString());

                //android 4.4上授權给想让其读取
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    // On API 19 and below, read access to the URI is also granted directly to each
                    // package whose activity matches this intent.
                    List<ResolveInfo> resInfoList =
                            context.getPackageManager()
                                    .queryIntentActivities(
                                            intent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        context.grantUriPermission(
                                packageName,
                                fileUri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }
                break;
            default:
                Log.e("Share2", contentType + " is not support share type.");
                intent = null;

        }
        return intent;
    }

    private boolean checkParams() {
        if (context == null) {
            Log.e("Share2", "activity is null.");
            return false;
        }

        if (TextUtils.isEmpty(contentType)) {
            Log.e("Share2", "Share content type is empty.");
            return false;
        }

        // Text is required only for "text/plain"; every other type, including ones buildIntent
        // later rejects, needs a non-null URI.
        if ("text/plain".equals(contentType)) {
            if (TextUtils.isEmpty(text)) {
                Log.e("Share2", "Share text context is empty.");
                return false;
            }
        } else if (fileUri == null) {
            Log.e("Share2", "Share file path is null.");
            return false;
        }
        return true;
    }

    public static class Builder {
        /**
         * Without setContentType, a share defaults to a generic stream type and therefore needs a
         * URI.
         */
        private String contentType = "*/*";
        private Uri fileUri;
        private String text;
        private String packageName;
        private String className;
        private String chooserTitle;
        /**
         * Shares go through the system chooser unless this is switched off.
         */
        private boolean showChooser = true;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentType(String type) {
            contentType = type;
            return this;
        }

        public Builder setUri(Uri uri) {
            fileUri = uri;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public SystemSharer build(){
            return new SystemSharer(this);
        }

    }
}
