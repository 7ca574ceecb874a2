/*
 * Records an uncaught exception in several places and then passes it on. It first sets a crash
 * flag in the FMSApplication preferences, then writes the exception and its stack trace through
 * FileLogger, and then hands a map of message and stack trace to g1_2.o under the name
 * UncaughtException. Last, it calls the handler that Application kept in previousExceptionHandler,
 * so that field must be set before a crash for the chain to continue.
 */
package app.common;

import com.tornetec.tp.dakotashy.Application;
import com.google.android.gms.internal.measurement.g1_2;

import app.util.AppLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedHashMap;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Application app;

    public CrashHandler(Application application) {
        app = application;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        Application application = app;
        // The crash flag is written and committed before any logging, so it is already stored if a
        // later step throws.
        AppLog.getPreferences("FMSApplication").edit().putBoolean("applicationDidCrash", true).commit();
        FileLogger.log("crash message: ", 1, exception);
        LinkedHashMap map = new LinkedHashMap<>();
        // getMessage can be null; the entry is then stored with a null value, and insertion order
        // keeps the message ahead of the stack trace.
        map.put("Error message", exception.getMessage());
        StringWriter writer = new StringWriter();
        exception.printStackTrace(new PrintWriter(writer));
        String stackTrace = writer.toString();
        FileLogger.error(stackTrace);
        map.put("Error StackTrace", stackTrace);
        g1_2.o("UncaughtException", map);
        // Hand the crash on to the handler that was in place before this one.
        Thread.UncaughtExceptionHandler handler = application.previousExceptionHandler;
        // With no earlier handler stored, the method returns after logging and nothing else sees
        // the exception.
        if (handler != null) {
            handler.uncaughtException(thread, exception);
        }
    }
}
