// Stand-in for AndroidAnnotations' view holder type under the scrambled name the generated classes
// use (the served library names it otherwise): finds a view by id.
package org.androidannotations.api.a;

import android.view.View;

public interface a {
    <T extends View> T findViewById(int id);
}
