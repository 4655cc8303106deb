/*
 * Drops typed input that is exactly one code point from a fixed set: a static block fills the
 * shared set once, and filter checks each edit's whole inserted text against it.
 */
package com.milavan.sdk.common.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.taobao.verify.Verifier;

import java.util.HashSet;
import java.util.Set;

public class EmojiFilter implements InputFilter {

    private static Set<String> filterSet = null;

    static {

        // Six inclusive ranges, some overlapping; the set stores each code point once.
        filterSet = new HashSet<String>();
        addUnicodeRangeToSet(filterSet,0x1F601,0x1F64F);
        addUnicodeRangeToSet(filterSet,0x2702,0x27B0);
        addUnicodeRangeToSet(filterSet,0x1F680,0x1F6C0);
        addUnicodeRangeToSet(filterSet,0x1F600,0x1F636);
        addUnicodeRangeToSet(filterSet,0x1F681,0x1F6C5);
        addUnicodeRangeToSet(filterSet,0x1F30D,0x1F567);
    }

    private static void addUnicodeRangeToSet(Set<String> set, int startUnicode,
                                             int endUnicode) {
        if (set != null && startUnicode <= endUnicode) {
            for (int start = startUnicode; start <= endUnicode; start++) {
                // Each code point becomes its own string, so values above 0xFFFF, such as 0x1F601,
                // become two-char surrogate pairs.
                filterSet.add(new String(new int[]{start}, 0, 1));
            }
        }
    }

    public EmojiFilter() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // Only a whole-text match is removed: one emoji typed alone is dropped, but the same emoji
        // pasted with other text passes.
        if (filterSet.contains(source.toString())) {
            return "";
        }
        return source;
    }
}
