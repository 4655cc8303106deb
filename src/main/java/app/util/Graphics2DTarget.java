/*
 * Draws the engine's figures, lines and text on an AWT Graphics2D. Each time pen settings are
 * applied they become an AWT colour and stroke, and each figure kind is turned into the matching
 * java.awt.geom shape before it is filled or outlined. create copies the Graphics2D and carries
 * the pen, font and state over to the child. Nested layers can therefore translate, clip and
 * rotate without touching the parent, and close disposes only the copy.
 */
package app.util;

import com.milavan.print.graphics.basic.LineStyle;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.List;

/**
 * Draw target on an AWT Graphics2D (images, PDF pages, the Java print system).
 */
public class Graphics2DTarget extends AbstractGraphics {

    private final Graphics2D g;

    public Graphics2DTarget(Graphics2D g) {
        this.g = g;
        // Pushes the inherited pen into g at construction, so g's colour and stroke match the pen
        // before anything is drawn.
        applySettings(pen);
    }

    public Graphics2D getGraphics() {
        return g;
    }

    @Override
    public void applySettings(Pen pen) {
        super.applySettings(pen);
        ArgbUtils c = pen.getColor();
        // The pen's alpha is a 0 to 1 fraction, clamped and scaled to 0 to 255. For example, 0.5
        // gives round(127.5) = 128.
        int alpha = (int) Math.round(Math.max(0, Math.min(1, c.getAlpha())) * 255);
        g.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha));
        g.setStroke(stroke(pen));
    }

    private static Stroke stroke(Pen pen) {
        // Negative widths become 0.
        float w = (float) Math.max(0, pen.getWidth());
        LineStyle style = pen.getLineStyle();
        // Dash lengths follow the width, each at least 1. A dashed pen of width 2 draws 6 on and 4
        // off, a dotted one 2 on and 2 off, and width 0 gives 1 on and 1 off.
        if (style == LineStyle.dashed) {
            return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
                    new float[]{Math.max(1, w * 3), Math.max(1, w * 2)}, 0f);
        }
        if (style == LineStyle.dotted) {
            return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
                    new float[]{Math.max(1, w), Math.max(1, w)}, 0f);
        }
        return new BasicStroke(w);
    }

    @Override
    public void setColor(PathItem color) {
        // Keeps the alpha already set on g, so changing the colour does not undo the pen's
        // transparency.
        Color current = g.getColor();
        g.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), current.getAlpha()));
    }

    @Override
    public void setFont(FontInfo font) {
        super.setFont(font);
        if (font != null) {
            // The Font constructor only takes an integer size, so the font is built at 1 and then
            // derived with the float size. A size such as 10.5 is kept this way.
            g.setFont(new Font(font.getFamily(), font.getStyle(), 1).deriveFont((float) font.getSize()));
        }
    }

    @Override
    public void drawShape(Figure figure) {
        // Figures awtShape does not know come back null and are not filled at all.
        java.awt.Shape s = awtShape(figure);
        if (s != null) {
            g.fill(s);
        }
    }

    @Override
    public void stroke(Figure figure) {
        java.awt.Shape s = awtShape(figure);
        if (s != null) {
            g.draw(s);
        } else {
            // Figures awtShape does not know fall back to the base class's outline drawing.
            super.stroke(figure);
        }
    }

    @Override
    public void strokeRoundRect(RoundRect r) {
        // awtShape always returns a shape for a RoundRect, so no null check is needed here.
        g.draw(awtShape(r));
    }

    @Override
    public void strokeCircle(Circle circle) {
        // the position is the centre here, as strokeCircle receives it
        double r = circle.getRadius();
        // Centre minus radius gives the top-left corner. Radius 5 at (10,10) spans 5 to 15 on each
        // axis.
        g.draw(new Ellipse2D.Double(circle.getPosition().x - r, circle.getPosition().y - r, 2 * r, 2 * r));
    }

    private static java.awt.Shape awtShape(Figure figure) {
        if (figure instanceof RoundRect) {
            RoundRect r = (RoundRect) figure;
            // RoundRectangle2D takes arc diameters, so the corner radius is doubled; a radius of 3
            // gives arcs of 6.
            double d = r.getCornerRadius() * 2;
            return new RoundRectangle2D.Double(r.x, r.y, r.width, r.height, d, d);
        }
        if (figure instanceof Circle) {
            Circle c = (Circle) figure;
            double r = c.getRadius();
            // Here the circle's position is taken as the top-left of its bounding square. Radius 5
            // at (10,10) spans 10 to 20 on each axis.
            return new Ellipse2D.Double(c.getPosition().x, c.getPosition().y, 2 * r, 2 * r);
        }
        if (figure instanceof BoundingBox) {
            BoundingBox b = (BoundingBox) figure;
            return new Rectangle2D.Double(b.x, b.y, b.width, b.height);
        }
        if (figure instanceof LineShape) {
            LineShape l = (LineShape) figure;
            return new Line2D.Double(l.getStart().x, l.getStart().y, l.getEnd().x, l.getEnd().y);
        }
        if (figure instanceof Shape) {
            List<CoordinateOrigin> points = ((Shape) figure).getPoints();
            // An empty point list gives no shape. Otherwise the points are joined in order and
            // closed back to the first, so three points make a triangle.
            if (points.isEmpty()) {
                return null;
            }
            Path2D.Double path = new Path2D.Double();
            path.moveTo(points.get(0).x, points.get(0).y);
            for (int i = 1; i < points.size(); i++) {
                path.lineTo(points.get(i).x, points.get(i).y);
            }
            path.closePath();
            return path;
        }
        return null;
    }

    @Override
    public void drawLine(CoordinateOrigin p0, CoordinateOrigin p1) {
        g.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
    }

    @Override
    public void drawString(String text, double x, double y) {
        g.drawString(text, (float) x, (float) y);
    }

    @Override
    public void clipRect(BoundingBox box) {
        g.clip(new Rectangle2D.Double(box.x, box.y, box.width, box.height));
    }

    @Override
    public void rotate(CoordinateOrigin point, double angle) {
        // The angle arrives in degrees and is converted to radians. The rotation is about the
        // given point, not the origin.
        g.rotate(Math.toRadians(angle), point.x, point.y);
    }

    @Override
    public void scale(double scaleY, double scaleX) {
        // The arguments arrive as (scaleY, scaleX), and Graphics2D.scale takes x first, so they
        // are swapped here.
        g.scale(scaleX, scaleY);
    }

    @Override
    public void translate(double dx, double dy) {
        g.translate(dx, dy);
    }

    @Override
    public DrawTarget create() {
        // g.create gives a separate graphics state, so transforms and clips made on the child do
        // not reach this target.
        Graphics2DTarget child = new Graphics2DTarget((Graphics2D) g.create());
        // The constructor applied the child's own pen. This call replaces it with this target's
        // pen, and the font and state follow.
        child.applySettings(pen);
        child.setFont(font);
        child.setState(state);
        return child;
    }

    @Override
    public DrawTarget createOffsetLayer(CoordinateOrigin p, Size2 size) {
        Graphics2DTarget child = (Graphics2DTarget) create();
        // The translation comes before the clip, so the clip rectangle at (0,0) lands at p in the
        // parent's coordinates and limits drawing to size.
        child.translate(p.x, p.y);
        child.clipRect(new BoundingBox(0, 0, size.width, size.height));
        return child;
    }

    @Override
    public void close() {
        // Disposes only this target's Graphics2D. Children made by create hold their own copies
        // and are not disposed by this call.
        g.dispose();
    }
}
