/*
 * Holds an id, a title and body text for one shown notification; none of them change after
 * construction.
 */
package com.evvatra.katacinta.model.domain.notification;

/**
 * A message shown by NotificationHelper
 */
public class Message {
    private long id;
    private String title;
    private String message;

    public Message(long id, String title, String message) {
        this.id = id;
        this.title = title;
        this.message = message;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
