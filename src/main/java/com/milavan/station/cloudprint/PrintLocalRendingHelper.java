/*
 * Entry point for rendering print previews on the device. init must run once, with a writable
 * directory, before any renderer is handed out. It points the JVM factory system properties at the
 * app.util implementations, sets whether fonts may load remotely, and redirects user.home to that
 * directory. getPrintRenderer then builds an AndroidPrintCoreBootStrap from an app identity plus
 * render and request settings, initialises it and returns it as an IPrintRenderer. Before init has
 * run, both overloads return null.
 */
package com.milavan.station.cloudprint;

import com.milavan.print.core.helper.EnvHelper;
import com.milavan.print.core.js.engine.RhinoJsEngineFactory;
import com.milavan.print.core.resource.provider.ImageResourceProvider;
import com.milavan.station.cloudprint.config.AppIdentity;
import com.milavan.station.cloudprint.config.PrintRendererConfig;
import com.milavan.station.cloudprint.config.RequestConfig;
import com.milavan.station.cloudprint.config.RequestConfigGroup;
import com.milavan.station.cloudprint.core.AndroidPrintCoreBootStrap;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.DocumentFactoryImpl;
import app.util.FactoryProperties;
import app.util.FontLocation;
import app.util.ImageFactoryImpl;
import app.util.XmlFactoryImpl;

/**
 * 云打印本地渲染
 */
public class PrintLocalRendingHelper {

    /**
     * Process-wide flag read by every method here. It is set only at the end of init, after all
     * the properties are in place.
     */
    private static AtomicBoolean init = new AtomicBoolean(false);

    /**
     * 请在application中初始化
     * PrintLocalRendingHelper.init(getDir("fonts", Context.MODE_PRIVATE), false);
     */
    public static void init(File dir, boolean supportRemote) {
        if (!init.get()) {
            //xml解析
            System.setProperty(FactoryProperties.DOCUMENT_FACTORY_KEY, DocumentFactoryImpl.class.getName());
            System.setProperty("xml.factory", XmlFactoryImpl.class.getName());
            //图片
            System.setProperty("graphics.image.factory.impl", ImageFactoryImpl.class.getName());
            //javascript解析
            System.setProperty("js.engine", RhinoJsEngineFactory.class.getName());
            EnvHelper.loadRemoteFont(supportRemote);
            // From here on, code that resolves paths from user.home resolves them under dir.
            System.setProperty("user.home",dir.getAbsolutePath());
            init.getAndSet(true);

        }
    }

    /**
     * Does something only after init: it reads FontLocation.FONTS_PATH and writes it to standard
     * output.
     */
    public static void speedUpFirstPrint() {
        if (init.get()){
            System.out.println(FontLocation.FONTS_PATH);
        }
    }

    /**
     * Defaults are scale 3, no rotation and layered images on. All four request kinds use
     * RequestConfig.DEFAULT (disk cache on, memory cache off, 30 s timeout), and no image resource
     * provider is given.
     */
    public static IPrintRenderer getPrintRenderer(AppIdentity appIdentity) {
        // 未调用 init 时不提供渲染器
        if (!init.get()) {
            return null;
        }
        PrintRendererConfig printRendererConfig = new PrintRendererConfig.Builder()
                .scale(3)
                .rotate(0)
                .supportLayeredImage(true)
                .build();
        RequestConfigGroup requestConfigGroup = new RequestConfigGroup.Builder()
                .imageRequestConfig(RequestConfig.DEFAULT)
                .scriptRequestConfig(RequestConfig.DEFAULT)
                .fontConfigRequest(RequestConfig.DEFAULT)
                .imageConfigRequestConfig(RequestConfig.DEFAULT)
                .build();
        return getPrintRenderer(appIdentity, printRendererConfig, requestConfigGroup, null);
    }

    /**
     * appIdentity and printRendererConfig are dereferenced, so they must not be null. The
     * bootstrap's init runs with the same identity before the renderer is returned.
     */
    public static IPrintRenderer getPrintRenderer(AppIdentity appIdentity,
                                                  PrintRendererConfig printRendererConfig,
                                                  RequestConfigGroup requestConfigGroup,
                                                  ImageResourceProvider imageResourceProvider) {
        if (!init.get()) {
            return null;
        }
        IPrintRenderer printRenderer = new AndroidPrintCoreBootStrap.Builder()
                .supportLayeredImage(printRendererConfig.supportLayeredImage)
                .scale(printRendererConfig.scale)
                .rotate(printRendererConfig.rotate)
                .identity(appIdentity.identity)
                .requestConfig(requestConfigGroup)
                .imageResourceProvider(imageResourceProvider)
                .build();
        ((AndroidPrintCoreBootStrap)printRenderer).init(appIdentity.identity);
        return printRenderer;
    }
}
