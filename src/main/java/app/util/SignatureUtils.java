package app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signing of the cloud OCR API (signature version 3, ACS3-HMAC-SHA256): the signed headers
 * are host, content-type and every x-acs-* header, lower-cased and sorted.
 */
public class SignatureUtils {

    public static String userAgent() {
        return "AlibabaCloud (Android) station-ocr";
    }

    /**
     * The current UTC time as yyyy-MM-dd'T'HH:mm:ss'Z'.
     */
    public static String timestamp() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(new SimpleTimeZone(0, "UTC"));
        return format.format(new Date());
    }

    public static String nonce() {
        return UUID.randomUUID().toString();
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public static byte[] sha256(byte[] data) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("SHA-256").digest(data);
    }

    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String buildAuthorization(String canonicalUri, String method, Map<String, String> headers,
                                            Map<String, String> queries, String algorithm, String bodyHash,
                                            String ak, String sk) throws Exception {
        StringBuilder canonicalQuery = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(queries).entrySet()) {
            if (canonicalQuery.length() > 0) {
                canonicalQuery.append('&');
            }
            canonicalQuery.append(percentEncode(entry.getKey())).append('=')
                    .append(entry.getValue() == null ? "" : percentEncode(entry.getValue()));
        }

        TreeMap<String, String> signed = new TreeMap<>();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String name = entry.getKey().toLowerCase(Locale.US);
            if (entry.getValue() != null
                    && (name.startsWith("x-acs-") || name.equals("host") || name.equals("content-type"))) {
                signed.put(name, entry.getValue().trim());
            }
        }
        StringBuilder canonicalHeaders = new StringBuilder();
        StringBuilder signedHeaders = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            canonicalHeaders.append(entry.getKey()).append(':').append(entry.getValue()).append('\n');
            if (signedHeaders.length() > 0) {
                signedHeaders.append(';');
            }
            signedHeaders.append(entry.getKey());
        }

        String canonicalRequest = method + "\n" + canonicalUri + "\n" + canonicalQuery + "\n"
                + canonicalHeaders + "\n" + signedHeaders + "\n" + bodyHash;
        String stringToSign = algorithm + "\n" + toHex(sha256(canonicalRequest.getBytes(StandardCharsets.UTF_8)));

        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(sk.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String signature = toHex(mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8)));

        return algorithm + " Credential=" + ak + ",SignedHeaders=" + signedHeaders + ",Signature=" + signature;
    }

    private static String percentEncode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }
}
