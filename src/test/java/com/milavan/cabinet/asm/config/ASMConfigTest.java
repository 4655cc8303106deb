package com.milavan.cabinet.asm.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.milavan.cabinet.asm.monitor.network.config.NetworkDetectConfig;
import com.milavan.cabinet.asm.monitor.network.config.NetworkWeakDetectConfig;
import com.milavan.cabinet.asm.upload.UploadChannels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ASM config broadcast sets the network, weak-network and upload settings its readers use. */
@RunWith(RobolectricTestRunner.class)
public class ASMConfigTest {

    @Test
    public void theBroadcastConfigReachesItsReadersAndUnreadableTextChangesNothing() {
        Application app = RuntimeEnvironment.getApplication();
        String config = "{\"networkConfig\":{\"maxPingCount\":7,\"ipHost\":\"127.0.0.1\"},"
                + "\"networkWeakConfig\":{\"maxDetectCount\":3},\"uploadChannel\":1,\"deviceDetectIntervalTime\":60000}";
        new ASMConfigBroadcastReceiver().onReceive(app, new Intent().putExtra(ConfigUpdateHandler.EXTRA_CONFIG, config));

        NetworkDetectConfig network = new NetworkDetectConfig().getNetworkConfig();
        assertEquals(7, network.maxPingCount);
        assertEquals("127.0.0.1", network.ipHost);
        assertEquals(3, new NetworkWeakDetectConfig().getNetworkConfig().maxDetectCount);
        assertEquals(UploadChannels.MQTT, ASMConfigInfo.getInstance().getUploadChannel());
        assertEquals(60000, ASMConfigInfo.getInstance().getDeviceDetectIntervalTime());

        new ASMConfigBroadcastReceiver().onReceive(app, new Intent().putExtra(ConfigUpdateHandler.EXTRA_CONFIG, "not json"));
        assertEquals(7, new NetworkDetectConfig().getNetworkConfig().maxPingCount);
        assertEquals(UploadChannels.MQTT, ASMConfigInfo.getInstance().getUploadChannel());
    }
}
