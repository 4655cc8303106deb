/*
 * Maps AWT font families to PDFBox fonts for Graphics2D text drawing, loading each lazily.
 * registerFont only records a family-to-file entry; the first mapFont call for a family loads that
 * file into the current document and caches the PDFont for later calls. Collection files are
 * queued rather than closed, and close() releases them.
 */
package com.milavan.print.core.font.pdf;

import de.rototor.pdfbox.graphics2d.IPdfBoxGraphics2DFontTextDrawer;
import de.rototor.pdfbox.graphics2d.PdfBoxGraphics2DFontTextDrawer;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.File;
import java.io.IOException;
import java.text.AttributedCharacterIterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.fontbox.ttf.TrueTypeCollection;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;

import app.util.LogManager2;
import app.util.Logger4;

public class PdfBoxGraphics2DFontTextDrawerImpl extends PdfBoxGraphics2DFontTextDrawer implements IPdfBoxGraphics2DFontTextDrawer {

    final Map<String, File> mapping = new ConcurrentHashMap<>();
    /**
     * Checked before the file mapping, so registering a family again after its first use does not
     * change the cached font.
     */
    final Map<String, PDFont> fontMap = new ConcurrentHashMap<>();
    /**
     * TTC collections stay open until close()
     */
    final BlockingQueue<TrueTypeCollection> waitClose = new LinkedBlockingQueue<>();

    private static final Logger4 log = LogManager2.getLogger("template_print");

    /**
     * Called for the font chosen from a collection, and stores it under the family key.
     */
    private void putLoadedFont(
            IFontTextDrawerEnv env, String fontFamily,
            TrueTypeFont ttf) throws IOException {
        PDFont font = PDType0Font.load(env.getDocument(), ttf, true);
        fontMap.put(fontFamily, font);
    }

    private static boolean matchesFamily(TrueTypeFont ttf, String family) throws IOException {
        // A font with no naming table never matches; the family comparison is exact and
        // case-sensitive.
        return ttf.getNaming() != null && family.equals(ttf.getNaming().getFontFamily());
    }

    @Override
    public boolean canDrawText(AttributedCharacterIterator attributedCharacterIterator, IFontTextDrawerEnv env) {
        return true;
    }

    @Override
    public void close() {
        // Drains the queue; a failing close is printed and the loop goes on, so one error does not
        // leave the rest open.
        while (!waitClose.isEmpty()) {
            TrueTypeCollection coll = waitClose.poll();
            if (coll != null) {
                try {
                    coll.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected boolean hasDynamicFontMapping() {
        return true;
    }

    @Override
    protected PDFont mapFont(
            Font awtFont, IFontTextDrawerEnv env)
            throws IOException, FontFormatException {
        // Keys use the English family name, so they must match the names given to registerFont.
        String family = awtFont.getFamily(Locale.ENGLISH);
        PDFont font = fontMap.get(family);
        if (font != null) {
            return font;
        } else {
            File file = mapping.get(family);
            if (file == null) {
                // An unregistered family logs a warning and yields null rather than throwing.
                log.warn("not find pdf font mapping {}", family);
                return null;
            }
            // Only a lowercase .ttc suffix takes the collection path; other names, including .TTC,
            // load as single font files.
            if (file.getName().endsWith(".ttc")) {
                TrueTypeCollection coll = new TrueTypeCollection(file);
                TrueTypeFont[] chosen = new TrueTypeFont[1];
                // Keeps the first font matching the family, or the first font when none match: for
                // [A, B, C] where only B and C match, A is taken, B replaces it, C is ignored.
                coll.processAllFonts(ttf -> {
                    if (chosen[0] == null
                            || (!matchesFamily(chosen[0], family) && matchesFamily(ttf, family))) {
                        chosen[0] = ttf;
                    }
                });
                // An empty collection leaves nothing chosen, so the final lookup returns null.
                if (chosen[0] != null) {
                    putLoadedFont(env, family, chosen[0]);
                }
                waitClose.add(coll);
            } else {
                PDFont retFont = PDType0Font.load(env.getDocument(), file);
                fontMap.put(family, retFont);
            }
            return fontMap.get(family);
        }
    }

    @Override
    public void registerFont(String fontFamily, File fontFilePath) {
        mapping.put(fontFamily, fontFilePath);
    }
}
