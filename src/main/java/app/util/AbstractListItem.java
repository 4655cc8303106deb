/*
 * Base list item whose content check compares class simple name, title, summary and key, so two
 * items match only when all four agree.
 */
package app.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class AbstractListItem<D> implements Selectable<D> {
    @NonNull
    public abstract String getKey();

    @Override
    @Nullable
    public CharSequence getTitle() {
        return null;
    }

    @Override
    @Nullable
    public CharSequence getSummary() {
        return null;
    }

    @Override
    public boolean isSameContent(Selectable other) {
        if(other == null) {
            return false;
        }

        // TextUtils.equals treats two nulls as equal, so subclasses that keep the default null
        // title and summary are compared on class name and key alone.
        if (TextUtils.equals(other.getClass().getSimpleName(), getClass().getSimpleName()) && TextUtils.equals(getTitle(), other.getTitle()) && TextUtils.equals(getSummary(), other.getSummary()) && TextUtils.equals(getKey(), ((AbstractListItem) other).getKey())) {

            return true;
        }

        return false;
    }
}
