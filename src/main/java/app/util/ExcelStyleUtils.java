/*
 * Helpers for building Apache POI cell styles and fonts. The create methods get a fresh style from
 * the workbook and pass it through the setters. Each setter changes the style in place and returns
 * it, so calls can be chained. The header style is the centered, bordered style plus a solid 25
 * percent grey fill.
 */
package app.util;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;

public class ExcelStyleUtils {
   public static CellStyle cloneStyle(Workbook workbook, CellStyle origin) {
      // createStyle returns null for a null workbook, so callers here must pass a real workbook.
      CellStyle cs = createStyle(workbook);
      cs.cloneStyleFrom(origin);
      return cs;
   }

   public static CellStyle createStyle(Workbook workbook) {
      return workbook == null ? null : workbook.createCellStyle();
   }

   /**
    * Dereferences the workbook directly, unlike createStyle, and applies only the font attributes
    * that are actually given.
    */
   public static Font createFont(Workbook workbook, short color, short fontSize, String fontName) {
      Font f = workbook.createFont();
      return applyFont(f, color, fontSize, fontName);
   }

   public static CellStyle createCenteredBorderedStyle(Workbook workbook) {
      CellStyle cs = createStyle(workbook);
      setCentered(cs, HorizontalAlignment.CENTER, VerticalAlignment.CENTER);
      setBorders(cs, BorderStyle.THIN, IndexedColors.BLACK);
      return cs;
   }

   public static CellStyle createHeaderStyle(Workbook workbook) {
      CellStyle cs = createStyle(workbook);
      setCentered(cs, HorizontalAlignment.CENTER, VerticalAlignment.CENTER);
      setBorders(cs, BorderStyle.THIN, IndexedColors.BLACK);
      setFill(cs, IndexedColors.GREY_25_PERCENT, FillPatternType.SOLID_FOREGROUND);
      return cs;
   }

   public static CellStyle setCentered(CellStyle cs, HorizontalAlignment horizontalAlignment, VerticalAlignment verticalAlignment) {
      cs.setAlignment(horizontalAlignment);
      cs.setVerticalAlignment(verticalAlignment);
      return cs;
   }

   /**
    * The same border style and color are applied to all four edges.
    */
   public static CellStyle setBorders(CellStyle cs, BorderStyle borderStyle, IndexedColors color) {
      cs.setBorderBottom(borderStyle);
      cs.setBottomBorderColor(color.getIndex());
      cs.setBorderLeft(borderStyle);
      cs.setLeftBorderColor(color.getIndex());
      cs.setBorderRight(borderStyle);
      cs.setRightBorderColor(color.getIndex());
      cs.setBorderTop(borderStyle);
      cs.setTopBorderColor(color.getIndex());
      return cs;
   }

   public static CellStyle setFill(CellStyle cs, IndexedColors color, FillPatternType fillType) {
      // Converts the enum color to its palette index and delegates.
      return setFillColorAndPattern(cs, color.getIndex(), fillType);
   }

   public static CellStyle setFillColorAndPattern(CellStyle cs, short foregroundColor, FillPatternType fillType) {
      cs.setFillForegroundColor(foregroundColor);
      cs.setFillPattern(fillType);
      return cs;
   }

   /**
    * A color or size of zero or less, and a name that StringUtils3.isNotEmpty rejects, leave that
    * attribute at the font's current value.
    */
   public static Font applyFont(Font f, short color, short fontSize, String fontName) {
      if (color > 0) {
         f.setColor(color);
      }

      if (fontSize > 0) {
         f.setFontHeightInPoints(fontSize);
      }

      if (StringUtils3.isNotEmpty(fontName)) {
         f.setFontName(fontName);
      }

      return f;
   }
}
