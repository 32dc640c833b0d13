package com.nornerix.microbanking.demats.pojo.dematDetails;

public class DematRates {
    private String type;

    public String getType() {
        return type;
    }
}
