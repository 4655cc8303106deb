/*
 * Unchecked exception for a font family that cannot be found. It keeps the requested family and a
 * default family, and offers a Chinese-language hint and a help link.
 */
package com.milavan.print.base.exception;

import app.util.I18n;

public class FontNotFindException extends RuntimeException{
    final String family;
    final String defaultFamily;

    public FontNotFindException(String family, String defaultFamily) {
        // The localized prefix is followed directly by the family, with no separator added here.
        super(I18n.get("not_find_font")+family);
        this.family = family;
        this.defaultFamily = defaultFamily;
    }

    public String getDefaultFamily() {
        return defaultFamily;
    }

    public String getFamily() {
        return family;
    }
    public String solution(){
        return "字体未安装，请参照[字体问题]进行处理，或者在设置中可关闭字体检测";
    }
    public String solutionLink(){
        return "https://help.example/doc.htm#?docType=1&docId=120893";
    }
}
