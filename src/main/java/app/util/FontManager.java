/*
 * Defines font handling: starting a fetch task from a URL, installing, listing and deleting fonts,
 * requesting one by name and style, updating configuration and reporting the font directory.
 */
package app.util;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface FontManager {

    public static final String CHECK_DEFAULT_FONT_DISPLAY = "font.default.display.check";

    FontTask startTask(FontSetting setting, String fontUrl);

    void installFont(String fontName, File fontFile);

    List<FontItem> getFonts();

    FontTask requestFont(String fontName, int style);

    void deleteFont(String fontName);

    void updateConfig(Map<String, String> map);

    String getFontDir();
}
