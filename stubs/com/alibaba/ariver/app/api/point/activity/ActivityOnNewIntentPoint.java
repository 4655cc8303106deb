// Stand-in for the Ariver extension point told of a new Intent to the mini-app's activity (not
// served by any registry).
package com.alibaba.ariver.app.api.point.activity;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface ActivityOnNewIntentPoint extends Extension {
    void onNewIntent(App app, Activity activity, Intent intent);
}
