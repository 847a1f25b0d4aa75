package com.example.littleGame.utils;

/**
 * Result of a HttpUtils request: the reply body, or the error.
 */
public interface HttpResponseCall {
    void onResponse(Object response);

    void onError(Exception e);
}
