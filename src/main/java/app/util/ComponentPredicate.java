/*
 * Wraps a package name as a Predicate over ComponentName values, where each test passes the stored
 * name and the component to IntentSanitizer.Builder.c.
 */
package app.util;

import android.content.ComponentName;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class ComponentPredicate implements Predicate<ComponentName> {

    public final String packageName;

    public ComponentPredicate(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public final boolean test(ComponentName componentName) {
        return IntentSanitizer.Builder.c(packageName, componentName);
    }
}
