/*
 * Interface adding a float value getter and setter to ScaleControl.
 */
package app.util;

public interface FloatValueHolder extends ScaleControl {
    public abstract float getValue();

    public abstract void setValue(float value);
}
