package com.gallaria.cisframework;

/**
 * Error part of an APIResult: a code, a message and an extra code (for example the SDK's own).
 */
public class APIError
{
    public long code;
    public String msg;
    public long extra;

    public static APIError create(long code, String msg, long extra)
    {
        APIError error = new APIError();
        error.code = code;
        error.msg = msg;
        error.extra = extra;
        return error;
    }
}
