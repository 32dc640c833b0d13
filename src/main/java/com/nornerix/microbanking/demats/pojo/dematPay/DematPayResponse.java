/*
 * Payment response body that carries only a message string.
 */
package com.nornerix.microbanking.demats.pojo.dematPay;

public class DematPayResponse {
    private String message;

    public String getMessage() {
        return message;
    }
}
