/*
 * Static helpers for the log directory: building the dated file name, removing files whose name
 * date is older than the retention period, summing the directory's size, deleting files, and
 * reading storage paths and free space. getTodayLogFileName writes names with DATE_PATTERN, and
 * parseDate reads them back with the same pattern. Pruning in deleteOutDateFile therefore depends
 * on that shared format and on the prefix_date naming.
 */
package com.milavan.android.log;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class FileUtil {
    private static final String TAG = "FileUtil";
    /**
     * Returned by getAvailableSpace when StatFs cannot be read.
     */
    private static final int SPACE_IS_NOT_ENOUGH = -1;
    /**
     * Shared by naming and parsing, so the dates that pruning reads back match the ones it wrote.
     */
    private final static String DATE_PATTERN = "yyyy-MM-dd";

    private FileUtil() {
    }

    /**
     * 判断日志日期是否早于当前时间减去保存天数，早于则可删除<br/>
     * 
     * @param createDate
     *            时间字符串
     * @param saveDay
     *            保存天数
     * @return 可删除返回true
     */
    static boolean canDeleteSDLog(String createDate, int saveDay) {
        // The cutoff keeps the current time of day, while a parsed name date is midnight. With
        // saveDay 15, a file dated 15 days back falls before the cutoff and is deleted, but one
        // dated 14 days back is kept. An unparsable name gives null and is never deleted.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1 * saveDay);
        Date savaDate = cal.getTime();
        Date currentDate = parseDate(createDate);
        return currentDate != null && currentDate.before(savaDate);
    }

    /**
     * An empty filter deletes every child. Returns true whenever the directory has children,
     * whether or not each delete succeeded.
     */
    static boolean delFilterFile(File file, String filter) {
        if (!(file != null && file.isDirectory())) {
            return false;
        }
        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            return false;
        }
        for (File childFile : files) {
            String name = childFile.getName();
            if (TextUtils.isEmpty(filter) || name.contains(filter)) {
                childFile.delete();
            }
        }
        return true;
    }

    /**
     * Deletes direct children only; File.delete fails on a subdirectory that is not empty.
     */
    static void deleteAllFileByDir(File file) {
        if (file == null || !file.isDirectory()) {
            return;
        }
        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        for (File childFile : files) {
            childFile.delete();
        }
    }

    /**
     * 删除单个文件
     * 
     * @param file
     *            要删除的文件
     * @return 单个文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(File file) {
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.isFile() && file.exists()) {
            // Returns false for directories and for missing files.
            return file.delete();
        }
        return false;
    }

    /**
     * A saveDays of 0 or less turns pruning off. Subdirectories are skipped.
     */
    static void deleteOutDateFile(File logFileDir, int saveDays) {
        if (logFileDir == null || !logFileDir.isDirectory() || saveDays <= 0) {
            return;
        }
        File[] childs = logFileDir.listFiles();
        if (childs == null || childs.length == 0) {
            return;
        }
        for (File file : childs) {
            if (file.isDirectory()) {
                continue;
            }
            String fileName = file.getName();
            // With a prefix set, the name is split on "_" and the second piece is used, so
            // "prefix_yyyy-MM-dd.txt" becomes "yyyy-MM-dd.txt". A name without "_" is used whole.
            if (!TextUtils.isEmpty(CNLog.getLogConfigs().getFileNamePrefix())) {
                String[] splits = fileName.split("_");
                if (splits == null || splits.length == 0) {
                    continue;
                }
                if (splits.length > 1) {
                    fileName = fileName.split("_")[1];
                } else if (splits.length == 1) {
                    fileName = fileName.split("_")[0];
                }
            }
            boolean canRemove = canDeleteSDLog(fileName, saveDays);
            if (canRemove) {
                file.delete();
            }
        }
    }

    /**
     * 取目录所在分区的可用空间
     * 
     * @return 可用空间大小(byte)，出错时返回-1
     */
    @SuppressLint("NewApi")
    public static long getAvailableSpace(File dir) {
        long space = SPACE_IS_NOT_ENOUGH;
        try {
            StatFs stat = new StatFs(dir.getPath());
            // Free bytes equal block size times available blocks. The catch on Throwable also
            // covers errors, not just exceptions, and leaves -1.
            space = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();// 可用空间大小
        } catch (Throwable e) {
            e.getMessage();
        }
        return space;
    }

    static String getCNLogPath() {
        return CNLog.filePrinter.dirPath;
    }

    public static String getLogFilePath(String fileName) {
        return getCNLogPath() + File.separator + fileName;
    }

    /**
     * 取SD卡路径
     * 
     * @return SD卡绝对路径
     */
    static String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    static String getTodayLogFileName() {
        Date date = new Date();

        // Yields "yyyy-MM-dd", or "prefix_yyyy-MM-dd" when a prefix is set; callers that build
        // file names add ".txt".
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN, Locale.CHINA);
        String dateFormat = sdf.format(date);
        String prefix = CNLog.getLogConfigs().getFileNamePrefix();

        return TextUtils.isEmpty(prefix) ? dateFormat : prefix + "_" + dateFormat;
    }

    static String getTodayLogFilePath() {
        return getLogFilePath(getTodayLogFileName());
    }

    /**
     * 判断SD卡是否已挂载
     * 
     * @return 已挂载返回true
     */
    static boolean hasSDCard() {
        String status = Environment.getExternalStorageState();
        // Compares against MEDIA_MOUNTED only, so a read-only mount counts as not mounted.
        return status.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 判断日志目录已占用空间是否已满
     * 
     * @return true 空间已满
     * 
     *         false 空间未满
     */
    static boolean logFileDirSpaceMax(File path, long maxSpace) {
        boolean isMax = false;
        try {
            long usedSpace = 0;
            // Sums the lengths of direct children only. A subdirectory's length is not the size of
            // its contents.
            File[] files = path.listFiles();
            if (files != null) {
                for (File file : files) {
                    usedSpace += file.length();
                }
            }
            // Compares the bytes the log directory's files take with maxSpace, the logs' total
            // budget. It is true when they take maxSpace or more, and false on exceptions.
            isMax = usedSpace >= maxSpace;
        } catch (Exception e) {
            e.getMessage();
        }
        return isMax;
    }

    /**
     * 解析时间字符串为Date类型
     * 
     * @param strDate
     *            日期字符串
     * @return strDate非法时返回null
     */
    private static Date parseDate(String strDate) {
        if (strDate == null || "".equals(strDate.trim())) {
            return null;
        }

        strDate = strDate.trim();
        SimpleDateFormat f = null;
        Date date = null;

        f = new SimpleDateFormat(DATE_PATTERN, Locale.CHINA);
        try {
            // DateFormat.parse may stop before the end of the text, so a name like
            // "yyyy-MM-dd.txt" still parses and the trailing ".txt" is ignored.
            date = f.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        return date;
    }
}
