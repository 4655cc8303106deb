/*
 * Immutable outcome of one NRPF step, created only through the static builders, since the fields
 * have no setters. Success results carry data; error results carry the error text and, when built
 * with a task, its alias and code.
 */
package com.milavan.wenger_base.nrpf;

/**
 * Outcome of one NRPF step: the parsed data on success, or the error (and code) on failure.
 */
public class NRPFResult<T> {
    private boolean success;
    private T data;
    private String code;
    private String error;
    private String alias;

    public static <T> NRPFResult<T> buildSuccessResult(Object data) {
        NRPFResult<T> result = new NRPFResult<>();
        result.success = true;
        // Unchecked cast: a wrong type does not fail here, only later when the caller uses getData
        // as T.
        result.data = (T) data;
        return result;
    }

    public static <T> NRPFResult<T> buildErrorResult(String error) {
        NRPFResult<T> result = new NRPFResult<>();
        result.success = false;
        result.error = error;
        return result;
    }

    /**
     * With a null task, the alias and code stay null.
     */
    public static <T> NRPFResult<T> buildErrorResult(NRPFASync task, String error) {
        NRPFResult<T> result = buildErrorResult(error);
        if (task != null) {
            result.alias = task.alias();
            result.code = task.getCode();
        }
        return result;
    }

    /**
     * Builds the result through the task overload and then replaces the task's code with the given
     * one, so an explicit code wins even when it is null.
     */
    public static <T> NRPFResult<T> buildErrorResult(NRPFASync task, String code, String error) {
        NRPFResult<T> result = buildErrorResult(task, error);
        result.code = code;
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public String getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public String getAlias() {
        return alias;
    }
}
