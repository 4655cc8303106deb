package app.util;

import com.milavan.joystick.IJoystickParams;

/**
 * The joystick defaults under the names the station's own joystick params use.
 */
public class JoystickParamsHelper extends JoystickParamsDefaults {

    public static String getOrgCode(IJoystickParams params) {
        return getCnOrgCode(params);
    }

    public static void handleDeparture(IJoystickParams params) {
        onDepartureEnabled(params);
    }
}
