/*
 * Keeps cookies per thread: each thread lazily gets its own in-memory store from a fresh
 * CookieManager. Every CookieStore method delegates to the calling thread's store, so cookies
 * added on one thread are invisible to others.
 */
package app.util;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

public class ThreadCookieStore
implements CookieStore {
    /**
     * initialValue runs once per thread, on its first get, so each thread's store starts empty.
     */
    private static final ThreadLocal<CookieStore> threadStore = new ThreadLocal<CookieStore>(){

        @Override
        protected synchronized CookieStore initialValue() {
            return new CookieManager().getCookieStore();
        }
    };

    public CookieStore currentStore() {
        return threadStore.get();
    }

    @Override
    public void add(URI uri, HttpCookie httpCookie) {
        this.currentStore().add(uri, httpCookie);
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return this.currentStore().get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return this.currentStore().getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return this.currentStore().getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie httpCookie) {
        return this.currentStore().remove(uri, httpCookie);
    }

    @Override
    public boolean removeAll() {
        return this.currentStore().removeAll();
    }

}
