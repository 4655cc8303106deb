package app.util;

/**
 * OpenGL checks of the egloo programs.
 */
public class GlUtils {

    /** Fails when a shader variable was not found in the program (location below 0). */
    public static void checkLocation(int location, String name) {
        if (location < 0) {
            throw new RuntimeException("Unable to locate " + name + " in program");
        }
    }
}
