/*
 * Font lookup whose two methods ignore the path and return null.
 */
package app.util;

import android.graphics.Typeface;

public class FontProvider {

    public Typeface fetchFont(String fontPath){
        return  null;
    }

    public String getFontPath(String fontPath){
        return null;
    }
}
