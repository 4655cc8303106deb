/*
 * Provides PDF font helpers: two immutable value types that pair PDFBox objects, and a factory for
 * a Graphics2D text drawer. FontRef pairs a PDFont with its TrueTypeFont. LocalRef groups a list
 * of FontRefs with a ScratchFile and a PDDocument. Both types compare and hash by all of their
 * fields. newTextDrawer builds a fresh drawer and registers the font manager's fonts on it,
 * reading that font list once, when the drawer is created.
 */
package com.milavan.print.core.pdf;

import com.milavan.print.core.font.pdf.PdfBoxGraphics2DFontTextDrawerImpl;

import de.rototor.pdfbox.graphics2d.PdfBoxGraphics2DFontTextDrawer;

import java.util.List;

import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.io.ScratchFile;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.font.PDFont;

import app.util.FontInfo;
import app.util.FontManagers;
import app.util.LogManager2;
import app.util.Logger4;

public class PdfHelper {


	private static final Logger4 log = LogManager2.getLogger("template_print");


	/**
	 * Pairs a PDFBox font with its parsed TrueType font. Both fields are final and may be null;
	 * equals and hashCode treat null as equal only to null.
	 */
	static class FontRef {
		final PDFont pdFont;
		final TrueTypeFont trueTypeFont;

		public FontRef(PDFont pdFont, TrueTypeFont trueTypeFont) {
			this.pdFont = pdFont;
			this.trueTypeFont = trueTypeFont;
		}

		@Override
		public boolean equals(Object o) {
			if (o == this) return true;
			if (!(o instanceof PdfHelper.FontRef)) return false;
			final PdfHelper.FontRef other = (PdfHelper.FontRef) o;
			// This is a symmetry guard: if a subclass overrides canEqual to reject FontRef,
			// equality is false from both sides, not just one.
			if (!other.canEqual((Object) this)) return false;
			final Object this$pdFont = this.getPdFont();
			final Object other$pdFont = other.getPdFont();
			if (this$pdFont == null ? other$pdFont != null : !this$pdFont.equals(other$pdFont)) return false;
			final Object this$trueTypeFont = this.getTrueTypeFont();
			final Object other$trueTypeFont = other.getTrueTypeFont();
			if (this$trueTypeFont == null ? other$trueTypeFont != null : !this$trueTypeFont.equals(other$trueTypeFont))
				return false;
			return true;
		}

		protected boolean canEqual(Object other) {
			return other instanceof PdfHelper.FontRef;
		}

		@Override
		public int hashCode() {
			// Each field is folded in as result*59 plus its hash, with 43 standing in for a null
			// field. For two null fields the result is (1*59+43)*59+43 = 6061.
			final int PRIME = 59;
			int result = 1;
			final Object $pdFont = this.getPdFont();
			result = result * PRIME + ($pdFont == null ? 43 : $pdFont.hashCode());
			final Object $trueTypeFont = this.getTrueTypeFont();
			result = result * PRIME + ($trueTypeFont == null ? 43 : $trueTypeFont.hashCode());
			return result;
		}

		public PDFont getPdFont() {
			return this.pdFont;
		}

		public TrueTypeFont getTrueTypeFont() {
			return this.trueTypeFont;
		}

		@Override
		public String toString() {
			return "PdfHelper.FontRef(pdFont=" + this.getPdFont() + ", trueTypeFont=" + this.getTrueTypeFont() + ")";
		}
	}

	/**
	 * Groups font references with the scratch file and the document they were made for. The list
	 * is stored as given, so equality and hashCode follow its current contents.
	 */
	static class LocalRef {
		final List<FontRef> fontRefs;
		final ScratchFile scratchFile;
		final PDDocument document;

		public LocalRef(List<FontRef> fontRefs, ScratchFile scratchFile, PDDocument document) {
			this.fontRefs = fontRefs;
			this.scratchFile = scratchFile;
			this.document = document;
		}

		@Override
		public boolean equals(Object o) {
			if (o == this) return true;
			if (!(o instanceof PdfHelper.LocalRef)) return false;
			final PdfHelper.LocalRef other = (PdfHelper.LocalRef) o;
			if (!other.canEqual((Object) this)) return false;
			final Object this$fontRefs = this.getFontRefs();
			final Object other$fontRefs = other.getFontRefs();
			// List equality is element-wise and in order, using FontRef.equals on each pair.
			if (this$fontRefs == null ? other$fontRefs != null : !this$fontRefs.equals(other$fontRefs)) return false;
			final Object this$scratchFile = this.getScratchFile();
			final Object other$scratchFile = other.getScratchFile();
			if (this$scratchFile == null ? other$scratchFile != null : !this$scratchFile.equals(other$scratchFile))
				return false;
			final Object this$document = this.getDocument();
			final Object other$document = other.getDocument();
			if (this$document == null ? other$document != null : !this$document.equals(other$document)) return false;
			return true;
		}

		protected boolean canEqual(Object other) {
			return other instanceof PdfHelper.LocalRef;
		}

		@Override
		public int hashCode() {
			final int PRIME = 59;
			int result = 1;
			final Object $fontRefs = this.getFontRefs();
			result = result * PRIME + ($fontRefs == null ? 43 : $fontRefs.hashCode());
			final Object $scratchFile = this.getScratchFile();
			result = result * PRIME + ($scratchFile == null ? 43 : $scratchFile.hashCode());
			final Object $document = this.getDocument();
			result = result * PRIME + ($document == null ? 43 : $document.hashCode());
			return result;
		}

		public List<FontRef> getFontRefs() {
			return this.fontRefs;
		}

		public ScratchFile getScratchFile() {
			return this.scratchFile;
		}

		public PDDocument getDocument() {
			return this.document;
		}

		@Override
		public String toString() {
			return "PdfHelper.LocalRef(fontRefs=" + this.getFontRefs() + ", scratchFile=" + this.getScratchFile() + ", document=" + this.getDocument() + ")";
		}
	}

	/**
	 * Returns a new drawer on each call. Each font's name and file are registered in the order the
	 * manager lists them. Fonts the manager gains after this call are not on the returned drawer.
	 */
	public static PdfBoxGraphics2DFontTextDrawer newTextDrawer() {
		PdfBoxGraphics2DFontTextDrawer ret = new PdfBoxGraphics2DFontTextDrawerImpl();
		// register every font known to the font manager
		for (FontInfo fontInfo : FontManagers.getManager().getFonts()) {
			ret.registerFont(fontInfo.getName(), fontInfo.getFile());
		}
		return ret;
	}

}
