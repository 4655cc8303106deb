/*
 * Renders task messages either into one image entry per page or into a single PDF byte array. Each
 * public rendering method first calls init, which on its first call per instance records the SDK
 * identity and version, registers a global event listener, builds the Guice injector and sets
 * resource request caching; later calls return at once. Rendering then opens a context through
 * ContextHolder, stores the task message and printer properties in it, turns every document into
 * pages with the injected Document2Pages, renders those pages, and closes the context in a finally
 * block. onTaskEvent separately logs received task messages as JSON passed through CacheUtils.
 */
package com.milavan.print.core.bootstrap;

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
import com.milavan.print.core.processor.impl.Page2Image2;
import com.milavan.print.core.processor.impl.Pages2PdfBytes2;
import com.milavan.print.core.processor.layered.ImageLayeringUtils;
import com.milavan.print.core.processor.layered.Page2LayeredImage;
import com.milavan.print.core.resource.bean.ResourceProperties;
import com.milavan.print.core.template.base.context.Context;
import com.milavan.print.core.template.base.element.Page;
import com.google.gson.Gson;
import com.google.inject.Guice;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import lombok.Data;
import lombok.experimental.SuperBuilder;
import app.util.CacheUtils;
import app.util.CharsetConstants;
import app.util.GlobalEventListener;
import app.util.PrintLogger;
import app.util.ResourceSurface;
import app.util.VersionInfo;

/**
 * 打印核心入口：将任务消息渲染为图片或 PDF
 *
 */
@Data
@SuperBuilder
public class PrintCoreBootStrap {

    /**
     * Held per instance, not static, so each bootstrap builds its own injector on first use; a
     * non-null value marks init as done.
     */
    private final AtomicReference<Injector> INJECTOR_REF = new AtomicReference<>();

    // 是否 支持分层image 还是 整张 image
    final boolean supportLayeredImage;
    // 缩放比例
    final double scale;
    // 旋转参数
    final double rotate;
    // sdk标示
    final String identity;

    /**
     * Public static hook for events; it hands every event to handleTaskEvent, which acts on task
     * events only.
     */
    public static void onTaskEvent(EventObject event) {
        handleTaskEvent(event);
    }

    private static void handleTaskEvent(EventObject event) {
        // Only TaskMessageReceivedEvent is handled; any other EventObject is dropped without
        // logging.
        if (event instanceof TaskMessageReceivedEvent) {
            TaskMessageReceivedEvent taskEvent = (TaskMessageReceivedEvent) event;
            TaskMessage taskMessage = taskEvent.getTaskMessage();

            Gson gson = new Gson();
            String json = gson.toJson(taskMessage);
            // The JSON is turned into UTF-8 bytes and run through CacheUtils encode before
            // logging, so the log holds the encoded form rather than the raw JSON.
            PrintLogger.log(CacheUtils.getInstance().encode(json.getBytes(CharsetConstants.UTF_8)));
        }
    }

    /**
     * Synchronized so concurrent first callers create only one injector; the null check makes
     * every later call a no-op, so a different identity passed after the first call is not
     * applied.
     */
    public synchronized void init(String identity) {
        if (Objects.nonNull(INJECTOR_REF.get())) {
            return;
        }

        // The identity is stored with an "sdk$" prefix, e.g. "abc" becomes "sdk$abc".
        EnvHelper.sdkIdentity("sdk$" + identity);
        EnvHelper.sdkVersion(VersionInfo.VERSION);

        // register event
        EventCenterService.globalRegister(new GlobalEventListener());

        final Injector injector = Guice.createInjector(new PrintCoreModule());
        // Stored before the properties below are adjusted; other init callers wait on the method
        // lock, so they return only after the whole setup has run.
        INJECTOR_REF.set(injector);

        final ResourceProperties properties = injector.getInstance(ResourceProperties.class);
        // Image and, below, script resources are cached on disk only, not in memory, each with a
        // timeout value of 30.
        properties.getImageRequest().setUseDisk(true);
        properties.getImageRequest().setUseMemory(false);
        properties.getImageRequest().setTimeout(30L);

        properties.getScriptRequest().setUseDisk(true);
        properties.getScriptRequest().setUseMemory(false);
        properties.getScriptRequest().setTimeout(30L);

        // Font config and image config requests use neither disk nor memory caching.
        properties.getFontConfigRequest().setUseDisk(false);
        properties.getFontConfigRequest().setUseMemory(false);

        properties.getImageConfigRequest().setUseDisk(false);
        properties.getImageConfigRequest().setUseMemory(false);
    }

    /**
     * 获取多个layeredImage，每页一张。
     *
     */
    public List<LayeredImage> layeredImage(TaskMessage taskMessage) {
        // Passes the builder-set identity field, so whichever rendering call runs first fixes the
        // SDK identity for this instance.
        init(identity);

        List<LayeredImage> layeredImages = new ArrayList<>();
        // Kept null until the context is obtained so the finally block only closes a context that
        // was actually opened.
        Context context = null;
        try {
            // 构造新的上下文
            context = ContextHolder.context();
            context.put(PropertyConstant.TASK_MESSAGE, taskMessage);
            // computeIfAbsent keeps any printer properties already in the context and creates a
            // default Printer only when none is present.
            context.computeIfAbsent(PropertyConstant.PRINTER_PROPERTIES, Printer::new);

            final Document2Pages document2Pages = INJECTOR_REF.get().getInstance(Document2Pages.class);

            // One Page2Image2 is shared: it renders flat pages directly and is wrapped by
            // Page2LayeredImage for layered pages.
            final Page2Image2 page2Image = new Page2Image2(scale, rotate);
            final Page2LayeredImage page2LayeredImage = new Page2LayeredImage(page2Image, ImageLayeringUtils.DEFAULT_PIXEL_MAPPING);

            // Counts pages across all documents and is used only in the log line, giving each page
            // a running index.
            int count = 0;
            final List<TaskMessage.Document> documents = taskMessage.getTask().getDocuments();
            for (TaskMessage.Document document : documents) {
                final List<Page> pages = document2Pages.process(context, document);
                for (Page page : pages) {
                    boolean layeredImageRequest = requestLayeredImage(page);
                    PrintLogger.log("{}^{}^{}^{}", taskMessage.getRequestID(), count, layeredImageRequest, supportLayeredImage);
                    // Layered output needs both the page's own request flag and
                    // supportLayeredImage; e.g. a page flagged true on an instance built with
                    // supportLayeredImage false still gets one flat surface wrapped as
                    // LayeredImage(false, ...).
                    if (layeredImageRequest && supportLayeredImage) {
                        List<ResourceSurface> layeredImageList = page2LayeredImage.process(page);
                        layeredImages.add(new LayeredImage(true, layeredImageList));
                    } else {
                        ResourceSurface resourceSurface = page2Image.process(page);
                        layeredImages.add(new LayeredImage(false, Collections.singletonList(resourceSurface)));
                    }
                    count++;
                }
            }
        } finally {
            // Runs even when page conversion throws, so the context does not outlive the call.
            if (Objects.nonNull(context)) {
                ContextHolder.close();
            }
        }

        // One entry per page in document order; an empty document list gives an empty list.
        return layeredImages;
    }

    /**
     * 获取pdf
     *
     */
    public byte[] pdf(TaskMessage taskMessage) {
        init(identity);

        byte[] resourceSurface = null;
        Context context = null;
        try {
            // 构造新的上下文
            context = ContextHolder.context();
            context.put(PropertyConstant.TASK_MESSAGE, taskMessage);
            context.computeIfAbsent(PropertyConstant.PRINTER_PROPERTIES, Printer::new);

            final Document2Pages document2Pages = INJECTOR_REF.get().getInstance(Document2Pages.class);

            final Pages2PdfBytes2 pages2PdfBytes = new Pages2PdfBytes2(scale, rotate, true);
            // Pages from all documents are gathered first so the whole task becomes one PDF rather
            // than one per document.
            final List<Page> allPages = new LinkedList<>();
            final List<TaskMessage.Document> documents = taskMessage.getTask().getDocuments();
            for (TaskMessage.Document document : documents) {
                final List<Page> pages = document2Pages.process(context, document);
                allPages.addAll(pages);
            }

            resourceSurface = pages2PdfBytes.process2bytes(allPages);
        } finally {
            if (Objects.nonNull(context)) {
                ContextHolder.close();
            }
        }
        return resourceSurface;
    }

    /**
     * Returns true only when the page has a context whose REQUEST_LAYERED_IMAGE value is
     * Boolean.TRUE; a missing context, a missing key or false all give false.
     */
    boolean requestLayeredImage(Page page) {
        final Context pageContext = page.getPageContext();
        if (Objects.isNull(pageContext)) {
            return false;
        }
        final Boolean requestLayeredImage = pageContext.get(PropertyConstant.REQUEST_LAYERED_IMAGE);
        // Boolean.TRUE.equals treats a null lookup result as false without unboxing it.
        return Boolean.TRUE.equals(requestLayeredImage);
    }
}
