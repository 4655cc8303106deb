/*
 * Turns Markdown text into styled text through a MarkwonParser held in an untyped field, and
 * forwards theme changes to the same parser. The result is either returned or written into a
 * TextView. The parser is built in the constructor, and each public call rebuilds it through
 * checkRender while it is still null, so a failed first build is retried later. The entry points
 * handle failure differently: render logs and returns its input, while renderMarkdown and setTheme
 * log and then throw MarkDownParseException.
 */
package com.taobao.android.megadesign.tgui.generative.engine;

import android.content.Context;
import android.widget.TextView;

import com.taobao.android.megadesign.tgui.markdown.MarkDownParseException;
import com.taobao.android.megadesign.tgui.parser.MarkwonParser;
import com.taobao.android.megadesign.tgui.theme.MarkdownTheme;
import com.taobao.tao.log.TLog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Markdown 渲染引擎
 */
public final class MarkdownRenderEngine 
implements RenderEngine {

    @NotNull
    private Context  context;

    /**
     * Typed as Object so any value can be stored through the setter. Only a MarkwonParser is used;
     * any other value makes every call a no-op or a pass-through.
     */
    @Nullable
    private Object  render;

    public MarkdownRenderEngine(@NotNull Context context) {
        super();
        this.context = context;

        // Construction never fails: an error is logged and the field stays null for checkRender to
        // retry.
        try {
            if (this.render == null) {
                this.render = new MarkwonParser(context);
            }
        } catch (Throwable error) {
            String tag = "MegaDesign";
            StringBuilder builder = new StringBuilder();
            String prefix = "MarkdownRenderEngine init error ";
            builder.append(prefix);
            builder.append(error);
            String message = builder.toString();
            TLog.loge(tag, message);
        }

    }

    /**
     * Retries the build lazily. A failure here propagates to the calling method's catch block.
     */
    private final void checkRender() throws Throwable {
        if (this.render == null) {
            this.render = (Object)(new MarkwonParser(this.context));
        }

    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @Nullable
    public final Object getRender$megaDesign_slimRelease() {
        return this.render;
    }

    @Override
    @Nullable
    public CharSequence render(@Nullable CharSequence text) {
        try {
            this.checkRender();
            // Checked after checkRender, so a null input still triggers a build attempt and then
            // comes back as null.
            if (text == null) {
                return text;
            }

            Object current = this.render;
            MarkwonParser parser;
            if (current instanceof MarkwonParser) {
                parser = (MarkwonParser)current;
            } else {
                parser = null;
            }

            if (parser != null) {
                Object rendered = parser.renderMarkdown(text.toString());
                // A null result from the parser keeps the original text instead of replacing it.
                if (rendered != null) {
                    text = (CharSequence)rendered;
                }
            }
        } catch (Throwable error) {
            // On failure, the error and the input are logged and the method returns the input.
            // Text is reassigned only after a successful parse, so it still holds the original.
            String tag = "MegaDesign";
            StringBuilder builder = new StringBuilder();
            String prefix = "MarkdownRenderEngine render error ";
            builder.append(prefix);
            builder.append(error);
            String textLabel = " , markdownText:";
            builder.append(textLabel);
            builder.append(text);
            String message = builder.toString();
            TLog.loge(tag, message);
        }

        return text;
    }

    public final void renderMarkdown(@Nullable String content, @NotNull TextView tv){
            try {
                this.checkRender();
                MarkwonParser parser;
                Object current = this.render;
                if (current instanceof MarkwonParser) {
                    parser = (MarkwonParser)current;
                } else {
                    parser = null;
                }

                if (parser != null) {
                    parser.renderMarkdown(content, tv);
                }
            } catch (Throwable error) {
                String tag = "MegaDesign";
                StringBuilder builder = new StringBuilder();
                String prefix = "MarkdownRenderEngine renderMarkdown error ";
                builder.append(prefix);
                builder.append(error);
                String message = builder.toString();
                TLog.loge(tag, message);
                // Wraps the error in a checked MarkDownParseException and throws it through
                // rethrow, so callers can receive it although this method has no throws clause.
                throw rethrow(new MarkDownParseException(String.valueOf(error)));
            }
        }

    public final void setContext(@NotNull Context context) {
        this.context = context;
    }

    public final void setRender$megaDesign_slimRelease(@Nullable Object render) {
        this.render = render;
    }

    public final void setTheme(@Nullable MarkdownTheme theme)  throws MarkDownParseException{
            try {
                this.checkRender();
                MarkwonParser parser;
                Object current = this.render;
                if (current instanceof MarkwonParser) {
                    parser = (MarkwonParser)current;
                } else {
                    parser = null;
                }

                if (parser != null) {
                    parser.setTheme(theme);
                }
            } catch (Throwable error) {
                TLog.loge("MegaDesign", "MarkdownRenderEngine setTheme error " + error);
                // This method declares the checked exception and throws it directly.
                throw new MarkDownParseException(String.valueOf(error));
            }
        }

    /**
     * 抛出受检异常而无需在方法签名中声明
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original Throwable is thrown unchanged.
        // The RuntimeException return type only lets callers write throw before the call; the
        // method never returns.
        throw (T) thrown;
    }
}
