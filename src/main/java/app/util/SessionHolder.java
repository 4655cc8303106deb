/*
 * Get and set access to a non-null ControlBase session.
 */
package app.util;

import androidx.annotation.NonNull;

public interface SessionHolder {
    @NonNull
    ControlBase getSession();

    void setSession(@NonNull ControlBase session);
}
