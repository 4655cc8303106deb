/*
 * Specializes ResourceMappingService for Text elements without adding members.
 */
package com.milavan.print.core.prepare.dynamic;

import com.milavan.print.core.template.base.element.Text;

public interface FontDynamicService extends ResourceMappingService<Text> {

}
