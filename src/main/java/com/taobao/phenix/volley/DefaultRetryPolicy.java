package com.taobao.phenix.volley;

import com.taobao.verify.Verifier;

/** Default retry policy for requests. */
public class DefaultRetryPolicy implements RetryPolicy {
    /** The current timeout in mills. */
    private int timeout;

    /** The current retry count. */
    private int retryCount;

    /** The maximum number of attempts. */
    private final int maxRetries;

    /** The backoff multiplier for the policy. */
    private final float backoffMultiplier;

    /** The default socket timeout in milliseconds */
    public static final int DEFAULT_TIMEOUT_MS = 2500;
    /** The default number of retries */
    public static final int DEFAULT_MAX_RETRIES = 1;
    /** The default backoff multiplier */
    public static final float DEFAULT_BACKOFF_MULT = 1f;

    /** Constructs a new retry policy using the default timeouts. */
    public DefaultRetryPolicy() {
        this(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Constructs a new retry policy.
     * @param initialTimeoutMillis The initial timeout for the policy.
     * @param maxNumRetries The maximum number of retries.
     * @param backoffMultiplier Backoff multiplier for the policy.
     */
    public DefaultRetryPolicy(int initialTimeoutMillis, int maxNumRetries, float backoffMultiplier) {
        timeout = initialTimeoutMillis;
        maxRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    public int getCurrentTimeout() {
        return timeout;
    }

    public int getCurrentRetryCount() {
        return retryCount;
    }

    public void retry(VolleyError error) throws VolleyError {
        ++retryCount;
        // The compound assignment narrows the float result back to int, clamping at
        // Integer.MAX_VALUE. With the defaults, 2500 becomes 5000. A multiplier of 0 keeps the
        // timeout fixed. The timeout grows even on the call that then throws.
        timeout += (timeout * backoffMultiplier);
        if (!hasAttemptRemaining()) {
            throw error;
        }
    }

    /**
     * Returns true if this policy has attempts remaining, false otherwise.
     */
    protected boolean hasAttemptRemaining() {
        // Allows maxRetries + 1 attempts in total. With maxRetries 1, the first retry call passes
        // with count 1, and the second call reaches count 2 and rethrows.
        return retryCount <= maxRetries;
    }
}
