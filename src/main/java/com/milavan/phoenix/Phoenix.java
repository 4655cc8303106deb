/*
 * Turns a source string into an ACTION_VIEW intent by looking it up in the shared target map.
 * navigation() creates a fresh instance, and navigate or navigateWithFlag must be called first,
 * because they create the context, extras bundle and query map that the other calls change.
 * getIntent appends the queued query params to the source, runs the request interceptors, and
 * looks up the target by authority plus path. It then merges the two queries, runs the target
 * interceptors and copies the extras into the intent. Interceptors and observers sit in one static
 * delegate shared by all instances, and its lists exist only after install has run.
 */
package com.milavan.phoenix;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Phoenix是一个前端驱动的客户端路由实现，支持根据路径查找转发页面。
 * Phoenix也是一个强大的的AOP库，基于拦截器设计
 *
 */
public class Phoenix implements Navigation, Navigation.Encode, Navigation.Extra {
    /**
     * Used only as the log tag.
     */
    private static final String PHOENIX = "libphoenix.so";
    /**
     * Static, so interceptors and observers registered once apply to every navigation.
     */
    private static final PhoenixDelegate delegate = new PhoenixDelegate();

    private Context context;
    private Uri sourceUri; // real request.
    /**
     * Filled in by onCreateTargetUri, then possibly rewritten by the target interceptors.
     */
    private Uri targetUri;
    private Bundle tokenExtras;
    /**
     * -1 means no flags are set on the intent.
     */
    private int tokenFlag;
    private Map<String, String> queryParams;

    private Phoenix() {}

    @NonNull
    public static Navigation navigation() {
        // A new instance per navigation keeps the builder state of concurrent navigations apart.
        return new Phoenix();
    }

    public static PhoenixDelegate install(@NonNull Context context) {
        // The delegate's install creates new, empty lists, so any earlier registrations are
        // dropped.
        return delegate.install(context);
    }

    /**
     * @param context {@link Context}.
     * @param map {@link Map} bind.
     * @see #install(Context)
     */
    public static void apply(@NonNull Context context, @NonNull Map<String, Target> map) {
        // Clears the shared target map and then copies in the new entries, so earlier bindings are
        // gone.
        delegate.apply(context, map);
    }

    /**
     * Get the whole targets map.
     *
     * @return The backing {@link Map}.
     */
    @NonNull
    public static Map<String, Target> getTargetMap() {
        return TargetBinder.getTargetMap();
    }

    /**
     * Get the whole targets.
     *
     * @return Unmodifiable {@link List}.
     */
    @NonNull
    public static List<Target> getTargets() {
        return TargetBinder.getTargets();
    }

    @NonNull
    @Override
    public Encode navigate(@NonNull Context context, @NonNull String source) {
        // -1 is the sentinel that boxing treats as no flag.
        return navigateWithFlag(context, source, -1);
    }

    @NonNull
    @Override
    public Encode navigateWithFlag(@NonNull Context context, @NonNull String source, int flag) {
        this.context = context;
        tokenFlag = flag;
        // Each navigate call starts from empty extras and an empty query map.
        tokenExtras = new Bundle();
        queryParams = new ConcurrentHashMap<String, String>();
        sourceUri = Uri.parse(source);
        return this;
    }

    @NonNull
    private Target getTarget(@NonNull String from) throws PageNotFoundException {
        // The key is either authority plus path or the bare path, as built in getIntent.
        Target target = getTargetMap().get(from);
        if (null == target) {
            throw new PageNotFoundException(from);
        }
        return target;
    }

    @NonNull
    @Override
    public Extra putParcelable(@NonNull String key, @NonNull Parcelable value) {
        tokenExtras.putParcelable(key, value);
        return this;
    }

    @NonNull
    @Override
    public Extra putSerializable(@NonNull String key, @NonNull Serializable value) {
        tokenExtras.putSerializable(key, value);
        return this;
    }

    @NonNull
    @Override
    public Extra putExtras(@NonNull Bundle extras) {
        // Keys already present are overwritten by the incoming bundle.
        tokenExtras.putAll(extras);
        return this;
    }

    @NonNull
    @Override
    public Encode appendQueryParameter(@NonNull String key, @NonNull String value) {
        queryParams.put(key, value);
        return this;
    }

    @NonNull
    @Override
    public Extra thenExtra() {
        return this;
    }

    @Override
    public void start() {
        // The intent is null when an interceptor aborted or no target was bound.
        Intent intent = getIntent();
        if (null != intent) {
            context.startActivity(intent);
        } else {
            Log.w(PHOENIX, "The target Intent is null, maybe it has been intercepted " +
                    "or passed to your HttpUrlNotFoundObservers.");
        }
    }

    @Override
    @Nullable
    public Intent getIntent() {
        boolean ok;
        // Params are appended before the request interceptors run, so interceptors see the full
        // query.
        onAppendSourceUri(queryParams);
        ok = onInterceptRequest(sourceUri);
        String source = sourceUri.getScheme() == null ||
                sourceUri.getAuthority() == null ?
                sourceUri.getPath() : sourceUri.getAuthority() + sourceUri.getPath();
        try {
            // When a request interceptor aborted, the lookup is skipped and ok stays false.
            if (ok) {
                onCreateTargetUri(sourceUri, source);
            }
        } catch (PageNotFoundException e) {
            Log.e(PHOENIX, e.getMessage());
            // Observers get the source as the interceptors left it, with the appended params.
            onError(sourceUri, tokenExtras);
            ok = false;
        }
        // Short-circuiting means the target interceptors run only after a successful lookup.
        if (ok && onInterceptTarget(targetUri)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, targetUri);
            boxing(intent, targetUri.toString());
            return intent;
        }
        return null;
    }

    @Override
    public boolean hasTarget() {
        boolean hasTarget = false;
        // Uses the same key rule as getIntent, but on the source as it stands, without appended
        // params or request interceptors.
        String source = sourceUri.getScheme() == null || sourceUri.getAuthority() == null ? sourceUri.getPath() :
                sourceUri.getAuthority() + sourceUri.getPath();
        try {
            getTarget(source);
            hasTarget = true;
        } catch (PageNotFoundException e) {
            // Ignore.
        }
        return hasTarget;
    }

    private void boxing(Intent intent, String target) {
        // Extras go in first, so any extras named "source" or "target" are overwritten below.
        intent.putExtras(tokenExtras);
        intent.putExtra("source", sourceUri.toString());
        intent.putExtra("target", target);
        // setFlags replaces every flag on the intent rather than adding to them.
        if (-1 != tokenFlag) {
            intent.setFlags(tokenFlag);
        }
    }

    // The targetUri is the transform result from sourceUri, it also maybe modifyed in chains.
    private boolean onInterceptTarget(Uri targetUri) {
        boolean proceed = true;
        for (Interceptor interceptor : delegate.getTargetInterceptors()) {
            // Each interceptor gets the URI as the previous one left it, so changes chain in list
            // order.
            Interceptor.Chain chain = interceptor.intercept(new UriChain(this.targetUri));
            this.targetUri = chain.request();
            // One abort makes the result false, but the later interceptors still run.
            proceed &= chain.isProceed();
        }
        return proceed;
    }

    // Runs the request interceptors; returns false if any of them aborts.
    private boolean onInterceptRequest(Uri sourceUri) {
        boolean proceed = true;
        for (Interceptor interceptor : delegate.getRequestInterceptors()) {
            Interceptor.Chain chain = interceptor.intercept(new UriChain(this.sourceUri));
            this.sourceUri = chain.request();
            proceed &= chain.isProceed();
        }
        return proceed;
    }

    private void onAppendSourceUri(Map<String, String> queryParams) {
        // appendQueryParameter adds a new pair even if the key already exists in the source query.
        Uri.Builder builder = sourceUri.buildUpon();
        for (String key : queryParams.keySet()) {
            builder.appendQueryParameter(key, queryParams.get(key));
        }
        sourceUri = builder.build();
    }


    private void onCreateTargetUri(@NonNull Uri source, @NonNull String path) throws PageNotFoundException {
        // The bound target's URL form supplies the scheme, authority, path and fragment, and only
        // the query is merged.
        Uri target = Uri.parse(getTarget(path).toTargetUrl());
        String query = mergeEncodedQuery(source, target);
        targetUri = source.buildUpon().
                scheme(target.getScheme()).
                authority(target.getAuthority()).
                path(target.getPath()).
                encodedQuery(query).
                fragment(target.getFragment()).build();
    }

    @NonNull
    private String mergeEncodedQuery(@NonNull Uri source, @NonNull Uri target) {
        Map<String, String> keymaps = new HashMap<String, String>();
        keymaps.putAll(getEncodedQueryParameters(source));
        // Target values win on key clashes: source a=1&b=2 and target b=3 give a=1 and b=3, in
        // HashMap order.
        keymaps.putAll(getEncodedQueryParameters(target));
        StringBuilder builder = new StringBuilder();
        Set<String> keys = keymaps.keySet();
        for (String key : keys) {
            builder.append(key).append("=").append(keymaps.get(key)).append("&");
        }
        String query = builder.toString();
        // Drops the trailing separator; an empty map gives "".
        return query.endsWith("&") ? query.substring(0, query.length() - 1) : query;
    }

    @NonNull
    private Map<String, String> getEncodedQueryParameters(@NonNull Uri uri) {
        String query = uri.getEncodedQuery();
        HashMap<String, String> map = new HashMap<String, String>();
        if (query != null) {
            String[] queryParams = query.split("&");
            for (String param : queryParams) {
                String[] items = param.split("=");
                // Pairs like "flag", "a=" or "a=b=c" do not split into exactly two parts and are
                // dropped.
                if (items.length == 2) {
                    map.put(items[0], items[1]);
                }
            }
        }
        return map;
    }

    private void onError(@NonNull Uri uri, @NonNull Bundle extras) {
        // The scheme check is case-insensitive, so "HTTPS" counts.
        if (uri.getScheme() != null && (uri.getScheme().toLowerCase().equals("http") ||
                uri.getScheme().toLowerCase().equals("https"))) {
            // Registered http observers take over, and the generic error observers are skipped for
            // this URI.
            if (delegate.getHttpObservers().size() > 0) {
                Log.d(PHOENIX, "The source URI and extras have been passed to your HttpUrlNotFoundObservers, " +
                        "so that your TargetInterceptors will not get the URI.");
                for (HttpUrlNotFoundObserver observer : delegate.getHttpObservers()) {
                    observer.onError(context, uri, extras);
                }
                return;
            }
        }
        // Reached for non-http schemes, or for http when no http observer is registered.
        for (ErrorObserver observer : delegate.getErrorObservers()) {
            observer.onError(context, uri, extras);
        }
    }
}
