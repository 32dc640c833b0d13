/*
 * Error reply body; getMessage exposes its text, while status has no getter.
 */
package com.nornerix.microbanking.model;

public class ErrorResponse {
    private String status;
    private String message;

    public String getMessage() {
        return message;
    }
}
