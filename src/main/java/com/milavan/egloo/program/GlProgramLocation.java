/*
 * Looks up an attribute or uniform location in a GL program once, at construction, and keeps it;
 * the two static factories choose which kind of lookup is done.
 */
package com.milavan.egloo.program;

import android.opengl.GLES20;

import app.util.GlUtils;

public class GlProgramLocation {
    private enum Type {
        ATTRIB,
        UNIFORM
    }

    public int program;
    public Type type;
    public final String name;
    private final int location;

    public GlProgramLocation(int program, Type type, String name) {
        this.program = program;
        this.type = type;
        this.name = name;
        // The GLES20 lookups need a current GL context on the calling thread. GL returns -1 for a
        // name that is unknown or inactive in the linked program.
        this.location = type == Type.ATTRIB ?
                GLES20.glGetAttribLocation(program, name) : GLES20.glGetUniformLocation(program, name);
        GlUtils.checkLocation(location, name);
    }

    public static GlProgramLocation ofAttrib(int program, String name) {
        return new GlProgramLocation(program, Type.ATTRIB, name);
    }

    public static GlProgramLocation ofUniform(int program, String name) {
        return new GlProgramLocation(program, Type.UNIFORM, name);
    }

    public int getLocation() {
        return location;
    }
}
