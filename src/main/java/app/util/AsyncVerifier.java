/*
 * Checks a signed payload's signature on a task executor shared by all instances and reports the
 * outcome to a listener. verifyAsync hands a runnable to the executor, which reads version, public
 * key and values from the payload and runs them through the checker. It then calls onValid or
 * onInvalid with that same payload.
 */
package app.util;

/**
 * 异步验签
 */
class AsyncVerifier {
    private SignatureChecker checker = new SignatureChecker();

    private static final TaskExecutor executor = new TaskExecutor();

    private boolean verifySignature(String version, String publicKey, byte[] values) {
        return checker.verify(version, publicKey, values);
    }

    static class SignatureChecker {
        /**
         * 进行签名校验
         */
        boolean verify(String version, String publicKey, byte[] values) {
            try {
                // A null version picks the versionless verifier factory; any non-null version goes
                // to the versioned factory.
                return (version == null ? SignatureVerifiers.create(publicKey, values)
                        : SignatureVerifiers.createWithVersion(version, publicKey, values)).verify();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            // Any throwable from creating or running the verifier is printed and then counted as
            // an invalid signature.
            return false;
        }
    }

    public void verifyAsync(final SignedPayload result, final ResultListener listener) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                boolean isValid = verifySignature(result.getVersion(), result.getPublicKey(), result.getValues());
                // With a null listener the check still runs, but its outcome is discarded.
                if (listener != null) {
                    if (isValid) {
                        listener.onValid(result);
                    } else {
                        listener.onInvalid(result);
                    }
                }
            }
        });
    }

    public interface ResultListener {
        void onInvalid(SignedPayload info);

        void onValid(SignedPayload info);
    }
}
