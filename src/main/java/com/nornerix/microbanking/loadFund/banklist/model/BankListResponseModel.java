/*
 * A response message plus a list of Datum entries, each reachable only through its getter.
 */
package com.nornerix.microbanking.loadFund.banklist.model;

import java.util.ArrayList;

public class BankListResponseModel {
    private String message;
    private ArrayList<Datum> data;

    public ArrayList<Datum> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
