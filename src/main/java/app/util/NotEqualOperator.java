/*
 * Defines the "$ne" operator as the negation of the base Operator's evaluate result.
 */
package app.util;

public class NotEqualOperator extends Operator
{
    @Override
    public String getName() {
        return "$ne";
    }
 
    @Override
    public boolean evaluate(Object o1, Object o2) {
 
        return !super.evaluate(o1, o2);
    }
}
