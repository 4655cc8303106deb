/*
 * Declares advance, which returns a float, and setOffset, which takes a DrawTarget plus x and y
 * floats.
 */
package app.util;

public interface FrameAdvancer {
    float advance();

    void setOffset(DrawTarget target, float x, float y);
}
