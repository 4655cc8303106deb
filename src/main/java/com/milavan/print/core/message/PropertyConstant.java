/*
 * Typed keys for named properties, declared as interface fields and so implicitly public, static
 * and final. Each key pairs a name with the value type it holds. Three String keys are built as
 * ClazzProperty with String.class. The rest are TypeProperty built from a name alone, with the
 * type given only by the generic declaration.
 */
package com.milavan.print.core.message;

import com.milavan.print.core.event.service.EventCenterService;
import com.milavan.print.core.message.bean.PrintDocument;
import com.milavan.print.core.message.bean.TaskMessage;
import com.milavan.print.core.message.property.Property;
import com.milavan.print.core.message.property.impl.ClazzProperty;
import com.milavan.print.core.message.property.impl.TypeProperty;
import com.milavan.print.core.metrics.Metrics;
import com.milavan.print.core.print.bean.Printer;

import de.rototor.pdfbox.graphics2d.IPdfBoxGraphics2DFontTextDrawer;
import de.rototor.pdfbox.graphics2d.IPdfBoxGraphics2DImageEncoder;

import java.util.List;
import java.util.function.Consumer;

import org.apache.pdfbox.pdmodel.PDDocument;

public interface PropertyConstant {
    static Property<EventCenterService> EVENT_CENTER = new TypeProperty<>("EVENT_CENTER");

    /**
     * The key name matches the constant name here, as it does for every TypeProperty key below.
     */
    static Property<String> RECEIVE_MESSAGE =  new ClazzProperty<>("RECEIVE_MESSAGE",String.class);

    static Property<Consumer<Object>> CALLBACK = new TypeProperty<>("CALLBACK");

    static Property<Metrics> METRICS = new TypeProperty<>("METRICS");

    /**
     * Page numbers are held as String values under lower camel-case names, unlike the upper-case
     * names of the other keys.
     */
    static Property<String> CURRENT_PAGE_NUMBER = new ClazzProperty<>("currentPageNumber",String.class);
    static Property<String> TOTAL_PAGE_NUMBER = new ClazzProperty<>("totalPageNumber",String.class);

    static Property<Printer> PRINTER_PROPERTIES = new TypeProperty<>("PRINTER_PROPERTIES");

    static Property<TaskMessage> TASK_MESSAGE = new TypeProperty<>("TASK_MESSAGE");

    static Property<List<PrintDocument>> PRINTER_DOCUMENTS = new TypeProperty<>("PRINTER_DOCUMENTS");

    /**
     * These two types come from the pdfbox-graphics2d library; the next key holds the PDFBox
     * document itself.
     */
    static Property<IPdfBoxGraphics2DImageEncoder> PDF_IMAGE_ENCODER = new TypeProperty<>("PDF_IMAGE_ENCODER");
    static Property<IPdfBoxGraphics2DFontTextDrawer> PDF_FONT_DRAWER = new TypeProperty<>("PDF_FONT_DRAWER");
    static Property<PDDocument> PDF_DOCUMENT = new TypeProperty<>("PDF_DOCUMENT");

    static Property<Boolean> REQUEST_LAYERED_IMAGE = new TypeProperty<>("REQUEST_LAYERED_IMAGE");
}
