/*
 * Maps template element names to constructors and builds a new element for each request. The name
 * table is filled once when the class loads and is only read after that. create looks up a name
 * and runs its supplier, so each call returns a fresh instance that is not shared with other
 * callers.
 */
package com.milavan.print.core.template.base;

import com.milavan.print.core.template.base.element.Barcode;
import com.milavan.print.core.template.base.element.Circle;
import com.milavan.print.core.template.base.element.Element;
import com.milavan.print.core.template.base.element.Image;
import com.milavan.print.core.template.base.element.Layout;
import com.milavan.print.core.template.base.element.Line;
import com.milavan.print.core.template.base.element.Page;
import com.milavan.print.core.template.base.element.Rectangle;
import com.milavan.print.core.template.base.element.RichText;
import com.milavan.print.core.template.base.element.RoundRectangle;
import com.milavan.print.core.template.base.element.Text;
import com.milavan.print.core.template.base.element.table.Table;
import com.milavan.print.core.template.base.element.table.Td;
import com.milavan.print.core.template.base.element.table.Th;
import com.milavan.print.core.template.base.element.table.Tr;

import java.util.HashMap;
import java.util.Map;

import app.util.Optional2;
import app.util.Supplier2;

public final class ElementFactory {

    /**
     * Keys are exact and case-sensitive, so "pageIndex" matches but "pageindex" falls through to
     * the fallback in create. The header, footer and page index entries build nested Page types.
     */
    @SuppressWarnings({"Convert2MethodRef", "Anonymous2MethodRef"})
    private static final Map<String, Supplier2<Element>> FUNCTIONS = new HashMap<String, Supplier2<Element>>() {{
        put("page", () -> new Page());
        put("header", () -> new Page.Header());
        put("footer", () -> new Page.Footer());
        put("layout", () -> new Layout());
        put("table", () -> new Table());
        put("th", () -> new Th());
        put("tr", () -> new Tr());
        put("td", () -> new Td());
        put("barcode", () -> new Barcode());
        put("line", () -> new Line());
        put("rect", () -> new Rectangle());
        put("text", () -> new Text());
        put("richtext", () -> new RichText());
        put("image", () -> new Image());
        put("circle", () -> new Circle());
        put("round", () -> new RoundRectangle());
        put("pageIndex", () -> new Page.Index());

    }};

    /**
     * A name with no entry gets a plain Element rather than an error; this includes null, because
     * a HashMap lookup of null simply finds nothing here. For example, create("svg") returns new
     * Element().
     */
    public static Element create(String name) {
        return Optional2.ofNullable(FUNCTIONS.get(name))
                .orElseGet(() -> (Supplier2<Element>) () -> new Element())
                .get();
    }
}
