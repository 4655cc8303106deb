/*
 * Callback interface that receives one int rotation value when the rotation changes.
 */
package app.util;

/**
 * 方向变化监听器
 */
public interface RotationListener {

    void onRotationChanged(int rotation);

}
