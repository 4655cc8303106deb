/*
 * Contract for turning a template string into its root Element.
 */
package com.milavan.print.core.engine.parse;

import com.milavan.print.core.template.base.element.Element;

public interface TemplateEngine {

    Element parse(String xml) throws RuntimeException;

}
