package app.util;

import java.io.File;

/**
 * A font installed in the font manager: its name and file.
 */
public class FontItem extends FontInfo {

    public FontItem(String name, File file) {
        super(name, file);
    }
}
