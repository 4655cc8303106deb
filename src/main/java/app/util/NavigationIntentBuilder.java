package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Builds the Intent for a URL: an ACTION_VIEW Intent on the URL, aimed at the activity of this app
 * whose manifest intent-filter matches it. Parameters given with {@link #withParam} go along as
 * extras.
 */
public class NavigationIntentBuilder {
    private final Context context;
    private final String url;
    private final Intent intent = new Intent(Intent.ACTION_VIEW);

    private NavigationIntentBuilder(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public static NavigationIntentBuilder open(Context context, String url) {
        return new NavigationIntentBuilder(context, url);
    }

    public NavigationIntentBuilder withParam(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    /** The Intent, or null when the URL is empty or no activity of this app takes it. */
    @Nullable
    public Intent getIntent() {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        intent.setData(Uri.parse(url));
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);
        if (matches == null || matches.isEmpty()) {
            return null;
        }
        ResolveInfo target = matches.get(0);
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        return intent;
    }

    /** Hands the Intent to the callback when the URL resolves; does nothing otherwise. */
    public void then(IntentCallback callback) {
        Intent resolved = getIntent();
        if (resolved != null && callback != null) {
            callback.onReceived(resolved);
        }
    }
}
