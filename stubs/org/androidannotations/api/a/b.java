// Stand-in for AndroidAnnotations' view-changed listener under the scrambled name the generated
// classes use: told to bind its fields from a view holder.
package org.androidannotations.api.a;

public interface b {
    void onViewChanged(a hasViews);
}
