/*
 * Static drawing helpers on a DrawTarget: they render one step, outline a shape as a closed loop,
 * and update the target's Pen by rotating its directions or adding a path item.
 */
package app.util;

public final class PathUtils {

   public static void applyStep(DrawTarget canvas, ResourceSurface step, BoundingBox canvasSize) {
      step.render(canvas, canvasSize);
   }

   public static void linkClosedPath(DrawTarget target, Shape shape) {
      if (shape.getPoints().isEmpty()) {
         return;
      }
      CoordinateOrigin[] points = shape.getPoints().toArray(new CoordinateOrigin[0]);

      // Joins consecutive points, and the final connect closes the loop; for example, 3 points
      // draw 0-1, 1-2, then 2-0, and a single point connects only to itself.
      for (int i = 0; i < points.length - 1; i++) {
         target.connect(points[i], points[i + 1]);
      }
      // Draw line to close this inputs.

      target.connect(points[points.length - 1], points[0]);
   }

   public static void appendSegment(DrawTarget canvas, double angular) {
      Pen directions = canvas.getPen();

      Directions rotateDirections = new Directions(directions.getDirections(), angular);
      directions.setDirections(rotateDirections);
      canvas.setPen(directions);
   }


   public static void appendElement(DrawTarget canvas, PathItem pathItem) {
      Pen directions = canvas.getPen();
      directions.addItem(pathItem);
      canvas.setPen(directions);
   }
}
