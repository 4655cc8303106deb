/*
 * Matches the words read from a label against known receivers, first by mobile number and then, if
 * nothing matched, by name. calibrate rejects empty input and then runs calibrateByMobile. That
 * method sorts each word's digit features into buckets and tries three passes in turn: an exact
 * 11-digit match, fuzzy matching through Matcher, and then joined 3-digit and 4-digit fragments.
 * pickTopK moves the best three into the shared result list. calibrateByName runs only when that
 * list is still empty and configuration allows it, and it adds at most one candidate. The elapsed
 * time and the result are logged before the list is returned.
 */
package com.milavan.station.ocr.calibrate;

import android.text.TextUtils;

import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.calibrate.model.Candidate;
import com.milavan.station.ocr.calibrate.model.HistoryReceiver;
import com.milavan.station.ocr.util.OCRConfigUtility;
import com.milavan.station.ocr.util.UTHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.regex.Pattern;

public class Calibrator {

    /**
     * A match of any of these three patterns anywhere in a word makes isImpossibleWord reject it.
     * The date pattern accepts 20YY-MM-DD with dashes or slashes, and the time pattern accepts
     * HH:MM:SS.
     */
    public static Pattern threeSegmentCodePattern = Pattern.compile("\\w+-\\w+-\\w+");
    public static Pattern datePattern = Pattern.compile("20\\d{2}[/-][01]\\d[/-][0123]\\d");
    public static Pattern timePattern = Pattern.compile("[012]\\d:[012345]\\d:[012345]\\d");
    /**
     * Upper bound on how many candidates pickTopK takes from the queue per call.
     */
    private static final int TOP_K = 3;
    /**
     * 排序规则：
     * 1. 任一方 dis 不超过 2 时，dis 较小的优先
     * 2. 任一方 lcs 不小于 8 时，lcs 较长的优先
     * 3. 名字是否命中不同时，命中名字的优先
     * 4. 否则按 11 - dis + lcsLen + lcsEnd 的得分降序
     */
    private static final Comparator<Candidate> comparator = new Comparator<Candidate>() {
        // Returns a negative value when c1 should come first, so the queue head is the best
        // candidate. Example: dis 1 against dis 3 gives -2 from the first rule whatever the lcs
        // values. dis 4, lcsLen 5, lcsEnd 11 against dis 5, lcsLen 6, lcsEnd 11 skips rule two,
        // since neither lcsLen reaches 8, and ties at score 23 each.
        @Override
        public int compare(Candidate c1, Candidate c2) {
            if ((c1.dis <= 2 || c2.dis <= 2) && c1.dis != c2.dis) {
                return c1.dis - c2.dis;
            }
            if ((c1.lcsLen >= 8 || c2.lcsLen >= 8) && c1.lcsLen != c2.lcsLen) {
                return c2.lcsLen - c1.lcsLen;
            }
            // The condition reduces to both having the same matchName value, and only then are
            // scores compared; e.g. dis 0, lcsLen 11, lcsEnd 11 scores 33.
            if (!c1.matchName && !c2.matchName || c1.matchName == c2.matchName) {
                int score = 11 - c1.dis + c1.lcsLen + c1.lcsEnd;
                int score2 = 11 - c2.dis + c2.lcsLen + c2.lcsEnd;
                return score2 - score;
            } else if (c1.matchName) {
                return -1 ;
            } else {
                return 1 ;
            }
        }
    };
    /**
     * Uses the shared ReceiverCenter.receivers list; when it is null or empty the overload returns
     * an empty list.
     */
    public static List<Candidate> calibrate(String traceId, String word, List<String> words) {
        return calibrate(traceId, word, words, ReceiverCenter.receivers);
    }

    /**
     * Appends at most TOP_K candidates to candidates; word is the number that isImpossibleWord
     * excludes.
     */
    private static void calibrateByMobile(List<String> words, String word, List<HistoryReceiver> receivers, List<Candidate> candidates) {
        PriorityQueue<Candidate> queue = new PriorityQueue<>(10, comparator);
        int mobileCount = 0;
        // Joins all words so that a receiver name can be found by substring search in any of them.
        String all = TextUtils.join("|", words);
        // Buckets for digit spans: threeCodeList holds 3-digit runs starting with 1, fourCodeList
        // holds 4-digit runs, and ll holds words with six or more digits.
        List<WordFeature> threeCodeList = new ArrayList<>();
        List<WordFeature> fourCodeList = new ArrayList<>();
        List<WordFeature> ll = new ArrayList<>();
        // Mobiles already queued by the fuzzy pass, used to keep only the closest candidate per
        // mobile.
        List<String> matchNumList = new ArrayList<String>(10);
        for (int index = 0; index < words.size(); index++) {
            String posWord = words.get(index);
            // Words shorter than 3 characters cannot fill any bucket, since every bucket needs at
            // least 3 digits.
            if (posWord.length() < 3) {
                continue ;
            }
            if (isImpossibleWord(posWord, word)) {
                continue;
            }
            int digitNum = 0;
            int lastPos = -1;
            // lastDigitPos is set only at the first digit, so the span taken below runs from the
            // first digit to the last digit, lastPos.
            int lastDigitPos = -1;
            int maxDigitSequenceLen = 0;
            // dpt[pos] is the length of the digit run ending at pos; non-digits leave 0, which
            // restarts the run.
            int[] dpt = new int[posWord.length()];
            int starNum = 0;
            for (int pos = 0; pos < posWord.length(); pos++) {
                char c = posWord.charAt(pos);
                if (c >= '0' && c <= '9') {
                    digitNum ++;
                    if (lastDigitPos == -1) lastDigitPos = pos;
                    if (pos >= 1) {
                        dpt[pos] = dpt[pos-1] + 1;
                    } else {
                        dpt[pos] = 1;
                    }
                    maxDigitSequenceLen = Math.max(maxDigitSequenceLen, dpt[pos]);
                    lastPos = pos;
                } else if (c == '*') {
                    starNum++;
                }
            }
            // Example: "138****5678" gives digitNum 7, starNum 4 and maxDigitSequenceLen 4, so it
            // lands in ll. Words with 5 digits, or with 3 digits not starting with 1, fill no
            // bucket.
            if (digitNum >= 3) {
                // Keeps any stars or letters that lie between the first and last digit.
                String targetStr = posWord.substring(lastDigitPos, lastPos + 1);
                WordFeature wordFeature = new WordFeature(targetStr, posWord, digitNum, starNum, maxDigitSequenceLen);
                if (digitNum==3 && maxDigitSequenceLen==3 && targetStr.charAt(0) == '1') {
                    threeCodeList.add(wordFeature);
                } else if (digitNum==4 && maxDigitSequenceLen==4) {
                    fourCodeList.add(wordFeature);
                } else if (digitNum >= 6){
                    ll.add(wordFeature);
                }
            }
        }
        // Exact pass: only the first 10 long-digit words are tried, and only spans of exactly 11
        // contiguous digits with no stars.
        boolean hasFoundCandidate = false;
        for (int ii=0; ii < ll.size() && ii < 10; ii++) {
            WordFeature wordFeature = ll.get(ii);
            if (wordFeature.word.length() != 11) continue ;
            if (wordFeature.digitNum != 11) continue ;
            if (wordFeature.wordDigitLCSLen != 11) continue ;
            if (wordFeature.starNum != 0) continue ;
            for (int k=0; k < receivers.size(); k++) {
                HistoryReceiver receiver = receivers.get(k);
                if (TextUtils.equals(wordFeature.word, receiver.mobile)) {
                    boolean matchName = !TextUtils.isEmpty(receiver.name) && all.contains(receiver.name);
                    // An exact hit is stored as dis 0, lcsLen 0 and lcsEnd 11, and the first one
                    // ends the exact pass.
                    Candidate candidate = new Candidate(wordFeature.originWord, receiver, true, matchName, 0, 0, 11);
                    queue.add(candidate);
                    hasFoundCandidate = true;
                    break ;
                }
            }
            if (hasFoundCandidate) {
                break;
            }
        }
        // Fuzzy pass, run only when the exact pass found nothing: each of the first 10 long-digit
        // words is scored against every receiver by Matcher.match.
        if (!hasFoundCandidate)
        for (int ii=0; ii < ll.size() && ii < 10; ii++) {

            WordFeature wordFeature =  ll.get(ii);
            boolean matchImport = false;
            for (int k=0; k < receivers.size(); k++) {
                HistoryReceiver receiver = receivers.get(k);
                Candidate candidate = Matcher.match(receiver, wordFeature.originWord, wordFeature.word, wordFeature.digitNum, wordFeature.starNum, wordFeature.wordDigitLCSLen, all);
                if (candidate.matchMobile) {
                    // A mobile already matched by an earlier word is kept once; the queued
                    // candidate is replaced only when the new one has a strictly smaller dis.
                    if (matchNumList.contains(receiver.mobile)) {
                        Candidate prevCandidate = null;
                        for (Candidate lastCandidate : queue) {
                            if (TextUtils.equals(candidate.receiver.mobile, lastCandidate.receiver.mobile)) {
                                prevCandidate = lastCandidate;
                                break;
                            }
                        }
                        if (candidate.dis < prevCandidate.dis) {
                            queue.remove(prevCandidate);
                            matchNumList.add(candidate.receiver.mobile);
                            if (candidate.dis == 0) {
                                matchImport = true;
                            } else {
                                matchImport = false;
                            }
                            queue.add(candidate);
                        }
                    } else {
                        matchNumList.add(receiver.mobile);
                        if (candidate.dis == 0) {
                            matchImport = true;
                        } else {
                            matchImport = false;
                        }
                        queue.add(candidate);
                    }
                }
                // A dis 0 match is decisive: it stops the receiver loop and, through mobileCount,
                // the word loop too. Weaker matches let scanning go on, so more candidates can
                // queue.
                if (matchImport) {
                    mobileCount ++;
                    break;
                }
            }
            if (mobileCount > 0) break;
        }
        // 仍未命中时，把前三位和后四位的号码片段拼接后再匹配
        if (queue.size() == 0 && OCRConfigUtility.isMergeMobileWordEnabled()) {
            // Every 3-digit fragment is paired with every 4-digit fragment in list order, and the
            // extra star counts the joined gap. Example: "138" and "5678" give the word "1385678".
            List<WordFeature> otherCodeList = new ArrayList<>();
            for (int k1=0; k1 < threeCodeList.size(); k1++) {
                WordFeature threeCodeFeature = threeCodeList.get(k1);
                for (int k4=0; k4 < fourCodeList.size(); k4++) {
                    WordFeature fourCodeFeature = fourCodeList.get(k4);
                    WordFeature otherFeature = new WordFeature(threeCodeFeature.word + fourCodeFeature.word,
                            threeCodeFeature.originWord + fourCodeFeature.originWord,
                            threeCodeFeature.digitNum + fourCodeFeature.digitNum,
                            threeCodeFeature.starNum + fourCodeFeature.starNum + 1,
                            Math.max(threeCodeFeature.wordDigitLCSLen, fourCodeFeature.wordDigitLCSLen));
                    otherCodeList.add(otherFeature);
                }
            }
            for (int ii=0; ii < otherCodeList.size() && ii < 10; ii++) {
                // 只比较前三位和后四位，不计算 lcs 和 dis
                WordFeature wordFeature =  otherCodeList.get(ii);
                if (wordFeature.word == null || wordFeature.word.length() != 7) continue ;
                String leftMobile = wordFeature.word.substring(0, 3);
                String rightMobile = wordFeature.word.substring(3, 7);
                for (int k=0; k < receivers.size(); k++) {
                    HistoryReceiver receiver = receivers.get(k);
                    if (receiver.mobile != null && receiver.mobile.length() == 11) {
                        // Compares only the first three and last four digits of 11-digit mobiles;
                        // the first receiver hit ends the receiver loop.
                        if (TextUtils.equals(leftMobile, receiver.mobile.substring(0, 3))
                        && TextUtils.equals(rightMobile, receiver.mobile.substring(7, 11))) {
                            boolean matchName = !TextUtils.isEmpty(receiver.name) && all.contains(receiver.name);
                            // 前三后四也填上
                            Candidate candidate = new Candidate(wordFeature.originWord, receiver, true, matchName, 4, 4, 11);
                            queue.add(candidate);
                            hasFoundCandidate = true;
                            break ;
                        }
                    }
                }
                // Stops at the first pair that produced a hit, so this pass adds at most one
                // candidate.
                if (queue.size() > 0) {
                    break;
                }
            }
        }
        // Moves up to three best candidates into the caller's list; the rest are dropped along
        // with the queue.
        pickTopK(candidates, queue);
    }


    /**
     * Polls the queue head up to TOP_K times, so candidates are appended best first by comparator;
     * an empty queue adds nothing.
     */
    private static void pickTopK(List<Candidate> candidates, PriorityQueue<Candidate> queue) {
        Candidate candidate;
        for (int i=0; i < TOP_K; i ++) {
            if ((candidate = queue.peek()) != null) {
                candidates.add(candidate);
                queue.poll();
            } else {
                break;
            }
        }
    }

    /**
     * Runs only when the mobile pass produced nothing.
     */
    private static void calibrateByName(List<String> words, List<HistoryReceiver> receivers, List<Candidate> candidates) {
        if (candidates.size() > 0) {
            return ;
        }
        List<String> chineseWords = new ArrayList<>();
        for(String item : words) {
            // Only words with more than one character in U+4E00 to U+9FA5 are considered, and only
            // the first 20 of those.
            if (item.length() > 1) {
                if (chineseCharCount(item) > 1) {
                    chineseWords.add(item);
                }
            }
        }

        List<String> totalWords = chineseWords.subList(0, Math.min(20, chineseWords.size()));
        String matchName = null;
        boolean match = false;
        // Receivers are tried in list order, each name against every kept word; the first receiver
        // whose non-empty name is a substring of a word wins.
        for (int index = 0; index < receivers.size(); index++) {
            HistoryReceiver receiver = receivers.get(index);
            String name = receiver.name;
            if (!TextUtils.isEmpty(name)) {
                for (String word: totalWords) {
                    if (word.contains(name)) {
                        matchName = word;
                        match = true;
                        break ;
                    }
                }
            }
            if (match) {
                // A name-only hit is marked with matchMobile false, dis 11, the largest distance
                // Matcher returns, and zero lcs values.
                candidates.add(new Candidate(matchName, receiver, false, true, 11, 0, 0));
                break ;
            }
        }
    }
    /**
     * Counts characters in U+4E00 to U+9FA5; digits, Latin letters and punctuation count zero.
     */
    private static int chineseCharCount(String word) {
        int count = 0;
        for (int i=0; i < word.length(); i++) {
                char c = word.charAt(i);
                if ('\u4E00' <= c && c <= '\u9FA5') {
                    count ++;
                }
            }
        return count;
    }

    public static List<Candidate> calibrate(String traceId, String word, List<String> words, List<HistoryReceiver> receivers) {
        // Null or empty words or receivers return a fresh empty list without logging.
        if (words == null || words.size() == 0 || receivers == null || receivers.size() == 0) {
            return new ArrayList<>();
        }
        ArrayList<Candidate> candidates = new ArrayList<>();
        long startTime = System.currentTimeMillis();
        // 候选词命中号码优先级最高；
        calibrateByMobile(words, word, receivers, candidates);
        // The name pass can be switched off by configuration.
        if (!OCRConfigUtility.isFilterOutNameCalibration()) {
            calibrateByName(words, receivers, candidates);
        }
        long costTime = System.currentTimeMillis() - startTime;
        // The timing covers both passes; the result goes to two sinks under the event name
        // LocalCalibrate, with word logged as the mail number.
        logLocalCalibrateResult(traceId, word, words, candidates, costTime);
        return candidates;
    }

    /**
     * 不可能是手机号
     * 1. 快递单号
     * 2. 日期
     * 3. 时间
     */
    private static boolean isImpossibleWord(String word, String number) {
        // Rejects words that contain the given number itself or the phrases for print or service
        // hotline.
        if (word.contains(number) || word.contains("打印") || word.contains("服务热线")) {
            return true;
        }
        // find() matches anywhere in the word, so a date or time embedded in longer text is also
        // rejected.
        if (threeSegmentCodePattern.matcher(word).find()) {
            return true;
        }
        if (datePattern.matcher(word).find()) {
            return true;
        }
        if (timePattern.matcher(word).find()) {
            return true;
        }
        return false;
    }

    private static void logLocalCalibrateResult(String traceId, String word, List<String> words, List<Candidate> candidates, long costTime) {
        UTHelper.commit("LocalCalibrate", "traceId", traceId, "mailNO", word, "words", words, "candidates", candidates, "costTime", String.valueOf(costTime));
        OCRBuried.getInstance().event("LocalCalibrate", word, "traceId", traceId, "words", words, "candidates", candidates, "costTime", String.valueOf(costTime));
    }

    /**
     * Digit features of one word: word is the span from first to last digit, originWord the full
     * word, and wordDigitLCSLen its longest run of contiguous digits.
     */
    private static class WordFeature {
        public WordFeature(String word, String originWord, int digitNum, int starNum, int wordDigitLCSLen) {
            this.word = word;
            this.originWord = originWord;
            this.digitNum = digitNum;
            this.starNum = starNum;
            this.wordDigitLCSLen = wordDigitLCSLen;
        }
        public String word;
        public String originWord;
        public int digitNum;
        public int starNum;
        public int wordDigitLCSLen;
    }

    /**
     * Returns the name followed by one copy per position with that character replaced by '*'. For
     * example, "AB" yields "AB", "*B", "A*", so an n-character name gives n + 1 entries.
     */
    public static List<String> mutationsOfName(String name) {
        List<String> mutations = new ArrayList<>();
        mutations.add(name);
        char[] names = name.toCharArray();
        for (int i=0; i < names.length; i++) {
            char ch = names[i];
            names[i] = '*';
            mutations.add(new String(names));
            names[i] = ch;
        }
        return mutations;
    }
}
