/*
 * Maps exception classes of the print engine to `ErrorCode` values through a static table filled
 * once when the class loads. Several classes share one code; for example, both HTTP exceptions
 * count as a download failure.
 */
package app.util;

import com.milavan.print.base.exception.DownloadException;
import com.milavan.print.base.exception.ErrorCode;
import com.milavan.print.base.exception.FontCanNotDisplayException;
import com.milavan.print.base.exception.FontNotFindException;
import com.milavan.print.base.exception.SyntaxException;
import com.milavan.print.core.resource.exception.HttpCodeIllegalException;
import com.milavan.print.core.resource.exception.HttpRedirectException;
import com.milavan.print.core.resource.exception.TemplateNotPublishException;

import java.util.HashMap;
import java.util.Map;

/**
 * The error code each engine exception stands for.
 */
public final class ExceptionErrorCodes {

    /**
     * Keys are exact classes; a subclass of a listed exception is not found unless it has an entry
     * of its own.
     */
    private static final Map<Class<?>, ErrorCode> CODES = new HashMap<>();

    static {
        CODES.put(SyntaxException.class, ErrorCode.SyntaxError);
        CODES.put(DownloadException.class, ErrorCode.DownloadFailure);
        CODES.put(HttpCodeIllegalException.class, ErrorCode.DownloadFailure);
        CODES.put(HttpRedirectException.class, ErrorCode.DownloadFailure);
        CODES.put(TemplateNotPublishException.class, ErrorCode.InvalidTemplate);
        CODES.put(FontNotFindException.class, ErrorCode.FontNotSupport);
        CODES.put(FontCanNotDisplayException.class, ErrorCode.FontNotSupport);
    }

    /**
     * Null for exceptions without a code of their own.
     */
    public static ErrorCode errorCodeOf(Class<?> type) {
        // A plain map lookup by the exact class, so a null or unlisted type yields null.
        return CODES.get(type);
    }
}
