/*
 * Holds an axis-aligned rectangle as x, y, width and height, with y growing downward because the
 * bottom corners sit at y + height. Corners and size are returned as new objects, and union grows
 * the box in place to cover another box.
 */
package app.util;

public class BoundingBox extends Shape {
    public double x;
    public double y;
    public double width;
    public double height;

    public BoundingBox() {
    }

    /**
     * Also records the four corners in the inherited points list, going clockwise from the
     * top-left: (d,d2), (d+d3,d2), (d+d3,d2+d4), (d,d2+d4).
     */
    public BoundingBox(double d, double d2, double d3, double d4) {
        this.x = d;
        this.y = d2;
        this.width = d3;
        this.height = d4;
        this.points.add(new CoordinateOrigin(d, d2));
        this.points.add(new CoordinateOrigin(d + d3, d2));
        this.points.add(new CoordinateOrigin(d + d3, d2 + d4));
        this.points.add(new CoordinateOrigin(d, d2 + d4));
    }

    /**
     * Unlike the four-number constructor, this one leaves the inherited points list unfilled.
     */
    public BoundingBox(Size2 size, CoordinateOrigin coordinateOrigin) {
        this.x = coordinateOrigin.getX();
        this.y = coordinateOrigin.getY();
        this.width = size.getWidth();
        this.height = size.getHeight();
    }

    /**
     * Replaces this box with the smallest box that holds both; for example, (0,0,10,10) joined
     * with (5,5,10,10) gives (0,0,15,15). The points list is not updated.
     */
    public void union(BoundingBox boundingBox) {
        double min = Math.min(this.x, boundingBox.x);
        double max = Math.max(this.x + this.width, boundingBox.x + boundingBox.width);
        double min2 = Math.min(this.y, boundingBox.y);
        double max2 = Math.max(this.y + this.height, boundingBox.y + boundingBox.height);
        this.x = min;
        this.y = min2;
        this.width = max - min;
        this.height = max2 - min2;
    }

    public CoordinateOrigin getBottomLeft() {
        return new CoordinateOrigin(this.x, this.y + this.height);
    }

    public CoordinateOrigin getBottomRight() {
        return new CoordinateOrigin(this.x + this.width, this.y + this.height);
    }

    public double getHeight() {
        return this.height;
    }

    public double getWidth() {
        return this.width;
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public Size2 getSize() {
        return new Size2(this.width, this.height);
    }

    public CoordinateOrigin getTopLeft() {
        return new CoordinateOrigin(this.x, this.y);
    }

    public CoordinateOrigin getTopRight() {
        return new CoordinateOrigin(this.x + this.width, this.y);
    }

    public void unionWithPointSize(CoordinateOrigin coordinateOrigin, Size2 size) {
        union(new BoundingBox(size, coordinateOrigin));
    }

    @Override
    public String toString() {
        // Prints each field to two decimals, for example [1.00,2.50,3.00,4.00].
        return String.format("[%.2f,%.2f,%.2f,%.2f]", Double.valueOf(this.x), Double.valueOf(this.y), Double.valueOf(this.width), Double.valueOf(this.height));
    }
}
