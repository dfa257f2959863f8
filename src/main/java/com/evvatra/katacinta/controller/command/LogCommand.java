/*
 * Turns a Log notification body into one android.util.Log call. The type picks the method, the
 * name becomes the tag, and the extras decide between a throwable argument and text added to the
 * message.
 */
package com.evvatra.katacinta.controller.command;

import com.evvatra.katacinta.model.domain.log.Log;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * Writes the Log body of a "LogCommand" notification to Android's log at its level.
 */
public class LogCommand extends SimpleCommand {
    public static final String NAME = "LogCommand";

    @Override
    public void execute(INotification notification) {
        try {
            // A body that is not a Log fails here, and a null body fails on the next line; both
            // end in the catch below.
            Log log = (Log) notification.getBody();
            // An exception goes to the log with its stack trace, any other extras after the message.
            Throwable throwable = log.getExtras() instanceof Throwable ? (Throwable) log.getExtras() : null;
            // For example, message "info" with extras 42 gives "info 42", while an exception as
            // extras leaves the message unchanged.
            String message = log.getExtras() == null || throwable != null ? log.getMessage() : log.getMessage() + " " + log.getExtras();

            // A null type makes the switch throw, which also lands in the catch.
            switch (log.getType()) {
                case ERROR_LOG:
                    android.util.Log.e(log.getName(), message, throwable);
                    break;
                case DEBUG_LOG:
                    android.util.Log.d(log.getName(), message, throwable);
                    break;
                case VERBOSE_LOG:
                    android.util.Log.v(log.getName(), message, throwable);
                    break;
                default:
                    android.util.Log.i(log.getName(), message, throwable);
            }
        } catch (Exception e) {
            // Logging a failure of the log through LogCommand would call this command again.
            android.util.Log.e(NAME, "Can't write log", e);
        }
    }
}
