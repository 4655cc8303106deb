package com.selrovel.protocol;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.selrovel.protocol.android.Extension;
import com.selrovel.protocol.android.ExtensionWrap;
import com.selrovel.protocol.android.Foreground;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.log.FileLogger;
import com.selrovel.protocol.log.LogCommand;
import com.selrovel.protocol.log.LogManager;
import com.selrovel.protocol.push.CommandHandler;
import com.selrovel.protocol.thread.HandlerScheduler;
import com.selrovel.protocol.thread.TaskScheduler;
import com.selrovel.protocol.util.LocalStore;

import java.io.File;

/**
 * Holds the one ConnectionManager of the process. LWPService creates it with the Extension class
 * named by the "lwp.extension" meta-data of the application (as ReceiveService reads it);
 * LWP.initializeWithoutService hands an Extension in. The SDK log goes to files that each tick
 * flushes and cleans (LogCommand); the server's "log" commands arrive on "/push/command".
 */
public final class ProtocolHolder {

    public static final String TICK_ACTION = "com.selrovel.protocol.TICK";
    static final String COMMAND_URI = "/push/command";
    private static final String LOG_DIR = "lwp_logs";

    private static final ProtocolHolder INSTANCE = new ProtocolHolder();

    private ConnectionManager protocol;
    private TaskScheduler scheduler;
    private LogCommand logCommand;

    private ProtocolHolder() {
    }

    public static ProtocolHolder getInstance() {
        return INSTANCE;
    }

    /** Started from the service: the extension comes from the manifest meta-data. */
    public synchronized void init(Application application, Context context, Class<?> serviceClass) {
        if (protocol == null) {
            init(application, context, loadExtension(context));
        }
    }

    public synchronized void init(Application application, Context context, Extension extension) {
        if (protocol != null) {
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        LocalStore.init(appContext);
        if (application != null) {
            Foreground.init(application);
        }
        protocol = new ConnectionManager(appContext, extension == null ? null : new ExtensionWrap(extension));
        if (logCommand == null) {
            scheduler = new HandlerScheduler();
            logCommand = new LogCommand(scheduler, protocol);
            File dir = new File(appContext.getFilesDir(), LOG_DIR);
            if (dir.exists() || dir.mkdirs()) {
                FileLogger fileLogger = new FileLogger(dir, "sdk");
                logCommand.addLogger(fileLogger);
                LogManager.useFile(fileLogger);
            }
            CommandHandler.register("log", logCommand);
        }
        LWP.subscribe(COMMAND_URI, new CommandHandler(scheduler));
    }

    private static Extension loadExtension(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String className = metaData == null ? null : metaData.getString("lwp.extension");
            if (className != null) {
                return (Extension) Class.forName(className).getConstructor(Context.class).newInstance(context);
            }
        } catch (Exception e) {
            LogManager.getSdkLogger().error("[LWP] no extension", e);
        }
        return null;
    }

    public synchronized ConnectionManager getProtocol() {
        return protocol;
    }

    /** The periodic work: keep-alive, then log flush, upload and clean-up. */
    public synchronized void tick() {
        if (protocol != null) {
            protocol.tick();
        }
        if (logCommand != null) {
            logCommand.scheduleTasks();
        }
    }

    public synchronized void release() {
        if (protocol != null) {
            protocol.release();
            protocol = null;
        }
    }

    /** Deletes the SDK's log files. */
    public synchronized void deleteLogs() {
        if (logCommand != null) {
            logCommand.deleteAllFiles();
        }
    }
}
