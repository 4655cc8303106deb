/*
 * Looks up annotations on a reflective element through Hutool's CombinationAnnotationElement,
 * which also collects annotations declared on the element's own annotations, so a meta-annotation
 * counts as present.
 */
package app.util;

import cn.hutool.core.annotation.CombinationAnnotationElement;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;

public class AnnotationUtils {


    /**
     * Returns null for a null element instead of failing; otherwise it wraps the element and asks
     * the wrapper.
     */
    public static <A extends Annotation> A getAnnotation2(AnnotatedElement element, Class<A> annotationType) {
        return element == null ? null : toCombinationElement(element).getAnnotation(annotationType);
    }

    public static boolean isAnnotationPresent(AnnotatedElement element, Class<? extends Annotation> annotationType) {
        return getAnnotation2(element, annotationType) != null;
    }

    /**
     * 转换为组合注解属性
     *
     * @param element 注解元素
     * @return {@link CombinationAnnotationElement}
     */
    public static CombinationAnnotationElement toCombinationElement(AnnotatedElement element) {
        // An element that is already wrapped is returned as it is, so no second wrapper is built.
        if (element instanceof CombinationAnnotationElement) {
            return (CombinationAnnotationElement) element;
        }
        return new CombinationAnnotationElement(element);
    }
}
