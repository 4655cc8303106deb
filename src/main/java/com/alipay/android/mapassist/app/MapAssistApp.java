/*
 * Acts as a micro-application entry point that opens one of two activities from its launch
 * parameters. onCreate and onRestart store the incoming bundle. onStart copies it into the intent
 * and launches through the framework's micro application context.
 */
package com.alipay.android.mapassist.app;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.mapassist.ui.MapAssistActivity;
import com.alipay.android.mapassist.ui.MapMainActivity;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ActivityApplication;

public class MapAssistApp extends ActivityApplication {

    Bundle mParam;

    @Override
    protected void onCreate(Bundle bundle) {
        this.mParam = bundle;
    }

    @Override
    protected void onStart() {

        Intent localIntent = new Intent();
        Application context = LauncherApplicationAgent.getInstance().getApplicationContext();
        if (this.mParam != null) {
            localIntent.putExtras(this.mParam);
            // getInt returns 0 when "mode" is absent, so only an explicit 2 selects
            // MapAssistActivity.
            int mode = this.mParam.getInt("mode");
            if (mode == 2) {
                localIntent.setClassName(context, MapAssistActivity.class.getName());
            } else {
                localIntent.setClassName(context, MapMainActivity.class.getName());
            }
        } else {
            localIntent.setClassName(context, MapMainActivity.class.getName());
        }
        getMicroApplicationContext().startActivity(this, localIntent);
    }

    @Override
    protected void onStop() {

    }

    @Override
    protected void onDestroy(Bundle bundle) {

    }

    @Override
    protected void onRestart(Bundle bundle) {
        // Replaces the stored parameters and reruns the launch, so each restart opens an activity
        // again.
        this.mParam = bundle;
        onStart();
    }

    public Bundle getParam() {
        return this.mParam;
    }

    @Override
    public String getEntryClassName() {
        return null;
    }

}
