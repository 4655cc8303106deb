/*
 * Calls super first so js0 still handles each issue, then logs the issue at error level and
 * forwards it to APMIssues.reportIssue.
 */
package com.milavan.wenger_apm.matrix;

import android.content.Context;

import com.milavan.wenger_apm.reporter.APMIssues;
import com.milavan.wenger_base.log.WLog;

import java.lang.ref.SoftReference;

import app.util.c42;
import app.util.js0;

public class IssueListener extends js0 {
    public static final String TAG = "IssueListener";

    /**
     * A soft reference, so holding the listener does not by itself keep the Context from being
     * reclaimed when memory runs low.
     */
    public SoftReference<Context> softReference;

    public IssueListener(Context context) {
        super(context);
        softReference = new SoftReference<>(context);
    }

    @Override
    public void onReportIssue(c42 issue) {
        super.onReportIssue(issue);
        WLog.e(TAG, issue.toString());
        APMIssues.reportIssue(issue);
    }
}
