package com.androidnetworking.error;

/**
 * Stand-in for the networking library's request error.
 */
public class ANError extends Exception {
    /**
     * Message only; the library's error also carries a code and body.
     */
    public ANError(String message) {
        super(message);
    }
}
