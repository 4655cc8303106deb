/*
 * Transforms a non-null list of Dimension values into a new non-null list.
 */
package app.util;

import androidx.annotation.NonNull;

import java.util.List;

public interface ListProcessor {

    @NonNull
    List<Dimension> process(@NonNull List<Dimension> source);

}
