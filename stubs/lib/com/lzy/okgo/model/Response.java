package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's Response: the converted body of an answer, or the exception that stopped it.
 */
public class Response<T> {

    T body;
    Throwable exception;

    public static <T> Response<T> success(T body) {
        Response<T> response = new Response<>();
        response.body = body;
        return response;
    }

    public static <T> Response<T> error(Throwable exception) {
        Response<T> response = new Response<>();
        response.exception = exception;
        return response;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
