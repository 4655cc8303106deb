/*
 * Builds an Element tree from an XML template string by walking reader events with two stacks: one
 * holds open elements collecting their attributes and text, the other holds open layouts that
 * receive children. Each start tag creates an element through ElementFactory and attaches it to
 * the innermost open layout. Each end tag initialises its element with a Style built from the
 * collected properties. On any failure the parse is retried once after characters XML does not
 * allow are stripped, and the first element under a hidden root layout is returned.
 */
package com.milavan.print.core.engine.parse.impl;

import com.milavan.print.core.engine.parse.TemplateEngine;
import com.milavan.print.core.template.base.ElementFactory;
import com.milavan.print.core.template.base.Style;
import com.milavan.print.core.template.base.context.Context;
import com.milavan.print.core.template.base.element.Element;
import com.milavan.print.core.template.base.element.Layout;
import com.milavan.print.core.xml.XmlReader;
import com.milavan.print.core.xml.XmlReaderFactoryProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.apache.xml.utils.XMLChar;

/**
 * xml template engine
 **/
public class XmlTemplateEngine implements TemplateEngine{

    /**
     * Attribute name; only the exact value "false" turns off trimming of text content.
     */
    public static final String TRIM_ATTR = "trim";

    /**
     * Pairs an element with the raw attribute and text properties gathered until its end tag.
     */
    static class Node<T extends Element> {
        final Map<String, String> properties = new HashMap<>();
        final T element;

        Node(T element) {

            this.element = element;
        }

    }

    @Override
    public Element parse(String templateString) {
        return parse(templateString, true);
    }

    public Element parse(String templateString, boolean retry) {
        Layout firstLayout = new Layout();

        Stack<Node<? extends Layout>> currentParent = new Stack<>();
        // A synthetic root layout sits at the bottom so that top-level elements have a parent to
        // attach to.
        currentParent.push(new Node<>(firstLayout));

        Stack<Node> currentNode = new Stack<>();
        XmlReader xr = XmlReaderFactoryProvider.factory().create(templateString);
        try {
            while (xr.hasNext()) {
                int eventType = xr.nextTag();
                if (eventType == xr.startTag()) {
                    Element element = ElementFactory.create(xr.getTagName());
                    //set element location
                    element.setLocal(xr.lineNumber(), xr.colNumber());

                    Node node = new Node(element);

                    currentNode.push(node);
                    Map<String, String> attributes = xr.attributes();
                    node.properties.putAll(attributes);

                    //add to parent layout
                    currentParent.peek().element.addElement(node.element);

                    if (node.element instanceof Layout) {
                        // The element is pushed as a parent only after it is attached to its own
                        // parent, so it receives its children and not itself.
                        currentParent.push(new Node((Layout)node.element));
                    }
                } else if (eventType == xr.cdataTag() || eventType == xr.charactersTag()) {
                    Node element = currentNode.peek();
                    // Text goes to the innermost open element under "value"; if several text
                    // events occur, the last non-null one replaces earlier ones.
                    String value = xr.text(trim(element.properties));
                    if (value != null)
                        element.properties.put("value", value);
                } else if (eventType == xr.endTag()) {
                    Node node = currentNode.pop();
                    // The Style is built only here, once all attributes and text of this element
                    // are known; inner elements end first and are therefore initialised before
                    // their parents.
                    node.element.init(new Style(Context.from(node.properties)));
                    if (node.element instanceof Layout) {
                        currentParent.pop();
                    }
                }
            }

        } catch (Throwable e) {
            // retry is false on the second attempt, so a cleaned string that still fails throws
            // instead of recursing again.
            if (!retry) {
                throw new IllegalStateException("in line:" + xr.lineNumber() + " find error \n" + e.getMessage());
            } else {
                // retry once with characters that are illegal in xml removed
                return parse(replaceIllegalXml(templateString), false);
            }
        }

        // The root returned is the first element attached to the synthetic layout; any later
        // top-level elements are dropped.
        if (firstLayout.getLayouts().isEmpty()) {
            throw new IllegalStateException("not find any element");
        }

        return (Element) firstLayout.getLayouts().get(0);
    }

    String replaceIllegalXml(String xml) {
        StringBuilder sb = new StringBuilder(xml.length());
        for (char c : xml.toCharArray()) {
            // Each char that XMLChar.isValid rejects is dropped, and the rest keep their order.
            if (!XMLChar.isValid(c)) {
                continue;
            }
            sb.append(c);
        }
        return sb.toString();
    }


    boolean trim(Map<String, String> properties) {
        String trimValue = properties.get(TRIM_ATTR);
        // A missing attribute yields true; trim="false" gives false, but trim="FALSE" or trim="no"
        // still gives true because the comparison is exact.
        return !Boolean.FALSE.toString().equals(trimValue);
    }
}
