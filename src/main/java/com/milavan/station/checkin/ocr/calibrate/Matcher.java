/*
 * Fuzzy string matching that compares a recognized recipient code with a stored receiver. The
 * table-based helpers compute the edit distance of one string against its best-matching substring
 * of another, with leading and trailing characters skipped free. They also find the longest common
 * contiguous run with its end position. diff marks which characters of Y align to equal characters
 * of X. match runs disAndLcs on the target code and the receiver's mobile, combines the result
 * with caller-supplied lcs figures in matchMobile, checks the name by containment, and wraps
 * everything in a Candidate. All methods are static and keep no state.
 */
package com.milavan.station.checkin.ocr.calibrate;

import android.text.TextUtils;

import com.milavan.station.checkin.ocr.calibrate.model.Candidate;
import com.milavan.station.checkin.ocr.calibrate.model.HistoryReceiver;
import com.milavan.station.checkin.ocr.util.OCRConfigUtility;

import java.util.Arrays;

public class Matcher {
    /**
     * Returns one flag per character of Y, true where the traceback aligns it to an equal
     * character of X. Example: X="xabcx", Y="abc" skips the trailing x free and gives [true, true,
     * true].
     */
    public static boolean[] diff(String X, String Y)  {
        int nX = X.length();
        int nY = Y.length();

        // Rows index Y and columns X; row 0 stays 0 so Y may start anywhere in X, and column 0
        // holds i, the cost of leaving the first i characters of Y unmatched.
        int[][] dp = new int[nY + 1][nX + 1];

        for (int i = 0; i < nY + 1; i++) {
            Arrays.fill(dp[i], 0);
            dp[i][0] = i;
        }

        for (int i = 1; i < nX + 1; i++) {
            for (int j = 1; j < nY + 1; j++) {
                char x = X.charAt(i - 1);
                char y = Y.charAt(j - 1);

                int left = dp[j - 1][i] + 1;
                int top = dp[j][i - 1] + 1;
                int topLeft = dp[j - 1][i - 1] + 1;

                if (x == y) {
                    topLeft -= 1;
                }
                dp[j][i] = Math.min(Math.min(left, top), topLeft);
            }
        }
        boolean[] results = new boolean[nY];

        try {
            while (true) {
                // Before every other step, move left while the cost does not rise, so skipped X
                // characters cost nothing and equal-cost paths prefer consuming X.
                if (nY >= 0 && nX - 1 >= 0 && dp[nY][nX] >= dp[nY][nX - 1]) {
                    nX -= 1;
                    continue;
                }

                if (nY == 0 || nX == 0) {
                    break;
                }

                if (dp[nY][nX] == dp[nY - 1][nX - 1] && Y.charAt(nY - 1) == X.charAt(nX - 1)) {
                    results[nY - 1] = true;
                    nY -= 1;
                    nX -= 1;
                    continue;
                }

                // Otherwise follow the cheapest predecessor, trying a Y-only step, then X-only,
                // then a substitution; Y characters consumed this way stay false.
                int left = dp[nY][nX - 1];
                int top = dp[nY - 1][nX];
                int topLeft = dp[nY - 1][nX - 1];
                int minP = Math.min(Math.min(left, top), topLeft);
                if (minP == dp[nY - 1][nX]) {
                    results[nY - 1] = false;
                    nY -= 1;
                } else if (minP == dp[nY][nX - 1]) {
                    nX -= 1;
                } else if (minP == dp[nY - 1][nX - 1]) {
                    results[nY - 1] = false;
                    nY -= 1;
                    nX -= 1;
                }

                if (nY == 0 || nX == 0) {
                    break;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return results;
    }

    /**
     * Edit distance from b to its closest substring of a, capped at 11 by the starting value; an
     * empty a returns 11. Example: a="x12345y", b="1245" gives 1, since b lacks only the 3.
     */
    public static int dis(String a, String b) {
        int aLen = a.length();
        int bLen = b.length();

        int[] pre = new int[bLen + 1];
        // cur[0] is never written and stays 0 through the swaps, so any leading part of a is
        // skipped free.
        int[] cur = new int[bLen + 1];

        for (int i = 0; i < bLen + 1; i++) {
            pre[i] = i;
        }

        int dis = 11;
        for (int i = 1; i < aLen + 1; i++) {
            char chA = a.charAt(i - 1);
            for (int j = 1; j < bLen + 1; j++) {
                char chB = b.charAt(j - 1);
                if (chA == chB) {
                    cur[j] = pre[j - 1];
                } else {
                    int top = pre[j] + 1;
                    int left = cur[j - 1] + 1;
                    int topLeft = pre[j - 1] + 1;
                    top = Math.min(top, topLeft);
                    cur[j] = Math.min(top, left);
                }
            }
            // Taking the minimum at the end of every row lets the match end anywhere in a.
            dis = Math.min(dis, cur[bLen]);
            int[] tmp = cur;
            cur = pre;
            pre = tmp;
        }
        return dis;
    }

    /**
     * Same distance as dis, plus the longest common contiguous run of a and b and its 1-based end
     * position in b, returned as {dis, maxLcs, maxPos}.
     */
    public static int[] disAndLcs(String a, String b) {
        int aLen = a.length();
        int bLen = b.length();

        int[] pre = new int[bLen + 1];
        int[] cur = new int[bLen + 1];

        for (int i = 0; i < bLen + 1; i++) {
            pre[i] = i;
        }

        int[] preLcs = new int[bLen + 1];
        int[] curLcs = new int[bLen + 1];
        int dis = 11;
        int maxLcs = 0;
        int maxPos = 0;
        for (int i = 1; i < aLen + 1; i++) {
            char chA = a.charAt(i - 1);
            for (int j = 1; j < bLen + 1; j++) {
                char chB = b.charAt(j - 1);
                if (chA == chB) {
                    cur[j] = pre[j - 1];
                    // Run lengths reset to 0 on any mismatch, so maxLcs counts contiguous equal
                    // characters, not a subsequence.
                    curLcs[j] = preLcs[j - 1] + 1;
                } else {
                    int top = pre[j] + 1;
                    int left = cur[j - 1] + 1;
                    int topLeft = pre[j - 1] + 1;
                    top = Math.min(top, topLeft);
                    cur[j] = Math.min(top, left);
                    curLcs[j] = 0;
                }
                if (curLcs[j] > maxLcs) {
                    maxLcs = curLcs[j];
                    maxPos = j;
                }
            }
            int[] tmp = pre;
            dis = Math.min(dis, cur[bLen]);
            // Stops once the best distance exceeds the unread characters of a by more than 5;
            // since dis never exceeds 11, this can trigger only within the last five rows, and
            // maxLcs and maxPos then cover only the rows scanned.
            if (dis - (aLen - i) > 5) {
                break;
            }
            pre = cur;
            cur = tmp;

            tmp = curLcs;
            curLcs = preLcs;
            preLcs = tmp;
        }
        return new int[] {dis, maxLcs, maxPos};
    }

    /**
     * Longest common substring via a full table; returns {length, 1-based end index in b}, keeping
     * the first maximum found. Example: a="ab1234", b="x123" gives {3, 4}.
     */
    public static int[] lcs(String a, String b) {
        int aLen = a.length();
        int bLen = b.length();
        int[][] c = new int[bLen + 1][aLen + 1];

        int max = 0;
        int maxIdx = 0;
        for (int i = 0; i < bLen + 1; i++) {
            Arrays.fill(c[i], 0);
        }
        for (int i = 1; i < aLen + 1; i++) {
            for (int j = 1; j < bLen + 1; j++) {
                char chA = a.charAt(i - 1);
                char chB = b.charAt(j - 1);

                if (chA == chB) {
                    c[j][i] = c[j - 1][i - 1] + 1;
                }
                if (c[j][i] > max) {
                    max = c[j][i];
                    maxIdx = j;
                }
            }
        }
        return new int[] {max, maxIdx};
    }


    /**
     * Aligns the receiver's stored mobile into targetRecipientCode and decides the mobile and name
     * matches separately. Both flags go into the Candidate with dis, maxLcs and maxIdx; encPhone
     * passes through unchanged.
     */
    public static Candidate match(HistoryReceiver historyReceiver,
                                  String encPhone,
                                  String targetRecipientCode,
                                  int lcs,
                                  int lcsIdx,
                                  int postTimes,
                                  String recipientNameCode) {
        int[] disAndLcs = Matcher.disAndLcs(targetRecipientCode, historyReceiver.mobile);
        int dis = disAndLcs[0];
        int maxLcs = disAndLcs[1];
        int maxIdx = disAndLcs[2];
        boolean disMatch = matchMobile(dis, maxLcs, maxIdx, lcs, lcsIdx, postTimes);
        boolean nameMatch = matchName(historyReceiver, recipientNameCode);

        return new Candidate(encPhone, historyReceiver, disMatch, nameMatch, dis, maxLcs, maxIdx);
    }

    /**
     * Any of three rules suffices: dis within the configured threshold; maxLcs equals the caller's
     * lcs, is at least 6, and maxIdx plus maxLcs reaches 17; or lcsIdx is positive, 11 minus dis
     * equals lcs and is at least 6, and maxLcs reaches postTimes. Example: dis 4 over a threshold
     * of 2, maxLcs 7 equal to lcs and maxIdx 10 give 17, so true.
     */
    public static boolean matchMobile(int dis, int maxLcs, int maxIdx, int lcs, int lcsIdx, int postTimes) {
        int disMatch = OCRConfigUtility.getDisThreshold();
        return dis <= disMatch ||
                (maxLcs == lcs && maxLcs >= 6 &&  maxIdx + maxLcs >= 17) ||
                (lcsIdx >= 1 && (11 - dis) == lcs && (11 - dis) >= 6 && maxLcs >= postTimes);
    }

    /**
     * An empty or null stored name never matches; otherwise the stored name only has to appear
     * somewhere inside recipientNameCode.
     */
    public static boolean matchName(HistoryReceiver historyReceiver, String recipientNameCode) {
        return !TextUtils.isEmpty(historyReceiver.name) &&
                // only contains, not strict
                recipientNameCode.contains(historyReceiver.name);
    }
}
