// Stand-in for the older AliUser SDK's region list helper: sorts the regions by their index
// letter and records where each letter starts.
package com.ali.user.mobile.register;

import com.ali.user.mobile.register.adapter.RegionInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Returns a copy sorted by upper-cased first pinyin letter ("#" if none), and refills the caller's
 * map and list with each letter's first index.
 */
public class RegisterUtil {

    public static ArrayList<RegionInfo> fillData(List<RegionInfo> regions, Map<String, Integer> letterMap, List<String> letterList) {
        ArrayList<RegionInfo> list = new ArrayList<RegionInfo>(regions);
        Collections.sort(list, new Comparator<RegionInfo>() {
            @Override
            public int compare(RegionInfo a, RegionInfo b) {
                return letter(a).compareTo(letter(b));
            }
        });
        letterMap.clear();
        letterList.clear();
        for (int i = 0; i < list.size(); i++) {
            String letter = letter(list.get(i));
            if (!letterMap.containsKey(letter)) {
                letterMap.put(letter, i);
                letterList.add(letter);
            }
        }
        return list;
    }

    private static String letter(RegionInfo info) {
        String pinyin = info.mPinyin == null || info.mPinyin.isEmpty() ? "#" : info.mPinyin;
        return pinyin.substring(0, 1).toUpperCase();
    }
}
