/*
 * Carries one log entry for LogCommand. The name becomes the Android log tag and the type picks
 * the level. The extras are either a Throwable or any value added to the message text.
 */
package com.evvatra.katacinta.model.domain.log;

/**
 * A log entry: who writes it, the text, its level and optional extras such as an exception
 */
public class Log {
    public enum LogType {
        INFO_LOG, ERROR_LOG, DEBUG_LOG, VERBOSE_LOG
    }

    private String name;
    private String message;
    private LogType type;
    private Object extras;

    public Log(String name, String message, LogType type, Object extras) {
        this.name = name;
        this.message = message;
        this.type = type;
        this.extras = extras;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public LogType getType() {
        return type;
    }

    public Object getExtras() {
        return extras;
    }
}
