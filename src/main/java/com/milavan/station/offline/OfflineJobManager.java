package com.milavan.station.offline;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.station.customview.adapter.callback.ISignUpCallback;
import com.milavan.station.mtop.data.SendHomeAPI;
import com.milavan.station.offline.bean.BeanOfflineJob;

import java.lang.reflect.Proxy;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The sign-ups made while offline. Each job is kept on the device with its local status
 * (1000111 waiting, 1000113 signed, 1000114 failed) and is keyed by its mail number. uploadJob sends
 * one job to the common sign-up API; the result comes back to the ISignUpCallback given here,
 * which then sets the job's status. The API hands each result the last mail number it sent, so the
 * jobs go one at a time: the next is sent when the last is answered.
 */
public class OfflineJobManager {
    public static final int STATUS_WAITING = 1000111;
    public static final int STATUS_SUCCESS = 1000113;
    public static final int STATUS_FAILED = 1000114;

    private static final String PREFS = "offline_sign_up_jobs";
    private static final String KEY_JOBS = "jobs";
    private static final String DATE_TIME = "yyyy-M-d HH:mm:ss";
    private static final Object LOCK = new Object();

    private final SharedPreferences mPrefs;
    private final ISignUpCallback mCallback;
    /** Made with the first upload: a manager that only keeps jobs adds no second receiver of the sign-up answers on the bus. */
    private SendHomeAPI mSendHomeAPI;
    private boolean mDestroyed;
    /** The jobs to send; the first is the one waiting for its answer. */
    private final List<BeanOfflineJob> mSending = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public OfflineJobManager(Context context, ISignUpCallback callback) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mCallback = callback;
    }

    private SendHomeAPI sendHomeAPI() {
        if (mSendHomeAPI == null) {
            mSendHomeAPI = new SendHomeAPI();
            mSendHomeAPI.setMtopCallback((ISignUpCallback) Proxy.newProxyInstance(ISignUpCallback.class.getClassLoader(),
                    new Class<?>[]{ISignUpCallback.class}, (proxy, method, args) -> {
                        Object answer = method.invoke(mCallback, args);
                        if ("onGetSignUpCommonResult".equals(method.getName()) && !mSending.isEmpty()) {
                            mSending.remove(0);
                            // after the API has cleared its mail number for this answer
                            mHandler.post(this::send);
                        }
                        return answer;
                    }));
        }
        return mSendHomeAPI;
    }

    private List<BeanOfflineJob> load() {
        String json = mPrefs.getString(KEY_JOBS, null);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<BeanOfflineJob> jobs = JSON.parseArray(json, BeanOfflineJob.class);
        return jobs == null ? new ArrayList<>() : jobs;
    }

    private void save(List<BeanOfflineJob> jobs) {
        mPrefs.edit().putString(KEY_JOBS, JSON.toJSONString(jobs)).apply();
    }

    public void addJob(BeanOfflineJob job) {
        if (job == null) {
            return;
        }
        synchronized (LOCK) {
            List<BeanOfflineJob> jobs = load();
            jobs.add(job);
            save(jobs);
        }
    }

    public List<BeanOfflineJob> queryByStatus(int status) {
        List<BeanOfflineJob> result = new ArrayList<>();
        synchronized (LOCK) {
            for (BeanOfflineJob job : load()) {
                if (job.localJobStatus == status) {
                    result.add(job);
                }
            }
        }
        return result;
    }

    public List<BeanOfflineJob> queryJobsByStatus(int status) {
        return queryByStatus(status);
    }

    /**
     * The jobs made under the given account.
     */
    public List<BeanOfflineJob> filterByAccountId(List<BeanOfflineJob> jobs, String accountId) {
        List<BeanOfflineJob> result = new ArrayList<>();
        if (jobs == null) {
            return result;
        }
        for (BeanOfflineJob job : jobs) {
            if (TextUtils.equals(job.localUserId, accountId)) {
                result.add(job);
            }
        }
        return result;
    }

    public List<BeanOfflineJob> filterJobsByAccount(List<BeanOfflineJob> jobs, String accountId) {
        return filterByAccountId(jobs, accountId);
    }

    public void updateJobStatus(String mailNo, int status) {
        if (TextUtils.isEmpty(mailNo)) {
            return;
        }
        synchronized (LOCK) {
            List<BeanOfflineJob> jobs = load();
            for (BeanOfflineJob job : jobs) {
                if (mailNo.equals(job.mailNo)) {
                    job.localJobStatus = status;
                }
            }
            save(jobs);
        }
    }

    public void uploadJob(BeanOfflineJob job) {
        if (job == null || mDestroyed) {
            return;
        }
        for (BeanOfflineJob sending : mSending) {
            if (TextUtils.equals(sending.mailNo, job.mailNo)) {
                return;
            }
        }
        mSending.add(job);
        if (mSending.size() == 1) {
            send();
        }
    }

    private void send() {
        if (mSending.isEmpty()) {
            return;
        }
        BeanOfflineJob job = mSending.get(0);
        sendHomeAPI().confirmSignUpCommon(job.mailNo, job.taskId, job.stationOrderCode, job.pickUpMethod,
                job.picKeys == null ? null : Arrays.asList(job.picKeys), job.pickUpDesc, job.scanOssKeys,
                job.feature, job.signType, job.time, job.estateId, job.buildingId, job.unitId, job.number);
    }

    /**
     * A failed job waits again and is sent at once.
     */
    public void retryJob(BeanOfflineJob job) {
        if (job == null) {
            return;
        }
        updateJobStatus(job.mailNo, STATUS_WAITING);
        job.localJobStatus = STATUS_WAITING;
        uploadJob(job);
    }

    public void destroy() {
        mDestroyed = true;
        mSending.clear();
        if (mSendHomeAPI != null) {
            mSendHomeAPI.setMtopCallback(null);
            mSendHomeAPI = null;
        }
    }

    /**
     * "2024-5-1 00:00:00" to milliseconds; 0 when it can't be read.
     */
    public static long parseDateTime(String dateTime) {
        try {
            Date date = new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(dateTime);
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Milliseconds as text in the pattern given, or "yyyy-MM-dd HH:mm:ss" when none is.
     */
    public static String formatTime(long time, String pattern) {
        return new SimpleDateFormat(TextUtils.isEmpty(pattern) ? "yyyy-MM-dd HH:mm:ss" : pattern, Locale.CHINA).format(new Date(time));
    }
}
