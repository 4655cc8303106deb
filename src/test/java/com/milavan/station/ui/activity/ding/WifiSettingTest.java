package com.milavan.station.ui.activity.ding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import com.milavan.station.MilavanApplication;
import com.milavan.station.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The cabinet's Wi-Fi setting: 确认 reads the typed Wi-Fi name and password for the device; the
 * phone's own network is offered without its quotes.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiSettingTest {

    @Test
    public void confirmReadsTheTypedNameAndPassword() {
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        Intent intent = new Intent().putExtra("qrcodeContent", "{\"bleAddress\":\"0000fff0-0000-1000-8000-00805f9b34fb\"}");
        DistributionNetworkActivity activity = Robolectric.buildActivity(DistributionNetworkActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.st_wifi_name)).setText("Station-WiFi");
        ((EditText) activity.findViewById(R.id.st_wifi_password)).setText("pass1234");
        activity.findViewById(R.id.st_confirm_button).performClick();

        assertEquals("Station-WiFi", activity.wifiNameStr);
        assertEquals("pass1234", activity.wifiPwdStr);
    }

    @Test
    public void offersThePhonesNetworkWithoutItsQuotes() {
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Station-WiFi");
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        Intent intent = new Intent().putExtra("qrcodeContent", "{\"bleAddress\":\"0000fff0-0000-1000-8000-00805f9b34fb\"}");
        DistributionNetworkActivity activity = Robolectric.buildActivity(DistributionNetworkActivity.class, intent).setup().get();

        assertEquals("Station-WiFi", ((EditText) activity.findViewById(R.id.st_wifi_name)).getText().toString());
    }
}
