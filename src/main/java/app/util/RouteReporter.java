package app.util;

import androidx.annotation.NonNull;

/**
 * Sees each routed Uri before it is handled and may hand back another one; a disabled copy means
 * the route was taken care of here.
 */
public interface RouteReporter {

    @NonNull
    UriWrapper intercept(@NonNull UriWrapper uriWrapper);
}
