package app.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 可attach到{@link SceneRenderer}的对象，定义attach对象的必备操作。
 */
public interface RendererTarget {

    /**
     * attach到具体的renderer
     */
    void attachToRenderer(@NonNull SceneRenderer rendererForScene);

    /**
     * detach出renderer
     */
    void detachFromRenderer();

    /**
     * 获取对象绑定的render
     */
    @Nullable
    SceneRenderer getAttachedRenderer();

    /**
     * 回到有效的界面
     */
    void valid();

    /**
     * 设置为无效界面
     */
    void invalid();

    /**
     * 暂停
     */
    void pause();
}
