package app.util;

import java.io.File;

/**
 * Where downloaded fonts are kept.
 */
public class FontConstants {

    public static final String FONTS_PATH = PathConstants.BASE_PATH + File.separator + "fonts";
}
