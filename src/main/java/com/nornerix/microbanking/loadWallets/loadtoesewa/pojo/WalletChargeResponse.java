package com.nornerix.microbanking.loadWallets.loadtoesewa.pojo;

/**
 * details is a boxed Double, so unboxing a missing value throws NullPointerException.
 */
public class WalletChargeResponse {
    private Double details;

    public Double getDetails() {
        return details;
    }
}
