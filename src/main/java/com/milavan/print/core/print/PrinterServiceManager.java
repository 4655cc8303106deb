/*
 * Static helpers over the javax.print lookup that list and find services by name and read default
 * attributes such as resolution, media size, printable area, state and queue length, with
 * fallbacks when a service reports nothing. The system default printer is tracked in
 * DEFAULT_PRINT_SERVICE by updateDefaultPrintService. openFlush refreshes it at once and then
 * schedules another refresh through ScheduleManager with a one-second delay. suspendFlush cancels
 * the pending task, and loop keeps at most one task stored in UPDATE_TASK.
 */
package com.milavan.print.core.print;

import com.milavan.print.core.schedule.ScheduleManager;

import java.awt.print.Paper;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PrinterMakeAndModel;
import javax.print.attribute.standard.PrinterResolution;
import javax.print.attribute.standard.PrinterStateReason;
import javax.print.attribute.standard.PrinterStateReasons;
import javax.print.attribute.standard.QueuedJobCount;

import app.util.CacheUtils;
import app.util.DoubleValues;
import app.util.LogManager2;
import app.util.Logger4;
import app.util.Optional2;
import app.util.Size2;

public final class PrinterServiceManager {

    private static final Logger4 log = LogManager2.getLogger("template_print");

    /**
     * Last default printer stored by updateDefaultPrintService; null until that method first runs.
     * When the system reports no default, it holds the first service found, and that value is kept
     * while later lookups still find no default.
     */
    public static final AtomicReference<PrintService> DEFAULT_PRINT_SERVICE = new AtomicReference<>();

    /**
     * Handle of the refresh task created by loop; suspendFlush clears it only when cancel
     * succeeds.
     */
    static final AtomicReference<ScheduledFuture<?>> UPDATE_TASK = new AtomicReference<>();

    public static Set<String> allPrinterName() {

        final Set<PrintService> services = allPrinterService();
        final Set<String> names = new HashSet<>();
        for (final PrintService service : services) {

            names.add(service.getName());
        }
        return names;
    }

    public static Set<PrintService> allPrinterService() {

        // A null flavor and a null attribute set request every service without filtering.
        final PrintService[] array = PrintServiceLookup.lookupPrintServices(null, null);
        final Set<PrintService> services = new HashSet<>();
        for (final PrintService item : array) {

            services.add(item);
        }

        return services;
    }

    public static PrintService byName(final String name) {

        for (final PrintService service : PrintServiceLookup.lookupPrintServices(null, null)) {

            if (CacheUtils.isEqual(service.getName(), name)) {

                return service;
            }
        }
        return null;
    }

    public static int defaultDpi(final PrintService service) {

        PrinterResolution resolution = (PrinterResolution) service.getDefaultAttributeValue(PrinterResolution.class);
        if (resolution == null) {

            // Fallback of 72 by 72; the units value 100 is PrinterResolution.DPI, so the result is
            // in dots per inch.
            resolution = new PrinterResolution(72, 72, 100);
            log.info("use default dpi {}", 72);
        }
        // Only the feed-direction value is used; a resolution built with 600 cross-feed and 300
        // feed yields 300.
        return resolution.getFeedResolution(100);
    }

    /**
     * 获取纸张大小
     *
     * @param service 打印适配器
     * @return 纸张大小
     */

    public static Size2 defaultPaperSize(final PrintService service) {
        final Media defaultMedia = (Media) service.getDefaultAttributeValue(Media.class);
        if (defaultMedia == null) {
            return null;
        }

        log.trace("{} media {}", service.getName(), defaultMedia);
        // Only named media sizes are converted; any other Media value, or a name with no
        // registered size, gives null.
        if (defaultMedia instanceof MediaSizeName) {

            final MediaSizeName media = (MediaSizeName) defaultMedia;
            final MediaSize mediaSize = MediaSize.getMediaSizeForName(media);
            if (mediaSize == null) {

                log.trace("not support media size {}", defaultMedia);
                return null;
            }

            final Size2 size = new Size2();
            // Width and height are read in millimetres, so ISO A4 gives 210 by 297 before
            // DoubleValues.toMillimeters.
            size.set(DoubleValues.toMillimeters(mediaSize.getX(MediaSize.MM)),
                    DoubleValues.toMillimeters(mediaSize.getY(MediaSize.MM)));

            log.trace("{} default paper {}", service.getName(), size);
            return size;
        }
        return null;
    }

    public static PrintService defaultPrinter() {

        // Returns the stored value without a lookup, so it stays null until
        // updateDefaultPrintService has run.
        return DEFAULT_PRINT_SERVICE.get();
    }

    public static PrintService defaultPrinterService() {

        return DEFAULT_PRINT_SERVICE.get();
    }

    static void loop() {

        ScheduledFuture<?> task = UPDATE_TASK.get();
        // A new task is scheduled only when none is stored or the stored one has finished, so
        // repeated calls never stack pending refreshes.
        if (task == null || task.isDone()) {
            task = ScheduleManager.getInstance().schedule(PrinterServiceManager::updateDefaultPrintService, 1, TimeUnit.SECONDS);
            UPDATE_TASK.set(task);
        }
    }

    /**
     * Prints, for every service, whether a printable area is supported, then each supported named
     * media size in millimetres, or just the name when no size is registered for it.
     */
    public static void main(final String[] args) {

        for (final PrintService service : PrintServiceLookup.lookupPrintServices(null, null)) {

            System.out.println(service.isAttributeCategorySupported(MediaPrintableArea.class));
            for (final Media x : (Media[]) service.getSupportedAttributeValues(Media.class, null, null)) {

                if (x instanceof MediaSizeName) {

                    final MediaSizeName media = (MediaSizeName) x;
                    final MediaSize mediaSize = MediaSize.getMediaSizeForName(media);

                    if (mediaSize != null) {

                        final float width = mediaSize.getX(MediaSize.MM);
                        final float length = mediaSize.getY(MediaSize.MM);

                        System.out.println(x + ": width = " + width + "; height = " + length);

                    } else {

                        System.out.println(media);
                    }
                }
            }
        }
    }

    public static String makeAndModel(final PrintService service) {

        final PrinterMakeAndModel attr = service.getAttribute(PrinterMakeAndModel.class);
        return attr == null ? "unknown" : attr.getValue();
    }

    /**
     * Synchronized on the class together with suspendFlush, so starting and cancelling the refresh
     * cannot interleave.
     */
    public static synchronized void openFlush() {

        // Runs before loop so DEFAULT_PRINT_SERVICE is set before the delayed task; throws
        // IllegalStateException when no printer is installed and nothing is stored.
        updateDefaultPrintService();
        loop();
    }

    public static void paperMargin(final PrintService service, final Paper paper) {

        final MediaPrintableArea area = (MediaPrintableArea) service.getDefaultAttributeValue(MediaPrintableArea.class);
        // When the service reports no printable area, the paper keeps its existing imageable area.
        if (area != null) {

            paper.setImageableArea(
            DoubleValues.toPoints(area.getX(MediaPrintableArea.INCH)),
            DoubleValues.toPoints(area.getY(MediaPrintableArea.INCH)),
            DoubleValues.toPoints(area.getWidth(MediaPrintableArea.INCH)),
            DoubleValues.toPoints(area.getHeight(MediaPrintableArea.INCH)));
        }
    }

    public static PrinterStateReason printerStateReason(final PrintService service) {

        final PrinterStateReasons reasons = service.getAttribute(PrinterStateReasons.class);
        // Returns whichever reason key the map iterates first, or null when there is none.
        return reasons == null || reasons.isEmpty() ? null : reasons.keySet().iterator().next();
    }

    public static int queueTaskCount(final PrintService service) {

        final QueuedJobCount jobs = service.getAttribute(QueuedJobCount.class);
        // A service that does not report a queued job count is treated as having 0 jobs.
        return jobs == null ? 0 : jobs.getValue();
    }

    public static PrintService searchByName(final String name, final boolean def) {

        Optional2<PrintService> result = Optional2.<PrintService>empty();
        for (final PrintService service : allPrinterService()) {

            if (CacheUtils.isEqual(name, service.getName())) {
                result = Optional2.of(service);
                break;
            }
        }
        // When no name matches and def is true, the stored default is returned, which can still be
        // null before the first update.
        return result.orElseGet(() -> def ? defaultPrinterService() : null);
    }

    public static Set<Integer> supportDpi(final PrintService service) {

        final PrinterResolution[] values = (PrinterResolution[]) service.getSupportedAttributeValues(PrinterResolution.class, null, null);
        if (values == null) {

            // defaultDpi falls back to 72 in turn, so a service reporting no resolutions gives
            // {72} when it has no default either.
            return Collections.singleton(defaultDpi(service));
        }
        final Set<Integer> dpis = new HashSet<>();
        // Only feed values are kept in a set, so 600x600 and 1200x600 both collapse to the single
        // entry 600.
        for (final Object item : Arrays.asList(values)) {

            final PrinterResolution resolution = (PrinterResolution) item;
            dpis.add(resolution.getFeedResolution(100));
        }
        if (dpis.isEmpty()) {

            dpis.add(defaultDpi(service));
        }
        return dpis;
    }

    public static synchronized void suspendFlush() {

        final ScheduledFuture<?> updateTask = UPDATE_TASK.get();
        // A task that has already finished cannot be cancelled, so it stays stored, and loop
        // replaces it later because isDone returns true.
        if (updateTask != null && updateTask.cancel(true)) {

            UPDATE_TASK.set(null);
        }
    }

    public static PrintService updateDefaultPrintService() {

        final PrintService default0 = PrintServiceLookup.lookupDefaultPrintService();
        final AtomicReference<PrintService> _default = DEFAULT_PRINT_SERVICE;
        final PrintService old = _default.get();
        // A reported system default always replaces the stored one; a name change is only logged.
        if (default0 != null) {

            if (old == null) {

                log.info("init default printer {} ", default0.getName());
            } else if (!CacheUtils.isEqual(old.getName(), default0.getName())) {

                log.info("default printer {} change to {}", old.getName(), default0.getName());
            }
            _default.set(default0);
        } else if (old == null) {

            final Set<PrintService> services = allPrinterService();
            Optional2<PrintService> optional = Optional2.empty();
            for (final PrintService print : services) {
                optional = Optional2.of(print);
                break;
            }

            if (!optional.isPresent()) {
                throw new IllegalStateException("you don't have a default printer");
            }
            log.info("not found default printer");
            _default.set(optional.get());
        }
        // Returns the system lookup result rather than the stored value, so callers get null when
        // a fallback was used or kept.
        return default0;
    }
}
