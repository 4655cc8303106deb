/*
 * One line of the raw template with its 1-based line number; toString gives the number, a space,
 * then the content.
 */
package com.milavan.print.core.script;

import lombok.Data;

@Data
public class OriginTemplateLine {

    final int lineNumber;

    final String content;

    public OriginTemplateLine(int lineNumber, String content) {
        this.lineNumber = lineNumber;
        this.content = content;
    }

    @Override
    public String toString() {
        return lineNumber + " " + content;
    }
}
