package app.util;

/**
 * Reads a template colour: "#RRGGBB", "#RGB", "RRGGBB" or "rgb(r,g,b)".
 */
public final class RgbParser implements Function2<String, PathItem> {

    @Override
    public PathItem apply(String text) {
        String s = text.trim();
        if (s.startsWith("rgb(") && s.endsWith(")")) {
            String[] parts = s.substring(4, s.length() - 1).split(",");
            return new PathItem(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                    Integer.parseInt(parts[2].trim()));
        }
        if (s.startsWith("#")) {
            s = s.substring(1);
        }
        if (s.length() == 3) {
            s = "" + s.charAt(0) + s.charAt(0) + s.charAt(1) + s.charAt(1) + s.charAt(2) + s.charAt(2);
        }
        return new PathItem(Integer.parseInt(s, 16));
    }
}
