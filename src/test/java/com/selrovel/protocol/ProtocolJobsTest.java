/*
 * Exercises three background jobs of the long-link client in isolation. The service test registers
 * a stub binder for LWPService, so that ReceiveService.onCreate has something to bind. The log
 * test drives LogCommand with a scheduler that runs tasks inline and a FileLogger that records
 * which date's file each upload asks for. The vip test has a local HTTP server hold back a large
 * address list, then reads the loader's cache while that answer is merged, for five rounds.
 */
package com.selrovel.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Binder;

import com.alibaba.wukong.auth.AuthExtension;
import com.selrovel.protocol.android.LWPService;
import com.selrovel.protocol.android.ReceiveService;
import com.selrovel.protocol.lang.Callback;
import com.selrovel.protocol.log.FileLogger;
import com.selrovel.protocol.log.LogCommand;
import com.selrovel.protocol.schedule.VipUriLoader;
import com.selrovel.protocol.thread.HandlerScheduler;
import com.selrovel.protocol.thread.TaskScheduler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/** The LWP long-link client's own jobs: its receiver service, log upload and vip-server lookup. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolJobsTest {

    @Test
    public void receiveServiceStartsAndBindsLwpService() {
        // onCreate binds LWPService by its AIDL action
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), LWPService.class), new Binder());
        // Passes if create returns without throwing. Its bind resolves to the Binder registered
        // above.
        Robolectric.buildService(ReceiveService.class).create();
    }

    @Test
    public void periodicLogUploadTakesTheHourBeforeEachRun() throws Exception {
        final List<Date> asked = new ArrayList<>();
        // execute runs each task at once on the calling thread, while post, postDelayed and cancel
        // do nothing. Only work handed to execute happens, and nothing is rescheduled to run
        // later.
        LogCommand command = new LogCommand(new TaskScheduler() {
            @Override
            public void execute(Task task) {
                task.run();
            }

            @Override
            protected void post(Runnable task) {
            }

            @Override
            protected void postDelayed(Runnable task, long delay) {
            }

            @Override
            public void cancel(Runnable task) {
            }
        }, null);
        // fileFor is overridden only to record the date each upload asks for, then it defers to
        // the real lookup.
        command.addLogger(new FileLogger(null, "sdk", false, true, null, 20) {
            @Override
            public File fileFor(Date date) {
                asked.add(date);
                return super.fileFor(date);
            }
        });
        // each periodic upload looks for the log of the hour before that run
        Config.FILE_LOG_UPLOAD = true;
        // FILE_LOG_UPLOAD is a static switch, so it is turned off again in finally, even when a
        // run throws.
        try {
            for (int i = 0; i < 2; i++) {
                // Moving Robolectric's clock on 30 minutes before each run makes the second run's
                // requested date later than the first's.
                ShadowSystemClock.advanceBy(Duration.ofMinutes(30));
                command.scheduleTasks();
                Thread.sleep(5);
            }
        } finally {
            Config.FILE_LOG_UPLOAD = false;
        }
        // Two runs give exactly two lookups, one each.
        assertEquals(2, asked.size());
        assertTrue(asked.get(1).after(asked.get(0)));
    }

    @Test
    public void vipLookupLandingWhileTheCacheIsReadKeepsBoth() throws Exception {
        // The handler releases asked when a request arrives. answer holds back the response until
        // the test has read the cache holding only the given addresses.
        final Semaphore asked = new Semaphore(0);
        final Semaphore answer = new Semaphore(0);
        StringBuilder found = new StringBuilder();
        StringBuilder given = new StringBuilder("uris ");
        // 2000 addresses on each side: newline-separated ports 20000 to 21999 in the server's
        // body, and semicolon-separated ports 40000 to 41999 in the "uris" command. Lists this
        // long make the merge and the reads overlap.
        for (int i = 0; i < 2000; i++) {
            found.append("tcp://127.0.0.1:").append(20000 + i).append('\n');
            given.append("tcp://127.0.0.1:").append(40000 + i).append(';');
        }
        final byte[] body = found.toString().getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.release();
            answer.acquireUninterruptibly();
            // The length is the body's byte count, so the client reads exactly these bytes.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        final URI vipServer = URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/lws");
        try {
            VipUriLoader loader = new VipUriLoader(new HandlerScheduler(),
                    new AuthExtension(RuntimeEnvironment.getApplication()) {
                        @Override
                        public URI vipServerUri() {
                            return vipServer;
                        }
                    });
            final String[] result = new String[1];
            Callback<String> reply = new Callback<String>() {
                @Override
                public void apply(String s) {
                    result[0] = s;
                }
            };
            for (int round = 0; round < 5; round++) {
                // Starts a lookup. tryAcquire waits up to 10 seconds for the request to reach the
                // server, leaving the lookup in flight but unanswered.
                loader.refreshCache();
                assertTrue(asked.tryAcquire(10, TimeUnit.SECONDS));
                loader.doExecute(given.toString(), reply);
                // The "uris" command stores the given addresses. The reply's length then marks how
                // long the cache looks before the lookup's answer arrives.
                int givenOnly = result[0].length();
                // Lets the server answer, so the lookup's addresses are merged while the "show"
                // reads below run.
                answer.release();
                // read the cache while the lookup's answer is added to it
                long end = System.currentTimeMillis() + 10000;
                // Reads the cache repeatedly until the reply grows past the given-only length, or
                // until 10 seconds pass.
                do {
                    loader.doExecute("show", reply);
                } while (result[0].length() == givenOnly && System.currentTimeMillis() < end);
                // The last given address (41999) and the last looked-up one (21999) must both be
                // present, so neither set was lost to the concurrent read.
                assertTrue(result[0].contains("tcp://127.0.0.1:41999"));
                assertTrue(result[0].contains("tcp://127.0.0.1:21999"));
            }
        } finally {
            // Stops the server with no delay for exchanges still open.
            server.stop(0);
        }
    }
}
