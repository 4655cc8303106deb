/*
 * Final class whose body is empty: nothing is declared inside it.
 */
package app.util;

public final class Token {
}
