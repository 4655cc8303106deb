/*
 * Tails an open RandomAccessFile, treating its file pointer as the last-read offset; on each
 * modify event, or when run directly, it hands lines past that offset to a FileChangeHandler.
 */
package app.util;

import cn.hutool.core.io.IORuntimeException;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.nio.file.WatchEvent;

/**
 * 监听文件内容变更
 */
public class FileTailWatcher extends FileWatchListener implements Runnable {
    private final RandomAccessFile file;
    private final Charset charset;
    private final FileChangeHandler handler;

    public FileTailWatcher(RandomAccessFile raf, Charset charset, FileChangeHandler handler) {
        this.file = raf;
        this.charset = charset;
        this.handler = handler;
    }

    @Override
    public void onModify(WatchEvent<?> event, Path path) {
        RandomAccessFile file = this.file;
        Charset charset = this.charset;
        FileChangeHandler handler = this.handler;
        try {

            // 新长度
            long len = file.length();
            // 旧长度
            long pos = file.getFilePointer();
            if (pos == len) {
                // 长度没变
                return;
            } else if (len < pos) {
                // 长度减小
                file.seek(len);
            } else {
                FileReadUtil.readLines(file, charset, handler);
                file.seek(len);
            }

        } catch (IOException e) {
            throw new IORuntimeException(e);
        }
    }

    @Override
    public void run() {
        // Passes null event and path, which onModify never reads, so the watcher can also be
        // scheduled as a polling task.
        onModify(null, null);
    }
}
