/*
 * One rate option: a type label and an amount string, which DematPaymentActivity shows and pays as
 * received.
 */
package com.nornerix.microbanking.demats.pojo.dematDetails;

public class DematRates {
    private String type;
    private String amount;

    public String getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }
}
