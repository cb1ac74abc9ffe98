package com.soldalin.molitt.network.exception;

import com.soldalin.molitt.model.Response;

/**
 * A failed request: the server's code and message, or a local code (-1, -90000, -90001) with a
 * message for the user.
 */
public class ErrorThrowable extends Throwable {

    public int code;

    public String msg;

    public ErrorThrowable(int code, String msg) {
        // Passing msg to super makes getMessage return the same text as msg.
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public ErrorThrowable(Response<?> response) {
        // The response must not be null.
        this(response.code, response.msg);
    }
}
