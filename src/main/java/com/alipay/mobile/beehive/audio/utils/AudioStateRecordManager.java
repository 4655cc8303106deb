/*
 * Keeps each user's audio playback positions in a SharedPreferences file, stored as one JSON map
 * from URL to AudioStateRecord per user id. Callers mark a URL with recordUrl first. After that,
 * asyncRecordWithFilter and asyncRemove act only on marked URLs, while asyncQuery works on any
 * URL. All disk reads and writes are posted to one HandlerThread through mWorkHandler, so they run
 * in post order, and the "last written" fields are touched only on that thread. Every write reads
 * the whole map, changes it, trims it toward MAX_RECORD and writes it all back.
 */
package com.alipay.mobile.beehive.audio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 音频播放状态管理器
 * 按用户保存播放状态到SharedPreferences,可以查询一个音频URL对应的播放状态
 */
public class AudioStateRecordManager {
    private static BundleLogger sLogger = BundleLogger.getLogger(AudioStateRecordManager.class.getSimpleName());

    private static final String SP_BEE_AUDIO_RECORD = "SP_BEE_AUDIO_RECORD";
    /**
     * Smallest change in position, in the same unit as currentTime, that is stored again for the
     * same user and URL. For example, with 12000 last written, 15000 is skipped but 17000 is
     * stored.
     */
    private static final int RECORD_INTERVAL = 5000;
    /**
     * Per-user key inside the preferences file: user id "u1" becomes BEE_AUDIO_RECORD_u1.
     */
    private static final String AUDIO_RECORD_KEY_PATTERN = "BEE_AUDIO_RECORD_%s";
    /**
     * Cap on stored URLs per user. A write that pushes the map past it drops the entry with the
     * oldest updateTime.
     */
    private static int MAX_RECORD = 30;

    //==================================private vars====================================
    private Handler mWorkHandler;
    /**
     * Created eagerly when the class loads, which also starts the worker thread.
     */
    static AudioStateRecordManager INSTANCE = new AudioStateRecordManager();
    /**
     * URLs allowed to be recorded or removed. recordUrl fills it, and nothing in this class ever
     * removes from it.
     */
    private Set<String> mNeedRecordUrlSet = new HashSet<>();
    /**
     * mCurrentTimeRecord, mUrlRecord and userIdRecord hold the last position, URL and user that
     * passed the filters. They live only in memory, so they start empty after each process start.
     */
    private int mCurrentTimeRecord;
    private String mUrlRecord;
    private String userIdRecord;
    //==================================静态成员======================================
    /**
     * 单例
     * @return
     */
    public static AudioStateRecordManager getInstance(){
        return INSTANCE;
    }
    //==================================构造函数======================================
    private AudioStateRecordManager(){
        // init thread
        HandlerThread handlerThread = new HandlerThread("AudioStateRecordManagerWorkThread");
        // The thread is started here and never quit by this class, so its looper serves every
        // later post.
        handlerThread.start();
        mWorkHandler = new Handler(handlerThread.getLooper());
    }
    //==================================公开接口========================================

    /**
     * 标记audioUrl需要查询状态
     * 默认要记录的音频URL.否则执行record操作时忽略该操作.
     * 比如用户打开一个音频文件[url],那么在Audio插件收到init指令时应该调用这里
     * @param audioUrl
     */
    public void recordUrl(String audioUrl){
        if(!TextUtils.isEmpty(audioUrl)){
            sLogger.d("Mark record audio url = " + audioUrl);
            mNeedRecordUrlSet.add(audioUrl);
        }
    }

    /**
     * 异步记录音频播放状态
     * @param audioUrl
     * @param audioDuration
     * @param currentTime
     */
    public void asyncRecordWithFilter(final String audioUrl, final int audioDuration,final int currentTime){
        if(TextUtils.isEmpty(audioUrl)){
            sLogger.d("Invalid param, ignore");
            return;
        }
        // Unmarked URLs are dropped on the caller's thread, before any work is posted.
        if(!mNeedRecordUrlSet.contains(audioUrl)){
            sLogger.d("Not in record set,ignore.");
            return;
        }
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                sLogger.d("asyncRecordWithFilter:### running");
                try{
                    // The user id is read when the task runs, not when it is posted, so the record
                    // goes to whoever is logged in at that moment.
                    String id = BundleUtil.getUserId();
                    if(TextUtils.isEmpty(id)){
                        sLogger.w("Get userId failed.");
                        return;
                    }
                    // An exact repeat of the last user, URL and position is skipped without
                    // touching disk.
                    if(isIgnore(id,audioUrl,currentTime)){
                        sLogger.d("Ignore same record request.");
                        return;
                    }
                    // Positions within 1000 of the end skip the interval check. With duration
                    // 60000, current 59500 and last 57000, the difference to the end is 500, so
                    // the record is stored. With current 30000 and last 27000, the gap of 3000 is
                    // under 5000, so it is skipped.
                    if (audioDuration - currentTime > 1000 && isIgnoreRecord(id, audioUrl, currentTime)) {
                        return;
                    }
                    // The in-memory last values are updated before the disk write. If the write
                    // throws, they still suppress the next close request.
                    recordLatest(id,currentTime,audioUrl);
                    AudioStateRecord record = new AudioStateRecord();
                    record.updateTime = System.currentTimeMillis();
                    record.current = currentTime;
                    record.url = audioUrl;
                    record.duration = audioDuration;
                    record(id,record);
                }catch (Throwable e){
                    sLogger.e(e);
                }
                sLogger.d("asyncRecordWithFilter:### finish");
            }
        });
    }

    /**
     * 判断是否忽略保存
     */
    private boolean isIgnoreRecord(String id, String audioUrl, int currentTime) {
        // Compares only against the last accepted write. Because the absolute difference is used,
        // seeking back by less than RECORD_INTERVAL is skipped too.
        if(TextUtils.equals(id,userIdRecord) && TextUtils.equals(audioUrl,mUrlRecord)){
            int abs = currentTime - mCurrentTimeRecord;
            if(Math.abs(abs) < RECORD_INTERVAL){
                sLogger.d("Ignore record when interval = " + abs + ", position = " + currentTime);
                return true;
            }
        }
        return false;
    }

    private void recordLatest(String id,int currentTime,String audioUrl){
        mCurrentTimeRecord = currentTime;
        mUrlRecord = audioUrl;
        userIdRecord = id;
    }

    /**
     * 是否忽略本次记录
     * @param id
     * @param audioUrl
     * @param currentTime
     * @return
     */
    private boolean isIgnore(String id, String audioUrl, int currentTime) {
        return TextUtils.equals(id,userIdRecord) && TextUtils.equals(audioUrl,mUrlRecord) && currentTime == mCurrentTimeRecord;
    }

    /**
     * 移除用户播放记录
     * @param audioUrl
     */
    public void asyncRemove(final String audioUrl){
        // A null or unmarked URL ends here, because recordUrl never adds empty values.
        if(!mNeedRecordUrlSet.contains(audioUrl)){
            sLogger.d("Not in record set,ignore..");
            return;
        }
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                sLogger.d("asyncRemove:### running.");
                try{
                    String id = BundleUtil.getUserId();
                    if(!TextUtils.isEmpty(id)){
                        Map<String ,AudioStateRecord> records = queryFromDisk(id);
                        AudioStateRecord removeRecord = records.remove(audioUrl);
                        // The preferences are rewritten only when an entry was actually removed.
                        if(removeRecord != null){
                            syncToDisk(id,records);
                        }
                        sLogger.d("Remove record = " + (removeRecord == null ? "Null" : removeRecord.toString()));
                    }else{
                        sLogger.w("Get userId failed.");
                    }
                }catch (Throwable e){
                    sLogger.e(e);
                }
                sLogger.d("asyncRemove:### finish.");
            }
        });
    }

    /**
     * 异步查询
     * @param audioUrl
     * @param callback
     */
    public void asyncQuery(final String audioUrl,final AudioRecordCallback callback){
        // There is no marked-URL filter here. The callback runs on the worker thread and receives
        // null when the user id is empty or nothing is stored for the URL.
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                sLogger.d("asyncQuery:### running.");
                AudioStateRecord record = null;
                String id = BundleUtil.getUserId();
                if(!TextUtils.isEmpty(id)){
                    record = query(id,audioUrl);
                }else{
                    sLogger.w("Get userId failed.");
                }
               if(callback != null){
                   callback.onQueryResult(record);
               }
               sLogger.d("asyncQuery:### finish.");
            }
        });
    }

    //==================================内部使用========================================

    /**
     * 主动触发记录播放状态
     * @param id
     * @param record
     */
    private void record(String id,AudioStateRecord record){
        sLogger.d("record:###" + id + (record == null ? "NULL" : record.toString()));
        // Records without a user id or URL are dropped silently.
        if(!TextUtils.isEmpty(id) && record != null && !TextUtils.isEmpty(record.url)){
            Map<String,AudioStateRecord> records = queryFromDisk(id);
            // put replaces any earlier record for the same URL, so each URL keeps only its latest
            // state.
            records.put(record.url,record);
            pendingMaxReached(records);
            syncToDisk(id,records);
        }
    }

    /**
     * Removes at most one entry per call, which is enough because each write adds at most one.
     * With 31 entries, the one with the smallest updateTime is removed, found by its url field.
     */
    private void pendingMaxReached(Map<String, AudioStateRecord> records) {
        if(records.size() > MAX_RECORD){
            String keyToClean = "";
            // find oldest record
            long time = Long.MAX_VALUE;
            for(Map.Entry<String,AudioStateRecord> entry : records.entrySet()){
                AudioStateRecord value = entry.getValue();
                if(time > value.updateTime){
                    time = value.updateTime;
                    keyToClean = value.url;
                }
            }
            // clean it
            if(!TextUtils.isEmpty(keyToClean)){
                records.remove(keyToClean);
            }
        }
    }

    /**
     * 记录到磁盘
     * record保存到磁盘
     * @param userId
     * @param records
     */
    private void syncToDisk(String userId,Map<String,AudioStateRecord> records){
        sLogger.d("syncToDisk:### start");
        // commit blocks until the value is written. Every caller of this method runs on the worker
        // thread.
        String key = String.format(AUDIO_RECORD_KEY_PATTERN, userId);
        String json = JSONObject.toJSONString(records);
        LauncherApplicationAgent.getInstance().getSharedPreferences(SP_BEE_AUDIO_RECORD, Context.MODE_MULTI_PROCESS)
                .edit().putString(key,json).commit();
        sLogger.d("syncToDisk:###key=" + key + ", json=" + json);
        sLogger.d("syncToDisk:### finish");
    }


    /**
     * 查询播放记录
     * @param userId
     * @param url
     * @return
     */
    private AudioStateRecord query(String userId,String url){
        sLogger.d("query:### " + userId + " " + url);
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(url)){
            // 如果是非登陆状态存个啥
            return null;
        }
        AudioStateRecord result = null;
        // disk
        Map<String, AudioStateRecord> recordMap = queryFromDisk(userId);
        // queryFromDisk gives an empty map for a missing key, so an unknown URL ends as a null
        // result from get.
        if(recordMap != null){
            result = recordMap.get(url);
            sLogger.d("query:### Get record from cache, record="+result);
        }else{
            sLogger.d("query:### No disk cache found, return null.");
        }
        return result;
    }

    /**
     * 读取磁盘
     * @param userId
     */
    private Map<String,AudioStateRecord> queryFromDisk(String userId){
        sLogger.d("queryFromDisk:###");
        Map<String,AudioStateRecord> records;
        String key = String.format(AUDIO_RECORD_KEY_PATTERN, userId);
        SharedPreferences sp = LauncherApplicationAgent.getInstance().getSharedPreferences(SP_BEE_AUDIO_RECORD, Context.MODE_MULTI_PROCESS);
        // An empty or missing value yields a new HashMap, so callers can put into the result
        // directly.
        String jsonRecords = sp.getString(key,"");
        sLogger.d("queryFromDisk:###key=" + key + ", val=" + jsonRecords);
        if(!TextUtils.isEmpty(jsonRecords)){
            // The TypeReference keeps the generic value type, so fastjson builds AudioStateRecord
            // values rather than plain JSON objects.
            records = JSONObject.parseObject(jsonRecords,new TypeReference<Map<String, AudioStateRecord>>(){
            });
        }else{
            records = new HashMap<>();
        }
        sLogger.d("queryFromDisk:### return records = " + records);
        return records;
    }

    //==================================inner=====================================
    /**
     * 音频状态记录数据类
     */
    public static class AudioStateRecord{
            /**
             * Serialized by fastjson through these public fields. url repeats the map key, and
             * updateTime is the wall-clock millisecond value used to pick the oldest entry.
             */
            public int current;
            public int duration;
            public String url;
            public long updateTime;

            private static final String PATTERN = "usr=%s,current=%s,duration=%s,updateTime=%s";
            @Override
            public String toString() {
                return String.format(PATTERN,url,current,duration,updateTime);
            }
    }

    /**
     * 音频状态记录回调接口
     */
    public interface AudioRecordCallback{
        /**
         * Called on the worker thread, with the stored record or null.
         */
        void onQueryResult(AudioStateRecord audioStateRecord);
    }
}
