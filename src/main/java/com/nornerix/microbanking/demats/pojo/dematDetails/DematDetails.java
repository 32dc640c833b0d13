/*
 * Details answer for a demat service: the selectable rates, plus a string-to-string map that
 * DematPaymentActivity stores and passes unchanged to the payment.
 */
package com.nornerix.microbanking.demats.pojo.dematDetails;

import java.util.HashMap;
import java.util.List;

public class DematDetails {
    private List<DematRates> dematRates;
    private HashMap<String, String> hashResponse;

    public List<DematRates> getDematRates() {
        return dematRates;
    }

    public HashMap<String, String> getHashResponse() {
        return hashResponse;
    }
}
