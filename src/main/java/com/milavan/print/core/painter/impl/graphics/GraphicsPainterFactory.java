/*
 * Maps element classes to their graphics painters, built once in a static block from eleven fixed
 * painters keyed by each one's support class. findConsumer resolves a class by walking up its
 * superclasses. newPainter returns a Painter that scales the target and paints an element only on
 * an exact class match.
 */
package com.milavan.print.core.painter.impl.graphics;

import com.milavan.print.core.painter.Painter;
import com.milavan.print.core.painter.impl.graphics.impl.BarcodePainterImpl;
import com.milavan.print.core.painter.impl.graphics.impl.CirclePainterImpl;
import com.milavan.print.core.painter.impl.graphics.impl.ImagePainterImpl;
import com.milavan.print.core.painter.impl.graphics.impl.LayoutPainterImpl;
import com.milavan.print.core.painter.impl.graphics.impl.LinePainterImpl;
import com.milavan.print.core.painter.impl.graphics.impl.PagePainterImpl;
import com.milavan.print.core.painter.impl.graphics.impl.RectPainterImpl;
import com.milavan.print.core.painter.impl.graphics.impl.RichTextPainterImpl;
import com.milavan.print.core.painter.impl.graphics.impl.RoundRectPainterImpl;
import com.milavan.print.core.painter.impl.graphics.impl.TablePainterImpl;
import com.milavan.print.core.painter.impl.graphics.impl.TextPainterImpl;
import com.milavan.print.core.template.base.element.Element;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Named;
import javax.inject.Singleton;

import app.util.DrawTarget;
import app.util.LogManager2;
import app.util.Logger4;
import app.util.CacheUtils;

/**
 * 图片组件绘制工厂
 *
 */
@Named
@Singleton
public class GraphicsPainterFactory {

	private final static Logger4 log = LogManager2.getLogger("template_print");

	/**
	 * Keyed by each painter's support(); filled by register from the static block.
	 */
	static final Map<Class<? extends Element>, ElementGraphicsPainter> PAINTERS;

	static {
		PAINTERS = new HashMap<>();
		List<ElementGraphicsPainter> painters = new LinkedList<>();
		painters.add(new BarcodePainterImpl());
		painters.add(new CirclePainterImpl());
		painters.add(new ImagePainterImpl());
		painters.add(new LayoutPainterImpl());
		painters.add(new LinePainterImpl());
		painters.add(new PagePainterImpl());
		painters.add(new RectPainterImpl());
		painters.add(new RichTextPainterImpl());
		painters.add(new RoundRectPainterImpl());
		painters.add(new TablePainterImpl());
		painters.add(new TextPainterImpl());
		register(painters);
	}

	/**
	 * 获取组件的绘制器
	 *
	 * @param demanderClass
	 *            组件类型
	 * @return
	 */
	public static ElementGraphicsPainter findConsumer(
			Class<? extends Element> demanderClass) {
		ElementGraphicsPainter func = null;
		Class<? extends Element> c = demanderClass;
		// Stops at Object and returns null when no class in the chain has a painter, so a subclass
		// of a registered element gets its parent's painter.
		while (!CacheUtils.areEqual(c, Object.class)) {
			func = PAINTERS.get(c);
			// 如果绘制函数不为空，证明找到了组件对应的绘制方法
			if (func != null) {
				break;
			} else {
				// 否则向上寻找父类的绘制方法
				c = (Class<? extends Element>) c.getSuperclass();
			}
		}
		return func;
	}

	/**
	 * target, baseMultiple and initScale are captured by the returned lambda and reused for every
	 * element drawn.
	 */
	public static Painter newPainter(DrawTarget target,double baseMultiple, double initScale) {
		return (element, context) -> {

			// The scale is applied to target on every draw call, not once when the Painter is
			// made.
			AbstractGraphicsPainter.initGraphics(target, baseMultiple, initScale);

			// Exact class lookup only: unlike findConsumer, an element whose own class has no
			// entry draws nothing.
			ElementGraphicsPainter painter = PAINTERS.get(element.getClass());
			if (painter != null) {
				painter.paint(target, element, baseMultiple, context);
			}

		};
	}

	static void register(List<ElementGraphicsPainter> painters) {
		for (ElementGraphicsPainter painter : painters) {
			// A later painter with the same support class replaces an earlier one.
			PAINTERS.put(painter.support(), painter);
		}
	}
}
