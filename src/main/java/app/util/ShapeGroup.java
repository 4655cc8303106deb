/*
 * Named list of Lottie content factories that keeps the caller's list as given, without a copy.
 * createContent passes the group itself to ShapeGroupContent, which can then read the name and
 * shapes.
 */
package app.util;

import com.airbnb.lottie.LottieDrawable;

import java.util.Arrays;
import java.util.List;

public class ShapeGroup implements LottieContentFactory {
  private final String name;
  private final List<LottieContentFactory> shapes;

  public ShapeGroup(String name, List<LottieContentFactory> shapes) {
    this.name = name;
    this.shapes = shapes;
  }

  @Override
  public LottieContent createContent(
      LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.a layer) {
    return new ShapeGroupContent(lottieDrawable, layer, this);
  }

  public List<LottieContentFactory> getShapes() {
    return shapes;
  }

  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    // Each shape is printed through its own toString, by way of Arrays.toString on an array copy
    // of the list.
    return "ShapeGroup{" + "name='" + name + "' Shapes: " + Arrays.toString(shapes.toArray()) + '}';
  }
}
