/*
 * Computes 64-bit CRC checksums of bytes, UTF-8 text and doubles with a byte-at-a-time lookup
 * table built once at class load. The two-argument text form lets a key be built from several
 * parts in turn.
 */
package hec.metvue.util.util;

import java.nio.charset.StandardCharsets;

/**
 * CRC-64 checksums (ECMA-182 polynomial), used to build cache keys.
 */
public final class ChecksumUtil {

    private static final long POLY = 0xC96C5795D7870F42L;
    /**
     * Entry n holds the remainder of byte n after eight shift steps, so the main loop handles a
     * whole byte per lookup.
     */
    private static final long[] TABLE = new long[256];

    static {
        for (int n = 0; n < 256; n++) {
            long crc = n;
            for (int k = 0; k < 8; k++) {
                // Shifts right and folds in POLY when the low bit is set, which is the
                // bit-reflected form of the division.
                crc = (crc & 1L) != 0 ? (crc >>> 1) ^ POLY : crc >>> 1;
            }
            TABLE[n] = crc;
        }
    }

    private ChecksumUtil() {
    }

    public static long getCrc64(byte[] bytes) {
        // The register starts as all ones and is inverted at the end. Both steps must match
        // getCrc64(long, String) for continued checksums to agree.
        long crc = -1L;
        for (byte b : bytes) {
            // The byte is sign-extended to long, but the mask keeps only its low eight bits as the
            // table index.
            crc = TABLE[(int) ((crc ^ b) & 0xFF)] ^ (crc >>> 8);
        }
        return ~crc;
    }

    public static long getCrc64(String text) {
        return getCrc64(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Continues the checksum crc over the characters of text.
     */
    public static long getCrc64(long crc, String text) {
        // Undoing the final inversion restores the running register, so getCrc64(getCrc64(a), b)
        // equals the checksum of a's UTF-8 bytes followed by b's.
        crc = ~crc;
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            crc = TABLE[(int) ((crc ^ b) & 0xFF)] ^ (crc >>> 8);
        }
        return ~crc;
    }

    public static long getCrc64(double value) {
        long bits = Double.doubleToLongBits(value);
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            // Bytes go most significant first. doubleToLongBits gives every NaN the same bits,
            // while 0.0 and -0.0 still differ.
            bytes[i] = (byte) (bits >>> (56 - 8 * i));
        }
        return getCrc64(bytes);
    }
}
