package app.util;

import java.util.List;

/**
 * Margin or padding read from a template attribute in CSS order: one value for all sides, two for
 * vertical and horizontal, three for top, horizontal and bottom, four for top, right, bottom, left.
 */
public class Margins extends Insets {

    public Margins() {
    }

    public Margins(List<Double> values) {
        this(values == null ? new double[0] : toArray(values));
    }

    public Margins(double... v) {
        switch (v.length) {
            case 0:
                break;
            case 1:
                top = right = bottom = left = v[0];
                break;
            case 2:
                top = bottom = v[0];
                right = left = v[1];
                break;
            case 3:
                top = v[0];
                right = left = v[1];
                bottom = v[2];
                break;
            default:
                top = v[0];
                right = v[1];
                bottom = v[2];
                left = v[3];
        }
    }

    private static double[] toArray(List<Double> values) {
        double[] a = new double[values.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = values.get(i);
        }
        return a;
    }
}
