/*
 * Declares four yes-or-no checks tied to an upload listener: handling a node, listener validity,
 * replacing an existing node with an incoming one, and skipping a node.
 */
package app.util;

import androidx.annotation.NonNull;

public interface DocumentFilter {

    boolean canHandle(@NonNull UploadListener listener, @NonNull DocumentNode node, @NonNull DocumentContext context);

    boolean isValid(@NonNull UploadListener listener);

    boolean shouldReplace(@NonNull UploadListener listener, @NonNull DocumentNode existing, @NonNull DocumentNode incoming, @NonNull DocumentContext context, boolean isAtRoot);

    boolean shouldSkip(@NonNull UploadListener listener, @NonNull DocumentNode node, boolean isAtRoot);
}
