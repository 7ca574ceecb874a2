package app.common;

import android.util.Log;

import com.tornetec.tp.dakotashy.Application;

import app.util.AppLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static log helper. Every message goes to logcat, and messages at or below the configured level
 * are also appended to a rotating file in the app's files directory.
 */
public abstract class FileLogger {
    /**
     * Local-time timestamp that starts each line in the file.
     */
    public static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static void debug(String msg) {
        log(msg, 3, null);
    }

    public static void error(String msg) {
        log(msg, 1, null);
    }

    /**
     * Slot count, including the live file in slot 0. Stored values below 3 (including unset 0)
     * become 3, so rotation always has slots 1 and 2.
     */
    public static long getFileCount() {
        long fileNumber = AppLog.getLong("FMSLog/fileNumber");
        if(fileNumber<3){
            return 3;
        }
        return fileNumber;
    }

    /**
     * Always slot 0, recreated with its directory when missing. A creation failure is only
     * printed, so the returned file may not exist.
     */
    public static File getLogFile() {
        File logFile = new File(Application.getInstance().getFilesDir(), String.format("FMSLog/fmsLog.%d.txt", 0));
        if (!logFile.exists()) {
            try {
                if (!logFile.getParentFile().exists()) {
                    logFile.getParentFile().mkdirs();
                }
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return logFile;
    }

    public static void info(String msg) {
        log(msg, 2, null);
    }

    // level: 1 = error, 2 = info, 3 = debug, 4 = verbose
    public static void log(String msg, int level, Throwable throwable) {

        //First log everything to logcat
        if(level == 4) {
            Log.v(Application.appId, msg);
        }
        else if(level == 1) {
            if(throwable == null) {
                Log.e(Application.appId, msg);
            } else {
                Log.e(Application.appId, msg, throwable);
            }
        }
        else if(level == 2) {
            Log.i(Application.appId, msg);
        }
        else if(level == 3) {
            Log.d(Application.appId, msg);
        }

        //Check the log level
        long minLogLevel = AppLog.getLong("FMSLog/minLogLevel");
        // Unset (0) means debug. A level number above the minimum is logged to logcat only and
        // never reaches the file.
        if(minLogLevel == 0) {
            minLogLevel = 3;
        }
        if(level > minLogLevel) {
            return;
        }

        //If there is an exception, write it to the log msg
        if(throwable != null) {
            StringBuilder throwableMsg = new StringBuilder(msg);
            String exMsg = throwable.getMessage();
            if(exMsg != null) {
                throwableMsg.append("\n");
                throwableMsg.append(exMsg);
            }
            StackTraceElement[] stackTrace = throwable.getStackTrace();
            // Only the first 10 frames are written, and the cause chain is not included.
            int stackSizeLimit = Math.min(10, stackTrace.length);
            for(int i=0; i<stackSizeLimit; i++) {
                StackTraceElement stackEntry = stackTrace[i];
                throwableMsg.append("\n    at " + stackEntry.getClassName() + "." + stackEntry.getMethodName() + " (" + stackEntry.getFileName() + ":" + stackEntry.getLineNumber() + ")");
            }
            msg = throwableMsg.toString();
        }

        //Write to the file log
        File logFile = getLogFile();
        long maxLength = AppLog.getLong("FMSLog/maxLength");
        // Unset means 1 MiB (1048576 bytes).
        if(maxLength == 0) {
            maxLength = 1048576;
        }
        // Rotation starts 100 bytes early, but the check runs before writing, so one long message
        // can still push the file past maxLength.
        if(logFile.length() >= (maxLength - 100)) {
            // With 3 slots, slots 1 and 2 are tried in order, and the first missing or empty one
            // receives the live file.
            boolean foundFreeSlot = false;
            //Iterate through all the log file names, starting from 1, looking for the next free slot
            for (int logCount = 1; logCount < getFileCount(); logCount++) {
                File testLogFile = new File(Application.getInstance().getFilesDir(), String.format("FMSLog/fmsLog.%d.txt", logCount));
                //If we found a slot which doesn't exist, or it's 0-length, it's next in line
                if (!testLogFile.exists() || testLogFile.length() < 1) {
                    //Move the current log file to the one we just found to become the rotated log
                    logFile.renameTo(testLogFile);
                    foundFreeSlot = true;
                    break;
                }
            }
            //If there wasn't a free slot, we need to bubble the rotated log files down and rotate the current log file
            if (!foundFreeSlot) {
                // With 3 slots and both full, 2 moves to 1, replacing the oldest log, and then 0
                // moves to 2. Slot 1 therefore holds the oldest log.
                for (int logCount = 2; logCount < getFileCount(); logCount++) {
                    //bubble rotated logs down one slot each down to #1
                    File srcLogFile = new File(Application.getInstance().getFilesDir(), String.format("FMSLog/fmsLog.%d.txt", logCount));
                    File destLogFile = new File(Application.getInstance().getFilesDir(), String.format("FMSLog/fmsLog.%d.txt", logCount - 1));
                    srcLogFile.renameTo(destLogFile);
                    //When we get to the last log file, rotate the current log file to it
                    if (logCount == getFileCount() - 1) {
                        //Rotate the current log file to slot #logCount
                        srcLogFile = new File(Application.getInstance().getFilesDir(), String.format("FMSLog/fmsLog.%d.txt", 0));
                        destLogFile = new File(Application.getInstance().getFilesDir(), String.format("FMSLog/fmsLog.%d.txt", logCount));
                        srcLogFile.renameTo(destLogFile);
                    }
                }
            }
            //Reopen the main output log file, creating it again
            logFile = getLogFile();
        }

        try (BufferedWriter writer = new BufferedWriter(new FileWriter(logFile, true))) {
            synchronized (timestampFormat) { writer.append(timestampFormat.format(new Date())); }
            writer.append(" ");
            switch (level) {
                // Any level outside 1–3 is labelled VERBOSE.
                default:
                    writer.append("VERBOSE");
                    break;
                case 3:
                    writer.append("DEBUG");
                    break;
                case 2:
                    writer.append("INFO");
                    break;
                case 1:
                    writer.append("ERROR");
                    break;
            }
            writer.append("/ ");
            writer.append(msg);
            writer.newLine();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void verbose(String msg) {
        log(msg, 4, null);
    }
}
