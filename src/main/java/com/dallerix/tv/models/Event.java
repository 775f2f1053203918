package com.dallerix.tv.models;

/**
 * A message for the account. message is HTML.
 */
public class Event {
    /**
     * With these empty defaults, a new Event returns "" rather than null from both getters.
     */
    private String title = "";
    private String message = "";

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
