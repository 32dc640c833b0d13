package com.nornerix.microbanking.datapack.pojo;

import org.parceler.Parcel;

@Parcel
public class DataPackPackage {
    String code;
    String name;
    String amount;
    String description;

    public DataPackPackage() {
    }

    public DataPackPackage(String code, String name, String amount, String description) {
        this.code = code;
        this.name = name;
        this.amount = amount;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }
}
