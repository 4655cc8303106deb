/*
 * Checks the live video screen under Robolectric without a StationServer. The test logs in through
 * the VMSNetSDK and puts that login, and a camera, into TempData, the shared holder the live
 * screen reads. It then builds the screen and checks that it shows the camera's description and
 * stays open.
 */
package com.milavan.station.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.milavan.station.core.R;
import com.milavan.station.mtop.business.datamodel.PeripheralDevicesDTO;
import com.milavan.station.utils.TempData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Video monitoring: with the monitor platform's login, as the camera list keeps it, a picked
 * camera's live screen opens on that session.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorLiveTest {

    @Test
    public void liveScreenOpensOnThePlatformLogin() {
        ServInfo login = new ServInfo();
        // The login must succeed and fill the ServInfo, which then serves as the session.
        assertTrue(VMSNetSDK.getInstance().login("https://vms.station.test:8443", "viewer", "pw", "mac", login));
        TempData.getInstance().setLoginData(login);
        PeripheralDevicesDTO camera = new PeripheralDevicesDTO();
        camera.setIndexCode("cam-1");
        camera.setDescription("门口摄像头");
        // The picked camera is handed over through TempData, not through an intent.
        TempData.getInstance().setPeripheralDevicesDTO(camera);

        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        assertEquals("门口摄像头", ((TextView) live.findViewById(R.id.st_monitor_device_address)).getText().toString());
        // The screen stays open, so it accepted the session it was given.
        assertFalse(live.isFinishing());
    }
}
