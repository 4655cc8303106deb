package com.milavan.print.core.painter;

import com.milavan.print.core.template.base.context.Context;
import com.milavan.print.core.template.base.element.Element;

/**
 * 组件绘图器
 *
 */
public interface Painter {

	/**
	 * 绘制组件
	 * 
	 * @param element
	 */
	void draw(Element element,Context context);
}
