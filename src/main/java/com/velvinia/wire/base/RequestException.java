package com.velvinia.wire.base;

/**
 * Failure of a request or of an SDK set-up step. The message is the text shown to the user; the
 * code tells callers which step failed (0 when the caller does not care).
 */
public class RequestException extends Exception {

    private static final long serialVersionUID = 1L;

    private int code;

    public RequestException(int code, String message) {
        super(message);
        this.code = code;
    }

    public RequestException(String message) {
        this(0, message);
    }

    public int getCode() {
        return code;
    }
}
