/*
 * One purchasable data package, with its code, name, amount and description all kept as strings.
 * @Parcel lets Parceler wrap it for passing between Android components.
 */
package com.nornerix.microbanking.datapack.pojo;

import org.parceler.Parcel;

@Parcel
public class DataPackPackage {
    String code;
    String name;
    String amount;
    String description;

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
