/*
 * Robolectric tests with no server: each builds a screen or dialog, runs the main looper, and uses
 * assertRoom to require a height above zero for each view it names.
 */
package com.milavan.station;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.milavan.station.customview.view.CustomDialog;
import com.milavan.station.offline.OfflineSignUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Views that stand after a former bare placeholder get room on screen: the offline sign-up screen's
 * close key and lists after its day marks, the common dialog's message and button after its title bar.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutRoomTest {

    /**
     * A failure names the view by its resource entry name, not by its number.
     */
    private static void assertRoom(View root, int... ids) {
        for (int id : ids) {
            View view = root.findViewById(id);
            assertTrue(view.getResources().getResourceEntryName(id) + " has no height", view.getHeight() > 0);
        }
    }

    @Test
    public void offlineSignUpScreenShowsItsCloseKeyAndList() {
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        Activity screen = Robolectric.buildActivity(OfflineSignUpActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertRoom(screen.getWindow().getDecorView(), R.id.v_today, R.id.tv_close, R.id.rv_list_today);
    }

    @Test
    public void commonDialogShowsItsMessageAndButton() {
        // A plain Activity is enough as the dialog's context.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CustomDialog dialog = new CustomDialog.Builder(screen).setTitle("提示").setMessage("确认出库？")
                .setPositiveButton("确定", (d, which) -> d.dismiss()).create();
        dialog.show();
        // The dialog's layout runs on the main looper, so heights are read only after it idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertRoom(dialog.getWindow().getDecorView(), R.id.title, R.id.positiveButton, R.id.message);
    }
}
