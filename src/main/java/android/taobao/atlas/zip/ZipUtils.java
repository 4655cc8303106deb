/*
 * Computes a CRC32 over a zip file's central directory only, not over its entries' data. zipCrc
 * opens the file, findEndRecord scans backwards for the end-of-central-directory record to read
 * the directory's size and offset, and crcOfRange checksums exactly that byte range.
 */
package android.taobao.atlas.zip;

import com.taobao.verify.Verifier;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

final class ZipUtils {
    static Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    static class EndRecord {
        long centralDirOffset;
        long centralDirSize;

        EndRecord() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }
    }

    ZipUtils() {
    }

    static long zipCrc(File zipFile) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(zipFile, "r");
        try {
            EndRecord e = findEndRecord(raf);
            return crcOfRange(raf, e);
        } finally {
            // Runs even when the search or the read throws, so the file is always closed.
            raf.close();
        }
    }

    static EndRecord findEndRecord(RandomAccessFile raf) throws IOException, ZipException {
        long fileLength = raf.length();
        // 22 bytes is the size of the record with no comment, so this is the latest offset where
        // it can start.
        long findStart = fileLength - 22;
        if (findStart < 0) {
            throw new ZipException("File too short to be a zip file: " + raf.length());
        }
        // The trailing comment can add at most 65535 bytes, so the scan stops that far back, or at
        // offset 0 for short files.
        long stopSearching = Math.max(0, findStart - 65536);
        // End of central directory signature, read in little-endian order
        int eocdSigReversed = Integer.reverseBytes(101010256);
        do {
            raf.seek(findStart);
            if (raf.readInt() == eocdSigReversed) {
                // Skips the four 2-byte disk and entry-count fields that come before the directory
                // size.
                raf.skipBytes(2);
                raf.skipBytes(2);
                raf.skipBytes(2);
                raf.skipBytes(2);
                EndRecord e = new EndRecord();
                // Zip stores integers little-endian, so the bytes are reversed; the mask keeps the
                // value unsigned, turning a raw -1 into 4294967295.
                e.centralDirSize = ((long) Integer.reverseBytes(raf.readInt())) & 4294967295L;
                e.centralDirOffset = ((long) Integer.reverseBytes(raf.readInt())) & 4294967295L;
                return e;
            }
            findStart--;
        } while (findStart >= stopSearching);
        throw new ZipException("End Of Central Directory signature not found");
    }

    static long crcOfRange(RandomAccessFile raf, EndRecord e) throws IOException {
        CRC32 crc = new CRC32();
        long directoryLengthRemaining = e.centralDirSize;
        raf.seek(e.centralDirOffset);
        int intCount = (int) Math.min(16384L, directoryLengthRemaining);
        byte[] buf = new byte[16384];
        // Reads at most 16384 bytes per pass and never past the directory end: a 20000-byte
        // directory is read as 16384 then 3616. End of file also stops the loop.
        for (int byteCount = raf.read(buf, 0, intCount); byteCount != -1; byteCount = raf.read(buf, 0, (int) Math.min(16384L, directoryLengthRemaining))) {
            crc.update(buf, 0, byteCount);
            directoryLengthRemaining -= (long) byteCount;
            if (directoryLengthRemaining == 0) {
                break;
            }
        }
        return crc.getValue();
    }
}
