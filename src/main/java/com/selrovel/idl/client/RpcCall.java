/*
 * Turns each call on a service interface proxy into an asynchronous request. invoke builds the
 * URL, lets the handler's filters and context shape the builder, serializes the arguments and
 * sends them through LWP; a ResponseReply then decodes the response and notifies handlers. For
 * methods marked AntRpcCache, concurrent calls with equal arguments share one request through
 * mRpcKeyCache, which every call on this proxy uses. Results and errors reach callers only through
 * RequestHandler callbacks.
 */
package com.selrovel.idl.client;

import com.selrovel.idl.Alias;
import com.selrovel.idl.AntRpcCache;
import com.selrovel.idl.NoAuth;
import com.selrovel.idl.common.NoRetry;
import com.selrovel.idl.service.ResultError;
import com.selrovel.idl.service.ServiceKeyUtil;
import com.selrovel.pack.common.Cast;
import com.selrovel.pack.common.CastFactory;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.taobao.verify.Verifier;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class RpcCall implements InvocationHandler {

    /**
     * Path segment placed after the URL start when an app name is set.
     */
    private static String DAPTOR_URI = "Adaptor";
    private String appName = null;
    private String alias = null;

    public RpcCall(String appName, String alias) {
        this.appName = appName;
        this.alias = alias;
    }

    public RpcCall(String appName) {
        this(appName,null);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // The handler must be the last declared parameter; all earlier arguments form the payload.
        Class<?>[] parameterTypes = method.getParameterTypes();
        if (parameterTypes.length == 0 || !RequestHandler.class.isAssignableFrom(parameterTypes[parameterTypes.length - 1])) {
            throw new IllegalArgumentException("RequestHandler should be the last parameter at: " + method.getName());
        }
        RequestHandler<Object> handler = (RequestHandler<Object>) args[parameterTypes.length - 1];
        try {
            Request.Builder requestBuilder = Request.request(url(method));
            // A "mid" context entry becomes a header with " 0" appended, so mid 42 is sent as "42
            // 0".
            Object mid = handler.get("mid");
            if(mid!=null){
                requestBuilder.header("mid",""+mid +" 0");
            }
            // The builder is stored on the handler before the before-filters run, so they can add
            // headers such as "dt", which writePack reads to pick the serializer. The
            // after-filters then see the builder with its payload set.
            handler.setRequestBuilder(requestBuilder);
            handler.getRequestFilterChain().filterBefore(handler);
            handler.setRequestBuilder(writePack(handler.getRequestBuilder(), args));
            handler.getRequestFilterChain().filterAfter(handler);
            final Request request = handler.getRequestBuilder().build();
            if (method.isAnnotationPresent(NoAuth.class)) {
                request.attr(Attributes.NO_AUTH).set(true);
            }
            AntRpcCache antRpcCache = method.getAnnotation(AntRpcCache.class);
            ResponseReply reply = new ResponseReply(handler);
            // For cached methods, an equal pending key means an identical request is already in
            // flight, so this handler joins that reply and nothing is sent. Otherwise the new key
            // and this reply point at each other, and the key stays listed until the response
            // arrives or sending fails.
            if(antRpcCache!=null){
                synchronized (mRpcKeyCache){
                    RpcKey mKey = new RpcKey(method.getName(),args);
                    int index = mRpcKeyCache.indexOf(mKey);
                    if(index!=-1){
                        RpcKey key = mRpcKeyCache.get(index);
                        key.getReply().addHandler(handler);
                        return null;
                    }
                    reply.setRpcKey(mKey);
                    mKey.setReply(reply);
                    mRpcKeyCache.remove(mKey);
                    mRpcKeyCache.add(mKey);
                }
            }
            try {
                // NoRetry selects LWP.askOnce instead of LWP.ask.
                call(request, reply,!method.isAnnotationPresent(NoRetry.class));
            } catch (Exception e) {
                if (antRpcCache != null) {
                    synchronized (mRpcKeyCache) {
                        mRpcKeyCache.remove(reply.mRpcKey);
                    }
                    // The first handler is told below; the ones that joined meanwhile are told here.
                    for (int i = 1; i < reply.mHandlers.size(); i++) {
                        reply.mHandlers.get(i).caught(null, e);
                    }
                }
                throw e;
            }
        } catch (Exception e) {
            handler.caught(null,e);
        }
        return null;
    }

    protected String url(Method method) {
        // Builds PATH_START, then "Adaptor" plus PATH_SEP when an app name is set (only its
        // presence matters), then the client alias or the service domain derived from the
        // interface's simple name, then PATH_SEP and the method name or its Alias value.
        String declaringClassName = method.getDeclaringClass().getSimpleName();
        String clz = ServiceKeyUtil.getServiceDomainFromClass(declaringClassName);
        StringBuilder urlBuilder = new StringBuilder(ServiceKeyUtil.PATH_START);
        if (appName != null) {
            urlBuilder.append(DAPTOR_URI).append(ServiceKeyUtil.PATH_SEP);
        }
        String prefix = this.alias!=null?this.alias:clz;
        String methodName = method.getName();
        Alias alias = method.getAnnotation(Alias.class);
        if (alias != null) {
            methodName = alias.value();
        }
        urlBuilder.append(prefix).append(ServiceKeyUtil.PATH_SEP).append(methodName);
        return urlBuilder.toString();
    }

    protected Request.Builder writePack(Request.Builder requestBuilder, Object[] args) throws Exception {
        // One argument or none means only the handler was passed, so no payload is written.
        boolean empty = (args == null || args.length <= 1);
        if (!empty) {
            // The first "dt" header, if a before-filter set one, picks the serializer; otherwise
            // "p" is used.
            String dt = "p";
            List<String> dtList = requestBuilder.headers("dt");
            if (dtList != null && !dtList.isEmpty()) {
                dt = dtList.get(0);
            }
            // Every argument except the trailing handler is serialized: for (7, "x", handler) the
            // body is the array (7, "x").
            Object[] bodyArgs = new Object[args.length - 1];
            for (int idx = 0; idx < bodyArgs.length; idx++) {
                bodyArgs[idx] = args[idx];
            }
            byte[] pack = CastFactory.getCast(dt).cast(bodyArgs, false);
            requestBuilder = requestBuilder.payload(pack);
        }
        return requestBuilder;
    }

    private void call(Request request, Reply<Response> reply,boolean retry) {
        if (retry) {
            LWP.ask(request, reply);
        } else {
            LWP.askOnce(request, reply);
        }
    }

    /**
     * Pending keys of AntRpcCache calls. The list is searched with equals, and every access
     * synchronizes on the list itself.
     */
    private final List<RpcKey> mRpcKeyCache = new ArrayList<>();

    /**
     * Identifies a pending cached call by method name and arguments, and points to the reply that
     * gathers handlers for it.
     */
    static class RpcKey {

        private String methodName;
        private Object[] args;

        private ResponseReply reply;

        public RpcKey(String methodName, Object[] args) {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            this.methodName = methodName;
            this.args = args;
        }

        public void setReply(ResponseReply reply){
            this.reply = reply;
        }

        public ResponseReply getReply(){
            return reply;
        }

        @Override
        public boolean equals(Object o) {

            boolean isEquals = false;
            RpcKey mRpcKey = (RpcKey) o;
            // Names must match. Then either both argument arrays are null, or they have equal
            // length and every element except the last (the handler) is equal, with nulls compared
            // safely. So getUser(7, h1) equals getUser(7, h2).
            if (methodName.equals(mRpcKey.methodName)) {
                if (args != null && mRpcKey.args != null && args.length == mRpcKey.args.length) {
                    for (int i = 0; i < args.length - 1; i++) {
                        if (args[i] != null ? !args[i].equals(mRpcKey.args[i]) : mRpcKey.args[i] != null) {
                            return isEquals;
                        }
                    }
                    isEquals = true;
                } else if (mRpcKey.args == null && args == null) {
                    isEquals = true;
                }
            }
            return isEquals;
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    }

    /**
     * Receives the response for one sent request and passes it to every handler that joined. The
     * first entry is always the handler of the call that sent it.
     */
    class ResponseReply implements Reply<Response> {

        private final List<RequestHandler<Object>> mHandlers;

        private RpcKey mRpcKey;

        public ResponseReply(RequestHandler<Object> handler){
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            mHandlers = new ArrayList<>();
            mHandlers.add(handler);
        }

        public void addHandler(RequestHandler<Object> handler) {
            mHandlers.add(handler);
        }

        public void setRpcKey(RpcKey mRpcKey) {
            this.mRpcKey = mRpcKey;
        }

        @Override
        public void on(Response response) {
            // The key is removed under the same lock used for joining, so no handler can be added
            // once notification starts, and a later equal call sends a new request. When no key
            // was set, nothing is removed.
            synchronized (mRpcKeyCache){
                mRpcKeyCache.remove(mRpcKey);
            }
            postHandler(response, mHandlers);
        }
    }

    private void postHandler(Response response, List<RequestHandler<Object>> mHandlers) {
        // Decodes separately for each handler, with the Cast named by the response "dt" header, so
        // handlers with different types can share one response.
        try {
            Constants.Status status = response.status();
            byte[] body = response.payload();
            Cast cast = CastFactory.getCast(response.header("dt"));
            if (Constants.Status.OK == status) {
                for (RequestHandler<Object> handler : mHandlers) {
                    if (handler.getType() == Void.class) {
                        handler.onSuccess(null);
                    } else {
                        handler.onSuccess(cast.cast(body, handler.getType()));
                    }
                }
            } else if (Constants.Status.INTERNAL_SERVER_ERROR == status) {
                for (RequestHandler<Object> handler : mHandlers) {
                    handler.caught((ResultError) cast.cast(body, ResultError.class),null);
                }
            } else if (Constants.Status.BAD_REQUEST == status) {
                // A decode failure is ignored here. It is replaced by an error that holds the
                // status code as text and the body as UTF-8, or an empty string when there is no
                // body.
                ResultError error = null;
                try {
                    error = (ResultError) cast.cast(body, ResultError.class);
                } catch (Throwable e) {
                }
                if (error == null) {
                    error = new ResultError("" + status.code, body != null ? new String(body, "utf-8") : "");
                }
                for (RequestHandler<Object> handler : mHandlers) {
                    handler.caught(error,null);
                }
            } else {//other
                for (RequestHandler<Object> handler : mHandlers) {
                    handler.caught(new ResultError("" + status.code, body != null ? new String(body, "utf-8") : ""),null);
                }
            }
        } catch (Exception e) {
            // Any exception here, including one thrown by a handler's own callback, is passed to
            // every handler. Handlers earlier in the list may therefore get both a result and an
            // error.
            for (RequestHandler<Object> handler : mHandlers) {
                handler.caught(null,e);
            }
        }
    }
}
