/*
 * Groups the resource-loading configuration: flags for cache cleanup and the print queue, a
 * separate Request for each resource kind, lookup URLs, the disk cache path and proxy settings.
 * toString serializes the whole object to JSON with Gson.
 */
package com.milavan.print.core.resource.bean;

import com.milavan.print.core.resource.ProxySetting;
import com.milavan.print.core.resource.provider.ImageResourceProvider;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import lombok.Data;

@Data
public class ResourceProperties {
    boolean cleanCachesOnRestart=true;
    boolean suspendPrintQueueOnTaskFailure=false;
    Request imageRequest =new Request();
    ImageResourceProvider imageResourceProvider
            =null;
    Request scriptRequest =new Request();
    /**
     * Uses a 10-second timeout with the default unit, and keeps every source enabled.
     */
    Request fontConfigRequest =new Request(10);
    Request imageConfigRequest =new Request(10);
    /**
     * Fonts skip both the disk and memory caches and load only from the network, with a 10-second
     * timeout.
     */
    Request fontRequest =new Request(false,false,true,10, TimeUnit.SECONDS);

    String dynamicImageMapperUrl ="https://print-service.example/cloudprint/image/list.json";
    String sgDynamicImageMapperUrl="https://template.sg.print-service.example/imageList";
    String fontConfigUrl ="https://cdn.print-service.example/waybill-print/fonts/config/fontConfig.json";
    String diskPath="caches/";
    boolean fontCheck;
    ProxySetting proxySetting=new ProxySetting();

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
