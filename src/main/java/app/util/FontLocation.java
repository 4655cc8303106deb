package app.util;

/**
 * Font folder of the print engine (FontConstants under the name the app reads it by).
 */
public class FontLocation extends FontConstants {
}
