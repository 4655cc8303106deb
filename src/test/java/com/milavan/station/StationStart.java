/*
 * Boots the app under Robolectric and follows the chain of screens it opens, printing each one.
 * start resolves the manifest's launcher activity for the Application's package, builds and sets
 * up that activity, and runs the main looper. It then prints the activity's view tree and any
 * dialogs still showing. Next it follows the activity that the Application started or, failing
 * that, the one the activity started, for at most five screens.
 */
package com.milavan.station;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start command (see README): starts the program under Robolectric as Android would, the
 * Application the manifest names and then the launcher activity, and prints what the screen shows:
 * each activity that comes to the front and the texts of its visible views.
 * Run with: mvn -B -q test -Dtest=StationStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StationStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) takes the first match and throws if the package declares no launcher activity.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        // setClassName returns the same Intent, so launch and intent are now one object that
        // carries the explicit component.
        Intent intent = launch.setClassName(app, launcher.activityInfo.name);
        for (int screen = 0; intent != null && screen < 5; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Advances the paused main looper by 3 seconds, so work posted with a delay of up to
            // that long runs before the screen is printed.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            print(activity);
            // getNextStartedActivity consumes the recorded intent. The Application is checked
            // first and the activity only if the Application started nothing. A null from both
            // ends the loop.
            intent = Shadows.shadowOf(app).getNextStartedActivity();
            if (intent == null) {
                intent = Shadows.shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    private static void print(Activity activity) {
        System.out.println("screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView(), "  ");
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            // Dialogs that were shown and are already dismissed stay out of the output.
            if (dialog.isShowing()) {
                System.out.println("  dialog: " + dialog.getClass().getSimpleName());
                print(dialog.getWindow().getDecorView(), "    ");
            }
        }
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree, because the return
        // comes before the recursion.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children keep the parent's indent, so only dialog contents are indented deeper
                // than the screen's own views.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
