/*
 * Reads one JSON object describing a single font character into a TextStyle2. It collects the
 * character, style, font family, width and size, plus the shape groups in the "shapes" array of
 * the nested "data" object, each parsed by ShapeParser.parseShape. Unknown keys are skipped. The
 * reader must sit at the object's start and is left just past its end.
 */
package app.util;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class ShapeJsonParser {

  static TextStyle2 parse(JsonReader reader, ef2 composition)
      throws IOException {
    List<ShapeGroup> list = new ArrayList<>();
    double size = 0;
    double w = 0;
    String style = null;
    String fontFamily = null;
    char character = 0;

    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.nextName()) {
        case "ch":
          // Only the first char is kept, and an empty string makes charAt throw
          // StringIndexOutOfBoundsException.
          character = reader.nextString().charAt(0);
          break;
        case "style":
          style = reader.nextString();
          break;
        case "fFamily":
          fontFamily = reader.nextString();
          break;
        case "data":
          reader.beginObject();
          while (reader.hasNext()) {
            if ("shapes".equals(reader.nextName())) {
              reader.beginArray();
              while (reader.hasNext()) {
                list.add((ShapeGroup) ShapeParser.parseShape(reader, composition));
              }
              reader.endArray();
            } else {
              reader.skipValue();
            }
          }
          reader.endObject();
          break;
        case "w":
          w = reader.nextDouble();
          break;
        case "size":
          size = reader.nextDouble();
          break;
        default:
          reader.skipValue();
      }
    }
    reader.endObject();
    return new TextStyle2(list, character, size, w, style, fontFamily);
  }
}
