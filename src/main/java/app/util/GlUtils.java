package app.util;

import android.opengl.GLES20;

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

    /** Fails when the last GL call left an error flag set. */
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException("Error during " + op + ": glError 0x" + Integer.toHexString(error));
        }
    }
}
