package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 启动视图提供者接口
 */
public interface SplashViewProvider {
    
    /**
     * 创建启动视图
     * @param context 应用上下文
     * @param launchParams 启动参数
     * @return 启动视图
     */
    @Nullable
    View createSplashView(@NonNull Context context, @Nullable Bundle launchParams);
    
    /**
     * 启动动画完成，切换到Flutter渲染
     * @param onTransitionComplete 切换完成的回调
     */
    void transitionToFlutter(@NonNull Runnable onTransitionComplete);
    
    /**
     * 判断是否启用启动动画
     */
    @SuppressLint("NewApi")
    boolean isSplashEnabled();
    
    /**
     * 获取需要传递给启动动画的参数
     */
    @SuppressLint("NewApi")
    @Nullable
    Bundle getLaunchParams();
}
