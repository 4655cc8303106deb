/*
 * Final class that declares no members and keeps no settings.
 */
package app.util;

public final class SettingsHolder {
}
