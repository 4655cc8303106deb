/*
 * A deprecated abstract base class that declares no members.
 */
package app.util;

@Deprecated
public abstract class LegacyBase {
}
