/*
 * Unchecked exception raised when a font family cannot display some text. It keeps the requested
 * family, a default family and the text, and offers a Chinese-language hint and a help link for
 * the user.
 */
package com.milavan.print.base.exception;

public class FontCanNotDisplayException extends RuntimeException {
    final String family;
    final String defaultFamily;
    final String value;

    public FontCanNotDisplayException(String family, String defaultFamily, String value) {
        // Newlines in the text are written as a literal backslash-n, so a value "a" + newline +
        // "b" appears as a\nb and the message stays on one line.
        super("字体 " + family + " 无法显示 " + value.replaceAll("\n", "\\\\n"));
        this.family = family;
        this.defaultFamily = defaultFamily;
        this.value = value;
    }

    public String getDefaultFamily() {
        return defaultFamily;
    }

    public String getFamily() {
        return family;
    }

    public String getValue() {
        return value;
    }
    public String solution(){
        return "字体无法显示对应文本，请参考[字体问题]，或者在设置中可关闭字体检测";
    }
    public String solutionLink(){
        return "https://help.example/doc.htm#?docType=1&docId=120893";
    }
}
