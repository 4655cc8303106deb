/*
 * Throws IllegalStateException when the expression is false. String.valueOf turns a null message
 * into the text "null".
 */
package app.util;

import androidx.annotation.Nullable;

public final class Preconditions2  {

    /**
     * 检查表达式的布尔值，如果为false，则抛出异常。
     *
     * @param expression    表达式的布尔值
     * @param errorMessage  异常的错误信息
     */
    public static void checkState(boolean expression, @Nullable Object errorMessage) {

        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }
}
