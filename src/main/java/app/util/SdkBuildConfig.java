package app.util;

/**
 * Build information of the print engine (VersionInfo under the name the app reads it by).
 */
public class SdkBuildConfig extends VersionInfo {
}
