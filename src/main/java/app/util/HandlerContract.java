/*
 * Declares an interface that adds nothing beyond what BaseContract declares.
 */
package app.util;

public interface HandlerContract extends BaseContract {
}
