package workflow;

/**
 * Unchecked wrapper of an error thrown inside a work flow step.
 */
public class WorkException extends RuntimeException {

    public WorkException(String message) {
        super(message);
    }

    public WorkException(Throwable cause) {
        super(cause);
    }
}
