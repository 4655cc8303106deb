/*
 * Fixes ValueContainer's type parameter to DoubleValues and adds no members.
 */
package app.util;

public class DoubleValueContainer
extends ValueContainer<DoubleValues> {
}
