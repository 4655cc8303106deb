/*
 * Parses one shape object of a Lottie animation from a JsonReader positioned at its start. Keys
 * are read only until ty, and d is kept if it came first. The parser chosen by ty then reads
 * further keys from the same open object. Whatever that parser leaves is skipped before the object
 * is closed, and the built shape is returned, or null when ty is missing or unknown.
 */
package app.util;

import android.util.JsonReader;

import androidx.annotation.Nullable;

import java.io.IOException;

class ShapeParser {

    @Nullable
    static LottieContentFactory parseShape(JsonReader reader, LottieComposition composition) throws IOException {
        // Fields are read only until the type is known; the type's parser reads the rest of the object.
        LottieContentFactory shape = null;
        String ty = null;
        // Defaults to 2 and changes only if d precedes ty, e.g. {"ty":"el","d":3} still passes 2
        // here.
        int d = 2;

        reader.beginObject();
        WHILE:
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "ty":
                    ty = reader.nextString();
                    break WHILE;
                case "d":
                    d = reader.nextInt();
                    break;
                default:
                    reader.skipValue();
            }
        }
        if (ty == null) {
            // Absent type
            return shape;
        }
        switch (ty) {
            case "gr":
                shape = ShapeGroupParser.parse(reader, composition);
                break;
            case "st":
                shape = ShapeStrokeParser.parse(reader, composition);
                break;
            case "gs":
                shape = GradientStrokeParser.parse(reader, composition);
                break;
            case "fl":
                shape = SolidFillParser.parse(reader, composition);
                break;
            case "gf":
                shape = ShapeFillParser.parse(reader, composition);
                break;
            case "tr":
                shape = TransformParser.parse(reader, composition);
                break;
            case "sh":
                shape = ShapePathParser.parse(reader, composition);
                break;
            case "el":
                shape = EllipseParser.parse(reader, composition, d);
                break;
            case "rc":
                shape = RectangleShapeParser.parse(reader, composition);
                break;
            case "tm":
                shape = ShapeTrimPathParser.parse(reader, composition);
                break;
            case "sr":
                shape = PolystarShapeParser.parsePolystar(reader, composition);
                break;
            case "mm":
                shape = MergePathsParser.parse(reader);
                // Merge paths are still parsed, but a warning is added to the composition.
                composition.addWarning("Animation contains merge paths. Merge paths are only supported on KitKat+ and must be manually enabled by calling enableMergePathsForKitKatAndAbove().");
                break;
            case "rp":
                shape = RepeaterParser.parse(reader, composition);
                break;
            default:
                // An unknown type leaves shape null; its remaining keys are skipped below.
                new StringBuilder().append("Unknown shape type ").append(ty);
        }

        // Skipping what the type parser left unread lets endObject find the close of this object.
        while (reader.hasNext()) {
            // Ignore uknown/invalid objects.
            reader.skipValue();
        }
        reader.endObject();

        return shape;
    }
}
