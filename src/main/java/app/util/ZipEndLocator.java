package app.util;

import app.zip.End;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.ZipException;

public abstract class ZipEndLocator {

    static public End findEndOfCentralDirectory(RandomAccessFile raf)
        throws IOException {
        // The End of Central Directory (EOCD) record is followed by a
        // variable length zip file comment, so it is located by scanning
        // backwards from the end of the file, at most over the maximum
        // comment length.
        long recordLength = raf.length();
        // The fixed EOCD part is 22 bytes, so a shorter file cannot hold one.
        if (recordLength < 22) {
            throw new ZipException(
                "File too short to be a zip file: " + raf.length());
        }

        long recordOffset
            = recordLength
              - 22;

        long stopOffset
            = 0;

        if (recordOffset > 0) {
            // 65558 is 22 plus the 65535-byte maximum comment. A 22-byte file checks only offset
            // 0.
            stopOffset = recordLength - 65558;
            if (stopOffset < 0) {
                stopOffset = 0;
            }
        }

        End e_reverse
            = new End();
        do {
            raf.seek(recordOffset);

            int signature
                = raf.readInt();
            // RandomAccessFile reads big-endian while zip fields are little-endian, so values are
            // byte-reversed.
            if (signature
                == Integer.reverseBytes(0x06054b50)) {
                // disk number, central directory disk,
                // entries on this disk, total entries
                raf.skipBytes(Short.BYTES);
                raf.skipBytes(Short.BYTES);
                raf.skipBytes(Short.BYTES);
                raf.skipBytes(Short.BYTES);

                // Masking reads the value as unsigned: a stored 0xFFFFFFFF becomes 4294967295, not
                // -1.
                e_reverse.size
                    = Integer.reverseBytes(
                    raf.readInt())
                      & 0xFFFFFFFFL;

                e_reverse.offset
                    = Integer.reverseBytes(
                    raf.readInt())
                      & 0xFFFFFFFFL;

                return e_reverse;

            }
            recordOffset--;
        }
        while (recordOffset >= stopOffset);

        throw new ZipException("End Of Central Directory signature not found");
    }
}
