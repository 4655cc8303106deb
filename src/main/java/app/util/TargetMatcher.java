/*
 * Abstract test of whether data matches a target, with a readable description.
 */
package app.util;

public abstract class TargetMatcher {

    public abstract boolean matches(Object target, Object data);

    public abstract String describe();

}
