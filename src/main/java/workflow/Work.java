package workflow;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import workflow.action.Action;
import workflow.action.JudgeAction;
import workflow.action.ResultAction;

/**
 * A chain of steps (actions) that pass their results on, each run on the thread it asks for:
 * the current one (next), the UI thread (ui) or a background thread (sub). An error stops the
 * chain and goes to the error listener; a cancelable asked before each step can stop it quietly.
 *
 * @param <T> the input of the chain (Void when it starts from a value or nothing)
 * @param <R> the result of the last step
 */
public class Work<T, R> {

    private static final int THREAD_CURRENT = 0;
    private static final int THREAD_UI = 1;
    private static final int THREAD_SUB = 2;
    private static final int THREAD_NEW = 3;

    private static final class Step {
        final Action<Object, Object> action;
        final int thread;

        @SuppressWarnings("unchecked")
        Step(Action<?, ?> action, int thread) {
            this.action = (Action<Object, Object>) action;
            this.thread = thread;
        }
    }

    private final List<Step> steps = new ArrayList<>();
    private final Object input;
    /** The thread of steps added with next (and of the first step). */
    private int defaultThread = THREAD_CURRENT;
    private Cancelable cancelable;
    private ErrorListener errorListener;
    private CompleteListener completeListener;

    private Work(Object input) {
        this.input = input;
    }

    public static Work<Void, Void> make() {
        return new Work<>(null);
    }

    /** A chain that starts from the given value. */
    public static <R> Work<Void, R> make(R value) {
        return new Work<>(value);
    }

    /** A chain whose first step produces the value. */
    public static <R> Work<Void, R> make(Action<Void, R> start) {
        Work<Void, Void> work = new Work<>(null);
        work.steps.add(new Step(start, -1));
        @SuppressWarnings("unchecked")
        Work<Void, R> result = (Work<Void, R>) (Work<?, ?>) work;
        return result;
    }

    /** Throws the error out of the running step, unchecked. */
    public static void throwException(Throwable throwable) {
        if (throwable instanceof RuntimeException) {
            throw (RuntimeException) throwable;
        }
        if (throwable instanceof Error) {
            throw (Error) throwable;
        }
        throw new WorkException(throwable);
    }

    /** Steps added with next (and the first step) run on a background thread. */
    public Work<T, R> runOnSubThread() {
        defaultThread = THREAD_SUB;
        return this;
    }

    /** Steps added with next (and the first step) run on a thread of their own. */
    public Work<T, R> runOnNewThread() {
        defaultThread = THREAD_NEW;
        return this;
    }

    public <N> Work<T, N> next(Action<? super R, N> action) {
        return add(action, -1);
    }

    public <N> Work<T, N> ui(Action<? super R, N> action) {
        return add(action, THREAD_UI);
    }

    public <N> Work<T, N> sub(Action<? super R, N> action) {
        return add(action, THREAD_SUB);
    }

    /** Goes on only when the judge says true; else whenFalse, then whenFalseOnUI, and the chain stops. */
    public Work<T, R> judge(JudgeAction<R> action) {
        return add(action, -1);
    }

    public Work<T, R> cancelWhen(Cancelable cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public Work<T, R> onError(ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public Work<T, R> onComplete(CompleteListener completeListener) {
        this.completeListener = completeListener;
        return this;
    }

    /** Starts the chain. */
    public void flow() {
        run(0, input, null);
    }

    /** Starts the chain and counts the latch down when it ends, whatever the outcome. */
    public void countFlow(CountDownLatch latch) {
        run(0, input, latch);
    }

    @SuppressWarnings("unchecked")
    private <N> Work<T, N> add(Action<?, ?> action, int thread) {
        steps.add(new Step(action, thread));
        return (Work<T, N>) this;
    }

    private int threadOf(Step step) {
        return step.thread < 0 ? defaultThread : step.thread;
    }

    private void run(final int index, final Object value, final CountDownLatch latch) {
        if (index >= steps.size()) {
            if (completeListener != null) {
                postUi(new Runnable() {
                    @Override
                    public void run() {
                        completeListener.onCompleted();
                    }
                });
            }
            countDown(latch);
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                runStep(index, value, latch);
            }
        };
        switch (threadOf(steps.get(index))) {
            case THREAD_UI:
                if (Global.isMainThread()) {
                    task.run();
                } else {
                    Global.getGlobalHandler().post(task);
                }
                break;
            case THREAD_SUB:
                if (Global.isMainThread() || index == 0) {
                    Global.getExecutor().execute(task);
                } else {
                    task.run();
                }
                break;
            case THREAD_NEW:
                new Thread(task, "workflow-new").start();
                break;
            default:
                task.run();
        }
    }

    private void runStep(int index, final Object value, CountDownLatch latch) {
        if (cancelable != null && cancelable.cancel()) {
            countDown(latch);
            return;
        }
        Step step = steps.get(index);
        Object result;
        try {
            if (step.action instanceof JudgeAction) {
                @SuppressWarnings("unchecked")
                final JudgeAction<Object> judge = (JudgeAction<Object>) (JudgeAction<?>) step.action;
                if (!judge.judge(value)) {
                    judge.whenFalse(value);
                    postUi(new Runnable() {
                        @Override
                        public void run() {
                            judge.whenFalseOnUI(value);
                        }
                    });
                    countDown(latch);
                    return;
                }
            }
            result = step.action.call(value);
            if (step.action instanceof ResultAction) {
                @SuppressWarnings("unchecked")
                final ResultAction<Object, Object> resultAction = (ResultAction<Object, Object>) (ResultAction<?, ?>) step.action;
                final Object r = result;
                postUi(new Runnable() {
                    @Override
                    public void run() {
                        resultAction.resultOnUI(r);
                    }
                });
            }
        } catch (final Throwable throwable) {
            if (errorListener != null) {
                final Throwable error = throwable instanceof WorkException && throwable.getCause() != null
                        ? throwable.getCause() : throwable;
                postUi(new Runnable() {
                    @Override
                    public void run() {
                        errorListener.onError(error);
                    }
                });
            } else {
                throwable.printStackTrace();
            }
            countDown(latch);
            return;
        }
        run(index + 1, result, latch);
    }

    private static void postUi(Runnable runnable) {
        if (Global.isMainThread()) {
            runnable.run();
        } else {
            Global.getGlobalHandler().post(runnable);
        }
    }

    private static void countDown(CountDownLatch latch) {
        if (latch != null) {
            latch.countDown();
        }
    }
}
