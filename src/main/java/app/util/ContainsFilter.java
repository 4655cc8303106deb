/*
 * Matches only when a String target contains the reference's string form; a null operand or a
 * non-String target gives false.
 */
package app.util;

import cn.hutool.core.convert.Convert;

public class ContainsFilter extends TargetMatcher {
    @Override
    public boolean matches(Object target, Object reference) {
        if (target != null && reference != null && target instanceof String)
            return Convert.toStr(target).contains(Convert.toStr(reference));
        return false;
    }

    @Override
    public String describe() {
        return "$ct";
    }
}
