/*
 * Implements IPrintRenderer for Android on top of PrintCoreBootStrap. Five of the layeredImage
 * overloads hand straight to LayeredImageRenderer and pass this bootstrap along. The overload that
 * takes a document id and a list of PrintContent builds a print TaskMessage itself instead. It
 * writes the JSON print command as text, parses it with Gson and renders it through the inherited
 * layeredImage. When no document id is supplied, one comes from a class-wide counter.
 */
package com.milavan.station.cloudprint.core;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.milavan.print.core.js.engine.RhinoJsEngineFactory;
import com.milavan.print.core.message.bean.TaskMessage;
import com.milavan.print.core.processor.bean.LayeredImage;
import com.milavan.print.core.processor.bean.PrintPaperTemplateEnum;
import com.milavan.print.core.resource.provider.ImageResourceProvider;
import com.milavan.station.cloudprint.IPrintRenderer;
import com.milavan.station.cloudprint.PrintContent;
import com.milavan.station.cloudprint.config.RequestConfigGroup;
import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import app.util.DocumentFactoryImpl;
import app.util.FactoryProperties;
import app.util.ImageFactoryImpl;
import app.util.LayeredImageRenderer;
import app.util.XmlFactoryImpl;

public class AndroidPrintCoreBootStrap extends PrintCoreBootStrap implements IPrintRenderer {

    /**
     * Private, so instances come only from Builder.build.
     */
    private AndroidPrintCoreBootStrap(AndroidPrintCoreBootStrap.Builder printCoreBootStrapBuilder) {
        super(printCoreBootStrapBuilder);
    }

    /**
     * Sets the same factory properties as PrintLocalRendingHelper.init before the superclass init
     * runs. They are therefore in place even when the helper was bypassed.
     */
    @Override
    public void init(String identity) {
        //xml解析
        System.setProperty(FactoryProperties.DOCUMENT_FACTORY_KEY, DocumentFactoryImpl.class.getName());
        System.setProperty("xml.factory", XmlFactoryImpl.class.getName());
        //图片
        System.setProperty("graphics.image.factory.impl", ImageFactoryImpl.class.getName());
        //javascript解析
        System.setProperty("js.engine", RhinoJsEngineFactory.class.getName());
        super.init(identity);
    }

    /**
     * 将 templateURL 对应的文档和 data 渲染成一个文档，生成预览图
     *
     * @param printPaperTemplateEnum 纸张规则
     * @param templateURL            对应的文档 URL
     * @param data                   打印的实际内容
     * @return 根据模板和打印内容渲染出来的预览图
     */
    @Override
    public Bitmap layeredImage(final PrintPaperTemplateEnum printPaperTemplateEnum, final String documentId, final String templateURL, final String data) {
        return LayeredImageRenderer.layeredImage(this, printPaperTemplateEnum, documentId, templateURL, data);
    }

    /**
     * @param printPaperTemplateEnum 纸张规则
     * @param templateURL            对应的文档 URL
     * @param data                   打印的实际内容
     */
    @Override
    public Bitmap layeredImage(final PrintPaperTemplateEnum printPaperTemplateEnum, final String templateURL, final String data) {
        return LayeredImageRenderer.layeredImage(this, printPaperTemplateEnum, templateURL, data);
    }

    /**
     * @param printPaperTemplateEnum 纸张规则
     */
    @Override
    public Bitmap layeredImage(final PrintPaperTemplateEnum printPaperTemplateEnum, final String documentId, final PrintContent printContent) {
        return LayeredImageRenderer.layeredImage(this, printPaperTemplateEnum, documentId, printContent);
    }

    /**
     * 将 templateURL 对应的文档和 data 渲染成一个文档，生成预览图
     */
    @Override
    public Bitmap layeredImage(final PrintPaperTemplateEnum printPaperTemplateEnum, final PrintContent printContent) {
        return LayeredImageRenderer.layeredImage(this, printPaperTemplateEnum, printContent);
    }

    /**
     * 将多个 templateURL 对应的文档和 data 渲染成一个文档，生成预览图
     */
    @Override
    public Bitmap layeredImage(final PrintPaperTemplateEnum printPaperTemplateEnum, final List<PrintContent> printContents) {
        return LayeredImageRenderer.layeredImage(this, printPaperTemplateEnum, printContents);
    }

    /**
     * Joins each content's toJSONString into one JSON array text, and null or empty input gives
     * []. For example, two contents give [c0,c1] with one comma between them.
     */
    private static String mixPrintContent(List<PrintContent> printContents) {
        String console = "[]";
        if (printContents != null && printContents.size() > 0) {
            StringBuilder strB = new StringBuilder();
            strB.append("[");
            strB.append(printContents.get(0).toJSONString());
            if (printContents.size() > 1) {
                for (int i = 1; i < printContents.size(); i++) {
                    strB.append(",");
                    strB.append(printContents.get(i).toJSONString());
                }
            }
            strB.append("]");
            console = strB.toString();
        }
        return console;
    }

    /**
     * Takes the next value from the shared counter, so the ids run 10000001, 10000002 and so on
     * within the process.
     */
    private static String newDocumentId() {
        StringBuilder strb = new StringBuilder();
        strb.append(Holder.documentId.getAndAdd(1));
        return strb.toString();
    }

    /**
     * A null or empty documentId is replaced by a generated one. The task is a print command with
     * an empty printer and a single document holding all the contents, parsed into a TaskMessage
     * by a fresh Gson.
     */
    private static TaskMessage newPrintTask(String documentId, List<PrintContent> printContents) {
        if (TextUtils.isEmpty(documentId)) {
            documentId = newDocumentId();
        }
        String taskTxt = "{\n" +
                "    \"cmd\":\"print\",\n" +
                "    \"task\":{\n" +
                "        \"printer\":\"\",\n" +
                "        \"documents\":[\n" +
                "            {\n" +
                "                \"documentID\":\"" + documentId + "\",\n" +
                "                \"contents\":" + mixPrintContent(printContents) + "\n" +
                "            }\n" +
                "        ]\n" +
                "    }\n" +
                "}\n ";
        return new Gson().fromJson(taskTxt, TaskMessage.class);
    }

    /**
     * Returns null when rendering gives no LayeredImage, or when the first one is null or has no
     * images. Otherwise it converts that first image into a Bitmap.
     */
    @Override
    public Bitmap layeredImage(PrintPaperTemplateEnum printPaperTemplateEnum,
            String documentId,
            List<PrintContent> printContents) {
        // This and the end line write timestamps to standard output, bracketing the render.
        System.out.println("layeredImage preStart -> timeMills=" + System.currentTimeMillis());
        List<LayeredImage> layeredImageList = layeredImage(printPaperTemplateEnum, newPrintTask(documentId, printContents));
        if (layeredImageList != null && layeredImageList.size()>0){
            // Only the first image of the first LayeredImage is returned, and the rest are
            // dropped. The image must be a ResourceSurface, or it throws ClassCastException.
            LayeredImage layeredImage = layeredImageList.get(0);
            if (layeredImage != null && layeredImage.getImages() != null && layeredImage.getImages().size()>0){
                System.out.println("layeredImage end -> timeMills="+System.currentTimeMillis());
                return layeredImage.getImages().get(0).getResource(Bitmap.class);
            }
        }
        return null;
    }
    /**
     * Keeps the counter in a nested class, so it is created when newDocumentId first touches it.
     */
    private static class Holder {
        private static AtomicLong documentId = new AtomicLong(10_000_001);
    }


    /**
     * Each setter is overridden only to return this subtype, so a call chain can end in a build()
     * that gives an AndroidPrintCoreBootStrap.
     */
    public static class Builder extends PrintCoreBootStrap.Builder {

        @Override
        public AndroidPrintCoreBootStrap build() {
            return new AndroidPrintCoreBootStrap(this);
        }

        @Override
        public AndroidPrintCoreBootStrap.Builder identity(String identity) {
            super.identity(identity);
            return this;
        }

        @Override
        public AndroidPrintCoreBootStrap.Builder imageResourceProvider(ImageResourceProvider imageResourceProvider) {
            super.imageResourceProvider(imageResourceProvider);
            return this;
        }

        @Override
        public AndroidPrintCoreBootStrap.Builder requestConfig(RequestConfigGroup requestConfigGroup) {
            super.requestConfig(requestConfigGroup);
            return this;
        }

        @Override
        public AndroidPrintCoreBootStrap.Builder rotate(double rotate) {
            super.rotate(rotate);
            return this;
        }

        @Override
        public AndroidPrintCoreBootStrap.Builder scale(double scale) {
            super.scale(scale);
            return this;
        }

        @Override
        public AndroidPrintCoreBootStrap.Builder supportLayeredImage(boolean supportLayeredImage) {
            super.supportLayeredImage(supportLayeredImage);
            return this;
        }
    }
}
