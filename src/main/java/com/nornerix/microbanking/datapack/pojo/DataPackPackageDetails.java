/*
 * Body of the packages response: the package list, plus a string-to-string map whose name and type
 * match the map that dataPackPay sends with a payment.
 */
package com.nornerix.microbanking.datapack.pojo;

import java.util.HashMap;
import java.util.List;

public class DataPackPackageDetails {
    private List<DataPackPackage> packages;
    private HashMap<String, String> hashResponse;

    public List<DataPackPackage> getPackages() {
        return packages;
    }

    public HashMap<String, String> getHashResponse() {
        return hashResponse;
    }
}
