/*
 * Turns a PrintDocument into pages by evaluating its templates and parsing each result. Plain-text
 * templates are evaluated from their inline text, while dynamic templates are first downloaded by
 * URL through the resource service. Both kinds go to the compile service together with the
 * printer, the data and the document's index and total, under the eval timeout counted in seconds.
 * Each evaluated template is parsed into an element: a Page opens a new page, and each following
 * Layout is merged into the latest page. Any "_page_config" object in a template's data is
 * attached to the parsed page as its PageContext.
 */
package com.milavan.print.core.message.processor;

import com.milavan.print.base.exception.DownloadException;
import com.milavan.print.base.exception.ErrorCode;
import com.milavan.print.core.engine.eval.common.DynamicTemplate;
import com.milavan.print.core.engine.eval.common.PlainTextTemplate;
import com.milavan.print.core.engine.eval.common.Template;
import com.milavan.print.core.engine.eval.common.bean.PrintingContext;
import com.milavan.print.core.engine.parse.TemplateEngine;
import com.milavan.print.core.helper.ContextHolder;
import com.milavan.print.core.helper.EnvHelper;
import com.milavan.print.core.message.PropertyConstant;
import com.milavan.print.core.message.bean.PrintDocument;
import com.milavan.print.core.message.exception.MessageException;
import com.milavan.print.core.print.bean.Printer;
import com.milavan.print.core.resource.ResourceService;
import com.milavan.print.core.resource.bean.Request;
import com.milavan.print.core.resource.bean.ResourceLoadRequest;
import com.milavan.print.core.resource.bean.ResourceProperties;
import com.milavan.print.core.script.Args;
import com.milavan.print.core.script.service.CompileService;
import com.milavan.print.core.template.base.context.PageContext;
import com.milavan.print.core.template.base.element.Element;
import com.milavan.print.core.template.base.element.Layout;
import com.milavan.print.core.template.base.element.Page;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import app.util.CacheUtils;
import app.util.LoadRequestConfigurer;
import app.util.LogManager2;
import app.util.Logger4;

@Singleton
@Named
public class PrintDocument2Pages {
    private static final Logger4 log = LogManager2.getLogger("template_print");

    final CompileService service;
    final TemplateEngine templateEngine;
    final ResourceProperties resourceProperties;
    final ResourceService resourceService;

    @Inject
    public PrintDocument2Pages(CompileService service,
                               TemplateEngine templateEngine,
                               ResourceService resourceService,
                               ResourceProperties resourceProperties) {
        this.service = service;
        this.templateEngine = templateEngine;
        this.resourceService = resourceService;
        this.resourceProperties = resourceProperties;
    }

    @SuppressWarnings({"unchecked"})
    private static void injectPageConfig(Template template, Element element) {
        if (template.getData() != null) {
            JsonObject data = template.getData();
            if (data.has("_page_config")) {
                JsonObject pageConfigJsonObject = data.getAsJsonObject("_page_config");
                Map<String, Object> config = new Gson().fromJson(pageConfigJsonObject, new TypeToken<Map<String, Object>>() {
                }.getType());
                if (element instanceof Page) {
                    ((Page) element).setPageContext(new PageContext(config));
                }
            }
        }
    }

    /**
     * Rewrites the template's own text with the evaluated result and adds that same object to
     * output. A template that is neither plain-text nor dynamic is dropped instead of being passed
     * on.
     */
    private void processTemplate(PrintingContext printingContext,
                                 Printer printer,
                                 List<Template> output,
                                 Template template) {
        Template templateResult = null;
        if (template instanceof PlainTextTemplate) {
            templateResult = (PlainTextTemplate) template;
            ((PlainTextTemplate) templateResult).setTemplate(eval(((PlainTextTemplate) templateResult).getTemplate(), printingContext, printer,
                    templateResult.getData()));
        } else if (template instanceof DynamicTemplate) {
            templateResult = (DynamicTemplate) template;

            ((DynamicTemplate) templateResult).setTemplate(eval(loadTemplate(((DynamicTemplate) templateResult).getUrl()),
                    printingContext, printer, templateResult.getData()));
        }
        if (templateResult != null) {
            output.add(templateResult);
        }
    }

    /**
     * Bundles the template text, printing context, printer config and data into script arguments,
     * with the timeout read from EnvHelper in seconds and timeout watching turned on.
     */
    String eval(String template, PrintingContext printingContext, Printer printer, JsonObject data) {
        Args args = Args.builder()
                .template(template)
                .printingContext(printingContext)
                .config(printer)
                .data(data)
                .timeout(EnvHelper.evalTimeout())
                .unit(TimeUnit.SECONDS)
                .watchTimeout(true)
                .build();

        return service.eval(args);
    }

    /**
     * Fetches template text using the configured script request for the given ref. Any failure,
     * including a non-string result failing the cast, is rethrown as a DownloadException that
     * carries the ref and the cause.
     */
    String loadTemplate(String ref) {
        Request request = resourceProperties.getScriptRequest();
        ResourceLoadRequest resourceLoadRequest = ResourceLoadRequest.builder()
                .request(request)
                .ref(ref)
                .apply(new LoadRequestConfigurer())
                .build();
        try {
            return (String) resourceService.resource(resourceLoadRequest);
        } catch (Throwable t) {
            throw new DownloadException(ref, t);
        }
    }

    public List<Page> process(PrintDocument printDocument) {
        // Uses the printer stored in the context, or creates and stores one if none is there.
        final Printer printer = ContextHolder.context()
                .computeIfAbsent(PropertyConstant.PRINTER_PROPERTIES, Printer::new);

        List<Template> templates = templates(printDocument, printer);
        List<Page> pages = new LinkedList<>();
        Page current = null;
        for (Template template : templates) {
            // Parses the already evaluated template text.
            Element element = templateEngine.parse(template.getTemplate());
            // Runs before the null check; a null element passes through harmlessly because the
            // instanceof test fails.
            injectPageConfig(template, element);

            if (element == null) {
                throw new MessageException(ErrorCode.TemplateMissPage, "not find element");
            }
            if (!(element instanceof Page)) {
                // A layout must follow some page. For example, [Page A, Layout L, Page B] yields
                // pages [A with L merged, B], while [Layout L, Page A] throws "not find page".
                if (current == null) {
                    throw new MessageException(ErrorCode.TemplateMissPage, "not find page");
                } else if (element instanceof Layout) {
                    current.merge((Layout) element);
                } else {
                    throw new MessageException(ErrorCode.TemplateMissPage, "element is not layout");
                }
            } else {
                current = (Page) element;
                pages.add(current);
            }
        }

        return pages;
    }

    List<Template> templates(PrintDocument printDocument, Printer printer) {
        List<Template> templates = printDocument.getTemplates();

        // The index and total set on the document are passed into evaluation through this context.
        PrintingContext printingContext = new PrintingContext(printDocument.getTotal(), printDocument.getIndex());

        ArrayList<Template> output = new ArrayList<>();

        // Templates are evaluated in list order, so output keeps the document's template order.
        CacheUtils.forEachItem(templates, template -> processTemplate(printingContext, printer, output, template));
        return output;
    }
}
