/*
 * Turns a DataUrl into its text form and back. serialize writes the header, then either base64 or
 * percent-encoded text. unserialize splits the header at the first comma, reads the media type,
 * charset and base64 flag, then decodes the payload. Any parse or encoding failure surfaces as
 * MalformedURLException.
 */
package com.milavan.print.core.resource.impl.dataurl;

import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Reads and writes "data:[mediatype][;charset=x][;base64],data" (RFC 2397).
 */
public class DataUrlSerializer implements IDataUrlSerializer {

    private static final String PREFIX = "data:";

    @Override
    public String serialize(DataUrl dataUrl) throws MalformedURLException {
        StringBuilder sb = new StringBuilder(PREFIX);
        if (dataUrl.getMimeType() != null) {
            sb.append(dataUrl.getMimeType());
        }
        // Text is decoded with US-ASCII when no charset is given, but the charset parameter is
        // written only when one was set.
        Charset charset = dataUrl.getCharset() == null ? StandardCharsets.US_ASCII : dataUrl.getCharset();
        if (dataUrl.getCharset() != null) {
            sb.append(";charset=").append(charset.name());
        }
        if (dataUrl.isBase64()) {
            sb.append(";base64,").append(Base64.getEncoder().encodeToString(dataUrl.getData()));
        } else {
            try {
                // URLEncoder writes spaces as "+", so they are changed to %20; a literal "+" is
                // already written as %2B and is not affected.
                sb.append(',').append(URLEncoder.encode(new String(dataUrl.getData(), charset), charset.name()).replace("+", "%20"));
            } catch (Exception e) {
                throw new MalformedURLException(e.getMessage());
            }
        }
        return sb.toString();
    }

    @Override
    public DataUrl unserialize(String dataUrl) throws MalformedURLException {
        if (dataUrl == null || !dataUrl.startsWith(PREFIX)) {
            throw new MalformedURLException("not a data url");
        }
        int comma = dataUrl.indexOf(',');
        if (comma < 0) {
            throw new MalformedURLException("data url without data");
        }
        String[] header = dataUrl.substring(PREFIX.length(), comma).split(";");
        // The first part is the media type only if it is not empty and holds no "="; for example,
        // "data:;charset=UTF-8,x" gives a null type.
        String mimeType = header.length > 0 && !header[0].isEmpty() && !header[0].contains("=") ? header[0] : null;
        Charset charset = null;
        boolean base64 = false;
        for (String part : header) {
            if (part.equals("base64")) {
                base64 = true;
            } else if (part.startsWith("charset=")) {
                try {
                    charset = Charset.forName(part.substring("charset=".length()));
                } catch (Exception e) {
                    throw new MalformedURLException("bad charset " + part);
                }
            }
        }
        String payload = dataUrl.substring(comma + 1);
        byte[] data;
        try {
            if (base64) {
                // The MIME decoder skips line breaks and other characters outside the base64
                // alphabet instead of failing.
                data = Base64.getMimeDecoder().decode(payload);
            } else {
                Charset cs = charset == null ? StandardCharsets.US_ASCII : charset;
                // A "+" becomes %2B first so that URLDecoder keeps it as a plus instead of a
                // space; "a+b" decodes to "a+b".
                data = URLDecoder.decode(payload.replace("+", "%2B"), cs.name()).getBytes(cs);
            }
        } catch (Exception e) {
            throw new MalformedURLException("bad data: " + e.getMessage());
        }
        return new DataUrl(mimeType, charset, base64, data);
    }
}
