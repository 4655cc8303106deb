/*
 * Extracts the crashed thread's Java call stack from a text crash dump. The static parse entry
 * point runs parseStackTrace, which splits the dump into lines and reads the crashed thread id
 * from the line starting "pid: " and ending " <<<". It collects that thread's "  at " frames from
 * its "  | sysTid=" block into a ThreadStatus, and separately collects the frames under the "Crash
 * thread java stack trace:" heading. getJavaStack then picks one of the two frame lists and joins
 * it into a tab-indented string. Both public methods log and swallow any Throwable, so callers get
 * a possibly half-filled helper or null rather than an exception.
 */
package com.alipay.mobile.common.logging.helper;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class InvokeChainHelper {
    /**
     * Crashed thread id taken from the pid line; stays null when that line is missing or lacks
     * "tid: " before "  >>> ", and then buildJavaStack ignores threadStatuses.
     */
    private String threadId = null;
    /**
     * Gets at most one entry per parse: the crashed thread's sysTid block.
     */
    private final List<ThreadStatus> threadStatuses = new ArrayList<>();
    /**
     * Trimmed "at ..." lines from the "Crash thread java stack trace:" section, in dump order.
     */
    private final List<String> javaFrames = new ArrayList<>();

    /**
     * Parse refinedTomb: reads the crashed thread id, that thread's frames and the
     * "Crash thread java stack trace" section.
     *
     * @param refinedTomb text of the crash dump
     */
    private void parseStackTrace(String refinedTomb) {
        if (TextUtils.isEmpty(refinedTomb)) {
            return;
        }
        String[] lines = refinedTomb.split("\n");
        String pidLine = findLine(lines, "pid: ", " <<<");
        if (TextUtils.isEmpty(pidLine) == false) {
            int tidLabel = TextUtils.indexOf(pidLine, "tid: ");
            int tidLabel2 = TextUtils.indexOf(pidLine, "  >>> ");
            // Example: in "pid: 100, tid: 200  >>> app <<<" the "tid: " label is at 10 and "  >>>
            // " at 18, so the id is the text from 15 to 18, "200".
            if (tidLabel >= 0 && tidLabel2 > tidLabel) {
                tidLabel += 5;
                threadId = TextUtils.substring(pidLine, tidLabel, tidLabel2);
            }
        }
        String sysTidPrefix = "  | sysTid=" + threadId;
        int sysTidIndex = -1;
        // The loop stops at the first match. The digit check keeps id "20" from matching "  |
        // sysTid=205", whose next character is '5', while "  | sysTid=20 nice=0" or a line ending
        // right after the id does match.
        for (int i = 0; i < lines.length && sysTidIndex < 0; ++i) {
            if (lines[i].startsWith(sysTidPrefix) && (lines[i].length() == sysTidPrefix.length()
                    || !Character.isDigit(lines[i].charAt(sysTidPrefix.length())))) {
                sysTidIndex = i;
            }
        }
        if (sysTidIndex >= 0) {
            ThreadStatus faultedTs = new ThreadStatus();
            faultedTs.threadId = threadId;
            // Reading starts on the line after the sysTid header, so the header itself never
            // reaches parseFrames' sysTid stop check.
            faultedTs.parseFrames(lines, sysTidIndex + 1);
            threadStatuses.add(faultedTs);
        }

        int javaCoreIndex = findLineIndex(lines, null, "Crash thread java stack trace:");
        if (javaCoreIndex >= 0) {
            boolean inFrames = false;
            // Lines before the first frame are skipped unless they are blank, mention sysTid, say
            // "(no managed stack frames)" or are a separator; any of those ends the section with
            // no frames. Once frames start, the first non-frame line ends it.
            for (int index2 = javaCoreIndex + 1; index2 < lines.length; ++index2) {
                String line2 = lines[index2];
                if (line2.startsWith("  at ")) {
                    javaFrames.add(line2.trim());
                    inFrames = true;
                } else if (inFrames || TextUtils.isEmpty(line2) || line2.contains("sysTid")
                        || line2.contains("(no managed stack frames)") || line2.contains("--- --- --- --- ---")) {
                    break;
                }
            }
        }
    }

    /**
     * Finds the first line that starts with {@code startsWith} and contains {@code contains};
     * empty arguments are ignored.
     *
     * @return index of the line, or -1
     */
    private static int findLineIndex(String[] lines, final String startsWith, final String contains) {
        if (lines == null) {
            return -1;
        }
        // An empty array gives count -1 and returns -1 without scanning.
        final int count = lines.length - 1;
        if (count < 0) {
            return -1;
        }
        boolean condStartsWith = !TextUtils.isEmpty(startsWith);
        boolean condEndsWith = !TextUtils.isEmpty(null);
        boolean condContains = !TextUtils.isEmpty(contains);
        for (int index = 0; index < lines.length; ++index) {
            boolean hitStr = true;

            // A line wins only if it passes every enabled test; with no enabled test the first
            // line passes, so index 0 is returned.
            if (condStartsWith && !lines[index].startsWith(startsWith)) {
                hitStr = false;
            }
            if (condEndsWith && !lines[index].endsWith(null)) {
                hitStr = false;
            }
            if (condContains && !lines[index].contains(contains)) {
                hitStr = false;
            }
            if (hitStr) {
                return index;
            }
        }
        return -1;
    }

    /**
     * parse refinedTomb.
     *
     * @param refinedTomb text of the crash dump
     */
    public static InvokeChainHelper parse(String refinedTomb) {
        // An exception partway leaves the fields filled up to that point, so the returned helper
        // can hold a thread id without frames.
        InvokeChainHelper helper = new InvokeChainHelper();
        try {
            helper.parseStackTrace(refinedTomb);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("InvokeChainHelper.Native", e);
        }
        return helper;
    }

    /**
     * @return the java stack of the crashed thread, or null
     */
    public String getJavaStack() {
        try {
            return buildJavaStack();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("InvokeChainHelper.Native", e);
        }
        return null;
    }

    /**
     * Uses the crashed thread's frames, or the java stack trace section when that one is longer.
     */
    private String buildJavaStack() {
        // The zero-length array only tells toArray the element type; toArray returns a new array
        // sized to the list.
        String[] javaStack = new String[0];
        if (TextUtils.isEmpty(threadId) == false) {
            for (ThreadStatus status : threadStatuses) {
                if (TextUtils.equals(status.threadId, threadId)) {
                    javaStack = status.stackFrames.toArray(javaStack);
                    break;
                }
            }
        }
        // Example: 3 frames in the sysTid block and 5 in the java stack trace section give the
        // 5-frame section. With no sysTid frames the section is used whatever its size.
        if (javaStack == null || javaStack.length <= 0 || javaFrames.size() > javaStack.length) {
            javaStack = javaFrames.toArray(javaStack);
        }
        // Both sources empty gives null, not an empty string.
        if (javaStack.length <= 0) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Each non-empty frame becomes a tab plus its trimmed text, joined by newlines, e.g. "\tat
        // a.B.c(B.java:1)\n\tat d.E.f(E.java:2)".
        for (String javaFrame : javaStack) {
            if (TextUtils.isEmpty(javaFrame) == false) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("\n");
                }
                stringBuilder.append("\t").append(javaFrame.trim());
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Finds the first line that starts with {@code startsWith} and ends with {@code endsWith};
     * empty arguments are ignored.
     *
     * @return the line, or null
     */
    private static String findLine(String[] lines, final String startsWith, final String endsWith) {
        if (lines == null) {
            return null;
        }
        // An empty array returns null without scanning.
        final int count = lines.length - 1;
        if (count < 0) {
            return null;
        }
        boolean condStartsWith = !TextUtils.isEmpty(startsWith);
        boolean condEndsWith = !TextUtils.isEmpty(endsWith);
        boolean condContains = !TextUtils.isEmpty(null);
        for (int index = 0; index < lines.length; ++index) {
            boolean hitStr = true;

            // A line wins only if it passes every enabled test; parseStackTrace uses the prefix
            // and suffix tests to find the pid line.
            if (condStartsWith && !lines[index].startsWith(startsWith)) {
                hitStr = false;
            }
            if (condEndsWith && !lines[index].endsWith(endsWith)) {
                hitStr = false;
            }
            if (condContains && !lines[index].contains(null)) {
                hitStr = false;
            }
            if (hitStr) {
                return lines[index];
            }
        }
        return null;
    }

    /**
     * Frames of one thread block in the dump, tagged with the thread id they were read for.
     */
    private static class ThreadStatus {
        private String threadId = null;
        private final List<String> stackFrames = new ArrayList<>();

        /**
         * start parsing JavaFrame.
         *
         * @param lines lines of the dump
         * @param start index of the first line to read
         */
        private void parseFrames(String[] lines, int start) {
            boolean inFrames = false;
            for (int i = start; i < lines.length; i = i + 1) {
                String line = lines[i];
                // After the first frame, lock and wait notes ("  - waiting on ", "  - locked ", "
                // - sleeping on ", "  - waiting to lock ", "  ... repeated ") are passed over, and
                // any other non-frame line ends the block. Because && binds tighter than ||, a
                // blank line, a sysTid line, "(no managed stack frames)" or a separator ends it
                // even before the first frame; other lines before then are skipped.
                if (line.startsWith("  at ")) {
                    stackFrames.add(line.trim());
                    inFrames = true;
                } else if (inFrames && !line.startsWith("  - waiting on ") && !line.startsWith("  - locked ")
                        && !line.startsWith("  - sleeping on ") && !line.startsWith("  - waiting to lock ")
                        && !line.startsWith("  ... repeated ") || TextUtils.isEmpty(line) || line.contains("sysTid")
                        || line.contains("(no managed stack frames)") || line.contains("--- --- --- --- ---")) {
                    break;
                }
            }
        }
    }

}
