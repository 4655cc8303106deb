/*
 * Reads the fields of one polystar object from a JsonReader positioned inside it and turns them
 * into a PolystarShape. The caller owns beginObject and endObject; this loop only consumes
 * name-value pairs until the object ends and hands animated values to the composition-aware
 * parsers.
 */
package app.util;

import android.graphics.PointF;
import android.util.JsonReader;

import androidx.annotation.Nullable;

import com.airbnb.lottie.model.content.PolystarShape;

import java.io.IOException;

class PolystarShapeParser {
  static PolystarShape parsePolystar(JsonReader reader, LottieComposition composition)
      throws IOException {
    String name = null;
    PolystarShape.Type polystarType = null;
    @Nullable AnimatableFloatValue points = null;
    @Nullable AnimatableValue<PointF, PointF> position = null;
    @Nullable AnimatableFloatValue rotation = null;
    @Nullable AnimatableFloatValue innerRadius = null;
    @Nullable AnimatableFloatValue outerRadius = null;
    @Nullable AnimatableFloatValue innerRoundedness = null;
    @Nullable AnimatableFloatValue outerRoundedness = null;

    // A repeated key overwrites the earlier value, and a key that never appears leaves its
    // variable null, which is passed straight to the constructor.
    while (reader.hasNext()) {
      switch (reader.nextName()) {
        case "nm":
          name = reader.nextString();
          break;
        case "sy":
          polystarType = PolystarShape.Type.forValue(reader.nextInt());
          break;
        case "pt":
          points = AnimatableValueParser.parseFloat(reader, composition, false);
          break;
        case "p":
          position = AnimatablePathValueParser.parseSplitPath(reader, composition);
          break;
        case "r":
          rotation = AnimatableValueParser.parseFloat(reader, composition, false);
          break;
        case "ir":
          // Radii use the two-argument parseFloat, while the other floats pass false explicitly.
          innerRadius = AnimatableValueParser.parseFloat(reader, composition);
          break;
        case "is":
          innerRoundedness = AnimatableValueParser.parseFloat(reader, composition, false);
          break;
        case "or":
          outerRadius = AnimatableValueParser.parseFloat(reader, composition);
          break;
        case "os":
          outerRoundedness = AnimatableValueParser.parseFloat(reader, composition, false);
          break;
        default:
          // Unknown keys must be skipped so that the reader stays aligned on the next name.
          reader.skipValue();
      }
    }

    // Argument order differs from parse order: the outer radius comes before the inner
    // roundedness.
    return new PolystarShape(
        name,
        polystarType,
        points,
        position,
        rotation,
        innerRadius,
        outerRadius,
        innerRoundedness,
        outerRoundedness);
  }
}
