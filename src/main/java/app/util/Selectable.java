/*
 * Contract for selectable items: each builds its own view, compares its content with another item,
 * and may offer a title and a summary.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Selectable<VALUE> {

    @NonNull
    View createView(ViewGroup container);

    boolean isSameContent(Selectable other);

    @Nullable
    CharSequence getTitle();

    @Nullable
    CharSequence getSummary();
}
