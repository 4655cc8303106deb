/*
 * Finds Target objects by exact URL in the map given at construction, keeping that map itself
 * rather than a copy.
 */
package app.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.phoenix.Target;

import java.util.Map;

final class TargetRegistry {

    @NonNull
    private Map<String,Target> targets;

    TargetRegistry(@NonNull Map<String,Target> targets) {
        this.targets = targets;
    }

    @Nullable
    Target findTarget(@NonNull String url) {
        // Returns null for an unknown URL.
        return targets.get(url);
    }

}
