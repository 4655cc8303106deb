/*
 * Converts hex color text into AWT Color or PathItem values, and converts a PathItem back into a
 * Color.
 */
package com.milavan.print.core.template.base.common;

import java.awt.Color;

import app.util.PathItem;

public class AttributeUtils {

    public static Color str2Color(String color) {
        // The first character after trimming, such as '#', is dropped without being inspected. An
        // empty or blank string throws StringIndexOutOfBoundsException here.
        color = color.trim().substring(1);
        //三位简写扩展为六位
        if (color.length() == 3) {
            // For example, "f0a" expands to "ff00aa", which is parsed as 0xff00aa into an opaque
            // Color. Lengths other than 3 or 6 return null, and non-hex digits throw
            // NumberFormatException.
            StringBuilder sb = new StringBuilder();
            sb.append(color.charAt(0)).append(color.charAt(0))
                    .append(color.charAt(1)).append(color.charAt(1))
                    .append(color.charAt(2)).append(color.charAt(2));
            color = sb.toString();
        } else if (color.length() != 6) {
            return null;
        }
        return new Color(Integer.valueOf(color, 16));
    }

    public static PathItem str2Rgb(String color) {
        // Uses the same parsing as str2Color but wraps the number in a PathItem.
        color = color.trim().substring(1);
        //三位简写扩展为六位
        if (color.length() == 3) {
            StringBuilder sb = new StringBuilder();
            sb.append(color.charAt(0)).append(color.charAt(0))
                    .append(color.charAt(1)).append(color.charAt(1))
                    .append(color.charAt(2)).append(color.charAt(2));
            color = sb.toString();
        } else if (color.length() != 6) {
            return null;
        }
        return new PathItem(Integer.valueOf(color, 16));
    }

    public static Color rgb2color(PathItem rgb) {
        return new Color(rgb.red(), rgb.green(), rgb.blue());
    }
}
