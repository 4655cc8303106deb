/*
 * Guice module wiring the print core. It binds the template engine and script compile service, a
 * resource service built here with an LFU memory cache and the shared AsyncUtils pool, sets of
 * element-prepare services and of document and page processors, and ResourceProperties loaded from
 * the client properties file. Nearly all bindings are eager singletons, so they are created when
 * the injector is built. The constructor flag decides whether the disk cache is cleared at
 * startup.
 */
package com.milavan.print.core.configuration;

import cn.hutool.cache.impl.LFUCache;

import com.milavan.print.core.compat.AsyncUtils;
import com.milavan.print.core.engine.parse.TemplateEngine;
import com.milavan.print.core.engine.parse.impl.XmlTemplateEngine;
import com.milavan.print.core.helper.PropertiesUtils;
import com.milavan.print.core.message.processor.CoordinateSystemProcessor;
import com.milavan.print.core.message.processor.Document2Pages;
import com.milavan.print.core.message.processor.Document2PrintDocument;
import com.milavan.print.core.message.processor.DocumentProcessor;
import com.milavan.print.core.message.processor.EmptyPageProcessor;
import com.milavan.print.core.message.processor.FilterIllegalCharactersProcessor;
import com.milavan.print.core.message.processor.PageProcessor;
import com.milavan.print.core.message.processor.PrintDataProcessor;
import com.milavan.print.core.message.processor.PrintDocument2Pages;
import com.milavan.print.core.prepare.ElementResourcePrepare;
import com.milavan.print.core.prepare.PrepareService;
import com.milavan.print.core.prepare.SinglePrepareElementService;
import com.milavan.print.core.prepare.dynamic.ResourceMappingService;
import com.milavan.print.core.prepare.dynamic.impl.FontDynamicServiceImpl;
import com.milavan.print.core.prepare.dynamic.impl.ImageMappingServiceImpl;
import com.milavan.print.core.prepare.impl.ImagePrepareServiceImpl;
import com.milavan.print.core.prepare.impl.PrepareServiceImpl;
import com.milavan.print.core.prepare.impl.TextPrepareElementServiceImpl;
import com.milavan.print.core.resource.Cache;
import com.milavan.print.core.resource.ResourceService;
import com.milavan.print.core.resource.bean.ResourceProperties;
import com.milavan.print.core.resource.impl.ResourceServiceImpl;
import com.milavan.print.core.script.service.CompileService;
import com.milavan.print.core.script.service.impl.ScriptServiceImpl;
import com.milavan.print.core.template.base.element.Image;
import com.milavan.print.core.template.base.element.Text;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.Multibinder;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import app.util.CacheUtils;
import app.util.CacheValue;
import app.util.LogManager2;
import app.util.Logger4;
import app.util.PathConstants;

public class PrintCoreModule extends AbstractBaseModule {

    private static final Logger4 log = LogManager2.getLogger("template_print");

    /**
     * Passed as the second argument of ResourceService.invalid; the no-argument constructor sets
     * it to true.
     */
    private final boolean clearDiskCache;

    public PrintCoreModule() {
        this.clearDiskCache = true;
    }

    public PrintCoreModule(boolean clearDiskCache) {
        this.clearDiskCache = clearDiskCache;
    }

    @Override
    protected void configure() {
        // Registers the @PostConstruct listener from AbstractBaseModule; without this call the
        // bindings below would not have those methods run.
        super.configure();
        bind(TemplateEngine.class).to(XmlTemplateEngine.class).asEagerSingleton();
        // resourceService() runs during configure, so its init and invalidation happen before any
        // other binding is created.
        bind(ResourceService.class).toInstance(this.resourceService());
        bind(CompileService.class).to(ScriptServiceImpl.class).asEagerSingleton();

        bind(ElementResourcePrepare.class).asEagerSingleton();

        // 图片资源映射服务, 可以动态指定资源打印
        bind(new TypeLiteral<ResourceMappingService<Image>>() {
        }).to(ImageMappingServiceImpl.class).asEagerSingleton();

        // 文本资源映射服务, 可以动态指定资源打印
        bind(new TypeLiteral<ResourceMappingService<Text>>() {
        }).to(FontDynamicServiceImpl.class).asEagerSingleton();

        // Consumers inject a Set<SinglePrepareElementService> holding both implementations;
        // supporting another element type means adding another binding here.
        final Multibinder<SinglePrepareElementService> multibinderForPrepareElement = Multibinder.newSetBinder(this.binder(), SinglePrepareElementService.class);
        multibinderForPrepareElement.addBinding().to(TextPrepareElementServiceImpl.class).asEagerSingleton();
        multibinderForPrepareElement.addBinding().to(ImagePrepareServiceImpl.class).asEagerSingleton();

        // Anything injecting Executor gets the same pool the resource service uses, so they share
        // its threads, queue and caller-runs fallback.
        bind(Executor.class).toInstance(AsyncUtils.DEFAULT_EXECUTOR);

        bind(PrepareService.class).to(PrepareServiceImpl.class).asEagerSingleton();

        // 资源配置文件
        bind(ResourceProperties.class).toInstance(this.resourceProperties());

        // 文档与页面的转换
        bind(PrintDocument2Pages.class).asEagerSingleton();
        // Bound as concrete classes with no interface, so injection points ask for these types
        // directly.
        bind(Document2Pages.class).asEagerSingleton();
        bind(Document2PrintDocument.class).asEagerSingleton();

        // Both processor sets use Multibinder, so another installed module can add processors
        // through newSetBinder with the same type.
        final Multibinder<DocumentProcessor> documentProcessors = Multibinder.newSetBinder(this.binder(), DocumentProcessor.class);
        documentProcessors.addBinding().to(PrintDataProcessor.class).asEagerSingleton();
        documentProcessors.addBinding().to(FilterIllegalCharactersProcessor.class).asEagerSingleton();

        final Multibinder<PageProcessor> pageProcessors = Multibinder.newSetBinder(this.binder(), PageProcessor.class);
        pageProcessors.addBinding().to(EmptyPageProcessor.class).asEagerSingleton();
        pageProcessors.addBinding().to(CoordinateSystemProcessor.class).asEagerSingleton();
    }


    public ResourceService resourceService() {
        // Capacity 1024 entries and a timeout of 30 minutes, passed as 1,800,000 ms.
        final LFUCache<Object, Object> lfuCache = CacheUtils.createLfuCache(1024, TimeUnit.MINUTES.toMillis(30));
        final Cache cache = new Cache() {

            @Override
            public void clear() {
                lfuCache.clear();
            }

            @Override
            public <R> CacheValue<R> get(String key) {
                // Each lookup is wrapped in CacheValue, including when nothing is found for the
                // key.
                return CacheValue.of(lfuCache.get(key));
            }

            @Override
            public <R> void put(Object key, R value) {
                lfuCache.put(key, value);
            }

        };
        // Disk cache root is PathConstants.CACHES_PATH; loading work goes to the shared pool.
        final ResourceService resourceService = new ResourceServiceImpl(PathConstants.CACHES_PATH, cache, AsyncUtils.DEFAULT_EXECUTOR);
        // init runs before invalid so the service is set up before its caches are invalidated.
        resourceService.init();
        // The first argument is always true; the second comes from the constructor flag.
        resourceService.invalid(true, this.clearDiskCache);
        return resourceService;
    }

    /**
     * 从配置文件中读取资源配置信息
     * 如果读取失败，则写入并返回默认配置信息
     */
    public ResourceProperties resourceProperties() {
        try {
            // Any exception while reading, such as a missing or unparsable file, falls through to
            // the defaults.
            return PropertiesUtils.readSettingFromPath(
                    PathConstants.CLIENT_PROPERTIES_FILE,
                    ResourceProperties.class
            );
        } catch (final Exception e) {
            final ResourceProperties properties = new ResourceProperties();
            try {
                // Writes the defaults so the next start can read them; a failed write is only
                // logged and the defaults are still returned.
                PropertiesUtils.writeSetting(PathConstants.CLIENT_PROPERTIES_FILE, properties);
            } catch (Throwable throwable) {
                log.error("init client properties failed {}", throwable.getMessage(), throwable);
            }
            return properties;
        }
    }

}
