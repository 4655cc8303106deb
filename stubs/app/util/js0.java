// Stand-in for the APM engine's (Tencent Matrix) default plugin listener, imported under this
// name: it logs each issue a plugin reports.
package app.util;

import android.content.Context;

public class js0 {
    private static final String TAG = "Matrix.DefaultPluginListener";
    protected final Context context;

    public js0(Context context) {
        this.context = context;
    }

    public void onReportIssue(c42 issue) {
        pj2.c(TAG, "report issue: %s", issue);
    }
}
