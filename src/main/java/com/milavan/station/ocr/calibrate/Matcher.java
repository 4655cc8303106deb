/*
 * Edit-distance and common-substring routines that compare an OCR digit span with a stored mobile,
 * plus the rules that turn those scores into a match decision. match runs disAndLcs on the span
 * and the receiver's mobile. It passes the distance, the longest common run and that run's end to
 * matchMobile, checks the name with matchName, and packs everything into a Candidate. The distance
 * functions charge nothing for skipping leading or trailing characters of the first string, so
 * they measure how well the second string fits somewhere inside it.
 */
package com.milavan.station.ocr.calibrate;

import android.text.TextUtils;

import com.milavan.station.ocr.calibrate.model.Candidate;
import com.milavan.station.ocr.calibrate.model.HistoryReceiver;
import com.milavan.station.ocr.util.OCRConfigUtility;

import java.util.Arrays;

public class Matcher {
    /**
     * Rows follow word_2 and columns word_1, and row 0 is all zero, so leading word_1 characters
     * are free. The trace back starts at the last column; result[k] is true where word_2's k-th
     * character lines up with an equal word_1 character. If the trace throws, the partly filled
     * array is returned.
     */
    public static boolean[] diff(String word_1, String word_2) {
        int xLen = word_1.length();
        int yLen = word_2.length();
        int[][] dp = new int[yLen + 1][xLen + 1];
        for (int i = 0;i < dp.length; i++) {
            Arrays.fill(dp[i], 0);
            dp[i][0] = i;
        }
        int change = 0;
        for (int i = 1; i < xLen + 1; i++) {
            for (int j = 1; j < yLen + 1; j++) {
                change = word_1.charAt(i-1) == word_2.charAt(j-1) ? 0 : 1;
                int delete = dp[j-1][i] + 1;
                int insert = dp[j][i-1] + 1;
                dp[j][i] = Math.min(delete, insert);
                if (change == 0) {
                    dp[j][i] = Math.min(dp[j][i], dp[j-1][i-1]);
                } else {
                   dp[j][i] = Math.min(dp[j][i],  dp[j-1][i-1] + 1);
                }
            }
        }

        int i = yLen,j = xLen;
        boolean[] result = new boolean[yLen];
        try{
            while (true) {
                // 每一步回溯前先跳过不增加代价的 word_1 字符
                while (i >= 0 && j-1 >=0 && dp[i][j] >= dp[i][j - 1]) j--;
                if (i == 0 || j == 0) {
                    break;
                }
                if (dp[i][j] == dp[i-1][j-1] && word_2.charAt(i-1) == word_1.charAt(j-1)) {
                    result[i-1] = true;
                    i--;
                    j--;
                }else {
                    int min = Math.min(Math.min(dp[i-1][j],dp[i][j-1]),dp[i-1][j-1]);
                    if(min == dp[i-1][j]){
                        result[i-1] = false;
                        i--;
                    }else if(min == dp[i][j-1]){
                        j--;
                    }else if (min == dp[i-1][j-1]){
                        result[i-1] = false;
                        i--;
                        j--;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * dp_2[0] is never written and stays 0, so starting later in word_1 costs nothing, and taking
     * the minimum of the last column over all rows frees trailing characters. The result is the
     * smallest edit distance between word_2 and any substring of word_1, capped at 11. Example:
     * dis("tel13812345678", "13812345678") is 0.
     */
    public static int dis(String word_1, String word_2) {
        int len_1 = word_1.length();
        int len_2 = word_2.length();
        int[] dp_1 = new int[len_2 + 1]; // dp[x-1][y]
        int[] dp_2 = new int[len_2 + 1]; // dp[x][y]

        // 一行滚动数组
        for (int j=0; j < dp_1.length; j ++) {
            dp_1[j] = j;
        }
        // The cap also means an empty word_1 skips the loop and returns 11.
        int min = 11;

        for (int i=1; i < len_1 + 1; i++) {
            char char_1 = word_1.charAt(i - 1);
            for (int j=1; j < len_2 + 1; j++) {
                char char_2 = word_2.charAt(j - 1);
                if (char_1 == char_2) {
                    dp_2[j] = dp_1[j - 1];
                } else {
                    int delete = dp_1[j] + 1; // 删除word_1的char_1字符
                    int insert = dp_2[j - 1] + 1; // 在word_1的char_1后面插入
                    dp_2[j] = Math.min(delete, insert);
                    dp_2[j] = Math.min(dp_2[j], dp_1[j - 1] + 1);
                }
            }
            min = Math.min(min, dp_2[len_2]);
            int[] temp = dp_2;
            dp_2 = dp_1;
            dp_1 = temp;
        }
        return min;
    }

    /**
     * Computes the same distance as dis, in the same pass as the longest run of consecutive equal
     * characters. It returns {distance, run length, lcsEnd}, where lcsEnd is the 1-based position
     * in word_2 of the run's last character. On a tie, the first longest run found is kept.
     */
    public static int[] disAndLcs(String word_1, String word_2) {
        int len_1 = word_1.length();
        int len_2 = word_2.length();
        int[] dp_1 = new int[len_2 + 1]; // dp[x-1][y]
        int[] dp_2 = new int[len_2 + 1]; // dp[x][y]

        // 一行滚动数组
        for (int j=0; j < dp_1.length; j ++) {
            dp_1[j] = j;
        }

        // lcs
        int[] lcs_dp_1 = new int[len_2 + 1];
        int[] lcs_dp_2 = new int[len_2 + 1];
        int lcsEnd = 0;
        int maxLcsLen = 0;

        int min = 11;
        for (int i=1; i < len_1 + 1; i++) {
            char char_1 = word_1.charAt(i - 1);
            for (int j=1; j < len_2 + 1; j++) {
                char char_2 = word_2.charAt(j - 1);
                if (char_1 == char_2) {
                    dp_2[j] = dp_1[j - 1];
                    lcs_dp_2[j] = lcs_dp_1[j - 1] + 1;
                } else {
                    int delete = dp_1[j] + 1; // 删除word_1的char_1字符
                    int insert = dp_2[j - 1] + 1; // 在word_1的char_1后面插入
                    dp_2[j] = Math.min(delete, insert);
                    dp_2[j] = Math.min(dp_2[j], dp_1[j - 1] + 1);
                    // A mismatch resets the run, so this tracks common substrings, not
                    // subsequences.
                    lcs_dp_2[j] = 0;
                }
                if (lcs_dp_2[j] > maxLcsLen) {
                    maxLcsLen = lcs_dp_2[j];
                    lcsEnd = j;
                }
            }
            min = Math.min(min, dp_2[len_2]);
            // Example: with len_1 11 and min still 11 after row 6, 11 - 5 = 6 > 5, so the loop
            // stops and the lcs values found so far are returned.
            if (min - (len_1 - i) > 5) { // 就算从现在开始都能匹配，也只有min--cur
                break;
            }
            int[] temp = dp_2;
            dp_2 = dp_1;
            dp_1 = temp;

            // swap
            temp = lcs_dp_2;
            lcs_dp_2 = lcs_dp_1;
            lcs_dp_1 = temp;
        }
        return new int[]{min, maxLcsLen, lcsEnd};
    }


    /**
     * Two-dimensional longest common substring; unequal cells keep the 0 from fill, which ends a
     * run. Returns {length, end}, with end the 1-based position in y of the run's last character.
     */
    public static int[] lcs(String x, String y) {
        int xLen = x.length();
        int yLen = y.length();
        int[][] dp = new int[yLen + 1][xLen + 1];
        for (int i = 0;i < dp.length; i++) {
            Arrays.fill(dp[i], 0);
        }
        int max = 0; // 最长匹配长度
        int end = 0; // 匹配串在字符串y中的结束位置
        for (int i = 1; i < xLen + 1; i++) {
            for (int j = 1; j < yLen + 1; j++) {
                if (x.charAt(i - 1) == y.charAt(j - 1)) {
                    dp[j][i] = dp[j - 1][i - 1] + 1;
                }
                if (dp[j][i] > max) {
                    max = dp[j][i];
                    end = j;
                }
            }
        }
        return new int[] {max,end};
    }

    public static Candidate match(HistoryReceiver receiver, String wordOrigin, String word, int digitNum, int starNum, int wordDigitLCSLen, String all) {
        int[] disAndLCS = Matcher.disAndLcs(word, receiver.mobile);
        int dis = disAndLCS[0];
        int lcsLen = disAndLCS[1];
        int lcsEnd = disAndLCS[2];
        boolean matchMobile = matchMobile(dis, lcsLen, lcsEnd, digitNum, starNum, wordDigitLCSLen);
        boolean matchName = matchName(receiver, all);
        return new Candidate(wordOrigin, receiver, matchMobile, matchName, dis, lcsLen, lcsEnd);
    }

    /**
     * Any one of three rules suffices. The first is dis within the configured threshold. The
     * second is every digit of the span sitting in one common run of at least 6 with lcsEnd +
     * lcsLen >= 17, e.g. a run of 6 ending at the mobile's 11th digit. The third is a starred span
     * whose 11 - dis equals its digit count, is at least 6, and whose common run is no shorter
     * than its own longest digit run. Example: "138****5678" against 13812345678 gives dis 4,
     * digitNum 7 and lcsLen 4, so the third rule holds.
     */
    public  static boolean matchMobile(int dis, int lcsLen, int lcsEnd, int digitNum, int starNum,  int wordDigitLCSLen) {
        int disThreshold = OCRConfigUtility.getDisThreshold();
        int matchedLen = 11 - dis;

        if((dis <= disThreshold)
                || (lcsLen == digitNum && lcsLen >= 6 && (lcsEnd + lcsLen >= 17))
                || (starNum >= 1 && matchedLen == digitNum && matchedLen >= 6 && lcsLen >= wordDigitLCSLen)
                ) {
            return true;
        }
        return false;
    }

    /**
     * Substring search of the joined OCR text; an empty or null name never matches.
     */
    public static boolean matchName(HistoryReceiver receiver, String all) {
        if (!TextUtils.isEmpty(receiver.name) && all.contains(receiver.name)) {
            return true;
        }
        return false;
    }
}
