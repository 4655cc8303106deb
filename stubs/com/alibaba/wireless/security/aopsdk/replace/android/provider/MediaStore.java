/*
 * Stand-in for Security Guard's AOP replacement of android.provider.MediaStore: the calls go
 * straight to Android's.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.provider;

import android.content.ContentResolver;
import android.net.Uri;

public class MediaStore {

    public interface MediaColumns extends android.provider.MediaStore.MediaColumns {
    }

    public static final class Images {
        public static final class Media {
            public static final Uri EXTERNAL_CONTENT_URI = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            @SuppressWarnings("deprecation")
            public static String insertImage(ContentResolver resolver, String imagePath, String name, String description)
                    throws java.io.FileNotFoundException {
                return android.provider.MediaStore.Images.Media.insertImage(resolver, imagePath, name, description);
            }

            @SuppressWarnings("deprecation")
            public static String insertImage(ContentResolver resolver, android.graphics.Bitmap source, String title, String description) {
                return android.provider.MediaStore.Images.Media.insertImage(resolver, source, title, description);
            }
        }
    }
}
