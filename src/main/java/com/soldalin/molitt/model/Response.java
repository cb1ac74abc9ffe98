package com.soldalin.molitt.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's reply: code 1 means success, msg is the message for the user, data the payload.
 */
public class Response<T> {

    /**
     * Anything but 1 is a failure; ErrorThrowable(Response) carries the code and msg on.
     */
    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;

    @SerializedName("data")
    public T data;

    public Response(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
