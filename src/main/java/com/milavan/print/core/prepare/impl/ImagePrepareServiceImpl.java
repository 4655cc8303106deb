/*
 * Prepares Image elements by starting an asynchronous image load and attaching its outcome to the
 * element. prepare first resolves images of imageType 2 through the image mapping service and
 * marks them failure-tolerant, then checks the source. It wraps load in an ObservableFuture from
 * PrepareService, installing the caller's Context when the runner runs on another thread. The
 * element then gets an observer on that future, plus a supplier that waits up to ten seconds and
 * returns the ResourceSurface or the error as a Pair.
 */
package com.milavan.print.core.prepare.impl;

import com.milavan.print.base.exception.ErrorCode;
import com.milavan.print.core.common.Pair;
import com.milavan.print.core.compat.ObservableFuture;
import com.milavan.print.core.helper.ContextHolder;
import com.milavan.print.core.message.exception.MessageException;
import com.milavan.print.core.prepare.PrepareService;
import com.milavan.print.core.prepare.SinglePrepareElementService;
import com.milavan.print.core.prepare.dynamic.ResourceMappingService;
import com.milavan.print.core.resource.ResourceService;
import com.milavan.print.core.resource.bean.ResourceLoadRequest;
import com.milavan.print.core.resource.bean.ResourceProperties;
import com.milavan.print.core.template.base.context.Context;
import com.milavan.print.core.template.base.element.Element;
import com.milavan.print.core.template.base.element.Image;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import app.util.ImageDecoderFactory;
import app.util.ImageFutureObserver;
import app.util.ImagePrepareMapper;
import app.util.LogManager2;
import app.util.Logger4;
import app.util.ResourceSurface;
import app.util.StringUtils3;

@Named
@Singleton
public class ImagePrepareServiceImpl implements SinglePrepareElementService {
    private static final Logger4 log = LogManager2.getLogger("template_print");

    final PrepareService prepareService;
    final ResourceService resourceService;
    final ResourceMappingService<Image> dynamicService;
    final ResourceProperties resourceProperties;

    @Inject
    public ImagePrepareServiceImpl(
            PrepareService prepareService,
            ResourceService resourceService,
            ResourceMappingService<Image> dynamicService,
            ResourceProperties resourceProperties) {
        this.prepareService = prepareService;
        this.resourceService = resourceService;
        this.dynamicService = dynamicService;
        this.resourceProperties = resourceProperties;
    }

    public static ResourceSurface decodeImage(InputStream in) {
        ImageDecoderFactory factory = ImageDecoderFactory.getInstance();
        return factory.decode(in);
    }

    public static void logDownloadedImage(Image image, ResourceSurface cache) {
        String cacheStr = cache == null ? null : cache.toString();
        // Prints to standard output rather than the logger; a null cache prints as "null".
        System.out.println("downloadImage -> " + cacheStr + ", " +
                "image.allowFailure=" + image.isAllowFailure());
    }

    /**
     * Uses the configured image provider when one is set, closing its stream after decoding, and
     * otherwise uses ResourceService with an ImagePrepareMapper. Any throwable becomes null when
     * allowFailure is true, or else a MessageException with DownloadFailure that carries the URL
     * and the cause's message.
     */
    ResourceSurface load(final String url, final boolean allowFailure) {
        try {
            ResourceSurface cache;
            if (resourceProperties.getImageResourceProvider() != null) {
                try (InputStream in = resourceProperties.getImageResourceProvider().loadImage(url)) {
                    cache = decodeImage(in);
                }
            } else {
                ResourceLoadRequest request = ResourceLoadRequest.builder()
                        .ref(url)
                        .apply(new ImagePrepareMapper())
                        .request(resourceProperties.getImageRequest())
                        .build();
                cache = (ResourceSurface) resourceService.resource(request);
            }
            return cache;
        } catch (Throwable e) {
            if (allowFailure) {
                log.warn("load image {} failed but allow failure", url, e);
                return null;
            } else {
                throw new MessageException(ErrorCode.DownloadFailure, "download image " + url + " " + e.getMessage());
            }
        }
    }

    @Override
    public ObservableFuture<?> prepare(Element element) {
        Image image = (Image) element;

        // For imageType 2, failure is always tolerated, and src is replaced only when the mapping
        // returns a non-empty URL; otherwise the existing src stays.
        if (image.getImageType() == 2) {
            image.setAllowFailure(true);

            String url = dynamicService.mapping(image.getImageCode());
            if (!StringUtils3.isEmpty(url)) {
                image.setSrc(url);
            }
        }

        Context context = ContextHolder.context();

        String src = image.getSrc();
        // An empty src is rejected only for images that must load; tolerant images go ahead, and a
        // failing load then yields null.
        if (StringUtils3.isEmpty(src) && !image.isAllowFailure()) {
            throw new MessageException(ErrorCode.image_src_empty, ErrorCode.image_src_empty.getMessage());
        }

        // The runner compares thread ids so that it installs and later closes the context only on
        // a different thread, which leaves the caller's own context untouched.
        long threadId = Thread.currentThread().getId();
        ObservableFuture future = prepareService.prepare(() -> {
            // carry the caller's context over when running on another thread
            if (Thread.currentThread().getId() != threadId) {
                ContextHolder.set(context);
            }
            try {
                return load(src, image.isAllowFailure());
            } finally {
                if (Thread.currentThread().getId() != threadId) {
                    ContextHolder.close();
                }
            }
        });
        // The observer is registered right after the future is created.
        future.startObserve(new ImageFutureObserver(image));

        // Errors, including a timeout after 10 seconds, are logged and returned in the Pair's
        // second slot instead of being thrown, with null as the image.
        image.setImage(() -> {
            try {
                ResourceSurface cache = (ResourceSurface) future.get(10, TimeUnit.SECONDS);
                return new Pair<>(cache, null);
            } catch (Throwable e) {
                log.error("get image {} failed", src, e);
                return new Pair<>(null, e);
            }
        });
        return future;
    }

    @Override
    public Class<? extends Element> support() {
        return Image.class;
    }
}
