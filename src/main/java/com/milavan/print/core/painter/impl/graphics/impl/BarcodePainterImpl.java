/*
 * Renders a barcode element. A symbol is built from the element's value by the generator of its
 * type and fitted into the element's box using per-axis scale factors, which one-dimensional codes
 * may unify to keep their aspect ratio. The symbol is then drawn onto a sub-target placed at the
 * adjusted origin. Any failure becomes a MessageException naming the type, unless a debug flag
 * lets barcode errors pass silently with nothing drawn.
 */
package com.milavan.print.core.painter.impl.graphics.impl;

import com.milavan.print.base.exception.ErrorCode;
import com.milavan.print.core.DebugSupport;
import com.milavan.print.core.common.CanvasBridge;
import com.milavan.print.core.common.CanvasRenderer2;
import com.milavan.print.core.message.exception.MessageException;
import com.milavan.print.core.painter.impl.graphics.AbstractGraphicsPainter;
import com.milavan.print.core.template.base.element.Barcode;
import com.milavan.print.core.template.base.element.Element;
import com.milavan.print.core.template.base.enums.BarcodeType2;
import com.milavan.print.core.template.base.enums.RatioMode;

import app.util.Colors;
import app.util.CoordinateOrigin;
import app.util.DrawTarget;
import app.util.Size2;
import app.util.StringUtils3;

import uk.org.okapibarcode.backend.Symbol;

public class BarcodePainterImpl extends AbstractGraphicsPainter<Barcode> {

    @Override
    public Class<? extends Element> support() {
        return Barcode.class;
    }

    @Override
    public void draw(DrawTarget target, double scaleSize, Barcode barcode) {
        // An empty value draws nothing and never reaches the generator.
        if (!StringUtils3.isEmpty(barcode.getValue())) {
            BarcodeType2 barcodeType = barcode.getType();
            try {
                // 1 获取条形码symbol
                Symbol symbol = barcodeType.getGenerator().generator(barcode);

                double x = barcode.getPoint().x;
                double y = barcode.getPoint().y;
                double width1 = barcode.getSize().getWidth();
                double height1 = barcode.getSize().getHeight();
                double realWidth = symbol.getWidth();
                double realHeight = symbol.getHeight();

                // Scale factors map symbol units to box units; e.g. a 100x20 symbol in a 200x100
                // box gives scaleX 2 and scaleY 5.
                double scaleX = width1 / realWidth;
                double scaleY = height1 / realHeight;

                // Only one-dimensional types can keep their aspect ratio. Other types have the
                // mode overwritten on the element itself, so the change persists after this call.
                if (!barcodeType.isOneDimensional()) {
                    barcode.setRatioMode(RatioMode.ignoreRatio);
                }

                boolean keepRatio = barcode.getRatioMode().isKeep();
                double vOffset = 0;
                if (keepRatio) {
                    // In the example, scaleX 2 < scaleY 5, so y moves down by (100 - 20*2)/2 = 30
                    // and both axes use 2, which centres the symbol vertically.
                    if (scaleX < scaleY) {
                        // 1.x缩放系数小于y方向的缩放系数
                        // 此时，只需要校准y方向的偏移量
                        y += (height1 - (realHeight * scaleX)) / 2;
                        scaleY = scaleX;
                    } else {
                        // 2.x缩放系数不小于y方向的缩放系数
                        if (barcodeType.isOneDimensional()) {
                            // 需要x轴居中
                            x += (width1 - scaleX * realWidth) / 2;

                            // vOffset is the leftover height in symbol units, truncated to int.
                            // Because scaleX >= scaleY here, it is zero or negative; e.g. a 50x40
                            // symbol in a 100x60 box gives (int)(30 - 40) = -10.
                            vOffset = (int) (height1 / scaleX - realHeight);
                            x = Math.round(x);
                            scaleY = scaleX;
                        } else {
                            scaleX = scaleY;
                            x += (width1 - realWidth) / 2;
                        }
                    }
                } else {
                    // Without ratio keeping, each axis is stretched to fill the box, so both
                    // centring terms come to zero apart from floating-point rounding.
                    x += (width1 - scaleX * realWidth) / 2;
                    y += (height1 - scaleY * realHeight) / 2;
                }

                DrawTarget target2 = null;
                try {
                    // The sub-target is sized to the element box and positioned at the adjusted
                    // origin; the finally block closes it whether or not rendering throws.
                    target2 = target.createSubTarget(new CoordinateOrigin(x, y),
                            new Size2(width1, height1));
                    // 获取画布封装
                    CanvasBridge canvas = new CanvasBridge(target2);
                    // 渲染生成条形码
                    CanvasRenderer2 renderer = new CanvasRenderer2(canvas, Colors.WHITE, Colors.BLACK, scaleX, scaleY, null, vOffset);
                    renderer.render(symbol);
                } finally {
                    if (target2 != null) {
                        target2.close();
                    }

                }
            } catch (Exception e) {
                // 异常标准化
                if (!DebugSupport.ALLOWED_BARCODE_EXCEPTION)
                    throw new MessageException(ErrorCode.BARCODE_GENERATOR_ERROR, barcodeType.name() + " " + e.getMessage());
            }
        }

    }
}
