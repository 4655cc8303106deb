package app.util;

import androidx.annotation.NonNull;

/**
 * Callbacks for changes to the upload list; node arguments are declared non-null.
 */
public interface UploadListener {
   void onReset();

   void onItemAdded(@NonNull DocumentNode node, boolean notifyChange);

   void onItemReplaced(@NonNull DocumentNode oldNode, @NonNull DocumentNode newNode, boolean notifyChange);

   void onItemRemoved(@NonNull DocumentNode node);

   void onError(UploadError error);
}
