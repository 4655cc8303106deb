/*
 * Static helper that wraps the ContentInfo.Builder constructor for a clip and its source.
 */
package app.util;

import android.content.ClipData;
import android.view.ContentInfo;

public final class ContentInfoBuilders {

    public static ContentInfo.Builder newBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

}
