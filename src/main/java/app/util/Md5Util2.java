/*
 * Produces MD5 hex strings. md5 encodes the text as UTF-8, digest hashes the bytes with
 * MessageDigest, and hexDigest formats the result through SignatureUtils.toHex.
 */
package app.util;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

/**
 *  MD5 工具
 */
public class Md5Util2 {

    private static String hexDigest(final byte[] buffer, final String algorithm)
    {
        final byte[] digest = digest(buffer, algorithm);
        return SignatureUtils.toHex(digest);
    }

    private static byte[] digest(final byte[] buffer, final String algorithm)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            return md.digest(buffer);
        }
        catch (final GeneralSecurityException ex)
        {
            // A missing algorithm is rethrown as an unchecked IllegalStateException, so callers do
            // not have to catch a checked exception.
            throw new IllegalStateException("Security exception", ex);
        }
    }

    /**
     * Null input gives null; otherwise the lowercase hex form of the digest,
     * over the UTF-8 bytes.
     */
    public static String md5(final String origin)
    {
        if (origin == null)
        {
            return null;
        }

        try
        {
            return hexDigest(origin.getBytes("utf-8"), "MD5");
        }
        catch (final UnsupportedEncodingException e)
        {
            // UTF-8 must be supported by every Java platform, so this branch is not expected to
            // run. If it does, callers get null, just as they do for null input.
            e.printStackTrace();
            return null;
        }
    }

}
