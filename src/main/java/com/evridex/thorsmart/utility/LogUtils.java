/*
 * Logs messages to logcat and to a per-device text file in the app's external files directory,
 * capping that file at 5 MiB. Each trace call tags the message with a fixed server label,
 * timestamps it, and writes it at a byte offset kept by LogPositionStore. Writes continue from
 * where the last one ended and wrap to the start once the cap would be passed.
 */
package com.evridex.thorsmart.utility;

import android.os.Build;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.evridex.thorsmart.MainApplication;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import logging.LogPositionStore;

public class LogUtils extends ReactContextBaseJavaModule {

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes, the limit the next write position may not pass.
     */
    private final static long FILE_MAX_SIZE = 5 * 1024 * 1024;
    private static String TAG = "HomeHub";

    public LogUtils(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LogUtils";
    }

    @ReactMethod
    public static void trace(String log) {
        trace(TAG, log);
    }

    public static void trace(String tag, String log) {
        Log.d(tag, log);
        writeLogToFile(getServerName() + " " + tag + ": " + log);
    }

    public static File getLogFile() {
        // Built from the device model and Android release, so each device gets its own file name.
        String fileName = Build.MODEL + "_" + Build.VERSION.RELEASE + "_log" + ".txt";
        return new File(MainApplication.getInstance().getExternalFilesDir(null), fileName);
    }

    private static void writeLogToFile(String log) {
        File logFile = getLogFile();

        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Read-write mode creates the file if needed, and the file is never truncated. After
        // wrapping, newer entries overwrite older bytes in place, and older text past the write
        // point remains.
        try (RandomAccessFile raf = new RandomAccessFile(logFile, "rw")) {
            String sep = System.getProperty("line.separator");

            SimpleDateFormat formatter =
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

            String date = formatter.format(Calendar.getInstance().getTime());

            log = date + " " + log + sep;

            // The saved offset, not the file length, decides where the entry goes.
            long offset = LogPositionStore.getInstance().getPosition();
            // Advances by the bytes written, the entry and the second separator, e.g. offset 100, a
            // 40-byte entry and a 1-byte separator give 141.
            long length = log.getBytes().length + sep.getBytes().length;
            long nextPosition = offset + length;

            // Start over at the beginning when the file is empty or would exceed the size limit.
            if (raf.length() == 0 || nextPosition > FILE_MAX_SIZE) {
                raf.seek(0);
                // Example: offset 5,242,860 with a 30-byte entry and a 1-byte separator gives
                // 5,242,891, which passes the cap. The entry is written at 0 and the next position
                // becomes 31.
                nextPosition = length;

            } else {
                raf.seek(offset);
            }

            // Each entry ends with two separators, the one appended to log and this extra one, and
            // both are counted in length.
            raf.write(log.getBytes());
            raf.write(sep.getBytes());

            LogPositionStore.getInstance().setPosition(nextPosition);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String getServerName() {
        return "[production]";
    }
}
