/*
 * Stores a list of items as JSON in a file in the app's private files directory. The constructor
 * finds the file and loads it at once. Subclasses give the file name, change the protected items
 * list, then pass it to save. Each record on disk is a 4-byte little-endian length followed by the
 * JSON bytes. load reads records until it meets a zero length, and any failure during load deletes
 * the file.
 */
package com.milavan.station.cache;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.milavan.station.MilavanApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class JsonFileCache<T> {

    /**
     * The element class that fastjson needs to turn the JSON array back into objects of type T.
     */
    protected final Class<T> itemType;

    protected File          cacheFile;

    /**
     * This empty list is what remains when there is no file or the first record fails to load.
     */
    protected List<T>       items   = new ArrayList<T>();

    public JsonFileCache(Class<T> itemType){
        this.itemType = itemType;
        // Needs MilavanApplication.onCreate to have run. getCacheFileName is called before
        // subclass fields are set, so it must return a constant.
        cacheFile = MilavanApplication.getInstance().getFileStreamPath(getCacheFileName());
        items = load();
    }

    abstract String getCacheFileName();

    public List<T> load() {
        FileInputStream in = null;
        try {
            in = new FileInputStream(cacheFile);
            while (true) {
                // 4-byte little-endian length prefix; zero marks the end
                byte[] lengthData = new byte[4];
                // The result of read is not checked. At end of file nothing is read, so the
                // freshly zeroed array decodes to 0 and ends the loop. That is how a file holding
                // the single record written by save ends.
                in.read(lengthData);
                // For example, bytes 0x10, 0x02, 0x00, 0x00 give 0x10 | 0x0200 = 528. The shift
                // pair on byte 2 places it at bits 16–23 and clears the sign bits.
                int length = (lengthData[0] & 0xff) | ((lengthData[1] << 8) & 0xff00)
                        | ((lengthData[2] << 24) >>> 8) | (lengthData[3] << 24);
                if (length == 0) {
                    break;
                }
                byte[] buf = new byte[length];
                in.read(buf);

                // Each record replaces the whole list, so the last record read wins.
                items = JSON.parseArray(new String(buf), itemType);
            }
            in.close();
        } catch (Exception e) {
            if (in != null) {
                try {

                    in.close();
                } catch (Exception ignored) {
                }
            }
            // A corrupt length, a short read or bad JSON all land here. The file is removed, and
            // items keeps what it held before the failure.
            cacheFile.delete();
        }
        return items;
    }

    public void save(List<T> items) {
        String jsonString = JSON.toJSONString(items);

        // Encoded with the platform default charset, the same one load uses in new String(buf).
        byte[] buf = jsonString.getBytes();
        // The old file is deleted before the write, and the write appends, so the file ends up
        // holding exactly this one record. Empty output leaves no file at all, which load treats
        // as an empty list.
        cacheFile.delete();
        if (buf == null || buf.length == 0) {
            return;
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(cacheFile, true);

            int len = buf.length;
            // Little-endian to match load: a length of 528 is written as 0x10, 0x02, 0x00, 0x00.
            byte[] endData = { (byte) (len & 0xff), (byte) ((len >> 8) & 0xff),
                    (byte) ((len >> 16) & 0xff), (byte) (len >>> 24) };

            out.write(endData);

            out.write(buf);
            out.close();

        } catch (Exception e) {
            Log.v("error", e.toString());

            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
            // A partly written file is removed, so the next load finds no file rather than a
            // truncated record.
            cacheFile.delete();
        }
    }
}
