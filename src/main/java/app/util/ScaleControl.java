package app.util;

/**
 * Something whose scale can be read and set.
 */
public interface ScaleControl extends ControlBase{
    /**
     * Gets the current scale.
     *
     * @return current scale.
     */
    public float getScale();

    /**
     * Sets the scale.
     *
     * @param scale the scale to set.
     *
     */
    public void setScale(float scale);

}
