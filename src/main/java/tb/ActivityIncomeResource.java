package tb;

import com.milavan.station.MilavanRuntime;

/**
 * The resource the activity-income requests are made for: the signed-in station, as a decimal
 * id ("-1" while no station is known).
 */
public class ActivityIncomeResource {

    public static String resourceId() {
        return MilavanRuntime.getInstance().getStationId();
    }
}
