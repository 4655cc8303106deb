/*
 * Holds four nullable animatable values, fixed at construction: an icon and a float value for each
 * of the left and right sides.
 */
package app.util;

import androidx.annotation.Nullable;

public class IconSet {

    @Nullable
    public final AnimatableIconValue leftIcon;

    @Nullable
    public final AnimatableIconValue rightIcon;

    @Nullable
    public final AnimatableFloatValue leftTheme;

    @Nullable
    public final AnimatableFloatValue rightTheme;

    public IconSet(@Nullable AnimatableIconValue leftIcon, @Nullable AnimatableIconValue rightIcon, @Nullable AnimatableFloatValue leftTheme, @Nullable AnimatableFloatValue rightTheme) {
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.leftTheme = leftTheme;
        this.rightTheme = rightTheme;
    }
}
