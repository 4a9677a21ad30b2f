/*
 * Wraps the Bugfender remote logging library behind static helpers. One of the init overloads must
 * run first: it stores the context and the isLogEnabled flag that every later logging call reads.
 * Each nested Log method first appends the line to a local Log.txt when local logs are enabled in
 * preferences. It then sends the line to Bugfender if isLogEnabled is set, or else to logcat only
 * when isDebug() is true. The exceptionToString overloads turn throwables into stack-trace text
 * for the error variants, and the type-taking variants can divert a message from Bugfender to
 * logcat by its LogType value.
 */
package com.bugfender.sdk;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.init.SDKInsigma;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

public class MyBugfender {

    /**
     * Used by every init path when no key, or an empty one, is supplied.
     */
    private static final String SDK_BUGFENDER_KEY = "YOUR_BUGFENDER_APP_KEY";
    private static final String IFSA_SDK_BUGFENDER_KEY = "YOUR_SECOND_BUGFENDER_APP_KEY";

    /**
     * 10 × 1024 × 1024 = 10485760 bytes, passed as Bugfender's local storage cap on every init
     * path.
     */
    private static final int MAXIMUM_SIZE = 10485760; /*10 MB*/
    /**
     * Key under which the Wi-Fi MAC address from Utils is attached to the Bugfender device data.
     */
    private static final String GW_MAC = "GWMAC";

    /**
     * Routing switch set by init and read by every Log method: true sends output to Bugfender,
     * false leaves only the logcat path gated by isDebug().
     */
    private static boolean isLogEnabled = false;
    /**
     * Read by updateLog for the preference check and the external files directory, so an init
     * overload must run before any logging call.
     */
    private static Context mContext;

    /**
     * Prefixing "" turns a null Android ID into the text null; if the lookup throws, an empty
     * string is returned instead. synchronized locks on the MyBugfender class.
     */
    public static synchronized String getAndroidId(Context ctx) {
        try {
            return "" + Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Uses the default key and forces isLogEnabled to false, so later Log calls never reach
     * Bugfender, though crash reporting is still enabled.
     */
    public static void init(Context context) {
        try {
            // mContext is assigned before any Bugfender call, so local file logging still works
            // when a later step throws and the catch swallows it.
            mContext = context;
            isLogEnabled = false;
            Bugfender.init(context, SDK_BUGFENDER_KEY, isLogEnabled);
            Bugfender.enableCrashReporting();
            Bugfender.setMaximumLocalStorageSize(MAXIMUM_SIZE);
            Bugfender.setDeviceString(GW_MAC, Utils.getWIFIMacAddress(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the one-argument init, but byPassDebug is both handed to Bugfender.init and
     * stored as isLogEnabled, choosing Bugfender over logcat for Log calls.
     */
    public static void init(Context context, boolean byPassDebug) {
        try {
            mContext = context;
            isLogEnabled = byPassDebug;

            Bugfender.init(context, SDK_BUGFENDER_KEY, byPassDebug);

            Bugfender.enableCrashReporting();
            Bugfender.setMaximumLocalStorageSize(MAXIMUM_SIZE);
            Bugfender.setDeviceString(GW_MAC, Utils.getWIFIMacAddress(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty bugfenderKey falls back to SDK_BUGFENDER_KEY; isLogEnabled is forced to
     * false as in the one-argument form.
     */
    public static void init(Context context, String bugfenderKey) {
        try {
            mContext = context;
            isLogEnabled = false;
            if (TextUtils.isEmpty(bugfenderKey)) {
                Bugfender.init(context, SDK_BUGFENDER_KEY, isLogEnabled);
            } else {
                Bugfender.init(context, bugfenderKey, isLogEnabled);
            }
            Bugfender.enableCrashReporting();
            Bugfender.setMaximumLocalStorageSize(MAXIMUM_SIZE);
            Bugfender.setDeviceString(GW_MAC, Utils.getWIFIMacAddress(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Combines the key fallback with the byPassDebug flag; the two branches differ only in which
     * key goes to Bugfender.init.
     */
    public static void init(Context context, String bugfenderKey, boolean byPassDebug) {
        try {
            mContext = context;
            isLogEnabled = byPassDebug;
            if (TextUtils.isEmpty(bugfenderKey)) {
                Bugfender.init(context, SDK_BUGFENDER_KEY, isLogEnabled);
                Bugfender.enableCrashReporting();
                Bugfender.setMaximumLocalStorageSize(MAXIMUM_SIZE);
                Bugfender.setDeviceString(GW_MAC, Utils.getWIFIMacAddress(context));
            } else {
                Bugfender.init(context, bugfenderKey, isLogEnabled);
                Bugfender.enableCrashReporting();
                Bugfender.setMaximumLocalStorageSize(MAXIMUM_SIZE);
                Bugfender.setDeviceString(GW_MAC, Utils.getWIFIMacAddress(context));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one logcat debug line with an empty tag and does nothing else.
     */
    public static void forceSendOnce() {
        android.util.Log.d("", "forceSendOnce: ");
    }

    /**
     * Prints the stack trace into a StringWriter and returns that text. A null argument yields an
     * empty string, as does any Exception or OutOfMemoryError raised while building it. Overload
     * choice follows the argument's static type, so a value declared as Exception lands here.
     */
    public static String exceptionToString(Exception e) {
        if (e == null) return "";
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            return sw.toString();
        } catch (OutOfMemoryError | Exception e1) {
            e1.printStackTrace();
        }
        return "";
    }

    /**
     * Same conversion for arguments whose static type is Throwable, or an Error other than
     * OutOfMemoryError.
     */
    public static String exceptionToString(Throwable e) {
        if (e == null) return "";
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            return sw.toString();
        } catch (OutOfMemoryError | Exception e1) {
            e1.printStackTrace();
        }
        return "";
    }

    /**
     * Private copy for OutOfMemoryError, reached from the Log.e overloads that take one.
     */
    private static String exceptionToString(OutOfMemoryError e) {
        if (e == null) return "";
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            return sw.toString();
        } catch (OutOfMemoryError | Exception e1) {
            e1.printStackTrace();
        }
        return "";
    }

    /**
     * Read only by the three-argument Log methods. While isLogEnabled is true, type 1, 2 or 3 goes
     * to Bugfender, and NONE or any other int, such as 0, goes to logcat. While it is false, type
     * is ignored.
     */
    public interface LogType {
        int LIVE = 1;

        int QA = 2;

        //Will send all logs. same as QA
        int ALL = 3;

        //no log will be send
        int NONE = 4;
    }

    /**
     * Writes only to the local Log.txt, and only when enabled in preferences; nothing goes to
     * Bugfender or logcat.
     */
    public static void debug(String tag, String message) {
        updateLog(tag, message);
    }

    /**
     * Appends one line per call to Log.txt in the app's external files directory: the time in
     * dd/MM/yyyy HH:mm:ss form, the tag and the message, separated by spaces. The file is created
     * on first use and opened in append mode. Any I/O error is printed and dropped, so callers
     * continue.
     */
    private static void updateLog(String Tag, String message) {
        if (SPreferences.isLocalLogsEnable(mContext)) {
            File logFile = new File(mContext.getExternalFilesDir(null), "Log.txt");
            try {
                if (!logFile.exists()) {
                    logFile.createNewFile();
                    logFile.setReadable(true);
                    logFile.setWritable(true);
                }
                // try-with-resources closes the writer and stream after every line, so no handle
                // stays open between calls.
                try (FileOutputStream fos = new FileOutputStream(logFile, true);
                     OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos)) {
                    String data = DateUtils.getDateTime("dd/MM/yyyy HH:mm:ss") + " " + Tag + " " + message + "\n";
                    outputStreamWriter.write(data);
                    outputStreamWriter.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This nested Log shadows android.util.Log in this file, which is why logcat calls are written
     * fully qualified. Each method writes the local file first, then to at most one of Bugfender
     * or logcat.
     */
    public static class Log {

        /**
         * Verbose maps to Bugfender's t level. Appending "" turns a null tag or message into the
         * text null before it is passed on, and any Exception raised here is printed and
         * swallowed.
         */
        public static void v(String Tag, String message) {
            try {
                updateLog(Tag, message);
                if (isLogEnabled) {
                    Bugfender.t(Tag + "", message + "");
                } else if (SDKInsigma.isDebug()) {
                    android.util.Log.v(Tag + "", message + "");
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }

        /**
         * As in the i and d three-argument forms, no try/catch wraps this body, so an exception
         * from these calls reaches the caller; the w and e forms catch it.
         */
        public static void v(String Tag, String message, int type) {
            updateLog(Tag, message);
            if (isLogEnabled) {
                if (type == LogType.ALL || type == LogType.LIVE || type == LogType.QA) {
                    Bugfender.t(Tag + "", message + "");
                } else {
                    android.util.Log.v(Tag, message + "");
                }
            } else if (SDKInsigma.isDebug()) {
                android.util.Log.v(Tag, message + "");
            }
        }

        public static void i(String Tag, String message) {
            try {
                updateLog(Tag, message);
                if (isLogEnabled) {
                    Bugfender.i(Tag + "", message + "");
                } else if (SDKInsigma.isDebug()) {
                    android.util.Log.i(Tag + "", message + "");
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }

        public static void i(String Tag, String message, int type) {
            updateLog(Tag, message);
            if (isLogEnabled) {
                if (type == LogType.ALL || type == LogType.LIVE || type == LogType.QA) {
                    Bugfender.i(Tag + "", message + "");
                } else {
                    android.util.Log.i(Tag, message + "");
                }
            } else if (SDKInsigma.isDebug()) {
                android.util.Log.i(Tag, message + "");
            }
        }

        public static void d(String Tag, String message) {
            try {
                updateLog(Tag, message);
                if (isLogEnabled) {
                    Bugfender.d(Tag + "", message + "");
                } else if (SDKInsigma.isDebug()) {
                    android.util.Log.d(Tag + "", message + "");
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }

        public static void d(String Tag, String message, int type) {
            updateLog(Tag, message);
            if (isLogEnabled) {
                if (type == LogType.ALL || type == LogType.LIVE || type == LogType.QA) {
                    Bugfender.d(Tag + "", message + "");
                } else {
                    android.util.Log.d(Tag, message + "");
                }
            } else if (SDKInsigma.isDebug()) {
                android.util.Log.d(Tag, message + "");
            }
        }

        public static void w(String Tag, String message) {
            try {
                updateLog(Tag, message);
                if (isLogEnabled) {
                    Bugfender.w(Tag + "", message + "");
                } else if (SDKInsigma.isDebug()) {
                    android.util.Log.w(Tag + "", message + "");
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }

        /**
         * Same routing as the v form, but wrapped in a catch that prints and swallows any
         * Exception.
         */
        public static void w(String Tag, String message, int type) {
            try {
                updateLog(Tag, message);
                if (isLogEnabled) {
                    if (type == LogType.ALL || type == LogType.LIVE || type == LogType.QA) {
                        Bugfender.w(Tag + "", message + "");
                    } else {
                        android.util.Log.w(Tag, message + "");
                    }
                } else if (SDKInsigma.isDebug()) {
                    android.util.Log.w(Tag + "", message + "");
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }

        public static void e(String Tag, String message) {
            try {
                updateLog(Tag, message);
                if (isLogEnabled) {
                    Bugfender.e(Tag + "", message + "");
                } else if (SDKInsigma.isDebug()) {
                    android.util.Log.e(Tag + "", message + "");
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }

        public static void e(String Tag, String message, int type) {
            try {
                updateLog(Tag, message);
                if (isLogEnabled) {
                    if (type == LogType.ALL || type == LogType.LIVE || type == LogType.QA) {
                        Bugfender.e(Tag + "", message + "");
                    } else {
                        android.util.Log.e(Tag + "", message + "");
                    }
                } else if (SDKInsigma.isDebug()) {
                    android.util.Log.e(Tag + "", message + "");
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }

        /**
         * The exception is converted once, so the file line and the Bugfender or logcat line carry
         * the same stack-trace text; a null excp logs an empty message.
         */
        public static void e(String Tag, Exception excp, int type) {
            try {
                String msg = MyBugfender.exceptionToString(excp);
                updateLog(Tag, msg);
                if (isLogEnabled) {
                    if (type == LogType.ALL || type == LogType.LIVE || type == LogType.QA) {
                        Bugfender.e(Tag + "", msg + "");
                    } else {
                        android.util.Log.e(Tag + "", msg + "");
                    }
                } else if (SDKInsigma.isDebug()) {
                    android.util.Log.e(Tag + "", msg + "");
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }

        public static void e(String Tag, Exception excp) {
            try {
                String msg = MyBugfender.exceptionToString(excp);
                updateLog(Tag, msg);
                if (isLogEnabled) {
                    Bugfender.e(Tag + "", msg + "");
                } else if (SDKInsigma.isDebug()) {
                    android.util.Log.e(Tag + "", msg + "");
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }

        /**
         * An argument declared as Exception would select the Exception overload instead; both
         * produce the same text.
         */
        public static void e(String Tag, Throwable excp) {
            try {
                String msg = MyBugfender.exceptionToString(excp);
                updateLog(Tag, msg);
                if (isLogEnabled) {
                    Bugfender.e(Tag + "", msg + "");
                } else if (SDKInsigma.isDebug()) {
                    android.util.Log.e(Tag + "", msg + "");
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }

        public static void e(String Tag, OutOfMemoryError excp) {
            try {
                String msg = MyBugfender.exceptionToString(excp);
                updateLog(Tag, msg);
                if (isLogEnabled) {
                    Bugfender.e(Tag + "", msg + "");
                } else if (SDKInsigma.isDebug()) {
                    android.util.Log.e(Tag + "", msg + "");
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }

        /**
         * The file line joins message and trace with no separator, while Bugfender and logcat get
         * a space between them. For example, "Save failed" with a trace starting
         * "java.io.IOException" gives "Save failedjava.io.IOException…" in Log.txt and "Save
         * failed java.io.IOException…" elsewhere.
         */
        public static void e(String Tag, String message, Exception excp) {
            try {
                String msg = MyBugfender.exceptionToString(excp);
                updateLog(Tag, message + msg);
                if (isLogEnabled) {
                    Bugfender.e(Tag + "", message + " " + msg + "");
                } else if (SDKInsigma.isDebug()) {
                    android.util.Log.e(Tag + "", message + " " + msg + "");
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }

        /**
         * Same joining rule as the Exception form, applied to any Throwable.
         */
        public static void e(String Tag, String message, Throwable excp) {
            try {
                String msg = MyBugfender.exceptionToString(excp);
                updateLog(Tag, message + msg);
                if (isLogEnabled) {
                    Bugfender.e(Tag + "", message + " " + msg + "");
                } else if (SDKInsigma.isDebug()) {
                    android.util.Log.e(Tag + "", message + " " + msg + "");
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }

        /**
         * Same joining rule again, using the private OutOfMemoryError converter.
         */
        public static void e(String Tag, String message, OutOfMemoryError excp) {
            try {
                String msg = MyBugfender.exceptionToString(excp);
                updateLog(Tag, message + msg);
                if (isLogEnabled) {
                    Bugfender.e(Tag + "", message + " " + msg + "");
                } else if (SDKInsigma.isDebug()) {
                    android.util.Log.e(Tag + "", message + " " + msg + "");
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }


    }
}
