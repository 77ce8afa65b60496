/*
 * Converts a byte count, or a byte array's length, to bytes, kilobytes or megabytes as a double,
 * using 1024-based units.
 */
package blend.androidapp.com.blend.BlendNewDev.Common;

public class BytesUtils {
    public static double getByteArrayToBytes(byte[] bytes) {
        return bytes.length;
    }

    public static double getByteArrayToKiloBytes(byte[] bytes) {
        // For example, 1536 bytes gives 1.5 and 2048 gives 2.0.
        return bytes.length / 1024.0;
    }

    public static double getByteArrayToMegaBytes(byte[] bytes) {
        return bytes.length / (1024.0 * 1024.0);
    }

    public static double getBytesToKiloBytes(long bytes) {
        return (double) bytes / 1024.0;
    }

    public static double getBytesToMegaBytes(long bytes) {
        return (double) bytes / (1024.0 * 1024.0);
    }
}
