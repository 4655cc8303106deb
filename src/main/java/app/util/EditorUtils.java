/*
 * Helper for a metrickit storage editor that writes a string only when it is neither null nor
 * empty and returns the same editor, so calls can be chained.
 */
package app.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.metrickit.model.IDomainStorage;

import java.util.Map;

public final class EditorUtils {
    public static IDomainStorage.Editor unsupportedPut(final IDomainStorage.Editor editor, Map values) {
        throw new RuntimeException("not impl.");
    }

    public static IDomainStorage.Editor putNonEmptyString(
            final IDomainStorage.Editor editor,
            @NonNull String k,
            String s
    ) {
        // For a blank value no put happens at all, so the editor is left as it was.
        if (!TextUtils.isEmpty(s)) {
            editor.putString(k, s);
        }
        return editor;
    }
}
