/*
 * Header cell that accepts only Text children; any other element throws IllegalStateException
 * naming its simple class, before anything is added.
 */
package com.milavan.print.core.template.base.element.table;

import com.milavan.print.core.template.base.element.Element;
import com.milavan.print.core.template.base.element.Text;

public class Th extends Td {

    @Override
    public void addElement(Element element) {
        if(element instanceof Text){
            super.addElement(element);
            return;
        }
        throw new IllegalStateException("in th tag not support element "+element.getClass().getSimpleName());
    }
}
