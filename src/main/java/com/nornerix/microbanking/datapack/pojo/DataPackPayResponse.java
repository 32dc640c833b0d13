/*
 * Body of a successful data-pack payment, handed whole to the view's showSuccess. All four fields
 * stay strings as received, and no status is parsed here.
 */
package com.nornerix.microbanking.datapack.pojo;

public class DataPackPayResponse {
    private String status;
    private String message;
    private String transactionIdentifier;
    private String airlinesPdfUrl;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getTransactionIdentifier() {
        return transactionIdentifier;
    }

    public String getAirlinesPdfUrl() {
        return airlinesPdfUrl;
    }
}
