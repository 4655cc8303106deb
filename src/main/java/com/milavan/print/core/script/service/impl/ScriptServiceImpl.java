/*
 * Turns a print template into JavaScript and runs it on a per-thread engine, while one shared
 * background thread enforces timeouts. eval(Args) explains the template through PrintScript and
 * converts the data to text once. It then takes the calling thread's EngineHolder, rebuilding it
 * if it is not alive, and queues a Watch when a timeout watch is requested. The monitor thread
 * checks queued watches about every 100 ms; a Watch past its limit is marked cancelled and its
 * engine force-closed, so the running eval fails and surfaces as a TimeoutException. Instances
 * share the static monitor and count themselves in ref, so the last close stops it.
 */
package com.milavan.print.core.script.service.impl;

import com.milavan.print.base.exception.ErrorCode;
import com.milavan.print.core.DebugSupport;
import com.milavan.print.core.message.exception.MessageException;
import com.milavan.print.core.message.exception.TimeoutException;
import com.milavan.print.core.script.Args;
import com.milavan.print.core.script.EngineHolder;
import com.milavan.print.core.script.JsLine;
import com.milavan.print.core.script.OriginTemplateLine;
import com.milavan.print.core.script.PrintScript;
import com.milavan.print.core.script.js.JsEngine;
import com.milavan.print.core.script.js.JsEngineFactoryProvider;
import com.milavan.print.core.script.js.JsException;
import com.milavan.print.core.script.service.CompileService;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Named;
import javax.inject.Singleton;

import app.util.CacheUtils;
import app.util.LogManager2;
import app.util.Logger4;
import app.util.ValueSupplier;

@Named
@Singleton
public class ScriptServiceImpl implements CompileService {
    private final static Logger4 log = LogManager2.getLogger("template_print");

    /**
     * Single-thread pool whose one thread runs the monitor loop for the life of the pool; the
     * SynchronousQueue holds no further tasks.
     */
    final static ExecutorService WATCH_SERVICE;
    /**
     * Gives each calling thread its own engine, created by newEngine on the first get() and again
     * after remove().
     */
    final static ThreadLocal<EngineHolder> ENGINE_HOLDER;
    /**
     * Watches waiting to be checked; the monitor puts back those still running and drops the done
     * or cancelled ones.
     */
    final static BlockingQueue<Watch> MONITOR_ENGINES;
    /**
     * Counts live instances; close() stops the shared monitor only when this count drops to zero.
     */
    final static AtomicInteger ref = new AtomicInteger(0);

    static {
        WATCH_SERVICE = new ThreadPoolExecutor(
                1, 1, 1, TimeUnit.MINUTES,
                new SynchronousQueue<>(),
                r -> {
                    Thread t = new Thread(r);
                    t.setName("example-x-print-monitor-js-engine");
                    return t;
                });
        // Interrupts the monitor at JVM exit, which ends its loop through the InterruptedException
        // branch.
        Runtime.getRuntime().addShutdownHook(new Thread(WATCH_SERVICE::shutdownNow));
        ENGINE_HOLDER = new SuppliedThreadLocal<>(ScriptServiceImpl::newEngine);
        MONITOR_ENGINES = new LinkedBlockingQueue<>();
        WATCH_SERVICE.execute(() -> {
            log.info("start monitor");
            while (true) {
                try {
                    long size = MONITOR_ENGINES.size();
                    // take() blocks while the queue is empty, so an idle monitor waits here for
                    // the next watch instead of spinning.
                    for (long i = 0; i <= size; i++) {
                        Watch monitor = MONITOR_ENGINES.take();
                        // watch() returns true only for a watch that is still within its limit,
                        // and that watch goes back to the tail for the next pass.
                        if (monitor.watch()) {
                            MONITOR_ENGINES.put(monitor);
                        }
                    }
                    // Pause between passes, so a timeout is acted on up to roughly 100 ms after it
                    // expires.
                    TimeUnit.MILLISECONDS.sleep(100);
                } catch (InterruptedException e) {
                    log.warn("monitor interrupted ");
                    break;
                } catch (Throwable e) {
                    log.warn("monitor ", e);
                }
            }
        });
    }

    /**
     * Extension script handed to PrintScript.explain2 on every eval; it is held per instance, and
     * setExtensionJs replaces it whole.
     */
    final AtomicReference<String> EXTENSION_JS = new AtomicReference<>("");

    public ScriptServiceImpl() {
        ref.getAndIncrement();

        // The default extension adds String.prototype.isEmpty for templates to call.
        EXTENSION_JS.set(""
                + "String.prototype.isEmpty=function(){\n"
                + "    return this.length == 0\n"
                + "}"
        );

    }

    /**
     * for each run use a new context
     */
    private String eval(String script, String data, Args args, JsEngine engine) throws JsException {
        // These are the binding names the script reads; GraalJsEngine returns whatever text the
        // script leaves in _outString.
        Map<String, Object> bindings = new HashMap<>(16);
        bindings.put("__dataJson_", data);
        // Config is serialized to JSON text on every call, while the data arrives already
        // converted to a string.
        bindings.put("__configJson_", new Gson().toJson(args.getConfig()));
        bindings.put("_context", args.getPrintingContext());

        String r = engine.eval(script, bindings);
        if (DebugSupport.SHOW_FINAL_TEMPLATE) {
            log.info("{}", r);
        }
        bindings.clear();
        return r;
    }

    static EngineHolder newEngine() {
        JsEngine jsEngine = JsEngineFactoryProvider.jsEngineFactory().create();
        return new EngineHolder(jsEngine);
    }

    /**
     * Discards the calling thread's engine by force-closing it, ignoring any error on the way. It
     * then removes the thread-local so the following get() builds a fresh holder through
     * newEngine.
     */
    static EngineHolder rebuild() {
        try {
            ENGINE_HOLDER.get().close(true);
        } catch (Exception e) {
            //NOP
        }
        ENGINE_HOLDER.remove();
        return ENGINE_HOLDER.get();
    }

    @Override
    public void close() throws Exception {
        // Only the last live instance shuts the shared monitor down; after that no watch is
        // checked, so timeouts stop being enforced for every instance.
        if (ref.decrementAndGet() == 0) {
            WATCH_SERVICE.shutdownNow();
        }
    }

    /**
     * A Watch goes from init to cancel when the monitor times it out, and to done when eval(Args)
     * finishes. Because close() overwrites cancel as well, the cancel check in eval(Args) runs
     * before its finally block.
     */
    enum EvalState {
        init,
        /**
         * eval timeout
         */
        cancel,
        done
    }

    public static final class Watch {
        /**
         * The start time is taken when the Watch is built, after any engine rebuild and just
         * before the script runs, so the limit covers the evaluation itself.
         */
        final long start = System.currentTimeMillis();
        final AtomicReference<EvalState> state = new AtomicReference<>(EvalState.init);
        final EngineHolder holder;
        final long timeout;

        Watch(EngineHolder holder, long timeout) {
            this.holder = holder;
            this.timeout = timeout;
        }

        private boolean timeout() {
            // The comparison is strict: with a 5000 ms limit, a watch counts as timed out only
            // once more than 5000 ms have passed.
            return System.currentTimeMillis() - start > timeout;
        }

        public void close() {
            state.set(EvalState.done);
        }

        boolean isCancelled() {
            return EvalState.cancel.equals(state.get());
        }

        boolean isDone() {
            return EvalState.done.equals(state.get());
        }

        /**
         * @return true keep watch
         */
        public boolean watch() {
            if (isDone()) {
                //stop
                return false;
            }
            if (timeout()) {
                //cancel
                state.set(EvalState.cancel);
                //force close the engine
                holder.close(true);
                return false;
            }
            return true;
        }
    }

    String explain(PrintScript printScript) {
        try {
            if (DebugSupport.SHOW_ORIGIN_TEMPLATE) {
                log.info("{}", printScript.getTemplate());
            }
            String r = printScript.explain2(EXTENSION_JS.get());
            if (DebugSupport.SHOW_EXPLAINED_TEMPLATE) {
                log.info("{}", r);
            }
            return r;
        } catch (Throwable t) {
            throw new MessageException(ErrorCode.template_explain_failed, t.getMessage());
        }
    }

    @Override
    public String getExtensionJs() {
        return EXTENSION_JS.get();
    }

    @Override
    public void setExtensionJs(String script) {
        EXTENSION_JS.set(script);
    }

    /**
     * 1. 根据具体的实现类, 反射获取对应的JsEngine实例
     * 2. eval(jsCode, config, dataJson)
     */
    @Override
    public String eval(Args args) throws TimeoutException {
        PrintScript printScript = new PrintScript(args.getTemplate());
        // Explaining happens before the try, so its MessageException reaches the caller directly
        // rather than being rewrapped as InvalidTemplate.
        String script = this.explain(printScript);
        //convert to string a single time.
        String finalData = printScript.createVariables2(args.getData());

        Watch monitor = null;
        try {
            EngineHolder holder = ENGINE_HOLDER.get();
            // A holder that is not alive, as after the monitor force-closes it on a timeout, is
            // replaced through rebuild() before use.
            if (!holder.alive()) {
                holder = rebuild();
            }
            // The limit is in milliseconds: a timeout of 5 with unit SECONDS gives 5000. The Watch
            // is built even when it is not queued, so the finally block can always close it.
            monitor = new Watch(holder, args.getUnit().toMillis(args.getTimeout()));

            if (args.isWatchTimeout()) {
                // Only queued watches are ever checked, so when isWatchTimeout is false the script
                // runs without a time limit.
                MONITOR_ENGINES.add(monitor);
            }
            return eval(script, finalData, args, holder.getEngine());
        } catch (JsException e) {
            // The zero-based line from GraalJsEngine is mapped back to the template lines that
            // produced it; with no match, detail stays empty.
            JsLine jsLine = printScript.jsLineByNumber(e.getLineNumber());
            String detail = "";
            if (jsLine != null) {
                List<OriginTemplateLine> originTemplateLines = jsLine.getLines();
                CharSequence[] detailArrays = new CharSequence[originTemplateLines.size()];
                for (int i = 0; i < originTemplateLines.size(); i++) {
                    detailArrays[i] = originTemplateLines.get(i).toString();
                }
                detail = CacheUtils.join("\n", detailArrays);
            }
            // The message is taken from the wrapped cause, followed by the matching template lines
            // joined with newlines.
            throw new MessageException(ErrorCode.InvalidTemplate, e.getCause().getMessage() + " " + detail);
        } catch (Throwable e) {
            // A cancelled Watch means the monitor force-closed the engine, so the resulting
            // failure is reported as a timeout instead of a template error.
            if (monitor != null && monitor.isCancelled()) {
                throw new TimeoutException(ErrorCode.timeout, "eval timeout", args.getTimeout(), args.getUnit());
            }
            throw new MessageException(ErrorCode.InvalidTemplate, e.getMessage());
        } finally {
            if (monitor != null) {
                // Marking the watch done lets the monitor drop it on its next pass.
                monitor.close();
            }
        }
    }

    /**
     * ThreadLocal whose initial value comes from the supplier, so each thread builds its engine
     * holder on first access.
     */
    private static class SuppliedThreadLocal<T> extends ThreadLocal<T> {
        private final ValueSupplier<? extends T> supplier;

        SuppliedThreadLocal(ValueSupplier<? extends T> supplier) {
            this.supplier = Objects.requireNonNull(supplier);
        }

        @Override
        protected T initialValue() {
            return supplier.get();
        }
    }
}
