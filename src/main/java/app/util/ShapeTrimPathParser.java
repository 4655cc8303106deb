/*
 * Builds a ShapeTrimPath from the fields of a Lottie JSON object: its name, its trim mode, and its
 * start, end and offset values. The caller must open the object and close it afterwards, since the
 * loop stops at the object's end. Unknown keys are skipped, and keys that are absent leave their
 * value null.
 */
package app.util;

import android.util.JsonReader;

import com.airbnb.lottie.model.content.ShapeTrimPath;

import java.io.IOException;

class ShapeTrimPathParser {

  static ShapeTrimPath parse(JsonReader reader, LottieComposition composition) throws IOException {
    String name = null;
    ShapeTrimPath.Type type = null;
    AnimatableFloatValue start = null;
    AnimatableFloatValue end = null;
    AnimatableFloatValue offset = null;

    while (reader.hasNext()) {
      switch (reader.nextName()) {
        case "nm":
          name = reader.nextString();
          break;
        case "s":
          start = AnimatableValueParser.f(reader, composition, false);
          break;
        case "e":
          end = AnimatableValueParser.f(reader, composition, false);
          break;
        case "o":
          offset = AnimatableValueParser.f(reader, composition, false);
          break;
        case "m":
          type = ShapeTrimPath.Type.forId(reader.nextInt());
          break;
        default:
          reader.skipValue();
      }
    }
    return new ShapeTrimPath(name, type, start, end, offset);
  }
}
