/*
 * Receives protocol traffic for this app as start intents and routes it. onCreate builds a
 * RemoteAgent, registers it with LWP and PushDispatch, and binds to the in-package IAidlService;
 * once connected, the binder is handed to the agent. MESSAGE intents may arrive split into chunks
 * that share a bundle-id; they are gathered in bundleChunkMap until complete. The whole bundle is
 * then decoded: a Request goes to PushDispatch, and anything else is passed to the agent as a
 * Response. Token actions are forwarded to an Extension built from manifest meta-data.
 */
package com.selrovel.protocol.android;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.selrovel.protocol.IAidlService;
import com.selrovel.protocol.android.agent.RemoteAgent;
import com.selrovel.protocol.core.Message2;
import com.selrovel.protocol.core.MessageBundles;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.push.PushDispatch;
import com.selrovel.protocol.util.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 接收消息（Response And Receive）
 */
@TargetApi(8)
public class ReceiveService extends Service {

    /**
     * Shared with LWP and PushDispatch in onCreate, so sends from this process use the binding
     * made here, and responses received here resolve the agent's pending replies.
     */
    RemoteAgent remoteAgent;

    /**
     * Created reflectively from the "lwp.extension" meta-data; null when the key is absent or
     * construction fails.
     */
    Extension extension;

    /**
     * Keyed by bundle-id; the first chunk of an id creates the assembler and later chunks with
     * that id reuse it.
     */
    Map<String, MessageBundles.ChunkAssembler> bundleChunkMap = new HashMap<String, MessageBundles.ChunkAssembler>();

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service; it is driven only by start
        // intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The agent must exist before it is shared and before bindService, so the connection
        // callback has an agent to receive the binder.
        remoteAgent = new RemoteAgent();
        extension = getExtension();

        LWP.setAgent(remoteAgent);
        PushDispatch.setRemoteAgent(remoteAgent);

        // Binding is asynchronous; until onServiceConnected runs, the agent queues outgoing
        // bundles.
        bindService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 服务被系统重启时intent可能为null
        String action = intent == null ? null : intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            LWP.Action lwpAction = LWP.Action.of(action);
            switch (lwpAction) {
                case MESSAGE: {
                    Bundle bundle = intent.getExtras();
                    // Null for an unchunked bundle, which is then decoded as it is.
                    MessageBundles.ChunkAssembler assembler = receiveBundle(bundle);
                    if (assembler != null) {
                        if (assembler.isIncomplete()) {
                            // Returns early while chunks are still missing; the partial data stays
                            // in bundleChunkMap for later intents.
                            return super.onStartCommand(intent, flags, startId);
                        }
                        // The template now holds the concatenated payload written by
                        // receiveBundle.
                        bundle = assembler.template;
                    }
                    Message2 message2 = MessageBundles.fromBundle(bundle);
                    // Requests here are pushes from the other side; everything else is treated as
                    // a Response and matched by id to a pending Reply.
                    if (message2 instanceof Request) {
                        PushDispatch.dispatch((Request) message2);
                    } else {
                        remoteAgent.onResponse((Response) message2);
                    }
                    break;
                }
                case TOKEN_REQUIRED: {
                    extension.tokenRequired();
                    break;
                }
                case TOKEN_INVALID: {
                    extension.tokenInvalid();
                    break;
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Loads the named class, calls its public constructor that takes a Context, and passes the
     * application context. Any exception, such as a missing class, a wrong type or a failing
     * constructor, is swallowed and yields null.
     */
    private Extension getExtension() {
        try {
            String className = getMetaData("lwp.extension");
            if (className != null) {
                return (Extension) Class.forName(className).getConstructor(Context.class).newInstance(getApplicationContext());
            }
        } catch (Exception e) {

        }
        return null;
    }

    private String getMetaData(String key) {
        String value = null;
        try {
            // If the package lookup fails, the value stays null.
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            value = bundle.getString(key);
        } catch (PackageManager.NameNotFoundException e) {

        }
        return value;
    }

    /**
     * 收集分片的消息，所有分片到齐后将payload拼接回模板Bundle
     */
    private MessageBundles.ChunkAssembler receiveBundle(Bundle bundle) {
        MessageBundles.ChunkAssembler assembler = null;
        // Only bundles carrying "bundle-id" are treated as chunks; others return null.
        if (bundle.containsKey("bundle-id")) {
            String bundleId = bundle.getString("bundle-id");
            int bundleSeq = bundle.getInt("bundle-seq");
            byte[] chunk = bundle.getByteArray("payload");
            assembler = bundleChunkMap.get(bundleId);
            if (assembler == null) {
                assembler = new MessageBundles.ChunkAssembler();
                bundleChunkMap.put(bundleId, assembler);
            }
            // Only the chunk carrying "bundle-total" supplies the template and the total, whatever
            // order the chunks arrive in.
            if (bundle.containsKey("bundle-total")) {
                int bundleTotal = bundle.getInt("bundle-total");
                assembler.template = bundle;
                assembler.total = bundleTotal;
            }
            assembler.addChunk(bundleSeq, chunk);
            // Once complete, the chunks are joined in list order. For example, chunks of 4, 4 and
            // 2 bytes give a 10-byte payload, which replaces the template's own "payload" chunk.
            if (!assembler.isIncomplete()) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                for (int i = 0; i < assembler.chunks.size(); i++) {
                    try {
                        // The catch only satisfies the checked exception declared by
                        // OutputStream.write; an in-memory write does not fail that way.
                        baos.write(assembler.chunks.get(i));
                    } catch (IOException e) {
                    }
                }
                assembler.template.putByteArray("payload", baos.toByteArray());
                IOUtils.closeQuietly(baos);
            }
        }
        return assembler;
    }

    /**
     * On disconnect the binder is cleared, so the agent queues sends again until it reconnects.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d("lwp", String.format("disconnected to %s %s", name.getClassName(), name.getPackageName()));

            remoteAgent.setService(null);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("lwp", String.format("connected to %s %s", name.getClassName(), name.getPackageName()));

            remoteAgent.setService(IAidlService.Stub.asInterface(service));
        }
    };

    private void bindService() {
        // An explicit intent named after the AIDL interface and limited to this package, so only a
        // service in this app can match. BIND_AUTO_CREATE starts that service if it is not
        // running.
        Intent it = new Intent(IAidlService.class.getName());
        it.setPackage(getPackageName());
        boolean result = bindService(it, serviceConnection, BIND_AUTO_CREATE);
        if (result) {
            Log.w("lwp", "[Processor] bind success");
        } else {
            Log.e("lwp", "[Processor] bind failed");
        }
    }

}
