package com.gallaria.cisframework;

/**
 * Outcome of an API call as it travels in message properties: success with optional data, or an
 * APIError.
 */
public class APIResult<T>
{
    public boolean success;
    public T data;
    public APIError error;

    public static <T> APIResult<T> Success(T data)
    {
        APIResult<T> result = new APIResult<>();
        result.success = true;
        result.data = data;
        return result;
    }

    public static APIResult Success()
    {
        return Success(null);
    }

    public static APIResult Error(APIError error)
    {
        APIResult result = new APIResult();
        result.error = error;
        return result;
    }

    public static APIResult Error(long code, String msg, long extra)
    {
        return Error(APIError.create(code, msg, extra));
    }

    public static APIResult Error(long code, String msg)
    {
        return Error(code, msg, 0);
    }
}
