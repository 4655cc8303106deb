/*
 * Finds the name of the method behind a serializable lambda or method reference, and can turn it
 * into a bean property name. The lambda's synthetic writeReplace method is called reflectively to
 * get its SerializedLambda. The result is cached by the lambda's class name, so each call site is
 * read only once. The get*LambdaName methods strip accessor prefixes from the implementation
 * method name.
 */
package app.util;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.ReflectUtil;

import cn.hutool.core.lang.func.Func0;
import cn.hutool.core.lang.func.Func1;
import cn.hutool.core.map.WeakConcurrentMap;

import java.io.Serializable;
import java.lang.invoke.SerializedLambda;

public class LambdaNameResolver {

    /**
     * 可序列化Lambda表达式缓存
     */
    private final static WeakConcurrentMap<String, SerializedLambda> LAMBDA_CACHE = new WeakConcurrentMap<>();

    private static SerializedLambda resolveSerializedLambda(Serializable fn) {
        String key = fn.getClass().getName();
        // Each lambda call site has its own generated class, so the class name identifies the same
        // implementation method on every call.
        return LAMBDA_CACHE.computeIfAbsent(key, k -> readWriteReplace(fn, k));
    }

    /**
     * 获得无参数方法的lambda表达式方法名称
     */
    public static <T> String getNoArgLambdaName(Func0<T> func) throws IllegalArgumentException {
        String returnVal = resolveNoArgImplName(func);
        // For User::getName the implementation name is "getName", which becomes "name"; a plain
        // lambda body yields a synthetic name such as "lambda$main$0".
        return BeanUtil.getFieldName(returnVal);
    }

    /**
     * 获得一个参数的lambda表达式方法名称
     */
    public static <T> String getOneArgLambdaName(Func1<T, ?> func) throws IllegalArgumentException {
        String returnVal = resolveOneArgImplName(func);
        return BeanUtil.getFieldName(returnVal);
    }

    /**
     * 解析出无参数的lambda表达式方法名称
     */
    public static <R> String resolveNoArgImplName(Func0<R> func) {
        SerializedLambda lambda = toNoArgSerializedLambda(func);
        return lambda.getImplMethodName();
    }

    /**
     * 解析出只有一个参数的lambda表达式方法名称
     */
    public static <P> String resolveOneArgImplName(Func1<P, ?> func) {
        SerializedLambda lambda = toOneArgSerializedLambda(func);
        return lambda.getImplMethodName();
    }

    // 可序列化的lambda通过writeReplace返回其SerializedLambda
    private static SerializedLambda readWriteReplace(Serializable fn, String key) {
        // Serializable lambdas get a generated writeReplace that returns their SerializedLambda; a
        // non-lambda argument has no such method, and the invoke fails.
        return (SerializedLambda) ReflectUtil.invoke(fn, "writeReplace");
    }

    /**
     * 无参数的lambda表达式转化
     */
    public static <R> SerializedLambda toNoArgSerializedLambda(Func0<R> func) {
        return resolveSerializedLambda(func);
    }

    /**
     * 一个参数的lambda表达式转化
     */
    public static <T> SerializedLambda toOneArgSerializedLambda(Func1<T, ?> func) {
        return resolveSerializedLambda(func);
    }
}
