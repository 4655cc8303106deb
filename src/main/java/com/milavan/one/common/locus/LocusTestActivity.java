/*
 * Test screen whose public handlers each take the clicked View and call the Locus tracking API.
 * They start and end tracking, save the last known location either normally or for immediate
 * upload, set event parameters, and log the last address. Every location comes from
 * LocationManager's last known location.
 */
package com.milavan.one.common.locus;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.milavan.one.common.R;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.model.SimpleLocation;
import com.milavan.wireless.locus.model.TrackParams;
import com.milavan.wireless.locus.location.LocationManager;

import java.util.Random;

public class LocusTestActivity extends AppCompatActivity {
    public static final String TAG = "LocusTestActivity";
    Random random = new Random();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locus_test);
    }

    public void getLastLocation(View view) {
        SimpleLocation location = LocationManager.getInstance().getLastLocation();
        // When there is no last location, an empty message is logged.
        log(location == null ? "" : location.getAddress());
    }

    public void startTrack(View view) {
        Locus.startTrack(this);
    }

    public void endTrack(View view) {
        Locus.endTrack(this);
    }

    public void saveLocation(View view) {
        // The location passed here is null when none is known yet.
        Locus.saveLocation(this, getLocation());
    }

    public void saveLocationUploadImmediately(View view) {
        Locus.saveLocationUploadImmediately(this, getLocation());
    }

    public void setParam(View view) {
        TrackParams trackParams = new TrackParams();
        // Sets event 100 with a random data value such as "dd-42", since nextInt may be negative,
        // and a fixed address.
        trackParams.setEventId(100);
        trackParams.addParams("data", "dd" + random.nextInt());
        trackParams.addParams("address", "北京");
        Locus.setTrackParams(trackParams);
    }

    private SimpleLocation getLocation() {
        return LocationManager.getInstance().getLastLocation();
    }

    private void log(String msg) {
        Log.e(TAG, msg);
    }
}
