package app.util;

import com.google.crypto.tink.shaded.protobuf.Q_2;

import java.util.Objects;

public abstract class CompactHashTable {

    /**
     * The bucket count must be a power of two from 2 to 2^30. The narrowest array is chosen: byte
     * up to 256 buckets, short up to 65536, int above that.
     */
    public static Object createTable(int buckets) {
        if (buckets < 2 || buckets > 1073741824 || Integer.highestOneBit(buckets) != buckets) {
            throw new IllegalArgumentException(Q_2.f("must be power of 2 between 2^1 and 2^30: ", buckets));
        } else if (buckets <= 256) {
            return new byte[buckets];
        } else {
            if (buckets <= 65536) {
                return new short[buckets];
            }
            return new int[buckets];
        }
    }


    /**
     * The cast truncates values wider than the array's element type.
     */
    public static void tableSet(Object table, int entry,  int i) {
        if (table instanceof byte[]) {
            ((byte[]) table)[entry] = (byte) i;
        } else if (table instanceof short[]) {
            ((short[]) table)[entry] = (short) i;
        } else {
            ((int[]) table)[entry] = i;
        }
    }


    public static int tableGet(int entry, Object table) {
        // Reads back unsigned, so 200 stored as the byte -56 returns 200.
        if (table instanceof byte[]) {
            return ((byte[]) table)[entry] & 0xff;
        }
        if (table instanceof short[]) {
            return ((short[]) table)[entry] & 0xffff;
        }
        return ((int[]) table)[entry];
    }

    // Unlinks the entry matching the key (and the value, when values is given)
    // from its bucket chain; returns the entry's index, or -1 if absent.
    public static int remove(Object  object_m,
                        Object value,
                        int mask,
                        Object table,
                        int[] entries,
                        Object[] elements,
                        Object[] values) {
        // Bucket slots and next links hold the entry index plus one, and 0 means an empty bucket
        // or the end of the chain. Each entries word keeps the hash bits above mask and the next
        // link below them. With mask 0xF and hash 0x35, the bucket is 5 and the high bits are
        // 0x30.
        int hash
            = HashUtil.smear(object_m);
        int masked = hash & mask;
        int next = tableGet(masked, table);

        if (next == 0) {
            return -1;
        }
        int unmasked = hash & ~mask;
        int previous = -1;
        while (true) {
            int int_1 = next - 1;
            int b_n = entries[int_1];
            if ((b_n & ~mask) == unmasked && Objects.equals(object_m, elements[int_1])) {
                if (values == null || Objects.equals(value, values[int_1])) {
                    // Unlinking the head rewrites the bucket slot; otherwise only the
                    // predecessor's link bits change, and its hash bits are kept.
                    if (previous == -1) {
                        tableSet(table, masked, b_n & mask);
                    } else {
                        entries[previous] = (entries[previous] & ~mask) | (b_n & mask);
                    }
                    // elements and values at the returned index are left untouched.
                    return int_1;
                }
            }
            int nextSlot = b_n & mask;
            if (nextSlot == 0) {
                return -1;
            }
            previous = int_1;
            next = nextSlot;
        }
    }
}
