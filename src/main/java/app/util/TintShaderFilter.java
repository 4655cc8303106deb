/*
 * GL filter that renders the external camera texture as luminance-weighted gray mixed with a tint
 * colour. For each channel, the shader takes 80% of the weighted average plus 20% of the tint,
 * clamped at 1, and keeps the source alpha. The tint is also exposed as a 0..1 scale by packing
 * its RGB into 24 bits.
 */
package app.util;

import android.graphics.Color;
import android.opengl.GLES20;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class TintShaderFilter
extends GlFilterBase implements ScaleControl {
    /**
     * -65536 is 0xFFFF0000, which is opaque red.
     */
    private int tintColor = -65536;
    private int tintLocation = -1;

    @Override
    public float getScale() {
        int color = this.getTintColor();
        // Alpha is zeroed, leaving 0x00RRGGBB, which is then divided by 2^24; red gives 16711680 /
        // 16777216 = 0.99609375.
        return Color.argb((int)0, (int)Color.red((int)color), (int)Color.green((int)color), (int)Color.blue((int)color)) / 1.67772152E7f;
    }

    @Override
    public void onProgramLinked(int program) {
        super.onProgramLinked(program);
        this.tintLocation = GLES20.glGetUniformLocation((int)program, (String)"tint");
        GlUtil.checkLocation(this.tintLocation, "tint");
    }

    @Override
    @NonNull
    public String getFragmentShader() {
        return "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nuniform samplerExternalOES sTexture;\nuniform vec3 tint;\nvec3 color_ratio;\nvarying vec2 vTextureCoord;\nvoid main() {\n  color_ratio[0] = 0.21;\n  color_ratio[1] = 0.71;\n  color_ratio[2] = 0.07;\n  vec4 color = texture2D(sTexture, vTextureCoord);\n  float avg_color = dot(color_ratio, color.rgb);\n  vec3 new_color = min(0.8 * avg_color + 0.2 * tint, 1.0);\n  gl_FragColor = vec4(new_color.rgb, color.a);\n}\n";
    }

    @Override
    public void setScale(float scale) {
        // Inverse of getScale: 0.99609375 times 2^24 gives 16711680 exactly, and setTintColor then
        // forces full alpha.
        this.setTintColor((int)(1.67772152E7f * scale));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reset so the location from the destroyed program is not kept.
        this.tintLocation = -1;
    }

    @Override
    protected void applyUniforms(long time, @NonNull float[] matrix) {
        super.applyUniforms(time, matrix);
        // The shader expects channels in 0..1, so each 0..255 component is divided by 255.
        float[] tint = new float[]{(float)Color.red((int)this.tintColor) / 255.0f, (float)Color.green((int)this.tintColor) / 255.0f, (float)Color.blue((int)this.tintColor) / 255.0f};
        GLES20.glUniform3fv((int)this.tintLocation, (int)1, (float[])tint, (int)0);
        GlUtil.checkGlError("glUniform3fv");
    }

    @ColorInt
    public int getTintColor() {
        return this.tintColor;
    }

    public void setTintColor(@ColorInt int color) {
        this.tintColor = Color.rgb((int)Color.red((int)color), (int)Color.green((int)color), (int)Color.blue((int)color));
    }
}
