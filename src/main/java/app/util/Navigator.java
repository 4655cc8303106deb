package app.util;

import android.content.Context;

/**
 * Entry of URL navigation: {@code Navigator.navigate(context, url).then(callback)} hands the
 * resolved Intent to the callback, which starts it.
 */
public class Navigator {
    public static NavigationIntentBuilder navigate(Context context, String url) {
        return NavigationIntentBuilder.open(context, url);
    }
}
