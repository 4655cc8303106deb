/*
 * Named method-call channel over a MessageTransport. Outgoing calls are encoded with the
 * MethodCallCodec and sent under the channel name, and replies are decoded by ReplyHandler into
 * success, error or notImplemented on the caller's Result2. Incoming messages for the name are
 * decoded and passed to the registered handler, together with a Result2 that encodes a success or
 * error envelope, or a null reply, and sends it back. Both directions expect the UI thread, per
 * the annotations.
 */
package app.util;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import io.unicorn.plugin.common.FlutterException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;

public class MethodChannelCompat {
    private final MessageTransport messenger;
    private final String channelName;
    private final MethodCallCodec codec;

    public MethodChannelCompat(MessageTransport messenger, String name, MethodCallCodec codecComp) {
        this.messenger = messenger;
        this.channelName = name;
        this.codec = codecComp;
    }

    @UiThread
    public void invokeMethod(@NonNull String method, @Nullable Object arguments) {
        // With a null callback no reply handler is passed to the transport, so any reply is not
        // observed.
        this.invokeMethodWithResult(method, arguments, null);
    }

    @UiThread
    public void invokeMethodWithResult(String method, @Nullable Object arguments, @Nullable MethodChannelCompat.Result2 callback) {
        this.messenger.send(this.channelName, this.codec.encodeMethodCall(new MethodInvocation(method, arguments)), callback == null ? null : new MethodChannelCompat.ReplyHandler(callback));
    }

    @UiThread
    public void setMethodCallHandler(@Nullable MethodChannelCompat.MethodCallHandler handler) {
        // A null handler is passed through as null rather than wrapped in an IncomingHandler.
        this.messenger.setMessageHandler(this.channelName, handler == null ? null : new MethodChannelCompat.IncomingHandler(handler));
    }

    public interface MethodCallHandler {
        @UiThread
        void onMethodCall(@NonNull MethodInvocation call, @NonNull MethodChannelCompat.Result2 result);
    }

    public interface Result2 {
        @UiThread
        void success(@Nullable Object result);

        @UiThread
        void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails);

        @UiThread
        void notImplemented();
    }

    private final class ReplyHandler implements MessageTransport.Reply {
        private final MethodChannelCompat.Result2 callback;

        ReplyHandler(MethodChannelCompat.Result2 callback) {
            this.callback = callback;
        }

        @Override
        @UiThread
        public void reply(ByteBuffer reply) {
            try {
                // A null reply maps to notImplemented, matching the null reply that
                // IncomingHandler sends for notImplemented.
                if (reply == null) {
                    this.callback.notImplemented();
                } else {
                    try {
                        this.callback.success(MethodChannelCompat.this.codec.decodeEnvelope(reply));
                    } catch (FlutterException e) {
                        // A FlutterException raised while decoding the reply becomes an error
                        // callback carrying its code, message and details.
                        this.callback.error(e.code, e.getMessage(), e.details);
                    }
                }
            } catch (RuntimeException e) {
                // Runtime failures in decoding or inside the callback are logged under the tag
                // MethodChannel#<name> and not rethrown.
                StringBuilder sb = new StringBuilder();
                sb.append("MethodChannel#").append(MethodChannelCompat.this.channelName);
                Log.e(sb.toString(), "Failed to handle method call result", e);
            }

        }
    }

    private final class IncomingHandler implements MessageTransport.MessageHandler {
        private final MethodChannelCompat.MethodCallHandler handler;

        IncomingHandler(MethodChannelCompat.MethodCallHandler handler) {
            this.handler = handler;
        }

        /**
         * Renders the full stack trace as text so it can travel in the error envelope.
         */
        private String stackTraceOf(Exception e) {
            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer));
            return writer.toString();
        }

        @Override
        @UiThread
        public void onMessage(ByteBuffer message, final MessageTransport.Reply reply) {
            // Decoding happens before the try, so a decode failure leaves onMessage without
            // sending any reply.
            MethodInvocation call = MethodChannelCompat.this.codec.decodeMethodCall(message);

            try {
                this.handler.onMethodCall(call, new MethodChannelCompat.Result2() {
                    @Override
                    public void success(@Nullable Object result) {
                        reply.reply(MethodChannelCompat.this.codec.encodeSuccessEnvelope(result));
                    }

                    @Override
                    public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
                        reply.reply(MethodChannelCompat.this.codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
                    }

                    @Override
                    public void notImplemented() {
                        reply.reply(null);
                    }
                });
            } catch (RuntimeException e) {
                // A RuntimeException thrown by the handler before it replies becomes an error
                // envelope with code "error", the exception message and its stack trace.
                StringBuilder sb = new StringBuilder();
                sb.append("MethodChannel#").append(MethodChannelCompat.this.channelName);
                reply.reply(MethodChannelCompat.this.codec.encodeErrorEnvelopeWithStacktrace("error", e.getMessage(), null, this.stackTraceOf(e)));
            }

        }
    }
}
