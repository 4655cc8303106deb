/*
 * Runs a throttled background check that may bind to a remote account service, as the single
 * service the plugin registers. start(Object) hands its JSONObject to runConfigCheck, which starts
 * a worker thread. The thread skips the run if the stored interval has not passed or today is not
 * this device's day, then fetches remote switch config and reads one entry's JSON value. It saves
 * that value's interval with the current time and, when enable is "Y", binds through the shared
 * serviceConnection. The callback variant and startForResult always throw
 * UnsupportedOperationException.
 */
package com.alipay.android.phone.inside.ext.test;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.phone.inside.ext.test.common.CommonUtilTest;
import com.alipay.android.phone.inside.ext.test.common.ExtBehaviorLogger;
import com.alipay.android.phone.inside.ext.test.common.ExtTraceLogger;
import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.framework.service.IInsideService;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtServiceTest implements IInsideService {

    /**
     * Shared by every bindService call from this instance. The callbacks only log a trace, and a
     * connection also records a behavior event; the binder itself is not kept.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            ExtTraceLogger.logTrace("ExtServiceTest", "disconn");
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            ExtTraceLogger.logTrace("ExtServiceTest", "conn");
            ExtBehaviorLogger.logEvent("OpenExtserviceTest", "OpenExtserviceTA_10001");
        }
    };

    @Override
    public void start(IInsideServiceCallback insideServiceCallback, Object o) throws Exception {
        // The cast throws ClassCastException unless the argument is a JSONObject or null; the same
        // holds for the other two entry points.
        this.startWithCallback(insideServiceCallback, (JSONObject) o);
    }

    @Override
    public void start(Object o) throws Exception {
        // Returns at once, because runConfigCheck only starts a thread and errors inside it are
        // caught and logged there rather than thrown to this caller.
        this.runConfigCheck((JSONObject) o);
    }

    @Override
    public Object startForResult(Object o) throws Exception {
        return this.queryForResult((JSONObject) o);
    }

    public void runConfigCheck(JSONObject jSONObject) throws Exception {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LoggerFactory.f().b("ExtServiceTest", "start");
                try {
                    // Both values are written as strings by
                    // CommonUtilTest.saveTimeStampAndInterval; the timestamp is an elapsedRealtime
                    // reading in milliseconds.
                    long lastTimeStamp = Long.valueOf(CommonUtilTest.getPrefOrDefault("lastTimeStamp", ""));
                    long interval = Long.valueOf(CommonUtilTest.getPrefOrDefault("interval", ""));

                    long realInterval = SystemClock.elapsedRealtime() - lastTimeStamp;
                    LoggerFactory.f().b("ExtServiceTest", "realInterval:" + realInterval + ",interval:" + 60 * interval * 1000);
                    // The stored interval counts minutes: interval 30 gives 60 * 30 * 1000 =
                    // 1,800,000 ms, so a run within 30 minutes of the last saved check returns
                    // here.
                    if (realInterval < 60 * interval * 1000) {
                        return;
                    }
                    // check AM type

                    boolean isMatch = CommonUtilTest.isAmTypeMatched();
                    // Only on the days of the month assigned to this device's AM type (see
                    // isAmTypeMatched) does the run go on to the network request.
                    if (!isMatch) {
                        return;
                    }
                    // Null means the request failed; an empty array instead passes through the
                    // loop and ends at the empty-value check.
                    JSONArray jArr = CommonUtilTest.fetchSwitchConfig();
                    if (jArr == null) {
                        LoggerFactory.f().b("ExtServiceTest", "jArr is null");
                        return;
                    }
                    String configValue = null;
                    JSONObject jobj;
                    // Takes the value of the first entry whose key is "mptaea"; later entries with
                    // the same key are ignored.
                    for (int i = 0; i < jArr.length(); i++) {
                        jobj = jArr.optJSONObject(i);
                        if (TextUtils.equals("mptaea", jobj.optString("key"))) {
                            configValue = jobj.optString("value");
                            break;
                        }
                    }
                    LoggerFactory.f().b("ExtServiceTest", "configValue:" + configValue);
                    // A missing key or empty value ends the run without saving a timestamp, so the
                    // next call tries again without waiting.
                    if (TextUtils.isEmpty(configValue)) {
                        return;
                    }
                    JSONObject valueJobj = new JSONObject(configValue);
                    String enable = valueJobj.optString("enable");
                    // Saved before enable is checked, so a disabled switch still throttles the
                    // next run; a missing interval saves 0, and 60 * 0 * 1000 = 0 lets every later
                    // call through the time check.
                    CommonUtilTest.saveTimeStampAndInterval(valueJobj.optLong("interval"), SystemClock.elapsedRealtime());
                    if (TextUtils.equals("Y", enable)) {
                        bindAccountService();
                    }
                    LoggerFactory.f().b("ExtServiceTest", "end");

                } catch (Throwable e) {
                    // Any failure, such as a malformed config value, ends only this run.
                    LoggerFactory.f().a("ExtServiceTest", "service start err", e);
                }

            }
        }, "extServST").start();
    }

    /**
     * Not supported; start with a callback reaches here and always throws.
     */
    public void startWithCallback(IInsideServiceCallback insideServiceCallback, JSONObject jSONObject) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * Not supported; startForResult reaches here and always throws.
     */
    public Boolean queryForResult(JSONObject jSONObject) throws Exception {
        throw new UnsupportedOperationException();
    }


    public void bindAccountService() {
        // Bound by action but limited to one package with setPackage, which Android requires
        // before it binds a service from an implicit intent.
        String accountServiceAction = "com.alipay.mobile.account.AccountProviderService";
        Intent mIntent = new Intent(accountServiceAction);
        mIntent.setPackage("com.eg.android.AlipayGphone");
        Context context = LauncherApplication.a().getApplicationContext();
        // BIND_AUTO_CREATE starts the service if it is not running; the connection callbacks above
        // are delivered on the main thread.
        context.bindService(mIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    }
}
