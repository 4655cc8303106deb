/*
 * Final class with no members and no explicit constructor.
 */
package app.util;

public final class ReservedMarkerF
{
}
