/*
 * Reads one Lottie gradient-fill object from a JsonReader and builds a GradientFill from it. The
 * reader must already be inside the object: the loop consumes keys until none are left and leaves
 * the closing brace to the caller. Known keys set the name, gradient colors, opacity, gradient
 * type, start and end points and fill rule. Unknown keys are skipped, and any field whose key
 * never appears stays null in the result.
 */
package app.util;

import android.graphics.Path;
import android.util.JsonReader;

import com.airbnb.lottie.model.content.GradientType;

import java.io.IOException;

class ShapeFillParser {
    static GradientFill parse(
        JsonReader reader,
        LottieComposition composition)
        throws IOException {
        String name = null;
        GradientType gradientType = null;
        GradientColorValue gradientColor = null;
        AnimatableIntegerValue opacity = null;
        Path.FillType fillType = null;
        AnimatablePointValue startPoint = null;
        AnimatablePointValue endPoint = null;

        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "nm":
                    name = reader.nextString();
                    break;
                case "g":
                    // points is reset for each "g" object and must come before "k", since
                    // parseGradientColor gets whatever count is set when "k" arrives; if "k" comes
                    // first it gets -1.
                    int points = -1;
                    reader.beginObject();
                    while (reader.hasNext()) {
                        switch (reader.nextName()) {
                            case "p":
                                points = reader.nextInt();
                                break;
                            case "k":
                                gradientColor = AnimatableValueParser.parseGradientColor(reader, composition, points);
                                break;
                            default:
                                reader.skipValue();
                                break;
                        }
                    }
                    // The nested "g" object is opened and closed here, so the outer loop resumes
                    // at the next key of the fill.
                    reader.endObject();
                    break;
                case "o":
                    opacity = AnimatableValueParser.parseInteger(reader, composition);
                    break;
                case "t":
                    // A type of 1 means linear, and every other value becomes radial.
                    gradientType = (reader.nextInt() == 1 ? GradientType.Linear : GradientType.Radial);
                    break;
                case "s":
                    startPoint = AnimatableValueParser.parsePoint(reader, composition);
                    break;
                case "e":
                    endPoint = AnimatableValueParser.parsePoint(reader, composition);
                    break;
                case "r":
                    // A rule of 1 selects WINDING and any other value selects EVEN_ODD.
                    fillType = reader.nextInt() == 1 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD;
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }

        return new GradientFill(name, gradientType, fillType, gradientColor, opacity, startPoint, endPoint, null, null);
    }
}
