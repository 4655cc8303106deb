/*
 * Reads feature switches from the Orange config center under the "ability_kit" namespace, through
 * the single INSTANCE. Each public switch first calls existOrange, which probes once whether
 * OrangeConfig can be loaded at runtime and caches the answer in two static fields shared by all
 * callers. When Orange is absent, every switch returns false, whatever its configured default.
 */
package com.taobao.android.megadesign.imagepreview.utils;

import com.taobao.orange.OrangeConfig;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * 配置中心开关
 *
 */
public final class OrangeUtil {
    /**
     * Set only after a probe has finished, so isExistOrange counts as a real answer only once this
     * flag is true.
     */
    private static boolean hasCheckedExistOrange;
    private static boolean isExistOrange;

    /**
     * 能力矩阵Namespace
     */
    @NotNull
    private static final String NAME_SPACE_ABILITY = "ability_kit";

    /**
     * 基建类
     */
    @NotNull
    public static final OrangeUtil INSTANCE = new OrangeUtil();

    /**
     * 私有构造方法
     */
    private OrangeUtil() {
    }

    /**
     * 校验依赖方法
     *
     * @param dependFun 依赖方法
     * @return Boolean
     */
    private boolean checkDependency(Function0<Unit> dependFun) {
        // Returns false only when the call fails with a missing class or missing method error. Any
        // other exception propagates to the caller.
        try {
            // 让编译器接受下方对受检异常的捕获
            if (false) {
                throw (ClassNotFoundException) null;
            }
            if (false) {
                throw (NoSuchMethodException) null;
            }
            dependFun.invoke();
        } catch (ClassNotFoundException | NoClassDefFoundError | NoSuchMethodException | NoSuchMethodError e) {
            return false;
        }
        return true;
    }

    /**
     * 判断是否存在Orange类
     *
     * @return Boolean
     */
    private boolean existOrange() {
        // Only the first call probes. Later calls return the cached result, and that includes a
        // cached false.
        if (hasCheckedExistOrange) {
            return isExistOrange;
        }
        boolean exist = false;
        try {
            // 让编译器接受下方对受检异常的捕获
            if (false) {
                throw (ClassNotFoundException) null;
            }
            if (false) {
                throw (NoSuchMethodException) null;
            }
            // Touching OrangeConfig forces its class to load. If the class or method is absent,
            // the error is caught and exist stays false.
            OrangeConfig.getInstance();
            exist = true;
        } catch (ClassNotFoundException | NoClassDefFoundError | NoSuchMethodException | NoSuchMethodError e) {
        }
        isExistOrange = exist;
        hasCheckedExistOrange = true;
        return isExistOrange;
    }

    /**
     * 是否开启图片预览页展示修复
     *
     * @return 是否开启图片预览页展示修复
     */
    public final boolean enableFixPicShow() {
        // Only the exact lowercase string "true" enables this switch. The default "false" leaves
        // it off when the key is unset.
        return existOrange()
            && Intrinsics.areEqual("true", OrangeConfig.getInstance().getConfig(NAME_SPACE_ABILITY, "imagePreviewEnableFixPicShow", "false"));
    }

    /**
     * 是否开启Markdown间距修复
     *
     * @return 是否开启Markdown间距修复
     */
    public final boolean enableFixSpacing() {
        // The default "true" turns this switch on when the key is unset, but only if Orange
        // exists.
        return existOrange()
            && Intrinsics.areEqual("true", OrangeConfig.getInstance().getConfig(NAME_SPACE_ABILITY, "markdownEnableFixSpacing", "true"));
    }

    /**
     * 是否支持TBPlayer
     *
     * @return Boolean
     */
    public final boolean enableTBPlayer() {
        // A null value, or any text parseBoolean rejects, gives false. parseBoolean ignores case,
        // so "TRUE" enables this switch, while the other two switches need lowercase "true".
        // Errors from the Orange call also give false.
        if (existOrange()) {
            try {
                String config =
                        OrangeConfig.getInstance().getConfig(NAME_SPACE_ABILITY, "imagePreviewEnableTBPlayer", null);
                return config == null ? false : Boolean.parseBoolean(config);
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }


}
