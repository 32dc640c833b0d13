/*
 * Account list parsed by Gson from the accounts call; details stays null if the reply lacks that
 * field.
 */
package com.nornerix.microbanking.model;

import java.util.ArrayList;

public class AccountResponse {
    private ArrayList<AccountDetail> details;

    public ArrayList<AccountDetail> getDetails() {
        return details;
    }
}
