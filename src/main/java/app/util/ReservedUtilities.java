/*
 * Offers a single static method whose body does nothing when called.
 */
package app.util;

public final class ReservedUtilities
{
    public static void noOp()
    {
        // No operation
    }
}
