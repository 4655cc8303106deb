package com.milavan.station.home;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.milavan.station.core.R;
import com.milavan.station.phone.StationHomePageActivity;

/**
 * The home screen that the welcome screen, push and offline service start (route
 * /station_home_page). The tabs and their fragments are {@link StationHomePageActivity}'s; this
 * class also holds the flags other screens read about the home.
 */
public class StationHomeActivityV2 extends StationHomePageActivity {

    /**
     * True while OfflineSignUpServiceV3 runs, started from a send-home page.
     */
    public static boolean offlineServiceRunning = false;

    /**
     * Class name of the tab fragment shown in the home container, e.g. "...PersonalFragment".
     */
    public static String R_2 = "";

    @Override
    protected void onResume() {
        super.onResume();
        updateCurrentPage();
    }

    @Override
    public void onTabSelected(View view, int position) {
        super.onTabSelected(view, position);
        updateCurrentPage();
    }

    private void updateCurrentPage() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.saas_home_container && fragment.isAdded() && !fragment.isHidden()) {
                R_2 = fragment.getClass().getName();
            }
        }
    }
}
