/*
 * Writes diagnostic snapshots to text files: Java thread stacks, native traces, /proc stat of
 * every process, per-thread stat of this app's processes with optional extra per-process files,
 * and a snapshot of selected /proc and /sys files plus device info. Each public method is static
 * and independent, sharing no state. Each one first clears the target path through
 * prepareOutputFile and returns false if that fails. The file-based dumps frame their output with
 * begin and finish marker lines carrying millisecond timestamps. A failure on one entry is written
 * as an "error_..." line or skipped, so it does not abort the whole dump.
 */
package com.alipay.mobile.monitor.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.common.nativecrash.NativeCrashHandlerApi;
import com.alipay.mobile.monitor.util.FileUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 采集类工具库
 */
public class DiagnoseDumpUtil {

    /**
     * Names of files found under /proc/$pid/, in the form dumpAllTaskStatToFile resolves its
     * procExtraFiles entries.
     */
    public static final String PROC_SCHED       = "sched";
    public static final String PROC_SCHEDSTAT   = "schedstat";
    public static final String PROC_STATUS      = "status";
    /**
     * 准备输出文件
     * 
     * @param outFile 输出文件
     * @return 文件不存在或已删除时为true
     */
    private static boolean prepareOutputFile(File outFile) {
        // Returns true only when nothing is at the path or a regular file there was deleted; a
        // directory at the path gives false, so callers stop before opening a writer on it, and
        // any exception also gives false.
        try {
            if (outFile.exists()) {
                if (outFile.isFile()) {
                    // The result of delete is returned, so a file that cannot be removed makes the
                    // caller abort instead of writing over stale content.
                    return outFile.delete();
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("DiagnoseDumpUtil", e);
        }

        return false;
    }

    /**
     * 采集整个虚拟机所有线程堆栈信息.
     *
     * @param outFile 输出文件名
     * @return 成功或者失败
     */
    @SuppressWarnings({"CallToString"})
    public static boolean dumpStackTracesToFileByJVM(File outFile) {
        /* 准备工作 */
        if (!prepareOutputFile(outFile)) {
            LoggerFactory.getTraceLogger()
                .warn("DiagnoseDumpUtil", "dumpStackTracesToFileByUC, prepare failed, " + outFile);
            return false;
        }

        LoggerFactory.getTraceLogger().info("DiagnoseDumpUtil", "dumpStackTracesToFileByJVM, start, " + outFile);

        /* 正式开始,失败后退出并返回 */
        try {
            // One snapshot of all live threads; each becomes a block of a blank line,
            // "ThreadName=<name>", one frame per line, and a closing blank line, e.g. a thread
            // "main" with two frames yields five lines.
            Map<Thread, StackTraceElement[]> stackTraceMap = Thread.getAllStackTraces();
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<Thread, StackTraceElement[]> entry : stackTraceMap.entrySet()) {
                try {
                    Thread thread = entry.getKey();
                    StackTraceElement[] stackTraceElements = entry.getValue();
                    String threadName = thread.getName();
                    sb.append('\n').append("ThreadName=").append(threadName).append("\n");
                    for (StackTraceElement stackTraceElement : stackTraceElements) {
                        sb.append(stackTraceElement).append("\n");
                    }
                    sb.append("\n");
                } catch (Throwable e) {
                    // A failure on one thread drops only that thread's block; the other threads
                    // are still written.
                    LoggerFactory.getTraceLogger().warn("DiagnoseDumpUtil", e);
                }
            }

            String content = sb.toString();
            // The builder is empty only when no threads were returned; then nothing is written and
            // the dump reports failure.
            if (TextUtils.isEmpty(content)) {
                return false;
            }

            FileUtils.writeFile(outFile, content, false);
            return true;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("DiagnoseDumpUtil", e);
            return false;
        }
    }

    /**
     * 采集整个虚拟机所有线程堆栈信息.
     * 
     * @param outFile 输出文件名
     * @param timeout 超时时间,单位: 毫秒
     * @return 成功或者失败
     */
    public static boolean dumpStackTracesToFileByUC(File outFile, long timeout) {
        /* 准备工作 */
        if (!prepareOutputFile(outFile)) {
            LoggerFactory.getTraceLogger()
                .warn("DiagnoseDumpUtil", "dumpStackTracesToFileByUC, prepare failed, " + outFile);
            return false;
        }

        LoggerFactory.getTraceLogger().info("DiagnoseDumpUtil", "dumpStackTracesToFileByUC, start, " + outFile);

        /* 正式开始,失败后退出并返回 */
        try {
            // The native handler writes the whole trace file itself at the absolute path, waiting
            // up to timeout milliseconds; its boolean is returned as is.
            return NativeCrashHandlerApi.generateTraces(outFile.getAbsolutePath(), timeout);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("DiagnoseDumpUtil", e);
            return false;
        }
    }

    /**
     * 输出进程统计信息(/proc/$pid/stat).
     * 
     * @param outFile 输出文件名
     * @param pidWhiteList pid白名单(可选)
     * @param pidBlackList pid黑名单(可选)
     * @return 成功或者失败
     */
    public static boolean dumpAllProcStatToFile(File outFile, Set<String> pidWhiteList, Set<String> pidBlackList) {
        String tmpName = null;
        File procDir = null;

        /* 准备工作 */
        if (!prepareOutputFile(outFile)) {
            LoggerFactory.getTraceLogger().warn("DiagnoseDumpUtil", "dumpAllProcStatToFile, prepare failed, " + outFile);
            return false;
        }

        LoggerFactory.getTraceLogger().info("DiagnoseDumpUtil", "dumpAllProcStatToFile, start, " + outFile);

        /* 正式开始,失败后退出并返回 */
        BufferedWriter bw = null;
        try {
            procDir = new File("/proc");
            // A null listing (unreadable /proc) returns false before the output file is created.
            File[] files = procDir.listFiles();
            if (files == null) {
                return false;
            }

            // FileWriter creates or truncates outFile; the writer is closed in the finally block
            // on every path.
            bw = new BufferedWriter(new FileWriter(outFile));
            bw.newLine();
            bw.write("*** begin_dump_pstat *** " + System.currentTimeMillis() + "\n");
            bw.newLine();

            for (File f : files) {
                boolean isInfoLine = false;
                int pid = -1;
                String readContent = null;
                if (f.isDirectory()) {
                    tmpName = f.getName();
                    char c = tmpName.charAt(0);
                    // Only directory names starting with 1-9 are taken as pids, so "self" is
                    // skipped. A name such as "12ab" makes parseInt throw before pid is assigned,
                    // so pid stays -1 and the entry is dropped below.
                    if (c >= '1' && c <= '9') {
                        try {
                            pid = Integer.parseInt(tmpName);
                            // A null or empty whitelist admits every pid; a non-empty one admits
                            // only listed names, and every other pid is still written, but as an
                            // error_notwhite line.
                            if (pidWhiteList != null && pidWhiteList.size() > 0) {
                                isInfoLine = pidWhiteList.contains(tmpName);
                            } else {
                                isInfoLine = true;
                            }

                            if (isInfoLine) {
                                /* 在黑名单,就不读取了 */
                                if (null != pidBlackList && pidBlackList.contains(tmpName)) {
                                    readContent = "error_isblack:" + tmpName + "\n";
                                } else {
                                    readContent = FileUtils.readFile(new File(procDir, pid + "/stat"));
                                }
                            } else {
                                /* 不在白名单 */
                                readContent = "error_notwhite:" + tmpName + "\n";
                            }
                        } catch (Throwable e) {
                            // A read failure after a successful parse leaves pid positive, so the
                            // entry is still written, as error_read:<pid>.
                            readContent = null;
                        }
                    }
                }

                // Drops plain files, non-numeric names and names that failed to parse; only real
                // pids produce output.
                if (pid <= 0) {
                    continue;
                }

                // An empty or null read becomes an error line, so every listed pid leaves a
                // visible trace in the dump.
                if (TextUtils.isEmpty(readContent)) {
                    readContent = "error_read:" + pid + "\n";
                }

                // Write errors for one entry are ignored so the remaining pids are still
                // attempted.
                try {
                    bw.newLine();
                    bw.write(readContent);
                    bw.newLine();
                } catch (Throwable e) {/* ignore */}
            }

            bw.newLine();
            bw.write("*** finish_dump_pstat *** " + System.currentTimeMillis() + "\n");
            bw.newLine();
            // Flushed before returning true so the content reaches the file even if the later
            // close fails.
            bw.flush();

            return true;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("DiagnoseDumpUtil", e);
            return false;
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (Throwable e) {/* ignore */}
            }
        }
    }

    /**
     * 输出本应用各进程的线程统计信息(/proc/$pid/task/$tid/stat).
     *
     * @param context 用于获取本应用的其他进程(可选)
     * @param outFile 输出文件名
     * @param tidWhiteList tid白名单(可选)
     * @param tidBlackList tid黑名单(可选)
     * @param procExtraFiles 某些/proc/$pid/下面的文件需要在这里指定收集
     * @param threadExtraFiles 未使用
     * @return 成功或者失败
     */
    public static boolean dumpAllTaskStatToFile(Context context, File outFile, Set<String> tidWhiteList, Set<String> tidBlackList,
                                                Set<String> procExtraFiles, Set<String> threadExtraFiles) {
        String tmpName = null;

        /* 准备工作 */
        if (!prepareOutputFile(outFile)) {
            LoggerFactory.getTraceLogger()
                .warn("DiagnoseDumpUtil", "dumpAllTaskStatToFile, prepare failed, " + outFile);
            return false;
        }

        LoggerFactory.getTraceLogger().info("DiagnoseDumpUtil", "dumpAllTaskStatToFile, start, " + outFile);

        /* 正式开始,失败后退出并返回 */
        BufferedWriter bw = null;
        try {
            /* 辅助变量,保存进程pid和processname的映射关系 */
            int myPid = android.os.Process.myPid();
            String myProcName = LoggerFactory.getProcessInfo().getProcessName();
            Map<String, String> curProcsMap = new HashMap<String, String>();
            // Keys are pid strings so they can be joined straight into /proc paths; the current
            // process is always present even if the ActivityManager lookup fails.
            curProcsMap.put("" + myPid, myProcName);

            // Without a context only the current process is dumped.
            if (context != null) {
                try {
                    ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));

                    // Only processes with this app's uid are added; entries come from the system
                    // list, so the own pid may be overwritten with the name reported there. A null
                    // list throws in the loop and is swallowed, leaving just the own pid.
                    List<ActivityManager.RunningAppProcessInfo> procLst = am.getRunningAppProcesses();
                    int myUid = android.os.Process.myUid();
                    for(ActivityManager.RunningAppProcessInfo one : procLst) {
                        if (one.uid == myUid) {
                            curProcsMap.put("" + one.pid, one.processName);
                            LoggerFactory.getTraceLogger().debug("DiagnoseDumpUtil", "add proc: " + one.processName);
                        }
                    }
                } catch (Throwable e) {
                    /* ignore */
                }
            }

            bw = new BufferedWriter(new FileWriter(outFile));
            bw.newLine();
            bw.write("*** begin_dump_tstat *** " + System.currentTimeMillis() + "\n");
            bw.newLine();

            // HashMap iteration order is undefined, so processes appear in no fixed order in the
            // output.
            for (Map.Entry<String, String> onePid : curProcsMap.entrySet()) {
                try {
                    /* 找到pid对应的进程名 */
                    String pidStr = onePid.getKey();
                    String proc = onePid.getValue();

                    /* 找到pid下面的所有tid列表,用/proc/$pid/task/读取 */
                    File procTaskDir = new File("/proc/" + pidStr + "/task");
                    File[] taskDirList = procTaskDir.listFiles();
                    // The task directory is missing when the process has exited or is unreadable;
                    // that pid is logged and skipped.
                    if (taskDirList == null) {
                        LoggerFactory.getTraceLogger().warn("DiagnoseDumpUtil", "taskDirList is null, pid: " + pidStr);
                        continue;
                    }

                    // Task entries are named by tid; whitelist and blacklist are matched against
                    // these tid names with the same rules as in dumpAllProcStatToFile.
                    for (File taskDir1 : taskDirList) {
                        tmpName = taskDir1.getName();
                        boolean isInfoLine = false;
                        String readContent = null;

                        if (tidWhiteList != null && tidWhiteList.size() > 0) {
                            isInfoLine = tidWhiteList.contains(tmpName);
                        } else {
                            isInfoLine = true;
                        }

                        if (isInfoLine) {
                            /* 在黑名单,就不读取了 */
                            if (null != tidBlackList && tidBlackList.contains(tmpName)) {
                                readContent = "error_isblack:" + tmpName + "\n";
                            } else {
                                File taskStatFile = new File("/proc/" + pidStr + "/task/" + tmpName + "/stat");
                                try {
                                    readContent = FileUtils.readFile(taskStatFile);
                                } catch (Throwable e) {/* ignore */}
                            }
                        } else {
                            /* 不在白名单 */
                            readContent = "error_notwhite:" + tmpName + "\n";
                        }

                        // A read that threw or returned nothing becomes error_read:<tid>.
                        if (TextUtils.isEmpty(readContent)) {
                            readContent = "error_read:" + tmpName + "\n";
                        }

                        try {
                            bw.newLine();
                            // Each thread record is headed by "--- <pid>:<process name>"; the tid
                            // itself is not in the header and is known only from the stat line or
                            // error text.
                            bw.write("--- " + pidStr + ":" + proc);
                            bw.newLine();
                            bw.write(readContent);
                            bw.newLine();
                        } catch (Throwable e) {/* ignore */}
                    }
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error("DiagnoseDumpUtil", e);
                }
            }

            bw.newLine();
            bw.write("*** finish_dump_tstat *** " + System.currentTimeMillis() + "\n");
            bw.newLine();
            bw.flush();

            // The extra-files section is written only for a non-empty set, after the task section
            // has been closed and flushed.
            if (procExtraFiles != null && procExtraFiles.size() > 0) {
                bw.newLine();
                bw.write("*** begin_dump_pext *** " + System.currentTimeMillis() + "\n");
                bw.newLine();

                /* 把Set转成List进行排序 */
                List<String> list = new ArrayList<String>(procExtraFiles.size());
                list.addAll(procExtraFiles);
                // Sorted so each process lists its extra files in the same order across dumps.
                Collections.sort(list);

                for (Map.Entry<String, String> onePid : curProcsMap.entrySet()) {
                    /* 找到pid对应的进程名 */
                    String pidStr = onePid.getKey();
                    String proc = onePid.getValue();

                    /* procExtraFiles中包含需要收集的文件名单,需要加/proc/$pid/ */
                    for (String onePath : list) {
                        try {
                            if (TextUtils.isEmpty(onePath)) {
                                continue;
                            }

                            // Each name is taken relative to the process directory, e.g. "status"
                            // for pid 1234 gives /proc/1234/status.
                            File collectFile = new File("/proc/" + pidStr + "/" + onePath);
                            String content = null;
                            // A missing path or a non-regular file is written as no_file without
                            // attempting a read.
                            if (!collectFile.isFile()) {
                                content = "error_read:no_file\n";
                            } else {
                                try {
                                    content = FileUtils.readFile(collectFile);
                                } catch (Throwable e) {/* ignore */
                                }
                                if (TextUtils.isEmpty(content)) {
                                    content = "error_read:none\n";
                                } else if (content.length() > 1048576) {
                                    content = "error_read:too_large\n";
                                }
                            }

                            try {
                                bw.newLine();
                                bw.write("--- " + proc + ", " + collectFile.getAbsolutePath());
                                bw.newLine();
                                bw.write(content);
                                bw.newLine();
                            } catch (Throwable e) {/* ignore */}
                        } catch (Throwable e) {/* ignore */}
                    }
                }

                bw.newLine();
                bw.write("*** finish_dump_pext *** " + System.currentTimeMillis() + "\n");
                bw.newLine();
                bw.flush();
            }

            return true;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("DiagnoseDumpUtil", e);
            return false;
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (Throwable e) {/* ignore */}
            }
        }
    }

    /**
     * 输出通用系统状态.
     * 
     * @param outFile 输出文件名
     * @param filePathSet 文件名单（/proc，/sys下）(可选)
     * @param filePaths 以#分隔的额外文件路径(可选)
     * @param extraInfo 额外信息(可选)
     * @return 成功或者失败
     */
    @SuppressWarnings({"UseOfObsoleteCollectionType", "CallToString"})
    public static boolean dumpCommonSnapshotToFile(File outFile, Set<String> filePathSet, String filePaths,
                                                   String extraInfo) {
        /* 准备工作 */
        if (!prepareOutputFile(outFile)) {
            LoggerFactory.getTraceLogger()
                .warn("DiagnoseDumpUtil", "dumpCommonSnapshotToFile, prepare failed, " + outFile);
            return false;
        }

        LoggerFactory.getTraceLogger().info("DiagnoseDumpUtil", "dumpCommonSnapshotToFile, start, " + outFile);

        /* 正式开始,失败后退出并返回 */
        BufferedWriter bw = null;
        try {
            /* 基础名单 */
            if (filePathSet == null) {
                filePathSet = new HashSet<String>();
            }

            filePathSet.add("/proc/stat");
            filePathSet.add("/proc/meminfo");
            filePathSet.add("/proc/cpuinfo");
            filePathSet.add("/proc/loadavg");

            filePathSet.add("/sys/class/thermal/thermal_zone0/temp");

            String devPath = null;
            final int MAX_CPU_CORE_NUM = 8;
            // Only cores 0 to 7 are probed, and the four cpufreq files are added only for cores
            // whose cpufreq directory exists.
            for (int i = 0; i < MAX_CPU_CORE_NUM; i++) {
                devPath = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/";
                File f = new File(devPath);
                /* 仅仅收集存在的路径 */
                if (f.isDirectory()) {
                    filePathSet.add(devPath + "scaling_cur_freq");
                    filePathSet.add(devPath + "scaling_available_frequencies");
                    filePathSet.add(devPath + "scaling_governor");
                    filePathSet.add(devPath + "scaling_available_governors");
                }
            }

            /* 根据别处传过来的文件列表 */
            if (filePaths != null) {
                // Paths are split on '#', e.g. "/a#/b##/c" gives "/a", "/b", "", "/c"; empty parts
                // are skipped and only existing regular files are added, as absolute paths, so
                // duplicates collapse in the set.
                String[] filePathArray = filePaths.split("#");
                File ftmp = null;
                for (String fname : filePathArray) {
                    if (!TextUtils.isEmpty(fname)) {
                        ftmp = new File(fname);
                        if (ftmp.isFile()) {
                            filePathSet.add(ftmp.getAbsolutePath());
                        }
                    }
                }
            }

            /* 把Set转成List进行排序 */
            List<String> filePathList = new ArrayList<String>(filePathSet.size());
            filePathList.addAll(filePathSet);
            // Sorting gives a stable file order, so dumps taken at different times line up.
            Collections.sort(filePathList);

            bw = new BufferedWriter(new FileWriter(outFile));
            bw.newLine();
            bw.write("*** begin_dump_snapshot *** " + System.currentTimeMillis() + "\n");
            bw.newLine();

            // The extra info string fills the third field of the common_info line.
            String cpuFreq = extraInfo;

            // One comma-joined line: product version, user id, extra info, Android release, device
            // model, brand, ROM version, display ID and build fingerprint.
            String commonInfo = LoggingUtil.concatArray(",", LoggerFactory.getLogContext().getProductVersion(),
                LoggerFactory.getLogContext().getUserId(), cpuFreq, Build.VERSION.RELEASE, Build.MODEL,
                LoggerFactory.getDeviceProperty().getBrandName(), LoggerFactory.getDeviceProperty().getRomVersion(),
                LoggerFactory.getDeviceProperty().getDisplayID(), LoggerFactory.getDeviceProperty().getFingerPrint());
            bw.newLine();
            bw.write("--- path:common_info");
            bw.newLine();
            bw.write(commonInfo);
            bw.newLine();

            for (String fname : filePathList) {
                try {
                    if (TextUtils.isEmpty(fname)) {
                        continue;
                    }

                    File collectFile = new File(fname);
                    String content = null;
                    // Same error rules as the per-process extra files: missing or non-regular
                    // gives no_file, empty gives none, and over 1048576 characters gives
                    // too_large.
                    if (!collectFile.isFile()) {
                        content = "error_read:no_file\n";
                    } else {
                        try {
                            content = FileUtils.readFile(collectFile);
                        } catch (Throwable e) {
                            /* ignore */
                        }
                        if (TextUtils.isEmpty(content)) {
                            content = "error_read:none\n";
                        } else if (content.length() > 1048576) {
                            content = "error_read:too_large\n";
                        }
                    }

                    try {
                        bw.newLine();
                        bw.write("--- path:" + collectFile.getAbsolutePath());
                        bw.newLine();
                        bw.write(content);
                        bw.newLine();
                    } catch (Throwable e) {
                        /* ignore */
                    }
                } catch (Throwable e) {
                    /* ignore */
                }
            }

            bw.newLine();
            bw.write("*** finish_dump_snapshot *** " + System.currentTimeMillis() + "\n");
            bw.newLine();
            // Flushed before returning true; the finally block closes the writer even when writing
            // failed.
            bw.flush();

            return true;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("DiagnoseDumpUtil", e);
            return false;
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (Throwable e) {
                    /* ignore */
                }
            }
        }
    }
}
