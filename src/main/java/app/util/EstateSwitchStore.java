/*
 * Reads and writes one boolean validate switch in the preference store named
 * stationdata_send_home, reached through a shared helper instance.
 */
package app.util;

import android.content.Context;

import com.milavan.station.utils.SharePreferenceHelperForSendHome;

public class EstateSwitchStore {
    public static final String ESTATE_OFFLINE_DTO = "ESTATE_OFFLINE_DTO";
    public static final String ESTATE_VALIDATE_SWITCH = "ESTATE_VALIDATE_SWITCH";

    private final SharePreferenceHelperForSendHome preferences;

    public EstateSwitchStore(Context context) {
        // Uses the application context rather than the caller's context.
        this.preferences = SharePreferenceHelperForSendHome.getInstance(context.getApplicationContext(), "stationdata_send_home");
    }

    public boolean isValidateSwitchOn() {
        // A null helper makes the switch read as off, and makes writes return false without
        // saving.
        if (preferences != null) {
           return preferences.getBooleanStorage(ESTATE_VALIDATE_SWITCH);
        }
        return false;
    }

    public boolean setValidateSwitch(boolean on) {
        if (preferences != null) {
            preferences.saveStorage(ESTATE_VALIDATE_SWITCH, on);
            return true;
        }
        return false;
    }
}
