/*
 * Evaluates "$lte" comparisons for an expression matcher. Null and identity cases are settled
 * here, and other pairs go to the superclass. The typed overloads give the less-or-equal result
 * for doubles, longs, strings and big numbers.
 */
package app.util;

import com.alibaba.ut.abtest.bucketing.expression.ExpressionException;

import java.math.BigDecimal;
import java.math.BigInteger;

public class LessOrEqualOperator extends ComparisonOperator {

    @Override
    public boolean matchesLessOrEqual(Object leftVal, Object rightVal) throws ExpressionException {
        // Identical references, including two nulls, count as less-or-equal.
        if (leftVal == rightVal) {
            return true;
        }

        if (leftVal == null || rightVal == null) {
            return false;
        }

        return super.matchesLessOrEqual(leftVal, rightVal);
    }

    @Override
    public String getOperatorSymbol() {
        return "$lte";
    }

    @Override
    public boolean lessOrEqual(double leftVal, double rightVal) {
        return leftVal <= rightVal;
    }

    @Override
    public boolean lessOrEqual(long leftVal, long rightVal) {
        return leftVal <= rightVal;
    }

    @Override
    public boolean lessOrEqual(String leftVal, String rightVal) {
        // Strings compare lexicographically by character, so "10" <= "9" is true.
        return (leftVal.compareTo(rightVal) <= 0);
    }

    @Override
    public boolean lessOrEqual(BigDecimal leftVal, BigDecimal rightVal) {
        // compareTo ignores scale, so 1.0 and 1.00 count as equal.
        return isLess(leftVal.compareTo(rightVal)) || isEqual(leftVal.compareTo(rightVal));
    }

    @Override
    public boolean lessOrEqual(BigInteger leftVal, BigInteger rightVal) {
        return isLess(leftVal.compareTo(rightVal)) || isEqual(leftVal.compareTo(rightVal));
    }
}
