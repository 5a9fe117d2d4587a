package com.velvinia.band.sdk;

/** A failed SDK request, with a message fit to show. */
public class FilmException extends Exception {

    public FilmException(String message) {
        super(message);
    }

    public FilmException(String message, Throwable cause) {
        super(message, cause);
    }
}
