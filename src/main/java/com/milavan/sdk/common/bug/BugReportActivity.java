package com.milavan.sdk.common.bug;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the crash report that DefaultUncaughtHandler hands over in the "exceptionMsg" extra: the
 * stack trace of the uncaught exception, as selectable text in a scrolling view.
 */
public class BugReportActivity extends Activity {

    public static final String EXTRA_EXCEPTION_MSG = "exceptionMsg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        TextView reportView = new TextView(this);
        reportView.setPadding(padding, padding, padding, padding);
        reportView.setTextIsSelectable(true);
        String report = getIntent().getStringExtra(EXTRA_EXCEPTION_MSG);
        reportView.setText(TextUtils.isEmpty(report) ? "No crash report" : report);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(reportView);
        setContentView(scrollView);
        setTitle("Bug report");
    }
}
