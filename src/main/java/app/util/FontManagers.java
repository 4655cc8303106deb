package app.util;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The font manager of the print engine: installed font files by name, with name aliases
 * (lower-case alias to font name), kept in the "fonts" directory under the engine base path.
 */
public final class FontManagers {

    private static final FontManager MANAGER = new LocalFontManager(FontConstants.FONTS_PATH);

    public static FontManager getManager() {
        return MANAGER;
    }

    static final class LocalFontManager implements FontManager {
        private final String fontDir;
        private final Map<String, FontItem> fonts = new LinkedHashMap<>();
        private final Map<String, String> aliases = new LinkedHashMap<>();

        LocalFontManager(String fontDir) {
            this.fontDir = fontDir;
        }

        @Override
        public synchronized FontTask startTask(FontSetting setting, String fontUrl) {
            return requestFont(setting.getFamily(), setting.isItalic() ? java.awt.Font.ITALIC : java.awt.Font.PLAIN);
        }

        @Override
        public synchronized void installFont(String fontName, File fontFile) {
            if (fontName != null && fontFile != null && fontFile.isFile()) {
                fonts.put(fontName, new FontItem(fontName, fontFile));
            }
        }

        @Override
        public synchronized List<FontItem> getFonts() {
            return new ArrayList<>(fonts.values());
        }

        /**
         * The font of this name, or of the name its alias points to; none when not installed.
         */
        @Override
        public synchronized FontTask requestFont(String fontName, int style) {
            FontItem item = fontName == null ? null : fonts.get(fontName);
            if (item == null && fontName != null) {
                String target = aliases.get(fontName.toLowerCase());
                item = target == null ? null : fonts.get(target);
            }
            return new FontTask(item, style);
        }

        @Override
        public synchronized void deleteFont(String fontName) {
            fonts.remove(fontName);
        }

        @Override
        public synchronized void updateConfig(Map<String, String> map) {
            aliases.clear();
            if (map != null) {
                aliases.putAll(map);
            }
        }

        @Override
        public String getFontDir() {
            return fontDir;
        }
    }
}
