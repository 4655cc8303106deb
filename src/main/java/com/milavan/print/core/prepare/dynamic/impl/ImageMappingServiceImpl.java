/*
 * Keeps a map from image bind codes to URLs for dynamic images. After construction, init submits a
 * background task that builds a request from ResourceProperties and fetches the mapping text
 * through ResourceService. It parses that text in convert as a JSON list of BinCode entries and
 * merges the result into a concurrent map. mapping(key) reads that map and returns an empty string
 * for an unknown key, so every lookup made before the load finishes, or after it fails, gets "".
 */
package com.milavan.print.core.prepare.dynamic.impl;

import com.milavan.print.core.compat.AsyncUtils;
import com.milavan.print.core.prepare.dynamic.ResourceMappingService;
import com.milavan.print.core.resource.ResourceService;
import com.milavan.print.core.resource.bean.ResourceLoadRequest;
import com.milavan.print.core.resource.bean.ResourceProperties;
import com.milavan.print.core.template.base.element.Image;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import lombok.Data;
import app.util.CacheUtils;
import app.util.CharsetUtils;
import app.util.ImageMappingMapper;
import app.util.LogManager2;
import app.util.Logger4;
import app.util.StreamUtils;

@Named("imageMapping")
@Singleton
public class ImageMappingServiceImpl implements ResourceMappingService<Image> {
    private static final Logger4 log = LogManager2.getLogger("template_print");

    /**
     * Concurrent because the background task writes this map while callers of mapping(key) read it
     * from other threads.
     */
    final Map<String, String> mapping = new ConcurrentHashMap<>();

    final ResourceService resourceService;

    final ResourceProperties properties;

    /**
     * Gson fills these fields by matching the JSON names bindCode, bindType and url.
     */
    @Data
    static class BinCode {
        String bindCode;

        int bindType;

        String url;
    }

    @Inject
    public ImageMappingServiceImpl(ResourceService resourceService, ResourceProperties properties) {
        this.resourceService = resourceService;
        this.properties = properties;
    }

    public static String readString(InputStream in) {
        return StreamUtils.readString(in, CharsetUtils.UTF_8);
    }

    public Map<String, String> convert(String text) {
        Type listType = new TypeToken<List<BinCode>>() {
        }.getType();
        // If Gson yields null, for example for empty text, the loop below throws; in init that
        // throw is caught and logged.
        List<BinCode> all = new Gson().fromJson(text, listType);
        Map<String, String> map = new HashMap<>();
        for (BinCode d : all) {
            // Entries lacking a code or a URL are skipped; when a code repeats, the later entry's
            // URL wins.
            if (d.getBindCode() != null && d.getUrl() != null) {
                map.put(d.getBindCode(), d.getUrl());
            }
        }
        return map;

    }

    @Override
    public String defaultKey() {
        return "";
    }

    @PostConstruct
    public void init() {
        // load the dynamic image mapping in the background
        AsyncUtils.DEFAULT_EXECUTOR.submit(() -> {
            ResourceLoadRequest request = ResourceLoadRequest.builder()
                    .ref(properties.getDynamicImageMapperUrl())
                    .apply(new ImageMappingMapper())
                    .request(properties.getImageConfigRequest())
                    .build();

            try {
                // The cast assumes the ImageMappingMapper set on the request produces a String.
                String resource = (String) resourceService.resource(request);
                Map<String, String> mapping = convert(resource);
                // putAll merges into the map, adding or overwriting the loaded keys while leaving
                // other keys in place.
                this.mapping.putAll(mapping);
            } catch (Throwable e) {
                // Any failure, parsing included, is only logged, so the map keeps whatever it held
                // before.
                log.error("init dynamic image failed", e);
            }

        });
    }

    @Override
    public String mapping(String key) {
        return CacheUtils.getOrDefault(mapping, key, "");
    }
}
