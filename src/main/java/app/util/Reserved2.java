/*
 * Final class without fields or methods; it holds no state or behaviour.
 */
package app.util;

public final class Reserved2 {
}
