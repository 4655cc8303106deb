/*
 * Shared drawing base for element painters: paint works on a child canvas from g.create() and
 * applies clipping, alpha and rotation in configCanvas. It then runs the element's beforeDraw, the
 * subclass draw and afterDraw in that order, and closes the child canvas in a finally block.
 * Static helpers set the scale and draw lines with a pen.
 */
package com.milavan.print.core.painter.impl.graphics;

import com.milavan.print.core.helper.EnvHelper;
import com.milavan.print.core.template.base.context.Context;
import com.milavan.print.core.template.base.element.Alpha;
import com.milavan.print.core.template.base.element.Element;
import com.milavan.print.core.template.base.element.Layout;
import com.milavan.print.core.template.base.element.RotationElement;
import com.milavan.print.core.template.base.element.table.Td;

import app.util.BoundingBox;
import app.util.CoordinateOrigin;
import app.util.DrawTarget;
import app.util.Pen;
import app.util.Size2;

/**
 * 基础绘制器
 *
 */
public abstract class AbstractGraphicsPainter<T extends Element> implements ElementGraphicsPainter {

	public static void configCanvas(DrawTarget g, Element element) {
		CoordinateOrigin cp = element.getPoint();
		Size2 size = element.getSize();
		// 是否需要以容器的宽高溢出显示
		if (EnvHelper.enableOverflow() && element instanceof Layout) {
			Layout container = (Layout) element;
			if (!container.getOverflow().isShow()) {
				double x = element.getPoint().x;
				double y = element.getPoint().y;
				double width = element.getSize().getWidth();
				double height = element.getSize().getHeight();
				// Table cells span several grid units, so the clip grows by colspan and rowspan: a
				// width of 50 with colspan 3 clips at 150.
				if (element instanceof Td) {
					Td td = (Td) element;
					width *= td.getColspan();
					height *= td.getRowspan();
				}
				g.clip(new BoundingBox(x, y, width, height));
			}
		}
		// 组件透明度
		if (element instanceof Alpha) {
			Alpha alpha = (Alpha) element;
			g.setAlpha(alpha.alpha());
		}
		// 组件旋转
		if (element instanceof RotationElement) {
			RotationElement rotationElement = (RotationElement) element;
			double angle = rotationElement.getRotation();
			// Rotates about the element's centre: a point of (10, 20) and a size of 100 by 40 give
			// a pivot of (60, 40).
			CoordinateOrigin rotatePoint = new CoordinateOrigin(cp.x
					+ size.getWidth() / 2, cp.y + size.getHeight() / 2);
			g.rotate(rotatePoint, angle);
		}

	}

	public static void drawLine(DrawTarget g, CoordinateOrigin start,
								  CoordinateOrigin end, Pen pen, double magnification) {
		drawLine(g, start.getX(), start.getY(), end.getX(),
				end.getY(), pen, magnification);
	}


	/**
	 * Scales both axes by baseMultiple only.
	 */
	public static void initGraphics(DrawTarget g, double baseMultiple, double initScale) {
		g.scale(baseMultiple, baseMultiple);
	}

	public static void drawLine(DrawTarget g, double startX, double startY,
								  double endX, double endY, Pen pen, double magnification) {
		// A pen width of zero or less draws nothing.
		if (pen.getWidth() > 0) {
			setPenStyle(g, pen, magnification);
			g.drawLine(new CoordinateOrigin(startX, startY), new CoordinateOrigin(endX, endY));
		}
	}

	/**
	 * 设置画笔
	 * 
	 * @param g
	 * @param pen
	 * @param baseMultiple
	 */
	public static void setPenStyle(DrawTarget g, Pen pen, double baseMultiple) {
		g.setPen(pen);
	}

	/**
	 * Empty hook; subclasses override this or the overload that takes a Context, which calls it by
	 * default.
	 */
	protected void draw(DrawTarget g, double baseMultiple, T demander) {
	}

	public void draw(DrawTarget g, Context printContext, double baseMultiple, T demander) {
		draw(g, baseMultiple, demander);
	}

	/**
	 * 绘制组件
	 * 
	 * @param g
	 * @param demander
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void paint(DrawTarget g, Element demander, double baseMultiple, Context printContext) {
		// 完成对容器的绘制
		DrawTarget canvas = g.create();

		// configCanvas changes only the child canvas, and finally closes it even when a draw step
		// throws.
		try {
		// Clip, alpha and rotation must be set before draw so that the drawing uses them.
		configCanvas(canvas, demander);
		// 组件前置动作(对组件本身的内容做写特殊处理)
		demander.beforeDraw(printContext);
		// 画组件
		draw(canvas, printContext, baseMultiple, (T) demander);
		// 组件后置动作
		demander.afterDraw(printContext);
		} finally {
			canvas.close();
		}
	}

}
