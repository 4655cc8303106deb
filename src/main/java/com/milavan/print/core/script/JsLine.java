/*
 * One segment of the generated script: its 1-based position, its content, whether it is literal
 * output text or script, and the template lines it came from.
 */
package com.milavan.print.core.script;

import java.util.List;

import lombok.Data;

@Data
public class JsLine {

    final int lineNumber;

    final String content;

    final boolean text;

    final List<OriginTemplateLine> lines;

    public JsLine(int lineNumber, String content, boolean isText, List<OriginTemplateLine> lines) {
        this.lineNumber = lineNumber;
        this.content = content;
        this.text = isText;
        this.lines = lines;
    }

    @Override
    public String toString() {
        return lineNumber + " " + content;
    }
}
