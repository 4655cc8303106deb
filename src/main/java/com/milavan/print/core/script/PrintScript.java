/*
 * Compiles a template with `<% %>` marks into a JavaScript program that writes the rendered output
 * into `_out`. The constructor splits the template into numbered lines; explain2 then queues
 * prelude lines, base script, the template's alternating text and script segments and a closing
 * line as JsLines, and completedScript turns each into code in the shared cache buffer. While
 * converting script segments it records the `_data` paths they read plus include and import
 * directives. createVariables2 uses those paths, so it only has work to do after explain2 has run.
 */
package com.milavan.print.core.script;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.CacheUtils;
import app.util.StringUtils3;

public final class PrintScript {

    static final String STRING_MARK = "\"";
    static final String ESCAPE_STRING_MARK = "\\\\\"";
    static final String OPEN = "<%";
    static final String END = "%>";
    static final String POST = "var _outString = _out.toString();\n";

    /**
     * A minimal StringBuilder whose append keeps strings, numbers and objects and drops anything
     * else, such as booleans or undefined; null passes the typeof check and joins as an empty
     * string. `__dataJson_` and `__configJson_` must already be defined when the script runs, or
     * these lines throw.
     */
    static final String PREFIX = "var StringBuilder = function() {this._strings = [];};\n" +
            "StringBuilder.prototype.append = function(str) {" +
            "if (typeof(str) === 'string' || typeof(str) === 'number' || typeof(str) === 'object' ) {" +
            "this._strings.push(str)};return this;};\n" +
            "StringBuilder.prototype.toString = function() {return this._strings.join(\"\");};\n" +
            "var _out = new StringBuilder();\n" +
            "var _data = JSON.parse(__dataJson_);\n" +
            "var _config = JSON.parse(__configJson_);\n";
    /**
     * Applied in list order to literal text so it fits inside a double-quoted JavaScript string;
     * doubling backslashes first keeps the backslashes added by later steps from being doubled
     * again. For example `say "hi"` plus a newline becomes `say \"hi\"\n` with a real backslash
     * before n.
     */
    static final List<Escape> ESCAPES = new ArrayList<>();

    static {
        // Order matters: backslashes are doubled first, \r is dropped, then newlines become the
        // two characters \n, then quotes are escaped.
        ESCAPES.add(new Escape("\\\\", "\\\\\\\\"));
        ESCAPES.add(new Escape("\r", ""));
        ESCAPES.add(new Escape("\n", "\\\\n"));
        ESCAPES.add(new Escape(STRING_MARK, ESCAPE_STRING_MARK));
    }

    static final Pattern VARIABLE_NAME_PATTERN = Pattern.compile("_data(?:\\.\\w+(?:\\[\"?[\\w|-]+\"?\\])*)+");
    /**
     * A bracket holding anything other than only digits, such as [i] or [i-1], is an index taken
     * from a variable.
     */
    static final Pattern INVALID_ARY_PATTERN = Pattern.compile("\\[(?!\\d+\\])([^\\]]+)\\]");
    private static final String USE_VAL = "=";
    private static final String REFERENCE = "@";
    private static final String RN = "\n";
    private static final Pattern REFERENCE_PATTERN = Pattern.compile("\\s*(include|import)\\s+\\\"(.*)\\\"");

    /**
     * Filled while completedScript converts script segments; variables holds `_data` paths with
     * dot-separated names and only numeric indexes.
     */
    final Set<String> variables = new HashSet<>();
    final List<String> includes = new LinkedList<>();
    final List<String> imports = new LinkedList<>();

    /**
     * Stays true unless an `@` segment fails to match an include or import directive.
     */
    boolean valid = true;
    private List<OriginTemplateLine> originTemplateLines = new LinkedList<>();
    private List<JsLine> jsLines = new LinkedList<>();
    final StringBuilder cache;

    final String template;

    /**
     * Checks whether an array index refers to a variable instead of a literal.
     */
    static boolean aryIdxContainsVar(String nsStr) {
        return INVALID_ARY_PATTERN.matcher(nsStr).find();
    }

    /**
     * Collects the paths below {@code _data} that a script line references.
     */
    static Set<String> collectVariableNames(String jsLine) {
        Set<String> variableName = new HashSet<>();
        Matcher matcher = VARIABLE_NAME_PATTERN.matcher(jsLine);
        while (matcher.find()) {
            // Example: `_data.items[0]["name"]` becomes `items[0]["name"]`, then the quoted key
            // turns into `.name`, giving `items[0].name`.
            String var = matcher.group(0).substring("_data.".length());
            var = var.replaceAll("\\[\"([\\w|-]+)\"\\]", ".$1");
            // Paths with an index taken from a variable, like `items[i].name`, are dropped because
            // createVariables2 can only parse numeric indexes.
            if (var.contains("[") && aryIdxContainsVar(var)) {
                continue;
            }
            variableName.add(var);
        }
        return variableName;
    }

    public PrintScript(String template) {
        this.cache = new StringBuilder(template.length() >> 1);
        this.template = template;
        prepareOriginTemplate();
    }

    private void extractVariableNames(String js) {
        Set<String> names = collectVariableNames(js);
        variables.addAll(names);
    }

    void appendScript(String content) {
        // `=x` becomes `_out.append(x);`, `@...` is a directive and emits no code, and anything
        // else is copied as plain script.
        if (content.startsWith(USE_VAL)) {
            String js = content.substring(USE_VAL.length());
            extractVariableNames(js);
            outAppend(js);

        } else if (content.startsWith(REFERENCE)) {
            extractRef(content);

        } else {
            // Removes a backslash and the whitespace after it, so a line ending in a backslash is
            // joined to the next.
            String js = content.replaceAll("\\\\\\s+", "");
            extractVariableNames(js);
            cache.append(js).append(RN);
        }
    }

    void outAppend(String js) {
        cache.append("_out.append(").append(js).append(");").append(RN);
    }

    void appendText(String text) {
        if (StringUtils3.hasText(text)) {
            String escape = escape(text);
            outAppend(STRING_MARK + escape + STRING_MARK);
        }
    }

    String completedScript() {
        for (JsLine jsl : this.jsLines) {
            if (jsl.isText()) {
                this.appendText(jsl.content);
            } else {
                this.appendScript(jsl.content);
            }
        }
        return this.cache.toString();
    }

    /**
     * Walks each recorded path through data, adding empty objects for missing middle names and
     * empty arrays padded with empty objects for indexed parts; a missing leaf name is not added,
     * and a path stops at the first member of the wrong type. The data is changed in place, then
     * serialised.
     */
    public String createVariables2(JsonObject data) {
        for (String var : variables) {
            StringTokenizer tokenizer = new StringTokenizer(var, ".");
            JsonElement e = data;
            while (tokenizer.hasMoreTokens()) {
                String key = tokenizer.nextToken();
                // Only the first bracket pair of a token is read; the index is always digits
                // because collectVariableNames dropped the rest.
                int s = key.indexOf("[");
                int e1 = key.indexOf("]");
                if (s > -1 && e1 > -1) {
                    int index = Integer.parseInt(key.substring(s + 1, e1));
                    String prefix = key.substring(0, s);
                    JsonElement e2 = e.getAsJsonObject().get(prefix);
                    JsonArray current;
                    if (e2 == null) {
                        current = new JsonArray();
                        e.getAsJsonObject().add(prefix, current);
                        // A missing array on the last token is left empty, as there is nothing
                        // below it to reach.
                        if (!tokenizer.hasMoreTokens()) {
                            break;
                        }
                    } else if (e2.isJsonArray()) {
                        current = e2.getAsJsonArray();
                    } else {
                        break;
                    }

                    if (current != null) {
                        // Pads the array to index + 1 entries: with size 0 and index 2 it adds at
                        // i = -1, 0 and 1, giving three objects.
                        for (int i = current.size() - 1; i < index; i++) {
                            current.add(new JsonObject());
                        }
                        e = current.get(index);
                        if (!e.isJsonObject()) {
                            break;
                        }
                    }

                } else {
                    JsonElement child = e.getAsJsonObject().get(key);
                    if (child == null) {
                        if (tokenizer.hasMoreTokens()) {
                            JsonObject o = new JsonObject();
                            e.getAsJsonObject().add(key, o);
                            e = o;
                        }

                    } else if (!child.isJsonObject()) {
                        break;
                    } else {
                        e = child.getAsJsonObject();
                    }
                }
            }
        }
        return new Gson().toJson(data);

    }

    String escape(String text) {
        for (Escape escape : ESCAPES) {
            text = escape.source.matcher(text).replaceAll(escape.target);
        }
        return text;
    }

    public String explain2(String baseJs) {
        // A second call returns the built script; queueing the lines again would duplicate every
        // JsLine.
        if (cache.length() != 0) {
            return cache.toString();
        }
        // Order fixes the script layout: prelude, base script, template segments, then the line
        // that stores `_out` in `_outString`.
        prepareBaseJs(PrintScript.PREFIX);
        prepareBaseJs(baseJs);
        explain3();
        prepareBaseJs(PrintScript.POST);
        return completedScript();
    }

    /**
     * Splits the template into alternating text and script parts at the {@code <% %>} marks.
     */
    public void explain3() {
        StringBuilder cache = new StringBuilder();
        List<OriginTemplateLine> lines = new LinkedList<>();
        boolean isText = true;
        OriginTemplateLine line = null;
        // closeTag is the mark being looked for: `<%` while in text, `%>` while in script.
        String closeTag = OPEN;
        for (OriginTemplateLine templateLine : this.originTemplateLines) {
            String origin = templateLine.content;
            int lastIdx = 0;
            int length = origin.length();
            lines.add(templateLine);

            while (lastIdx < length) {
                int openIdx = origin.indexOf(closeTag, lastIdx);

                if (openIdx > -1) {
                    cache.append(origin, lastIdx, openIdx);
                    // lines holds the template lines added since the previous segment was cut, so
                    // a segment that starts mid-line carries none of that line.
                    this.newJsLine(cache.toString(), isText, new ArrayList<>(lines));
                    lines = new LinkedList<>();
                    if (isText) {
                        closeTag = END;
                    } else {
                        closeTag = OPEN;
                    }
                    cache.setLength(0);
                    isText = !isText;
                    // closeTag has already been switched; both marks are two characters, so this
                    // skips the mark just found.
                    lastIdx = openIdx + closeTag.length();
                    line = templateLine;

                } else {
                    cache.append(origin, lastIdx, length);
                    break;
                }
            }
            // Newlines lost by the split are put back, so multi-line text and script keep their
            // line breaks.
            cache.append(RN);
        }

        // Ending inside a script segment means a `<%` had no `%>`; line is the last template line
        // where a mark was found.
        if (!CacheUtils.isEqual(OPEN, closeTag)) {
            throw new IllegalStateException("label<% %> not closed . before mark <% in line " + line.lineNumber + " " + line);
        }
        if (cache.length() > 0) {
            this.newJsLine(cache.toString(), isText, lines);
        }
    }

    void extractRef(String ref) {
        Matcher matcher = REFERENCE_PATTERN.matcher(ref);
        // Accepts for example `@include "header"`; find() lets the directive follow the leading
        // `@`.
        if (matcher.find()) {
            String str = matcher.group(1);
            String path = matcher.group(2);
            if (StringUtils3.contains(str, "import")) {
                imports.add(path);
            } else if (StringUtils3.contains(str, "include")) {
                includes.add(path);
            }
        } else {
            valid = false;
        }
    }

    public String getTemplate() {
        return template;
    }

    public Set<String> getVariables() {
        return variables;
    }

    public JsLine jsLineByNumber(int lineNumber) {
        if (lineNumber < 0 || lineNumber >= jsLines.size()) {
            return null;
        }
        return jsLines.get(lineNumber);
    }

    void newJsLine(String text, boolean isText, List<OriginTemplateLine> lines) {
        // Numbers run from 1 in the order lines are queued, counting prelude and base-script lines
        // as well.
        JsLine jsLine = new JsLine(this.jsLines.size() + 1, text, isText, lines);
        this.jsLines.add(jsLine);
    }

    void prepareBaseJs(String script) {
        String[] lines = script.split(RN);
        for (String s : lines) {
            this.newJsLine(s, false, Collections.emptyList());
        }
    }

    void prepareOriginTemplate() {
        // String.split drops trailing empty strings, so blank lines at the template's end get no
        // entry.
        String[] lines = this.template.split(RN);
        int i = 1;
        for (String l : lines) {
            this.originTemplateLines.add(new OriginTemplateLine(i, l));
            i++;
        }
    }

    static final class Escape {

        final Pattern source;

        final String target;

        public Escape(Pattern source, String target) {
            this.source = source;
            this.target = target;
        }

        public Escape(String source, String target) {
            this.source = Pattern.compile(source);
            this.target = target;
        }
    }

}
