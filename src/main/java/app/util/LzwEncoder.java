/*
 * Writes an array of byte pixels as GIF image data: a minimum code size byte, then LZW codes
 * packed low bit first into sub-blocks each led by its byte count, then a zero byte. encode sets
 * up the pixel cursor and calls compress, which looks up prefix-plus-pixel strings in an
 * open-addressed hash table (htab holds keys, codetab holds codes) and passes codes to output;
 * output packs bits, widens codes as the table fills and sends bytes through char_out and
 * flush_char.
 */
package app.util;

import java.io.IOException;
import java.io.OutputStream;

class LzwEncoder {
    int maxCodes = 4096;
    private final int width, height;
    private final int initialCodeSize;
    private final byte[] pixels;
    int maxBits = 12;

    private int remaining;
    private int pixelPos;
    final int EOF = -1;
    int hsize = 5003;
    // GIF clear code
    int clearCode;
    // GIF end-of-information code
    int endCode;

    int initBits;
    boolean clearFlag;
    int freeEnt = 0;
    int n_bits; // number of bits/code
    int maxCode; // maximum code, given n_bits
    int[] htab = new int[hsize];
    int[] codetab = new int[hsize];
    int curAccum = 0;
    int curBits = 0;

    final int[] masks = {
            0x0000, 0x0001, 0x0003, 0x0007, 0x000F,
            0x001F, 0x003F, 0x007F, 0x00FF,
            0x01FF, 0x03FF, 0x07FF, 0x0FFF,
            0x1FFF, 0x3FFF, 0x7FFF, 0xFFFF
    };

    byte accum[] = new byte[256];
    int byteCount;

    LzwEncoder(int width, int height, byte[] pixels, int colorDepth) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
        // GIF needs a code size of at least 2; e.g. colorDepth 8 keeps 8, so compress starts with
        // 9-bit codes, clear code 256, end code 257 and first free code 258.
        this.initialCodeSize = Math.max(2, colorDepth);
    }

    private int nextPixel() {
        if (remaining == 0)
            return EOF;

        --remaining;

        byte pix = pixels[pixelPos++];

        return pix & 0xff;
    }

    final int MAXCODE(int n_bits) {
        return (1 << n_bits) - 1;
    }

    void char_out(byte c, OutputStream outs) throws IOException {
        // Flushes at 254 bytes, so each sub-block carries at most 254 data bytes.
        accum[byteCount++] = c;
        if (byteCount >= 254)
            flush_char(outs);
    }

    void cl_block(OutputStream outs) throws IOException {
        cl_hash(hsize);
        freeEnt = clearCode + 2;
        clearFlag = true;
        output(clearCode, outs);
    }

    void cl_hash(int hsize) {
        for (int i = 0; i < hsize; ++i)
            htab[i] = -1;
    }

    void compress(int initBits, OutputStream outs) throws IOException {
        int fcode;
        int i;
        int c;
        int ent;
        int disp;
        int hsize_reg;
        int hshift;
        this.initBits = initBits;
        clearFlag = false;
        n_bits = this.initBits;
        maxCode = MAXCODE(n_bits);
        clearCode = 1 << (initBits - 1);
        endCode = clearCode + 1;
        freeEnt = clearCode + 2;
        byteCount = 0;
        ent = nextPixel();
        hshift = 0;
        // hshift comes out 4 for hsize 5003 (5003, 10006, 20012 and 40024 stay below 65536), so (c
        // << 4) ^ ent stays under 4096, inside the 5003-slot table.
        for (fcode = hsize; fcode < 65536; fcode *= 2)
            ++hshift;
        hshift = 8 - hshift;
        hsize_reg = hsize;
        cl_hash(hsize_reg);
        output(clearCode, outs);
        outer_loop:
        while ((c = nextPixel()) != EOF) {
            // The key puts the pixel above the 12-bit prefix code, so each prefix and pixel pair
            // gets a distinct key.
            fcode = (c << maxBits) + ent;
            i = (c << hshift) ^ ent;
            if (htab[i] == fcode) {
                ent = codetab[i];
                continue;
            }
            if (htab[i] >= 0) {
                // On a collision, probe backwards by a fixed step, wrapping at the table end,
                // until the key or an empty slot (-1) turns up.
                disp = hsize_reg - i;
                if (i == 0)
                    disp = 1;
                do {
                    if ((i -= disp) < 0)
                        i += hsize_reg;
                    if (htab[i] == fcode) {
                        ent = codetab[i];
                        continue outer_loop;
                    }
                } while (htab[i] >= 0);
            }
            output(ent, outs);
            ent = c;
            // Once 4096 codes are in use, the table is cleared and a clear code is sent instead of
            // adding the new string.
            if (freeEnt < maxCodes) {
                codetab[i] = freeEnt++;
                htab[i] = fcode;
            } else
                cl_block(outs);
        }
        output(ent, outs);
        output(endCode, outs);
    }

    void encode(OutputStream os) throws IOException {
        os.write(initialCodeSize);
        remaining = width * height;
        pixelPos = 0;
        compress(initialCodeSize + 1, os);
        os.write(0);
    }

    void flush_char(OutputStream outs) throws IOException {
        if (byteCount > 0) {
            outs.write(byteCount);
            outs.write(accum, 0, byteCount);
            byteCount = 0;
        }
    }

    void output(int code, OutputStream outs) throws IOException {
        // 作用是将当前的code转换成bit stream，并按照byte划分成字节储存
        curAccum &= masks[curBits];
        if (curBits > 0)
            curAccum |= (code << curBits);
        else
            curAccum = code;
        curBits += n_bits;
        while (curBits >= 8) {
            char_out((byte) (curAccum & 0xff), outs);
            curAccum >>= 8;
            curBits -= 8;
        }
        // 一个code的bit stream完整后，开始计算下一个code存储需要的bit数（n_bits)
        // 如果前一次的code长度不够了或需要cl_block，就把后续的code都设置为新的n_bits长度
        if (freeEnt > maxCode || clearFlag) {
            // After a clear code the width returns to initBits; the clear code itself has already
            // been written at the old width.
            if (clearFlag) {
                maxCode = MAXCODE(n_bits = initBits);
                clearFlag = false;
            } else {
                ++n_bits;
                // At 12 bits maxCode becomes 4096, which freeEnt never exceeds, so codes never
                // grow past 12 bits.
                if (n_bits == maxBits)
                    maxCode = maxCodes;
                else
                    maxCode = MAXCODE(n_bits);
            }
        }
        // 如果到了结束的code，将所有的currentAccum移出，最后把缓存的都flush出去
        if (code == endCode) {
            while (curBits > 0) {
                char_out((byte) (curAccum & 0xff), outs);
                curAccum >>= 8;
                curBits -= 8;
            }
            flush_char(outs);
        }
    }
}
