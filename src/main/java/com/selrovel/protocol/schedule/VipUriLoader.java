/*
 * Chooses the server URI a client connects to and keeps a ranked list of candidates fresh.
 * Candidates come from an HTTP lookup, a pushed command or the list persisted in LocalStore.
 * cachedVips is the working set that getServer draws from, while vipList is the ordered, persisted
 * list that markSuccess and markFailed reorder. When the working set runs low or its head expires,
 * pickVip starts an asynchronous lookup, and it waits for that lookup only when no candidate
 * exists at all; a fixed server URI from the extension bypasses all of this.
 */
package com.selrovel.protocol.schedule;

import android.os.SystemClock;
import android.text.TextUtils;

import com.selrovel.protocol.Config;
import com.selrovel.protocol.android.Extension;
import com.selrovel.protocol.lang.Callback;
import com.selrovel.protocol.log.LogReporter;
import com.selrovel.protocol.log.LogManager;
import com.selrovel.protocol.log.Logger;
import com.selrovel.protocol.log.PerfLogger;
import com.selrovel.protocol.push.CommandHandler;
import com.selrovel.protocol.thread.TaskScheduler;
import com.selrovel.protocol.util.LocalStore;
import com.selrovel.protocol.util.StringUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class VipUriLoader implements CommandHandler.Command {

    static {
        // 允许设置 Host 等受限请求头
        System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
    }

    private URI               fallbackUri   = null;
    Logger                    logger = LogManager.getSdkLogger();
    /**
     * Serializes lookup tasks on the executor; it is separate from the object monitor that the
     * synchronized methods use.
     */
    final ReentrantLock       lock;
    private TaskScheduler     executor;
    /**
     * Working set in preference order: getServer takes its head, and failures move entries to the
     * back or drop them.
     */
    List<Vip>                 cachedVips;
    /**
     * Ranked candidates, cut to four when reordered, and written to LocalStore as one URI per line
     * each time updateVips changes it.
     */
    LinkedList<Vip>           vipList;
    Map<URI, AtomicInteger>   failCounts;
    private Extension         extension;
    URI                       vipServerUri;

    public VipUriLoader(TaskScheduler executor, Extension extension) {
        lock = new ReentrantLock();
        this.executor = executor;
        this.cachedVips = Collections.synchronizedList(new ArrayList<Vip>());
        this.vipList = new LinkedList<>();
        this.failCounts = new ConcurrentHashMap<>();
        this.extension = extension;
        // The extension must be non-null here; a null lookup URI disables every network lookup.
        this.vipServerUri = extension.vipServerUri();
    }

    /**
     * Equality and hash use only the URI, so list lookups and removals find an entry whatever its
     * expiry.
     */
    class Vip {
        URI uri;
        long         expiredAt;

        Vip(URI uri, long expiredAt) {
            this.uri = uri;
            this.expiredAt = expiredAt;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (!(o instanceof Vip))
                return false;

            Vip other = (Vip) o;
            return uri.equals(other.uri);
        }

        public boolean isExpired() {
            // expiredAt is compared with elapsedRealtime in milliseconds, so entries created with
            // 0 count as expired.
            return expiredAt < SystemClock.elapsedRealtime();
        }

        @Override
        public int hashCode() {
            return uri.hashCode();
        }

        @Override
        public String toString() {
            return "Vip{" + "uri=" + uri + ", expiredAt=" + expiredAt + '}';
        }
    }

    /**
     * Promotes the address to the front of vipList when it is already listed there and clears its
     * failure count; the fixed server URI is left alone.
     */
    public synchronized void markSuccess(URI address) {
        if (extension == null || extension.fixedServerURI() == null
                || !extension.fixedServerURI().equals(address)) {
            updateVips(Arrays.asList(new Vip(address, 0)), true, false);
            if (failCounts.containsKey(address)) {
                failCounts.get(address).set(0);
            }
        }
    }

    /**
     * Counts the failure in every case, then moves the address to the back of vipList only when it
     * is listed there.
     */
    public synchronized void markFailed(URI address) {
        if (address != null) {
            recordFailure(address);
            Vip vip = new Vip(address, 0);
            int index = vipList.indexOf(vip);
            if (index >= 0) {
                updateVips(Arrays.asList(vip), false, false);
            }
        }
    }

    private void recordFailure(URI failureUri) {
        AtomicInteger count = failCounts.get(failureUri);
        if (count == null) {
            count = new AtomicInteger();
            failCounts.put(failureUri, count);
        }

        // Example: the first and second failures move the entry to the back of cachedVips, and the
        // third removes it.
        int failures = count.incrementAndGet();
        int index = cachedVips.indexOf(new Vip(failureUri, 0));
        if (index >= 0) {
            Vip vip = cachedVips.remove(index);
            if (failures < 3) {
                cachedVips.add(vip);
            }
        }
    }

    /**
     * Up to three picks are tried because pickVip returns null after discarding an expired head
     * while others remain; if nothing is picked, fallbackUri is returned, which can be null.
     */
    public URI getServer() {
        URI uri = null;
        if (extension != null && extension.fixedServerURI() != null) {
            uri = extension.fixedServerURI();
        } else {
            for (int i = 0; i < 3; i++) {
                Vip vip = pickVip();
                if (vip != null) {
                    uri = vip.uri;
                    break;
                }
            }
            if (uri == null) {
                uri = fallbackUri;
            }
        }
        return uri;
    }

    private synchronized Vip pickVip() {
        Vip uri = null;
        // An empty working set is refilled from vipList, and vipList is first restored from
        // LocalStore if it is empty too.
        if (cachedVips.isEmpty()) {
            loadCache();
            if (!vipList.isEmpty()) {
                uri = vipList.get(0);
                // An expired head is still returned now while an asynchronous lookup refreshes the
                // list; a fresh head seeds cachedVips with all of vipList.
                if (uri.isExpired()) {
                    lookupAsync(false);
                } else {
                    cachedVips.addAll(vipList);
                }
                return uri;
            } else {
                // With no candidate at all, this blocks for up to Config.LOOKUP_TIMEOUT for the
                // lookup, then falls through and takes whatever the lookup put in cachedVips.
                lookupAsync(true);
            }
        } else {
            uri = cachedVips.get(0);
        }
        if (uri == null) {
            if (!cachedVips.isEmpty()) {
                uri = cachedVips.get(0);
            }
        }

        // An expired head is removed; if others remain, returning null makes getServer try again,
        // but a lone expired entry is still returned.
        if (uri != null && uri.isExpired()) {
            cachedVips.remove(uri);
            if (!cachedVips.isEmpty()) {
                uri = null;
            }
        }
        if (cachedVips.size() <= 1) {
            lookupAsync(false);
        }
        return uri;
    }

    @Override
    public synchronized void doExecute(String cmd, Callback<String> callback) {
        if ("refresh".equals(cmd)) {
            cachedVips.clear();
            lookupAsync(false);
        } else {
            if (!TextUtils.isEmpty(cmd) && cmd.startsWith("uris ")) {
                // Every occurrence of the prefix is removed and the rest is split on semicolons,
                // so "uris x;y" gives two entries with expiry 0; toVips skips malformed URIs.
                List<Vip> vips = toVips(
                        Arrays.asList(cmd.replace("uris ", "").split(";")), 0);
                if (!vips.isEmpty()) {
                    cachedVips.clear();
                    cachedVips.addAll(vips);
                    updateVips(vips, true, false);
                }
            }
        }
        callback.apply("Result " + cachedVips);
    }

    /**
     * Clears the working set so that the lookup task, which only fetches into an empty set, runs a
     * fresh fetch.
     */
    public synchronized void refreshCache() {
        logger.info("[Aladdin] before refresh caches " + cachedVips);
        cachedVips.clear();
        lookupAsync(false);
        logger.info("[Aladdin] after refresh caches " + cachedVips);
    }

    /**
     * Runs the fetch on the executor. With needWait, the caller blocks until the task counts down
     * the latch or the timeout passes; an interruption is only logged.
     */
    private void lookupAsync(boolean needWait) {
        if (vipServerUri == null) {
            return;
        }
        try {
            final CountDownLatch latch = new CountDownLatch(1);
            TaskScheduler.Task task = new TaskScheduler.Task("lookup", 0L, true) {

                @Override
                public void run() {
                    try {
                        lock.lock();
                        // Skips the fetch when the working set is already filled, for example by
                        // an earlier queued lookup.
                        if (!cachedVips.isEmpty()) {
                            return;
                        }
                        logger.info("[Aladdin] url " + vipServerUri);
                        List<Vip> vips = fetchVips(vipServerUri, Config.LOOKUP_TIMEOUT);
                        logger.info("[Aladdin] result  " + vips);
                        cachedVips.addAll(vips);
                        // The latch is released before updateVips because updateVips needs this
                        // object's monitor, which a caller waiting in pickVip still holds until
                        // the latch opens or times out.
                        latch.countDown();
                        updateVips(vips, true, true);
                    } catch (Throwable e) {
                        latch.countDown();
                        logger.error("[Aladdin] load from server error", e);
                        LogReporter.reportError("Aladdin", e);
                    } finally {
                        lock.unlock();
                    }
                }
            };
            executor.execute(task);
            if (needWait) {
                latch.await(Config.LOOKUP_TIMEOUT, TimeUnit.MILLISECONDS);
            }
        } catch (Exception e) {
            logger.error("[Aladdin] failed to lookup lws uri", e);
        }
    }

    /**
     * Issues a GET without caches or redirects. Only status 200 yields a list; any other status
     * ends in IllegalStateException. Connect and total times are logged as performance counts
     * whether the call succeeds or fails.
     */
    protected List<Vip> fetchVips(URI uri, int timeout) throws Throwable {
        HttpURLConnection conn = null;
        long start = SystemClock.elapsedRealtime(), connected = 0;
        boolean success = true;
        try {
            String hostname = null;
            String ip = null;
            // When the extension supplies an HTTP DNS resolver, the host in the URI is swapped for
            // the resolved IP, and the original name is sent as the Host header, which the static
            // block permits. An empty or null IP falls back to local DNS.
            if (extension != null && extension.getDNSForHttp() != null) {
                hostname = uri.getHost();
                ip = extension.getDNSForHttp().lookup(hostname);
                logger.debug("[Aladdin] use http dns " + hostname + ", " + ip);
                if (ip != null && ip.length() > 0) {
                    String replaced = uri.toString().replaceFirst(hostname, ip);
                    URI replacement = URI.create(replaced);
                    conn = (HttpURLConnection) replacement.toURL()
                            .openConnection();
                    conn.setRequestProperty("Host", hostname);
                }
            }
            if (conn == null) {
                conn = (HttpURLConnection) uri.toURL().openConnection();
                logger.debug("[Aladdin] use local dns " + uri);
            }
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(false);
            try {
                conn.connect();
            } catch (SocketTimeoutException e) {
                // A connect timeout, like a 408 status below, is reported to the resolver for that
                // host and IP pair, then rethrown.
                if (extension != null && extension.getDNSForHttp() != null
                        && hostname != null && ip != null) {
                    extension.getDNSForHttp().requestTimeout(hostname, ip);
                }
                throw e;
            } finally {
                connected = SystemClock.elapsedRealtime();
            }
            final int status = conn.getResponseCode();
            if (status != 200) {
                if (status == 408) {
                    if (extension != null && extension.getDNSForHttp() != null
                            && hostname != null && ip != null) {
                        extension.getDNSForHttp().requestTimeout(hostname, ip);
                    }
                }
            } else {
                // Vip 过期时刻，基于 elapsedRealtime
                long startTimeElapsedRealtime = 0;
                String value = conn.getHeaderField("Max-Age");
                if (value != null) {
                    try {
                        // Example: Max-Age 120 is raised to 3600 seconds, giving an expiry
                        // 3,600,000 ms after now, while 7200 gives 7,200,000 ms. A zero or
                        // negative age keeps the expiry at 0, and a non-numeric header is ignored
                        // with nothing stored.
                        final int age = Integer.valueOf(value);
                        if (age > 0) {
                            int ageSeconds = (age < 60 * 60) ? 60 * 60 : age;
                            startTimeElapsedRealtime = SystemClock
                                    .elapsedRealtime() + ageSeconds * 1000L;
                        }
                        LocalStore.store(
                                "",
                                String.valueOf(startTimeElapsedRealtime));
                    } catch (NumberFormatException e) {
                    }
                }
                InputStream is = conn.getInputStream();
                try {
                    return readVips(is, startTimeElapsedRealtime);
                } finally {
                    is.close();
                }
            }

            throw new IllegalStateException(
                    "Status code is " + status);
        } catch (Throwable e) {
            success = false;
            throw e;
        } finally {
            PerfLogger.logCounts(connected - start,
                    SystemClock.elapsedRealtime() - start, success);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Reads one address per line, trimming each and dropping blank lines and repeats while keeping
     * first-seen order; every entry shares the given expiry.
     */
    private List<Vip> readVips(InputStream is, long startTime)
            throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        List<String> links = new ArrayList<>();
        for (String address = reader.readLine(); address != null; address = reader
                .readLine()) {
            address = address.trim();
            if (!StringUtils.isEmpty(address) && !links.contains(address)) {
                links.add(address);
            }
        }
        return toVips(new ArrayList<String>(links), startTime);
    }

    /**
     * Builds one Vip per non-empty link; links that URI.create rejects are logged and left out, so
     * the result can be shorter than the input.
     */
    private List<Vip> toVips(List<String> links, long startTime) {
        List<Vip> vips = new ArrayList<>();
        for (String link : links) {
            try {
                if (!StringUtils.isEmpty(link)) {
                    vips.add(new Vip(URI.create(link.trim()), startTime));
                }
            } catch (Exception e) {
                logger.error("[Aladdin] URI.create " + link, e);
            }
        }
        return vips;
    }

    /**
     * With fixed, vips replaces vipList outright. Otherwise the call is ignored unless every vip
     * is already listed; each one is then moved to the front when cached is true or to the back
     * when false, and the list is cut to four. The result is written to LocalStore, one URI per
     * line.
     */
    final synchronized void updateVips(List<Vip> vips, boolean cached,
                                       boolean fixed) {
        if (vips == null || vips.isEmpty()) {
            return;
        }
        if (fixed) {
            vipList = new LinkedList<>(vips);
        } else {
            if (!vipList.containsAll(vips)) {
                return;
            }
            LinkedList<Vip> _vips = new LinkedList<>(vipList);
            for (Vip vip : vips) {
                int oldIndex = _vips.indexOf(vip);
                while (oldIndex != -1) {
                    _vips.remove(oldIndex);
                    oldIndex = _vips.indexOf(vip);
                }
                if (cached) {
                    // Example: with [A,B,C,D], moving C to the front gives [C,A,B,D], and moving
                    // it to the back gives [A,B,D,C]. When several vips move to the front, the
                    // last one given ends up first. The moved entry is the passed-in object, so
                    // its expiry replaces the stored one.
                    _vips.addFirst(vip);
                } else {
                    _vips.addLast(vip);
                }
            }
            if (_vips.size() > 4) {
                vipList = new LinkedList<>(_vips.subList(0, 4));
            } else {
                vipList = _vips;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(out);
        for (Vip vip : vipList) {
            ps.println(vip.uri);
        }
        LocalStore.store("", new String(out.toByteArray()));
    }

    /**
     * Restores vipList from LocalStore only when vipList is empty, pairing the stored text with
     * the stored expiry; any read or parse error leaves vipList unchanged.
     */
    private void loadCache() {
        try {
            if (vipList.isEmpty()) {
                String content = LocalStore
                        .getString("");
                if (content != null) {
                    long expiredAt = LocalStore.getLong("");
                    InputStream is = new ByteArrayInputStream(content.getBytes());
                    List<Vip> vips = readVips(is, expiredAt);
                    vipList = new LinkedList<>(vips);
                }
            }
        } catch (Throwable ignored) {
        }
    }
}
