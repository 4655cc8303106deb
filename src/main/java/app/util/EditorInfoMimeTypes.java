package app.util;

import android.view.inputmethod.EditorInfo;

/**
 * The static methods in this class set values into {@link EditorInfo} instances.
 *
 * @see EditorInfo#contentMimeTypes
 */
public final class EditorInfoMimeTypes {

    /**
     * @see EditorInfo#contentMimeTypes
     */
    public static void setContentMimeTypes(EditorInfo editorInfo, String[] mimeTypes) {
        // Stores the array reference itself, so later changes to mimeTypes show through
        // editorInfo.
        editorInfo.contentMimeTypes = mimeTypes;
    }
}
