/*
 * Compiles GLSL source through GLES20 and keeps one vertex and one fragment shader id. The
 * single-source constructor fills the matching slot and leaves the other 0, and release deletes
 * both.
 */
package app.util;

import android.opengl.GLES20;

public class ShaderProgram {
    private static int compileShader(int shaderType, String code) {
        int shaderId = GLES20.glCreateShader(shaderType);
        GlUtils.checkGlError("glCreateShader type=$type");
        
        GLES20.glShaderSource(shaderId, code);
        GLES20.glCompileShader(shaderId);
        
        // Check compile status
        int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        
        // A status of 0 means the compile failed, so the shader is deleted before throwing rather
        // than left allocated; the message carries the info log and the source.
        if (compileStatus[0] == 0) {
            String errorMsg = "Could not compile shader " + shaderType + ": '" + 
                             GLES20.glGetShaderInfoLog(shaderId) + "' source: " + code;
            GLES20.glDeleteShader(shaderId);
            throw new RuntimeException(errorMsg);
        }
        
        return shaderId;
    }

    public final int vertexShaderId;
    public final int fragmentShaderId;

    public ShaderProgram(int vertexShaderId, int fragmentShaderId) {
        this.vertexShaderId = vertexShaderId;
        this.fragmentShaderId = fragmentShaderId;
    }

    public ShaderProgram(int shaderType, String sourceCode) {
        // Any type other than GL_VERTEX_SHADER lands in the fragment slot, e.g. GL_FRAGMENT_SHADER
        // gives ids (0, id).
        this(shaderType == GLES20.GL_VERTEX_SHADER ? compileShader(shaderType, sourceCode) : 0,
                shaderType == GLES20.GL_VERTEX_SHADER ? 0 : compileShader(shaderType, sourceCode));
    }

    public void release() {
        GLES20.glDeleteShader(vertexShaderId);
        GLES20.glDeleteShader(fragmentShaderId);
    }
}
