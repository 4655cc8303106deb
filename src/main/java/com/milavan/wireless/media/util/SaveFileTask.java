/*
 * Writes a byte array, or a bitmap encoded as PNG, to a new file in a benchImg folder at the root
 * of external storage, off the calling thread. execute hands the task to the instance's own thread
 * pool. run writes the file and posts the outcome to the listener through MainThreadExecutor, and
 * stopTask shuts the pool down. The listener should be set before execute, since run reads it when
 * it reports.
 */
package com.milavan.wireless.media.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.MainThreadExecutor;

/**
 *  将byte数组保存到文件
 */
public class SaveFileTask implements Runnable{
    /**
     * Each task owns a separate cached pool, so stopTask affects only this instance's pool.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private OnSaveFileListener listener;
    private byte []bytes;
    public SaveFileTask(byte []bytes){
        this.bytes = bytes;
    }

    public SaveFileTask(Bitmap bitmap){
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The bitmap is encoded right away in the constructor, on the caller's thread.
        bitmap.compress(Bitmap.CompressFormat.PNG,100,output);
        bytes = output.toByteArray();
    }

    public void execute(){
       executor.execute(this);
    }

    @Override
    public void run() {
        // Null or empty input writes nothing and reports onFail instead.
        if (bytes == null || bytes.length == 0){
            if (listener != null){
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail("bytes is null or empty");
                    }
                });
            }
            return;
        }
        // The current millisecond time keeps names distinct between saves, giving video_capture
        // followed by the millis and .jpg.
        final String fileName = "video_capture"+System.currentTimeMillis()+".jpg";
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File fileDir = new File(absolutePath+"/benchImg");
        if (!fileDir.exists()){
            // mkdir creates only this one folder level, and its result is not checked. If the
            // folder is still missing, opening the stream fails and onFail reports file not found.
            fileDir.mkdir();//创建文件夹
        }
        FileOutputStream outputStream = null;
        final File imgFile = new File(fileDir,fileName);
        try {
            outputStream = new FileOutputStream(imgFile);
            outputStream.write(bytes,0,bytes.length);
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null){
                        listener.onSuccess(imgFile);
                    }
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null){
                        listener.onFail("save file error:file not found");
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null){
                        listener.onFail("save file error:io exception");
                    }
                }
            });
        }finally {
            // The stream is flushed and closed whether or not the write failed; a close error is
            // only printed.
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    public void setOnSaveFileListener(OnSaveFileListener listener) {
        this.listener = listener;
    }

    public void stopTask(){
        // shutdown lets an already submitted save finish but accepts no new execute calls.
        if (!executor.isShutdown()){
            executor.shutdown();
        }
    }

    public interface OnSaveFileListener{
        void onSuccess(File file);
        void onFail(CharSequence reason);
    }
}
