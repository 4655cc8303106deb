/*
 * Paints a barcode Symbol onto a CanvasBridge in one pass, with every coordinate multiplied by the
 * per-axis scale: paper background, ink bars, centred text, hexagons, then the target circles.
 * Only the constructor's values are kept, so one renderer draws several symbols alike. The
 * background fill comes first because everything after it draws over it.
 */
package com.milavan.print.core.common;

import java.awt.Font;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import app.util.PathItem;
import uk.org.okapibarcode.backend.Hexagon;
import uk.org.okapibarcode.backend.Symbol;
import uk.org.okapibarcode.backend.TextBox;

/**
 * Renders a barcode symbol (bars, human-readable text, MaxiCode hexagons and bullseye) onto a
 * canvas, scaled per axis. vOffset (symbol units) lengthens the bars and moves the text down, so
 * a one-dimensional code can fill a taller box at its own width scale.
 */
public class CanvasRenderer2 {

    private final CanvasBridge canvas;
    private final PathItem paper;
    private final PathItem ink;
    private final double scaleX;
    private final double scaleY;
    private final Font font;
    private final double vOffset;

    public CanvasRenderer2(CanvasBridge canvas, PathItem paper, PathItem ink, double scaleX, double scaleY,
                           Font font, double vOffset) {
        this.canvas = canvas;
        this.paper = paper;
        this.ink = ink;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.font = font;
        this.vOffset = vOffset;
    }

    public void render(Symbol symbol) {
        double width = symbol.getWidth() * scaleX;
        double height = (symbol.getHeight() + vOffset) * scaleY;
        canvas.setColor(paper);
        canvas.fillRect(0, 0, width, height);

        canvas.setColor(ink);
        for (Rectangle2D.Double r : symbol.getRectangles()) {
            // Each bar keeps its top and grows by vOffset; for example, height 50, vOffset 10 and
            // scaleY 2 give 120.
            canvas.fillRect(r.x * scaleX, r.y * scaleY, r.width * scaleX, (r.height + vOffset) * scaleY);
        }

        List<TextBox> texts = symbol.getTexts();
        if (!texts.isEmpty()) {
            String family = font != null ? font.getFamily() : symbol.getFontName();
            // The given font overrides the symbol's family and size; either way the size is scaled
            // by scaleY only.
            double size = (font != null ? font.getSize2D() : symbol.getFontSize()) * scaleY;
            canvas.setFont(family, size);
            for (TextBox t : texts) {
                double x = (t.x + t.width / 2) * scaleX;
                // Centres the text on its box using the estimated width, and moves it down by
                // vOffset so it stays below the lengthened bars.
                canvas.drawString(t.text, x - approxWidth(t.text, size) / 2, (t.y + vOffset) * scaleY);
            }
        }

        for (Hexagon hex : symbol.getHexagons()) {
            double[] xs = new double[hex.pointX.length];
            double[] ys = new double[hex.pointY.length];
            for (int i = 0; i < xs.length; i++) {
                xs[i] = hex.pointX[i] * scaleX;
                ys[i] = hex.pointY[i] * scaleY;
            }
            canvas.fillPolygon(xs, ys);
        }

        List<Ellipse2D.Double> target = symbol.getTarget();
        for (int i = 0; i < target.size(); i++) {
            Ellipse2D.Double e = target.get(i);
            // Even-indexed circles are filled with ink and odd ones with paper, so successive
            // circles alternate colours; the radius uses scaleX alone, which keeps them round.
            canvas.setColor(i % 2 == 0 ? ink : paper);
            canvas.fillCircle(e.getCenterX() * scaleX, e.getCenterY() * scaleY, e.width / 2 * scaleX);
        }
    }

    private static double approxWidth(String text, double size) {
        // Counts each character as 0.6 of the font size wide, so five characters at size 10 give
        // 30; glyphs are not measured.
        return text.length() * size * 0.6;
    }
}
