package com.dravalix.scs.scscommunicationsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Singleton;

@Singleton
class CommandExecutors {

    private final ExecutorService singleThreadExecutor;
    private final ExecutorService workerExecutor;
    private final Executor mainExecutor;

    private CommandExecutors(ExecutorService singleThreadExecutor,
                             ExecutorService workerExecutor, Executor mainExecutor) {
        this.singleThreadExecutor = singleThreadExecutor;
        this.workerExecutor = workerExecutor;
        this.mainExecutor = mainExecutor;
    }

    CommandExecutors() {
        // There are three executors: a single thread that runs tasks one at a time in order, a
        // pool of three workers, and one that posts tasks to the Android main looper.
        this(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(3), new MainThreadExecutor());
    }

    final Executor getMainExecutor() {
        return mainExecutor;
    }

    /**
     * Convert bytes into the appropriate unsigned integer.  Note that decoded numbers can be larger than supported
     * values in Java (e.g. an unsigned integer in the buffer can have a value > Integer.MAX_VALUE), so we return a long
     *
     * @param values the bytes that have to be converted
     * @param offset the offset to start conversion at
     * @return int or long value of the converted values
     */
    static long readUnsignedInt(byte[] values, int offset) {
        // The four bytes are read in little-endian order. The top byte is widened to long before
        // the shift so that byte values of 0x80 and above do not turn negative. For example, FF FF
        // FF FF gives 4294967295.
        return (values[offset] & 0xFF) +
                       ((values[offset + 1] & 0xFF) << 8) +
                       ((values[offset + 2] & 0xFF) << 16) +
                       (((long) (values[offset + 3] & 0xFF)) << 24);
    }

    static int readUnsignedShort(byte[] values, int offset) {
        // This reads a little-endian unsigned 16-bit value. For example, 34 12 gives 0x1234, which
        // is 4660.
        return (values[offset] & 0xFF) +
                       ((values[offset + 1] & 0xFF) << 8);
    }

    static int readNibblePair(byte[] values, int offset) {
        // The result is 12 bits: the high nibble of the first byte is the low 4 bits, and the
        // whole second byte forms the upper 8. For example, A0 BC gives 0xBCA.
        return ((values[offset] & 0xFF) >> 4) +
                       ((values[offset + 1] & 0xFF) << 4);
    }

    static String readNullTerminatedString(byte[] values) {
        int i;
        for (i = 0; i < values.length; i++) {
            if (values[i] == 0) {
                break;
            }
        }
        // When no zero terminator is found, the result is an empty string rather than the whole
        // buffer.
        if (i == values.length) {
            return "";
        } else {
            // The bytes are decoded with the platform default charset, and anything outside
            // printable ASCII (0x20 to 0x7E) is then removed.
            return new String(values, 0, i).replaceAll("[^\\x20-\\x7E]", "");
        }
    }

    static String readAsciiString(byte[] data, int start, int length) {
        // Non-printable characters are stripped from the decoded text.
        return new String(data, start, length).replaceAll("[^\\x20-\\x7E]", "");
    }

    static String toHexStringRange(byte[] values, int startIndex, int endIndex) {
        StringBuilder builder = new StringBuilder();
        for (int i = startIndex; i <= endIndex; i++) {
            builder.append(String.format("%02x", values[i]));
        }
        return builder.toString();
    }

    static String toHexString(byte[] values) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            builder.append(String.format("%02x", values[i]));
        }
        return builder.toString();
    }

    static float parseFloatValue(String value) {
        if (value.startsWith("0x")) {
            // Text with a 0x prefix is parsed as an integer, so "0x10" gives 16.0. Other text goes
            // to Float.parseFloat, and bad input throws NumberFormatException.
            return Integer.decode(value).floatValue();
        }
        return Float.parseFloat(value);
    }

    /**
     * This uses double-checked locking on a volatile field, so only the first call's list is used;
     * the argument is ignored on every later call.
     */
    public static BottlerList getInstance(List<SCSBottler> bottlerList) {
        BottlerListImpl result = instance;
        if (result == null) {
            synchronized (BottlerListImpl.class) {
                result = instance;
                if (result == null) {
                    instance = result = new BottlerListImpl(bottlerList);
                }
            }
        }
        return result;
    }

    /**
     * The field is volatile so that other threads see the fully constructed instance during the
     * unlocked first check.
     */
    private static volatile BottlerListImpl instance;

    /**
     * Methods used to adjust time stamps returned on blocks and events received from the cooler, and converts them
     * to the appropriate epoch value correctly adjusted for the cooler time zone.
     * Assumes that boardDate is the number of seconds since midnight 1/1/1970 (Epoch time), and that time zones are
     * supported in minute granularity
     */
    static long adjustTimestamp(long workingTimestamp, long boardDate, long subtractionTimeZone) {
        // The second values are scaled to milliseconds before subtraction. For example, a
        // boardDate of 100 and a zone value of 40 take 60000 ms off the timestamp.
        long adjustment = (boardDate - subtractionTimeZone) * 1000L;
        return workingTimestamp - adjustment;
    }

    /**
     * Runs the given tasks on the Android main thread.
     */
    static final class MainThreadExecutor implements Executor {
        /**
         * The Handler is bound to the main looper, so posted tasks run on the UI thread in the
         * order they were posted.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        private MainThreadExecutor() {
        }

        @Override
        public final void execute(Runnable runnable) {
            handler.post(runnable);
        }
    }

}
