/*
 * convertFromImg walks the image row by row, packing 8 pixels into a byte, leftmost pixel in the
 * high bit. Each byte is written as two upper-case hex digits, and the result is wrapped in
 * ^XA…^XZ with a ^GFA header. With compressHex each row goes through compress, and a row equal to
 * the previous one is written as ':'. Darkness is judged on the sum of red, green and blue.
 */
package com.milavan.print.core.cmd;

import app.util.ResourceSurface;

/**
 * Converts an image to a ZPL label with one graphic field (^GFA). Pixels darker than the
 * blackness limit print black. With compressHex the hex data uses ZPL run-length compression.
 */
public class ZPLConveter {

    private boolean compressHex;
    /**
     * Percentage of the 768 scale that sets the dark limit; kept within 0..100 by the setter.
     */
    private int blacknessLimitPercentage = 50;

    public void setCompressHex(boolean compressHex) {
        this.compressHex = compressHex;
    }

    public void setBlacknessLimitPercentage(int percentage) {
        this.blacknessLimitPercentage = Math.max(0, Math.min(100, percentage));
    }

    public String convertFromImg(ResourceSurface image) {
        int width = (int) image.width();
        int height = (int) image.height();
        // Rounds up, e.g. width 10 gives 2 bytes; the 6 unused bits of the second byte stay 0
        // (white).
        int bytesPerRow = (width + 7) / 8;
        // Compared with R+G+B (at most 765); at 50 the limit is 384, so gray (128, 128, 128) sums
        // to 384, is not below it and prints white. Alpha is ignored.
        int limit = 768 * blacknessLimitPercentage / 100;
        StringBuilder hex = new StringBuilder();
        String previousRow = null;
        for (int y = 0; y < height; y++) {
            StringBuilder row = new StringBuilder(bytesPerRow * 2);
            for (int b = 0; b < bytesPerRow; b++) {
                int value = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = b * 8 + bit;
                    if (x < width) {
                        // The value is read as packed ARGB; only the three colour bytes count.
                        int argb = image.getSize(x, y);
                        int sum = ((argb >> 16) & 0xFF) + ((argb >> 8) & 0xFF) + (argb & 0xFF);
                        if (sum < limit) {
                            // Dark pixels at bits 0 and 2 give 0x80 | 0x20 = 0xA0.
                            value |= 0x80 >> bit;
                        }
                    }
                }
                row.append(String.format("%02X", value));
            }
            String line = row.toString();
            if (compressHex) {
                // The comparison uses the uncompressed previous row, so a run of equal rows
                // becomes one encoded row followed by colons.
                hex.append(line.equals(previousRow) ? ":" : compress(line));
            } else {
                hex.append(line);
            }
            previousRow = line;
        }
        // The byte counts describe the uncompressed data whether or not compression is on.
        int total = bytesPerRow * height;
        return "^XA^FO0,0^GFA," + total + "," + total + "," + bytesPerRow + "," + hex + "^FS^XZ";
    }

    /**
     * ZPL ASCII compression of one row: a run of n equal digits is written as a count prefix
     * (G..Y for 1..19, g..z for 20..400 in steps of 20) and the digit; trailing zeros become ','
     * and trailing F's become '!'.
     */
    static String compress(String row) {
        // Strips one trailing run of a single digit, '0' or 'F': "A000" keeps "A", while "F0"
        // keeps "F" because the run stops at a different digit.
        int end = row.length();
        char trailing = 0;
        while (end > 0 && (row.charAt(end - 1) == '0' || row.charAt(end - 1) == 'F')
                && (trailing == 0 || row.charAt(end - 1) == trailing)) {
            trailing = row.charAt(end - 1);
            end--;
        }
        StringBuilder out = new StringBuilder();
        int i = 0;
        // Encodes runs of equal digits, e.g. "AAAB" becomes "IA" + "B" = "IAB" (run 3 → 'I').
        while (i < end) {
            char c = row.charAt(i);
            int run = 1;
            while (i + run < end && row.charAt(i + run) == c) {
                run++;
            }
            out.append(count(run)).append(c);
            i += run;
        }
        // The marker is added only if a run was stripped; an all-zero row becomes just ",".
        if (end < row.length()) {
            out.append(trailing == '0' ? ',' : '!');
        }
        return out.toString();
    }

    /**
     * Builds the run prefix, e.g. 45 gives 'h' (40) then 'K' (5) = "hK"; 400 gives 'z'.
     */
    private static String count(int run) {
        if (run == 1) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Runs over 400 take one 'z' per 400 before the remainder is encoded.
        while (run > 400) {
            sb.append('z');
            run -= 400;
        }
        if (run >= 20) {
            sb.append((char) ('g' + run / 20 - 1));
            run %= 20;
        }
        if (run > 0) {
            sb.append((char) ('G' + run - 1));
        }
        return sb.toString();
    }
}
