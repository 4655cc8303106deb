/*
 * Registers this device with a remote mock service for a given employee id and, when that
 * succeeds, adds a capture interceptor to the network interceptor chain. easyMock is the entry
 * point: it checks the id, settles on a device id, writes it back through reflection and then
 * calls loadData. loadData runs register on a background thread and handles the parsed reply on
 * the main thread. The userId field is set by easyMock and read by register, so register must not
 * run before it.
 */
package com.milavan.station.ui.activity.mock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import anetwork.channel.interceptor.Interceptor;
import anetwork.channel.interceptor.InterceptorManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

import app.util.ReflectionUtils;

public class DirectEasyMock {
    private final static String REQUEST_URL = "https://mock-registry.example/api/easymock/deviceRegister?userId=%s&deviceId=%s";
    private Context context;
    private String userId;

    public DirectEasyMock(Context context) {
        this.context = context;
    }

    /**
     * The anonymous task keeps a reference to this object and its context until it finishes, and
     * this suppression accepts that.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadData() {
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... voids) {
                // register returns "[]" on any failure, so this value, whether it is the fallback
                // or a real reply body, becomes null and is handled as a failed registration.
                String str = register();
                if ("[]".equals(str)) {
                    return null;
                } else {
                    return JSON.parseObject(str);
                }
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                if (jsonObject != null) {
                    int size = InterceptorManager.getSize();
                    boolean hasAdded = false;

                    // Looks for an existing instance of the capture class so that registering
                    // again does not add a duplicate. If the class cannot be loaded, each pass
                    // prints a stack trace and hasAdded stays false.
                    for (int i = 0; i < size; ++i) {
                        try {
                            Interceptor interceptor = InterceptorManager.getInterceptor(i);
                            Class capture = Class.forName("com.tmall.wireless.disguiser.interceptors.CaptureInterceptor");
                            if (interceptor.getClass() == capture) {
                                hasAdded = true;
                                break;
                            }
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    if (!hasAdded) {
                        try {
                            // Builds the interceptor through its Context constructor, passing this
                            // object's context. A reflection failure is printed and nothing is
                            // added, but the toast below is still shown.
                            Class capture = Class.forName("com.tmall.wireless.disguiser.interceptors.CaptureInterceptor");
                            Constructor constructor = capture.getDeclaredConstructor(new Class[]{Context.class});
                            Interceptor interceptor = (Interceptor) constructor.newInstance(new Object[]{context});
                            InterceptorManager.addInterceptor(interceptor);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        Toast.makeText(context, jsonObject.getString("model"),
                                Toast.LENGTH_LONG).show();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Toast.makeText(context, "注册失败！！！请确认连接内网",
                                Toast.LENGTH_LONG).show();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    /**
     * Joins the reply body line by line into one string, dropping line breaks. Returns "[]" when
     * the device-id lookup, the connection or the read fails. The reader and the connection are
     * closed in finally on every path.
     */
    private String register() {
        BufferedReader rd = null;
        HttpURLConnection conn = null;
        String requestUrl = null;
        try {
            // 手机序列号或者自己脑洞的随机id
            requestUrl = String.format(REQUEST_URL, userId, URLEncoder.encode((String) ReflectionUtils.callStatic(Class.forName("com.tmall.wireless.disguiser.main.GlobalFlags"), "getDeviceId")));
            URL url = new URL(requestUrl);
            conn = (HttpURLConnection) url.openConnection();
            InputStream in = conn.getInputStream();
            rd = new BufferedReader(new InputStreamReader(in));
            StringBuilder returnString = new StringBuilder();
            String line;
            while ((line = rd.readLine()) != null) {
                returnString.append(line);
            }
            return returnString.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (rd != null) {
                try {
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return "[]";
    }

    /**
     * userId is stored before validation, so the field changes even when the id is rejected. The
     * device id is chosen in order: the GlobalFlags value, then Build.SERIAL if that was
     * "unknown", then a random UUID if that is still "unknown". A failed class lookup counts as
     * "unknown".
     */
    public void easyMock(String userId) {
        this.userId = userId;
        // isEmp returns true for an accepted id, so a rejected id only shows a toast and sends no
        // request.
        if (!isEmp(userId)) {
            Toast.makeText(context, "输入的工号有误！！！！",
                    Toast.LENGTH_LONG).show();
            return;
        }

        String mid = null;
        try {
            mid = (String) ReflectionUtils.callStatic(Class.forName("com.tmall.wireless.disguiser.main.GlobalFlags"), "getDeviceId");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            mid = "unknown";
        }
        if ("unknown".equals(mid)) {
            mid = Build.SERIAL;
        }
        if ("unknown".equals(mid)) {
            mid = UUID.randomUUID().toString();
        }

        try {
            // Writes the chosen id back so that register, which reads getDeviceId again, puts the
            // same value into the URL.
            ReflectionUtils.callStaticWithArgs(
                    Class.forName("com.tmall.wireless.disguiser.main.GlobalFlags"), "setDeviceId",
                    new Object[]{mid}, String.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        loadData();
    }

    /**
     * @param str 要验证的字符串
     * @return 如果符合返回true, 否则返回false
     */
    public boolean isEmp(String str) {
        // Null and blank input are rejected. String.matches must match the whole string, so "123"
        // and "WB123" pass and "AB1" fails. A bare "WB" also passes, because the digit run may be
        // empty.
        if (null != str && !"".equals(str.trim())) {
            return str.matches("^[0-9]*$") || str.matches("WB[0-9]*$")
                    || str.matches("HM[0-9]*$")
                    || str.matches("TW[0-9]*$");
        }
        return false;
    }
}
