/*
 * Checks under Robolectric against a local StationServer that switching the message sending mode
 * from unified back to sync sends an unsent notice before the setting is saved. The server's
 * sample data starts in unified mode with automatic check-in messages off. The test checks in a
 * parcel, waits for the screen to show unified, taps sync and confirms in the dialog. It then
 * waits until the server's setting reads empty and checks the parcel's notice flag.
 */
package com.milavan.station.ui.activity;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.find;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.milavan.station.MilavanApplication;
import com.milavan.station.core.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import server.StationData;
import server.StationServer;

/**
 * The message sending setting's job: going back from unified to sync sending first sends the
 * notices still unsent, then saves the setting.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingMsgSendTest {
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        StationData data = StationData.sample();
        // Starting in unified mode with automatic check-in notices off leaves the checked-in
        // parcel's notice unsent.
        data.settings.put("unifiedSendMessage", "send_unified");
        data.settings.put("autoSendCheckInMsg", "0");
        server = new StationServer(data);
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The change button of the confirmation dialog on screen. */
    private static View change() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs that were shown but have since closed are skipped, so a stale dialog's
            // button is never returned.
            View button = dialog.isShowing() ? find(dialog.getWindow().getDecorView(), "更改") : null;
            if (button != null) {
                return button;
            }
        }
        return null;
    }

    @Test
    public void backToSyncSendsTheUnsentNoticesFirst() throws Exception {
        StationData.Parcel parcel = server.getData().checkIn("ZT0000000001", "1", null, "Li Lei", "13900000001", null);
        SettingMsgSendActivity activity = Robolectric.buildActivity(SettingMsgSendActivity.class).setup().get();
        View unified = activity.findViewById(R.id.rb_setting_msg_send_mode_unified);
        // The radio button is set once the screen has read the setting, so the switch below starts
        // from unified.
        await(() -> ((android.widget.RadioButton) unified).isChecked());

        activity.findViewById(R.id.rb_setting_msg_send_mode_sync).performClick();
        await(() -> change() != null);
        change().performClick();

        await(() -> "".equals(server.getData().settings.get("unifiedSendMessage")));
        // Checked as soon as the saved setting is seen, with no further wait for the notice.
        assertTrue(parcel.noticeSent);
    }
}
