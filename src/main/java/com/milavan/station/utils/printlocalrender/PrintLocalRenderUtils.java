/*
 * Sets up local print rendering once, gives out one renderer per BusinessTag, renders label
 * bitmaps, and remembers the last render request so it can be replayed at startup. asyncInit waits
 * for the main thread to go idle. Then, on a serial queue, it calls init, registers the SEND_MAIL
 * renderer and, at a later idle moment, re-renders the cached template as a warm-up.
 * getPrintRender and getSpecialPrintRender share the RendererState maps, so the first call for a
 * tag fixes its renderer and later calls reuse it. The layeredImage wrappers render through a
 * renderer and then overwrite the single cached request, which readLastTemplateCache reads back.
 */
package com.milavan.station.utils.printlocalrender;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.print.core.helper.ContextHolder;
import com.milavan.print.core.message.PropertyConstant;
import com.milavan.print.core.print.bean.Printer;
import com.milavan.print.core.processor.bean.PrintPaperTemplateEnum;
import com.milavan.print.core.resource.provider.ImageResourceProvider;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.cloudprint.IPrintRenderer;
import com.milavan.station.cloudprint.PrintContent;
import com.milavan.station.cloudprint.PrintLocalRendingHelper;
import com.milavan.station.cloudprint.config.AppIdentity;
import com.milavan.station.cloudprint.config.PrintRendererConfig;
import com.milavan.station.cloudprint.config.RequestConfig;
import com.milavan.station.cloudprint.config.RequestConfigGroup;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.wenger_apm.XoneBLM;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.Queue;
import com.taobao.android.dispatchqueue.QueueType;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.AppLogger;

public class PrintLocalRenderUtils {

    private static final String TAG = "PrintLocalRenderUtils";

    /**
     * Appended as a string to the app's files directory path, so it starts with a slash.
     */
    private static final String CACHE_DIR = "/LocalRenderPrintCache";

    /**
     * Shared-preferences key holding the one most recent render request; each render overwrites
     * it.
     */
    private static final String LAST_CACHED_TEMPLATE_KEY = "last_cached_template";

    /**
     * Serial queue, so the init and warm-up tasks posted by asyncInit run one at a time in the
     * order posted.
     */
    private static final Queue singleThreadQueue = DispatchUtil.createQueue("LocalRenderPrintQueue", QueueType.SERIAL);

    public static Queue getQueue() {
        return singleThreadQueue;
    }

    /**
     * 本地模板渲染相关配置
     */
    private static class RendererState {
        // 初始化标记位
        private static final AtomicBoolean initialized = new AtomicBoolean(false);

        // 本地渲染配置
        private static final PrintRendererConfig defaultConfig;

        // 图片请求通用配置
        private static final RequestConfig requestConfig;

        // 图片请求配置
        private static final RequestConfigGroup requestConfigGroup;

        // 各业务-注册身份
        private static final Map<BusinessTag, AppIdentity> identities;

        // 各业务身份-渲染器
        private static final Map<AppIdentity, IPrintRenderer> renderers;

        // 图片资源请求提供方
        private static final ImageResourceProvider imageResourceProvider;

        static {
            // Renders at scale 1 with no rotation and layered images turned off; this is the
            // config every getPrintRender renderer uses.
            defaultConfig = new PrintRendererConfig.Builder()
                    .scale(1)
                    .rotate(0)
                    .supportLayeredImage(false)
                    .build();

            // Disk cache on, memory cache off, 30 second timeout; used only for the font-config
            // and image-config requests below.
            requestConfig = new RequestConfig.Builder()
                    .useDiskCache(true)
                    .useMemoryCache(false)
                    .timeOutSec(30)
                    .build();

            requestConfigGroup = new RequestConfigGroup.Builder()
                    .imageRequestConfig(RequestConfig.DEFAULT)
                    .scriptRequestConfig(RequestConfig.DEFAULT)
                    .fontConfigRequest(requestConfig)
                    .imageConfigRequestConfig(requestConfig)
                    .build();

            identities = new ConcurrentHashMap<>();

            renderers = new ConcurrentHashMap<>();

            // Passed to every renderer this class creates, so renderers get null as their image
            // resource provider.
            imageResourceProvider = null;
        }

    }

    /**
     * Holds one render request read back from storage; any field stays null when its key is
     * missing.
     */
    private static class CachedTemplate {
        private PrintPaperTemplateEnum templateEnum;
        private String taskCode;
        private List<PrintContent> printContents;
    }



    /**
     * Does nothing below API 23, because MessageQueue.addIdleHandler is reached through
     * Looper.getQueue. The context is held weakly, so a context that is gone by idle time just
     * skips all setup.
     */
    public static void asyncInit(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final WeakReference<Context> reference = new WeakReference<>(context);
            Looper.getMainLooper().getQueue().addIdleHandler(() -> {
                getQueue().async(() -> {
                    Context activity = reference.get();
                    if (activity != null) {
                        // Must run before the renderer is requested, since init sets up the
                        // helper's cache directory that renderers depend on.
                        init(activity);
                        // 预加载寄件面单打印
                        try {
                            getPrintRender(BusinessTag.SEND_MAIL);
                            // Queued as a second idle task so that replaying the last template
                            // does not run in the same idle slot as registration. The replay calls
                            // the renderer directly, not this class's layeredImage, so it does not
                            // rewrite the cache.
                            Looper.getMainLooper().getQueue().addIdleHandler(() -> {
                                getQueue().async(() -> {
                                    CachedTemplate template = readLastTemplateCache();
                                    if (template != null) {
                                        getPrintRender(BusinessTag.SEND_MAIL)
                                                .layeredImage(template.templateEnum, template.taskCode, template.printContents);
                                    }
                                });
                                // Returning false removes the idle handler after one run; true
                                // would replay on every idle.
                                return false;
                            });
                            System.gc();
                        } catch (Throwable e) {
                            TLogWrapper.loge("PrintLocalRenderUtils","asyncInit", "初始化寄件printRender失败", e);
                        }
                    }
                });
                // One-shot idle handler; the actual work runs on the serial queue, not the main
                // thread.
                return false;
            });
        }
    }

    /**
     * 初始化本地渲染
     */
    public static void init(Context context) {
        // getAndSet makes only the first caller run setup. The flag stays true even if setup
        // throws, so a failed init is logged and later calls skip it.
        if (!RendererState.initialized.getAndSet(true)) {
            try {
                XoneBLM.startBlm("CHAIN_CODE_RENDER_PRINT", "NODE_RENDER_PRINT_PRE_INIT");
                File cacheDir = new File(context.getFilesDir() + CACHE_DIR);
                // If the subdirectory neither exists nor can be created, the files directory
                // itself becomes the cache directory.
                if (!(cacheDir.exists() || cacheDir.mkdirs())) {
                    cacheDir = context.getFilesDir();
                }
                PrintLocalRendingHelper.init(cacheDir, false);
                PrintLocalRendingHelper.speedUpFirstPrint();
                XoneBLM.endBlm("CHAIN_CODE_RENDER_PRINT", "NODE_RENDER_PRINT_PRE_INIT", "", "", "NODE_EVENT_SUCCESS_CODE", null);
            } catch (Throwable e) {
                e.printStackTrace();
                // Errors are logged and reported through the failure end call, never rethrown, so
                // callers keep going without local rendering set up.
                TLogWrapper.loge(TAG, "init failed.", e.getMessage(), e);
                Map<String, Object> map = new HashMap<>();
                map.put("error", e.getMessage());
                XoneBLM.endBlm("CHAIN_CODE_RENDER_PRINT", "NODE_RENDER_PRINT_PRE_INIT", "", "", "FAILED", map);
            }
        }
    }

    /**
     * 根据业务名标识获取IPrintRenderer，如果没有会先执行注册
     */
    public static IPrintRenderer getPrintRender(BusinessTag businessTag) {
        XoneBLM.startBlm("CHAIN_CODE_RENDER_PRINT", "NODE_RENDER_PRINT_INIT");
        boolean isFirst = false;
        // Lock-free fast path: ConcurrentHashMap reads are safe, and the lock is taken only when
        // the tag has no identity yet.
        AppIdentity identity = RendererState.identities.get(businessTag);
        if (identity == null) {
            // double-check
            synchronized (PrintLocalRenderUtils.class) {
                // Re-read under the class lock so two threads missing at once register only one
                // renderer per tag.
                identity = RendererState.identities.get(businessTag);
                if (identity == null) {
                    TLogWrapper.logi(TAG, "getPrintRender", "创建PrintRenderer:" + businessTag.id + ", " + businessTag.desc);
                    // 执行注册
                    AppIdentity appIdentity = new AppIdentity.Builder()
                            .appName(MilavanRuntime.getInstance().getTtid() + "@" + businessTag.id)
                            .deviceId(MilavanRuntime.getInstance().getUtdid())
                            .build();

                    IPrintRenderer printRenderer = PrintLocalRendingHelper.getPrintRenderer(appIdentity,
                            RendererState.defaultConfig,
                            RendererState.requestConfigGroup,
                            RendererState.imageResourceProvider);

                    // The renderer is stored before the identity. A lock-free reader that sees the
                    // identity then always finds its renderer.
                    RendererState.renderers.put(appIdentity, printRenderer);
                    RendererState.identities.put(businessTag, appIdentity);
                    identity = appIdentity;
                    System.gc();
                    // Reported in the end call's map, so a timing that includes registration can
                    // be told apart from a plain lookup.
                    isFirst = true;
                }
            }
        }
        // Runs on every call, not only on first registration, so the printer property is set again
        // each time.
        initPrinterRender();
        Map<String, Object> map = new HashMap<>();
        map.put("isFirst", isFirst);
        XoneBLM.endBlm("CHAIN_CODE_RENDER_PRINT", "NODE_RENDER_PRINT_INIT", businessTag.desc, "", "NODE_EVENT_SUCCESS_CODE", map);
        return RendererState.renderers.get(identity);
    }

    /**
     * 获取特殊的IPrintRenderer
     */
    public static IPrintRenderer getSpecialPrintRender(BusinessTag businessTag,
                                                       PrintRendererConfig config,
                                                       RequestConfigGroup requestConfigGroup) {

        // Shares the identities map with getPrintRender. If the tag is already registered, the
        // given config and request group are ignored and the existing renderer is returned.
        // Likewise, a renderer registered here is what getPrintRender later returns for that tag.
        AppIdentity identity = RendererState.identities.get(businessTag);
        if (identity == null) {
            // double-check
            synchronized (PrintLocalRenderUtils.class) {
                identity = RendererState.identities.get(businessTag);
                if (identity == null) {
                    // 执行注册
                    AppIdentity appIdentity = new AppIdentity.Builder()
                            .appName(MilavanRuntime.getInstance().getTtid() + "@" + businessTag.id)
                            .deviceId(MilavanRuntime.getInstance().getUtdid())
                            .build();

                    IPrintRenderer printRenderer = PrintLocalRendingHelper.getPrintRenderer(appIdentity,
                            config,
                            requestConfigGroup,
                            RendererState.imageResourceProvider);

                    RendererState.renderers.put(appIdentity, printRenderer);
                    RendererState.identities.put(businessTag, appIdentity);
                    identity = appIdentity;
                }
            }
        }
        initPrinterRender();

        return RendererState.renderers.get(identity);
    }




    /**
     * Makes sure the shared print context has a Printer entry, creating one only if absent, then
     * turns on its top logo. Any failure is logged and swallowed.
     */
    public static void initPrinterRender() {
        try {
            com.milavan.print.core.template.base.context.Context context = ContextHolder.context();
            context.computeIfAbsent(PropertyConstant.PRINTER_PROPERTIES, Printer::new);
            Printer printer = context.get(PropertyConstant.PRINTER_PROPERTIES);
            printer.setNeedTopLogo(true);
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.log("[error]getAndInitPrinterRender -> onFailed." + e.getMessage());
        }
    }


    /**
     * The businessTag string is stored as the cache's taskCode. Caching happens only after
     * rendering returns, so a render that throws leaves the previous cache in place.
     */
    public static Bitmap layeredImage(IPrintRenderer printRenderer, String businessTag, PrintContent printContent, PrintPaperTemplateEnum templateEnum) {
        XoneBLM.startBlm("CHAIN_CODE_RENDER_PRINT", "NODE_RENDER_PRINT_RENDER_SINGLE");
        Bitmap bitmap = printRenderer.layeredImage(templateEnum, businessTag, printContent);
        XoneBLM.endBlm("CHAIN_CODE_RENDER_PRINT", "NODE_RENDER_PRINT_RENDER_SINGLE", businessTag, "", "NODE_EVENT_SUCCESS_CODE", null);
        cachedTemplate(templateEnum, businessTag, printContent, null);
        return bitmap;
    }

    /**
     * Same as the single-content version, but the whole list is cached.
     */
    public static Bitmap layeredImage(IPrintRenderer printRenderer, String businessTag, List<PrintContent> printContent, PrintPaperTemplateEnum templateEnum) {
        XoneBLM.startBlm("CHAIN_CODE_RENDER_PRINT", "NODE_RENDER_PRINT_RENDER_MULTI");
        Bitmap bitmap = printRenderer.layeredImage(templateEnum, businessTag, printContent);
        XoneBLM.endBlm("CHAIN_CODE_RENDER_PRINT", "NODE_RENDER_PRINT_RENDER_MULTI", businessTag, "", "NODE_EVENT_SUCCESS_CODE", null);
        cachedTemplate(templateEnum, businessTag, null, printContent);
        return bitmap;
    }

    /**
     * Builds the last-request record. Example: one content X is saved as
     * {"PrintPaperTemplateEnum":"ONE_SHEET","taskCode":..., "printContentList":"[X]"}. The list is
     * stored as a JSON string, not a nested array.
     */
    public static void cachedTemplate(PrintPaperTemplateEnum templateEnum, String taskCode, PrintContent printContent, List<PrintContent> printContentList) {
        JSONObject jsonObject = new JSONObject();
        if (templateEnum != null) {
            jsonObject.put("PrintPaperTemplateEnum", templateEnum.name());
        }
        jsonObject.put("taskCode", taskCode);
        if (printContent != null) {
            // A single content is wrapped in a one-element array, so the reader handles single and
            // list requests the same way.
            JSONArray tmp = new JSONArray();
            tmp.add(JSON.parseObject(printContent.toJSONString()));
            jsonObject.put("printContentList", tmp.toJSONString());
        }
        if (printContentList != null) {
            JSONArray tmp = new JSONArray();
            for (PrintContent content : printContentList) {
                tmp.add(JSON.parseObject(content.toJSONString()));
            }
            // When both a single content and a list are given, the list replaces the single entry
            // because it is written second.
            jsonObject.put("printContentList", tmp.toJSONString());
        }
        SharedPreUtils.getInstance(MilavanApplication.getInstance()).saveStorage(LAST_CACHED_TEMPLATE_KEY, jsonObject.toJSONString());
    }

    private static CachedTemplate readLastTemplateCache() {
        // A missing key yields null, which makes this return null and asyncInit skip the warm-up
        // render.
        String cachedText = SharedPreUtils.getInstance(MilavanApplication.getInstance()).getStorage(LAST_CACHED_TEMPLATE_KEY, null);
        if (cachedText != null) {
            JSONObject jsonObject = JSON.parseObject(cachedText);
            CachedTemplate result = new CachedTemplate();
            if (jsonObject.containsKey("PrintPaperTemplateEnum")) {
                // Enum names are stored with name(), so valueOf restores the same constant.
                result.templateEnum = PrintPaperTemplateEnum.valueOf(jsonObject.getString("PrintPaperTemplateEnum"));
            }
            String taskCode = jsonObject.getString("taskCode");
            // An empty or missing taskCode is left null.
            if (!TextUtils.isEmpty(taskCode)) {
                result.taskCode = taskCode;
            }
            if (jsonObject.containsKey("printContentList")) {
                // printContentList holds a string of JSON, so it is read with getString and parsed
                // by PrintContent.fromJsonArr.
                result.printContents = PrintContent.fromJsonArr(jsonObject.getString("printContentList"));
            }
            return result;
        }
        return null;
    }

    /**
     * Maps content type 73 to ONE_SHEET and 100 to DOUBLE_SHEET; any other value gives null, which
     * callers must handle.
     */
    public static PrintPaperTemplateEnum getPageSize(int contentType){
        if(contentType==73){
            return  PrintPaperTemplateEnum.ONE_SHEET;
        }else if(contentType==100){
            return PrintPaperTemplateEnum.DOUBLE_SHEET;
        }else {
            return  null;
        }

    }

}
