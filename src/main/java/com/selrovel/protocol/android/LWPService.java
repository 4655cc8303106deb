/*
 * Android service that hosts the protocol. onCreate initializes ProtocolHolder, hands LWP a
 * LocalAgent and cancels any pending restart alarm. onDestroy schedules that alarm again when
 * Config.restartOnDestroy is set, and TICK intents drive ProtocolHolder.tick. In remote mode,
 * binding returns an AIDL binder whose methods forward to the same protocol.
 */
package com.selrovel.protocol.android;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.selrovel.protocol.Config;
import com.selrovel.protocol.IAidlService;
import com.selrovel.protocol.ProtocolHolder;
import com.selrovel.protocol.android.agent.LocalAgent;
import com.selrovel.protocol.connection.AbstractConnection;
import com.selrovel.protocol.core.MessageBundles;

import java.util.Calendar;
import java.util.GregorianCalendar;

@TargetApi(8)
public class LWPService extends Service{

    public static String TICK = ProtocolHolder.TICK_ACTION;


    @Override
    @SuppressWarnings("deprecation")
    public void onCreate() {
        super.onCreate();
        // Any failure here is swallowed; if it happens before setAgent, LWP keeps buffering
        // requests.
        try {
            ProtocolHolder.getInstance().init(getApplication(), getApplicationContext(), this.getClass());
            LWP.setAgent(new LocalAgent(ProtocolHolder.getInstance().getProtocol()));
            // Removes a restart alarm left by an earlier onDestroy, since the service is now
            // running.
            cancelAutoStartService(getApplicationContext());
        } catch (Throwable e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(Config.restartOnDestroy){
            // Restarts five seconds after being destroyed; destroyForever clears the flag to
            // prevent this.
            startServiceAutomaticAfterClosed(getApplicationContext(),5);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            // A tick returns START_STICKY so the system recreates the service if it is killed.
            // Other intents keep the default result from super.
            if (ProtocolHolder.TICK_ACTION.equals(intent.getAction())) {
                ProtocolHolder.getInstance().tick();
                return START_STICKY;
            }
        }
        return result;
    }


    public static void startServiceAutomaticAfterClosed(Context context,int sec){
        try{
            AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            // Wall-clock time now plus sec seconds; RTC_WAKEUP fires even while the device sleeps.
            // Example: sec 5 sets the alarm five seconds ahead.
            Calendar calendar=new GregorianCalendar();
            calendar.add(Calendar.SECOND, sec);
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), getServiceStartOperation(context));
        }catch(Throwable e){
        }
    }

    private static PendingIntent getServiceStartOperation(Context context){
        Intent it=new Intent(context,LWPService.class);
        // The same component Intent and request code 0 are used for set and cancel, so cancel
        // matches the pending alarm. FLAG_CANCEL_CURRENT replaces any earlier one.
        return PendingIntent.getService(context,0, it,PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public static void cancelAutoStartService(Context context){
        try{
            AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(getServiceStartOperation(context));
        }catch(Throwable e){
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only remote mode exposes a binder; otherwise binding yields null.
        return LWP.remote ? new AidlServiceImpl() : null;
    }

    class AidlServiceImpl extends IAidlService.Stub {

        @Override
        public void send(Bundle bundle) throws RemoteException {
            try {
                ProtocolHolder.getInstance().getProtocol().send(MessageBundles.fromBundle(bundle));
            } catch (Exception exc) {
            }
        }

        @Override
        public void logout() throws RemoteException {
            try {
                ProtocolHolder.getInstance().getProtocol().logout();
            } catch (Exception exc) {
            }
        }

        @Override
        public void disconnect() throws RemoteException {
            ProtocolHolder.getInstance().getProtocol().disconnect(AbstractConnection.destroyCloseError);
        }

        @Override
        public void tokenChanged(String oldToken, String newToken) throws RemoteException {}

        @Override
        public void refreshCacheHeader() throws RemoteException {
            try {
                ProtocolHolder.getInstance().getProtocol().refreshCacheHeader();
            } catch (Exception exc) {
            }
        }

        @Override
        public void refreshAladdinCaches() throws RemoteException {
            try {
                ProtocolHolder.getInstance().getProtocol().refreshAladdinCaches();
            } catch (Exception exc) {
            }
        }

    }

}
