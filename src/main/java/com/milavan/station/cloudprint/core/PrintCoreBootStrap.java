/*
 * Turns a print task message into either per-page images (some possibly split into layers) or one
 * PDF byte array. A Builder collects identity, rotation, scale, an optional image provider and
 * request settings, and the constructor uses RequestConfig.DEFAULT for all four request settings
 * when no group is given. Both render methods first call init, which runs its setup at most once
 * per instance: it sets SDK identity and version, registers a task-message logger, creates the
 * Guice injector and applies the request settings to the injected ResourceProperties. Rendering
 * then fills the context from ContextHolder with the task message and a printer, expands each
 * document into pages, converts them, and closes the context in a finally block.
 */
package com.milavan.station.cloudprint.core;

import com.milavan.print.core.configuration.PrintCoreModule;
import com.milavan.print.core.event.bean.TaskMessageReceivedEvent;
import com.milavan.print.core.event.service.EventCenterService;
import com.milavan.print.core.helper.ContextHolder;
import com.milavan.print.core.helper.EnvHelper;
import com.milavan.print.core.message.PropertyConstant;
import com.milavan.print.core.message.bean.TaskMessage;
import com.milavan.print.core.message.processor.Document2Pages;
import com.milavan.print.core.print.bean.Printer;
import com.milavan.print.core.processor.bean.LayeredImage;
import com.milavan.print.core.processor.bean.PrintPaperTemplateEnum;
import com.milavan.print.core.processor.impl.Page2Image3;
import com.milavan.print.core.processor.impl.Pages2PdfBytes2;
import com.milavan.print.core.processor.layered.ImageLayeringUtils;
import com.milavan.print.core.processor.layered.Page2LayeredImage;
import com.milavan.print.core.resource.bean.Request;
import com.milavan.print.core.resource.bean.ResourceProperties;
import com.milavan.print.core.resource.provider.ImageResourceProvider;
import com.milavan.print.core.template.base.context.Context;
import com.milavan.print.core.template.base.element.Page;
import com.milavan.station.cloudprint.config.RequestConfig;
import com.milavan.station.cloudprint.config.RequestConfigGroup;
import com.milavan.station.cloudprint.core.property.PropertyCompat;
import com.google.gson.Gson;
import com.google.inject.Guice;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.util.CacheUtils;
import app.util.CharsetConstants;
import app.util.PrintLogger;
import app.util.ResourceSurface;
import app.util.SdkBuildConfig;

public class PrintCoreBootStrap {

    /**
     * Holds the injector created by init; a non-null value means setup has already run, and both
     * render methods read it only after calling init.
     */
    private final AtomicReference<Injector> INJECTOR_REF = new AtomicReference<>();

    public final String identity;

    /**
     * When false, every page is rendered as one flat image, even if the page asks for layers.
     */
    public final boolean supportLayeredImage;
    /**
     * Rotation and scale are passed unchanged to Page2Image3 for images and to Pages2PdfBytes2 for
     * PDFs.
     */
    public final double rotate;
    public final double scale;
    /**
     * Optional; when null, init leaves the image provider in ResourceProperties as it is.
     */
    public final ImageResourceProvider imageResourceProvider;

    /**
     * Applied by init to the image, script, font-config and image-config requests, in that order.
     */
    public final RequestConfig imageRequestConfig;
    public final RequestConfig scriptRequestConfig;
    public final RequestConfig fontConfigRequest;
    public final RequestConfig imageConfigRequestConfig;

    public PrintCoreBootStrap(Builder builder) {
        this.identity = builder.identity;
        this.supportLayeredImage = builder.supportLayeredImage;
        this.rotate = builder.rotate;
        this.scale = builder.scale;
        this.imageResourceProvider = builder.imageResourceProvider;

        // With a group, each field is copied as is, and a null field is replaced with the default
        // later in initRequestConfig.
        if (builder.requestConfigGroup != null) {
            RequestConfigGroup requestConfigGroup = builder.requestConfigGroup;

            this.imageRequestConfig = requestConfigGroup.imageRequestConfig;
            this.scriptRequestConfig = requestConfigGroup.scriptRequestConfig;
            this.fontConfigRequest = requestConfigGroup.fontConfigRequestConfig;
            this.imageConfigRequestConfig = requestConfigGroup.imageConfigRequestConfig;

        } else {
            this.imageRequestConfig = RequestConfig.DEFAULT;
            this.scriptRequestConfig = RequestConfig.DEFAULT;
            this.fontConfigRequest = RequestConfig.DEFAULT;
            this.imageConfigRequestConfig = RequestConfig.DEFAULT;
        }
    }

    /**
     * Copies the disk-cache flag, memory-cache flag and timeout onto one injected Request; a null
     * config means RequestConfig.DEFAULT.
     */
    private void initRequestConfig(Request request, RequestConfig requestConfig) {

        if (requestConfig == null) {
            requestConfig = RequestConfig.DEFAULT;
        }

        request.setUseDisk(requestConfig.useDiskCache);
        request.setUseMemory(requestConfig.useMemoryCache);
        request.setTimeout(requestConfig.timeOutSec);
    }

    /**
     * Registered as a global event listener, so it receives other events too; anything that is not
     * a TaskMessageReceivedEvent is ignored. The task message is serialized to JSON, and its UTF-8
     * bytes are encoded through CacheUtils before logging.
     */
    private static void logTaskMessage(Object eventObject) {

        if (eventObject instanceof TaskMessageReceivedEvent) {
            TaskMessage taskMessage = ((TaskMessageReceivedEvent) eventObject).getTaskMessage();
            Gson gson = new Gson();
            String taskMessageStr = gson.toJson(taskMessage);
            PrintLogger.log(CacheUtils.getInstance().encode(taskMessageStr.getBytes(CharsetConstants.UTF_8)));
        }
    }

    /**
     * Being synchronized, together with the null check, makes concurrent first calls run the setup
     * once. The identity gets the prefix "sdk$" before it reaches EnvHelper.
     */
    public synchronized void init(String identity) {
        if (INJECTOR_REF.get() != null) {
            return;
        }
        EnvHelper.sdkIdentity("sdk$" + identity);
        EnvHelper.sdkVersion(SdkBuildConfig.VERSION);
        EventCenterService.globalRegister(PrintCoreBootStrap::logTaskMessage);

        Injector injector = Guice.createInjector(new PrintCoreModule(false));
        INJECTOR_REF.set(injector);

        ResourceProperties properties = injector.getInstance(ResourceProperties.class);
        initRequestConfig(properties.getImageRequest(), imageRequestConfig);
        initRequestConfig(properties.getScriptRequest(), scriptRequestConfig);
        initRequestConfig(properties.getFontConfigRequest(), fontConfigRequest);
        initRequestConfig(properties.getImageConfigRequest(), imageConfigRequestConfig);

        // Only replaces the provider when the Builder supplied one.
        if (this.imageResourceProvider != null) {
            properties.setImageResourceProvider(this.imageResourceProvider);
        }
    }

    /**
     * Returns one LayeredImage per page, ordered by document and then by page. Example: two
     * documents of 3 and 2 pages give 5 entries, and the log shows pageIndexGlobal running from 0
     * to 4.
     */
    public List<LayeredImage> layeredImage(PrintPaperTemplateEnum printPaperTemplateEnum, TaskMessage taskMessage) {

        // Setup happens lazily here with the Builder's identity, so callers never need to call
        // init first.
        this.init(identity);

        Context context = null;
        List<LayeredImage> res = new ArrayList<>();
        try {

            context = ContextHolder.context();
            context.put(PropertyConstant.TASK_MESSAGE, taskMessage);
            // Adds a default Printer only if the context holds none yet.
            context.computeIfAbsent(PropertyConstant.PRINTER_PROPERTIES, Printer::new);

            Document2Pages document2Pages = INJECTOR_REF.get().getInstance(Document2Pages.class);
            Page2Image3 page2Image = new Page2Image3(printPaperTemplateEnum, scale, rotate);
            // The layered converter wraps the same Page2Image3 used for flat pages, so both paths
            // share template, scale and rotation.
            Page2LayeredImage page2LayeredImage = new Page2LayeredImage(page2Image, ImageLayeringUtils.DEFAULT_PIXEL_MAPPING);

            System.out.println("layeredImage realStart -> timeMills=" + System.currentTimeMillis());

            int pageIndexGlobal = 0;
            // Collects per-page and per-document durations in milliseconds, printed once after all
            // documents.
            List<String> costTimes = new ArrayList<>();
            for (TaskMessage.Document document : taskMessage.getTask().getDocuments()) {

                long docT1 = System.currentTimeMillis();
                for (Page page : document2Pages.process(context, document)) {

                    long pageT2 = System.currentTimeMillis();

                    boolean requestLayeredImage = requestLayeredImage(page);
                    // Logs request id, global page index, whether the page asked for layers and
                    // whether layers are supported, joined by "^".
                    PrintLogger.log("{}^{}^{}^{}", taskMessage.getRequestID(), pageIndexGlobal, requestLayeredImage, supportLayeredImage);

                    // A layered entry (true plus all layer surfaces) needs both the page's request
                    // and supportLayeredImage; otherwise the entry is false with a single image.
                    if (requestLayeredImage && supportLayeredImage) {
                        List<ResourceSurface> layeredImages = page2LayeredImage.process(page);
                        res.add(new LayeredImage(true, layeredImages));
                    } else {
                        ResourceSurface image = page2Image.process(page);
                        res.add(new LayeredImage(false, Collections.singletonList(image)));
                    }

                    pageIndexGlobal++;
                    long costTime = System.currentTimeMillis() - pageT2;
                    costTimes.add("Page finish cost:" + costTime);
                }

                long docCostTime = System.currentTimeMillis() - docT1;
                costTimes.add("Document finish cost:" + docCostTime);
            }

            System.out.println("layeredImage finished. -> timeMills=" + System.currentTimeMillis() + ", costTimes=" + costTimes.toString());
            System.out.println("layeredImage finished. -> costTimes=" + costTimes.toString());
        } finally {
            // Close is skipped if ContextHolder.context() itself threw; conversion exceptions
            // still reach the caller, after the context is closed.
            if (context != null) {
                ContextHolder.close();
            }
        }

        return res;
    }

    /**
     * Collects every page of every document in order, then converts them all in one call into a
     * single PDF byte array.
     */
    public byte[] pdf(TaskMessage taskMessage) {
        this.init(identity);

        byte[] buff;
        Context context = null;
        try {
            context = ContextHolder.context();
            context.put(PropertyConstant.TASK_MESSAGE, taskMessage);
            context.computeIfAbsent(PropertyConstant.PRINTER_PROPERTIES, Printer::new);

            Document2Pages document2Pages = INJECTOR_REF.get().getInstance(Document2Pages.class);
            Pages2PdfBytes2 pages2PdfBytes2 = new Pages2PdfBytes2(scale, rotate, true);

            List<Page> pages = new LinkedList<>();
            for (TaskMessage.Document document : taskMessage.getTask().getDocuments()) {
                pages.addAll(document2Pages.process(context, document));
            }
            // Pages2PdfBytes2 was created with scale, rotate and true; the returned bytes go to
            // the caller unchanged.
            buff = pages2PdfBytes2.process2bytes(pages);
        } finally {
            if (context != null) {
                ContextHolder.close();
            }
        }

        return buff;
    }

    /**
     * A missing page context, a missing or non-true value, or any exception while reading all mean
     * false. The property is a BooleanCompatProperty, so the string "true" in any letter case also
     * counts as true.
     */
    boolean requestLayeredImage(Page page) {
        Context context = page.getPageContext();
        if (context == null) {
            return false;
        }

        try {
            Boolean requestLayeredImage = context.get(PropertyCompat.REQUEST_LAYERED_IMAGE);
            return Boolean.TRUE.equals(requestLayeredImage);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Unset fields keep Java defaults: identity and requestConfigGroup null, supportLayeredImage
     * false, rotate and scale 0.0.
     */
    public static class Builder {

        private String identity;
        private boolean supportLayeredImage;
        private double rotate;
        private double scale;
        private ImageResourceProvider imageResourceProvider = null;
        /**
         * Leaving this null makes all four request settings use the defaults.
         */
        private RequestConfigGroup requestConfigGroup;

        public Builder identity(String identity) {
            this.identity = identity;
            return this;
        }

        public Builder imageResourceProvider(ImageResourceProvider imageResourceProvider) {
            this.imageResourceProvider = imageResourceProvider;
            return this;
        }

        public Builder requestConfig(RequestConfigGroup requestConfigGroup) {
            this.requestConfigGroup = requestConfigGroup;
            return this;
        }

        public Builder rotate(double rotate) {
            this.rotate = rotate;
            return this;
        }

        public Builder scale(double scale) {
            this.scale = scale;
            return this;
        }

        public Builder supportLayeredImage(boolean supportLayeredImage) {
            this.supportLayeredImage = supportLayeredImage;
            return this;
        }

        public PrintCoreBootStrap build() {
            return new PrintCoreBootStrap(this);
        }
    }
}
