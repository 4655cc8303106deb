/*
 * Declares an interface that combines EventDispatcher and Content, with no members of its own.
 */
package app.util;

public interface EventContent extends EventDispatcher, Content {
}
