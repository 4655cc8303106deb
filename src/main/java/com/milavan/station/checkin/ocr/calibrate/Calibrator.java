/*
 * Matches OCR text fragments against a list of known receivers and returns ranked candidates. The
 * phone path reduces each word to a digit profile. It first looks for an exact unbroken
 * eleven-digit match, and failing that scores up to ten digit-heavy words against every receiver
 * through Matcher. As a last resort it joins a three-digit prefix word with a four-digit suffix
 * word. Phone results pass through a priority queue ordered by the shared comparator, and at most
 * three are kept. Only when that yields nothing, and configuration allows, a name-containment
 * search adds one candidate, and each run is logged with its elapsed time.
 */
package com.milavan.station.checkin.ocr.calibrate;

import android.text.TextUtils;

import com.milavan.station.checkin.ocr.calibrate.model.Candidate;
import com.milavan.station.checkin.ocr.calibrate.model.HistoryReceiver;
import com.milavan.station.checkin.ocr.util.OCRConfigUtility;
import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.util.UTHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.regex.Pattern;

public class Calibrator {
    /**
     * This is the maximum number of candidates the phone path returns, because pickTopK polls at
     * most this many from the queue.
     */
    private static final int TOP_K = 3;
    // Orders candidates by edit distance, then common digit run length, then name match, then overall score
    private static final Comparator<Candidate> comparator = new Comparator<Candidate>() {
        @Override
        public int compare(Candidate o1, Candidate o2) {
            // Distances tie when equal or when both exceed 2, so distance decides only if one side
            // is within 2: dis 1 beats dis 4, but dis 3 and dis 5 fall through to the run-length
            // test.
            if ((o1.dis > 2 && o2.dis > 2) || o1.dis == o2.dis) {
                // Run lengths tie when equal or both below 8; otherwise the longer run sorts
                // first, so 9 goes ahead of 6.
                if ((o1.lcsLen < 8 && o2.lcsLen < 8) || (o1.lcsLen == o2.lcsLen)) {
                    if ((!o1.matchName && !o2.matchName) || (o1.matchName == o2.matchName)) {
                        // Because PriorityQueue heads with the smallest element, a higher score
                        // sorts first. For example, dis 4, lcsLen 5, lcsEnd 3 scores 7 + 5 + 3 =
                        // 15 and beats dis 5, lcsLen 4, lcsEnd 3 at 6 + 4 + 3 = 13.
                        int score1 = (11 - o1.dis) + o1.lcsLen + o1.lcsEnd;
                        int score2 = (11 - o2.dis) + o2.lcsLen + o2.lcsEnd;
                        return score2 - score1;
                    } else if (o1.matchName) {
                        return -1;
                    } else
                        return 1;
                } else {
                    return o2.lcsLen - o1.lcsLen;
                }
            } else
                return o1.dis - o2.dis;
        }
    };
    /**
     * Used by isImpossibleWord with find(), so a match anywhere inside a word is enough to drop
     * it: three hyphen-joined word-character groups, a 20yy date with / or - separators, or an
     * hh:mm:ss time.
     */
    public static Pattern threeSegmentCodePattern = Pattern.compile("\\w+-\\w+-\\w+");
    public static Pattern datePattern = Pattern.compile("20\\d{2}[/-][01]\\d[/-][0123]\\d");
    public static Pattern timePattern = Pattern.compile("[012]\\d:[012345]\\d:[012345]\\d");

    /**
     * Uses the shared ReceiverCenter.receivers list; if that is unset or empty the result is an
     * empty list.
     */
    public static List<Candidate> calibrate(String traceId, String mailNO, List<String> words) {
        return calibrate(traceId, mailNO, words, ReceiverCenter.receivers);
    }

    /**
     * Returns a new list, possibly empty. With no words or no receivers nothing is computed or
     * logged, and phone candidates come first because the name path only appends to an empty list.
     */
    public static List<Candidate> calibrate(String traceId, String mailNO, List<String> words, List<HistoryReceiver> receivers) {
        if (words == null || words.size() == 0 || receivers == null || receivers.size() == 0) {
            return new ArrayList<Candidate>();
        }
        List<Candidate> candidates = new ArrayList<Candidate>();
        long calibrateTime = System.currentTimeMillis();
        calibrateByMobile(words, mailNO, receivers, candidates);
        if (!OCRConfigUtility.isFilterOutNameCalibration()){
            calibrateByName(words, receivers, candidates);
        }
        // The elapsed time covers both passes and is sent through both UTHelper.commit and the
        // OCRBuried event, together with the raw words and the final candidates.
        logLocalCalibrateResult(traceId, mailNO, words, candidates, System.currentTimeMillis() - calibrateTime);
        return candidates;
    }

    /**
     * Rejects words that contain mailNO, either of two fixed phrases, or any match of the code,
     * date or time patterns, so their digits are not read as a phone number.
     */
    private static boolean isImpossibleWord(String word, String mailNO) {
        return word.contains(mailNO) || word.contains("打印") || word.contains("服务热线") ||
                threeSegmentCodePattern.matcher(word).find() || datePattern.matcher(word).find() ||
                timePattern.matcher(word).find();
    }

    private static void logLocalCalibrateResult(String traceId, String mailNO, List<String> words, List<Candidate> candidates, long time) {
        UTHelper.commit("LocalCalibrate", "traceId", traceId, "mailNO", mailNO, "words", words, "candidates", candidates, "costTime", String.valueOf(time));
        OCRBuried.getInstance().event("LocalCalibrate", mailNO, "traceId", traceId, "words", words, "candidates", candidates, "costTime", String.valueOf(time));
    }

    private static void calibrateByMobile(List<String> words, String mailNO, List<HistoryReceiver> receivers, List<Candidate> candidates) {
        // The head is always the best candidate under comparator; 10 is only the initial capacity.
        PriorityQueue<Candidate> pQueue = new PriorityQueue<Candidate>(10, comparator);
        // Joining all words lets one contains check find a receiver's name in any word.
        String sentence = TextUtils.join("|", words);
        // wordFeatures feed the exact and fuzzy passes, while threeFeatures and foursFeatures feed
        // only the merge fallback.
        List<WordFeature> wordFeatures = new ArrayList<WordFeature>();
        List<WordFeature> threeFeatures = new ArrayList<WordFeature>();
        List<WordFeature> foursFeatures = new ArrayList<WordFeature>();

        // Holds the mobiles already queued by the fuzzy pass, so a later hit on the same mobile
        // replaces the earlier entry instead of duplicating it.
        List<String> matchedMobiles = new ArrayList<String>(10);

        for (int i = 0; i < words.size(); i++) {
            String word = words.get(i);
            if (word.length() < 3 || isImpossibleWord(word, mailNO)) {
                continue;
            }
            // lcs[j] is the length of the digit run ending at j, and non-digit slots stay 0, so
            // the run restarts after them. For "ab12*345" the runs peak at 2 and then 3, giving
            // wordDigitLCSLen 3, digitNum 5 and starNum 1.
            int digitNum = 0, starNum = 0, wordDigitLCSLen = 0;
            int numberStartPos = -1, numberEndPos = -1;
            int[] lcs = new int[word.length()];
            for (int j = 0; j < word.length(); j++) {
                char ch = word.charAt(j);
                if (ch >= '0' && ch <= '9') {
                    digitNum++;
                    if (numberStartPos == -1)
                        numberStartPos = j;
                    if (j >= 1) {
                        lcs[j] = lcs[j - 1] + 1;
                    } else {
                        lcs[j] = 1;
                    }
                    wordDigitLCSLen = Math.max(wordDigitLCSLen, lcs[j]);
                    numberEndPos = j;
                } else if (ch == '*') {
                    starNum++;
                }
            }
            // Words with fewer than three digits cannot feed any pass.
            if (digitNum < 3)
                continue;
            // This is the span from the first digit to the last, so inner stars and letters stay;
            // for "ab12*345" it is "12*345".
            String strWithoutStar = word.substring(numberStartPos, numberEndPos + 1);
            WordFeature feature = new WordFeature(strWithoutStar, word, digitNum, starNum, wordDigitLCSLen);
            // Exactly three contiguous digits starting with 1 are a possible prefix, and exactly
            // four contiguous digits a possible suffix. Six or more digits make a full-number
            // word, while five digits, or three or four digits broken by other characters, are
            // dropped.
            if (digitNum == 3 && wordDigitLCSLen == 3 && strWithoutStar.charAt(0) == '1') {
                threeFeatures.add(feature);
            } else if (digitNum == 4 && wordDigitLCSLen == 4) {
                foursFeatures.add(feature);
            } else if (digitNum >= 6){
                wordFeatures.add(feature);
            }
        }

        boolean found = false;
        // The exact pass tries only the first ten full-number words, and only one whose span is
        // eleven contiguous digits with no star anywhere in the word. The first receiver whose
        // mobile is equal yields a single candidate and ends the search.
        for (int i = 0; i < Math.min(wordFeatures.size(), 10); i++) {
            WordFeature feature = wordFeatures.get(i);
            if (feature.word.length() != 11 || feature.digitNum != 11 || feature.wordDigitLCSLen != 11 || feature.starNum != 0)
                continue;
            for (int j = 0; j < receivers.size(); j++) {
                HistoryReceiver r = receivers.get(j);
                if (TextUtils.equals(feature.word, r.mobile)) {
                    boolean match_name = false;
                    // The name is checked against the joined sentence, so it may sit in any word;
                    // an empty name never matches.
                    if (!TextUtils.isEmpty(r.name) && sentence.contains(r.name)) {
                        match_name = true;
                    }
                    Candidate candidate = new Candidate(feature.originWord, r, true, match_name, 0, 0, 11);
                    pQueue.add(candidate);
                    found = true;
                    break;
                }
            }
            if (found) break;
        }
        // The fuzzy pass scores every receiver against each of the first ten full-number words
        // through Matcher.match, and only candidates flagged matchMobile are queued.
        if (!found) {
            for (int i = 0; i < Math.min(wordFeatures.size(), 10); i++) {
                WordFeature feature = wordFeatures.get(i);
                boolean exact = false;
                for (int j = 0; j < receivers.size(); j++) {
                    HistoryReceiver r = receivers.get(j);
                    Candidate candidate = Matcher.match(r, feature.originWord, feature.word, feature.digitNum,
                            feature.starNum, feature.wordDigitLCSLen, sentence);
                    if (candidate.matchMobile) {
                        if (matchedMobiles.contains(r.mobile)) {
                            // keep only the closest candidate per mobile
                            Candidate oldCandidate = null;
                            for (Candidate c : pQueue) {
                                if (TextUtils.equals(candidate.receiver.mobile, c.receiver.mobile)) {
                                    oldCandidate = c;
                                    break;
                                }
                            }
                            // On equal distance the earlier candidate is kept.
                            if (candidate.dis < oldCandidate.dis) {
                                pQueue.remove(oldCandidate);
                                matchedMobiles.add(candidate.receiver.mobile);
                                exact = candidate.dis == 0;
                                pQueue.add(candidate);
                            }
                        } else {
                            matchedMobiles.add(r.mobile);
                            exact = candidate.dis == 0;
                            pQueue.add(candidate);
                        }
                    }
                    // exact becomes true only when a queued candidate has distance 0; that stops
                    // both loops and keeps whatever is already queued.
                    if (exact) {
                        found = true;
                        break;
                    }
                }
                if (found) break;
            }
        }

        // Fall back to joining a 3-digit prefix word with a 4-digit suffix word of a masked mobile
        if (pQueue.size() == 0 && OCRConfigUtility.isMergeMobileWordEnabled()) {
            List<WordFeature> features = new ArrayList<WordFeature>();
            for (int i = 0; i < threeFeatures.size(); i++) {
                WordFeature threeFeature = threeFeatures.get(i);
                for (int j = 0; j < foursFeatures.size(); j++) {
                    WordFeature fourFeature = foursFeatures.get(j);
                    // Every three-digit word is paired with every four-digit word in list order,
                    // and starNum gets one extra for the gap between the two words.
                    WordFeature newFeature = new WordFeature(threeFeature.word + fourFeature.word,
                            threeFeature.originWord + fourFeature.originWord, threeFeature.digitNum + fourFeature.digitNum,
                            threeFeature.starNum + fourFeature.starNum + 1, Math.max(threeFeature.wordDigitLCSLen, fourFeature.wordDigitLCSLen));
                    features.add(newFeature);
                }
            }
            // Only the first ten pairs are compared with the receivers.
            for (int i = 0; i < Math.min(features.size(), 10); i++) {
                WordFeature feature = features.get(i);
                // Joined spans are 3 + 4 characters. The words "123" and "8901" give "1238901",
                // which matches mobile 12345678901 on its first three and last four digits.
                if (feature.word == null || feature.word.length() != 7)
                    continue;
                String threeWord = feature.word.substring(0, 3);
                String fourWord = feature.word.substring(3, 7);
                for (int j = 0; j < receivers.size(); j++) {
                    HistoryReceiver r = receivers.get(j);
                    // Receivers without an 11-character mobile are skipped so the substrings stay
                    // in range.
                    if (r.mobile == null || r.mobile.length() != 11)
                        continue;
                    if (TextUtils.equals(threeWord, r.mobile.substring(0, 3)) && TextUtils.equals(fourWord, r.mobile.substring(7, 11))) {
                        boolean match_name = false;
                        if (!TextUtils.isEmpty(r.name) && sentence.contains(r.name)) {
                            match_name = true;
                        }
                        Candidate candidate = new Candidate(feature.originWord, r, true, match_name, 4, 4, 11);
                        pQueue.add(candidate);
                        break;
                    }
                }
                // The first pair that matches any receiver ends the fallback, so it adds at most
                // one candidate.
                if (pQueue.size() > 0) break;
            }
        }
        pickTopK(candidates, pQueue);
    }

    /**
     * Moves up to TOP_K candidates from the queue into the output in comparator order, or fewer if
     * the queue is smaller, removing them from the queue.
     */
    private static void pickTopK(List<Candidate> candidates, PriorityQueue<Candidate> pQueue) {
        for (int i = 0; i < TOP_K; i++) {
            Candidate c = pQueue.peek();
            if (c == null) {
                break;
            }
            candidates.add(c);
            pQueue.poll();
        }
    }

    /**
     * Returns the string followed by each copy with one character replaced by '*', which is n + 1
     * entries for length n: "abc" gives abc, *bc, a*c, ab*. The array is restored after each step
     * so only one position is starred at a time; a null input throws NullPointerException.
     */
    public static List<String> mutationsOfName(String str) {
        List<String> mutations = new ArrayList<String>();
        mutations.add(str);
        char[] chs = str.toCharArray();
        for (int i = 0; i < chs.length; i++) {
            char ch = chs[i];
            chs[i] = '*';
            mutations.add(new String(chs));
            chs[i] = ch;
        }
        return mutations;
    }

    private static void calibrateByName(List<String> words, List<HistoryReceiver> receivers, List<Candidate> candidates) {
        // This pass is only a fallback, so any phone candidate makes it a no-op.
        if (candidates.size() > 0)
            return;

        List<String> nameWords = new ArrayList<String>();
        for (String word : words) {
            // Keeps words with more than one ideograph in U+4E00 to U+9FA5, then at most the first
            // twenty of them.
            if (word.length() > 1 && chineseCharCount(word) > 1) {
                nameWords.add(word);
            }
        }

        nameWords = nameWords.subList(0, Math.min(20, nameWords.size()));

        String matchedWord = null;
        boolean matched = false;
        // Receivers are tried in list order, and the first whose non-empty name is contained in a
        // kept word wins, with that word recorded. At most one candidate is added.
        for (int i = 0; i < receivers.size(); i++) {
            HistoryReceiver r = receivers.get(i);
            String name = r.name;
            if (TextUtils.isEmpty(name))
                continue;
            for (String word : nameWords) {
                matchedWord = word;
                if (word.contains(name)) {
                    matched = true;
                    break;
                }
            }
            if (matched) {
                candidates.add(new Candidate(matchedWord, r, false, true, 11, 0, 0));
                break;
            }
        }
    }

    /**
     * Counts only characters in the U+4E00 to U+9FA5 ideograph range; other scripts and surrogate
     * halves add nothing.
     */
    private static int chineseCharCount(String str) {
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if (ch >= '\u4E00' && ch <= '\u9FA5') {
                count++;
            }
        }
        return count;
    }

    /**
     * Digit profile of one OCR word: word is the first-to-last digit span, originWord is the full
     * text carried into candidates, starNum counts '*' across the whole word, and wordDigitLCSLen
     * is the longest contiguous digit run.
     */
    private static class WordFeature {
        public String word;
        public String originWord;
        public int digitNum;
        public int starNum;
        public int wordDigitLCSLen;

        public WordFeature(String word, String originWord, int digitNum, int starNum, int wordDigitLCSLen) {
            this.word = word;
            this.originWord = originWord;
            this.digitNum = digitNum;
            this.starNum = starNum;
            this.wordDigitLCSLen = wordDigitLCSLen;
        }
    }

}
