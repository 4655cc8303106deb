/*
 * Future returned for listener-driven ACCS requests, whose results reach the caller through the
 * listener. Its only working operation is cancel, which ends the task with code -5 through
 * cancelTask and marks the future cancelled; isDone and both get methods throw.
 */
package anetwork.channel.accs;

import anetwork.channel.Response;

import com.taobao.verify.Verifier;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * ACCS请求对应的Future
 * 
 * 
 */
public class AccsTaskFuture implements Future<Response> {
    private boolean isCanceled;
    private AccsTask accsTask;

    public AccsTaskFuture(AccsTask accsTask) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.accsTask = accsTask;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Always returns true, even when the task has already finished; in that case cancelTask
        // does nothing.
        accsTask.cancelTask();
        isCanceled = true;
        return true;
    }

    @Override
    public boolean isCancelled() {
        return isCanceled;
    }

    @Override
    public boolean isDone() {
        throw new RuntimeException("NOT SUPPORT!");
    }

    @Override
    public Response get() throws InterruptedException, ExecutionException {
        throw new RuntimeException("NOT SUPPORT!");
    }

    @Override
    public Response get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		throw new RuntimeException("NOT SUPPORT!");
    }
}
