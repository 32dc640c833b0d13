/*
 * One payable service, with the text and limits for its input label, read only through getters.
 * Parceler reads and writes these package-private fields directly when the object is passed
 * between screens, so they need no setters.
 */
package com.nornerix.microbanking.model;

import org.parceler.Parcel;

/**
 * A service offered by the bank (Gson-parsed, passed between screens with Parcels).
 * labelMaxLength and labelMinLength hold numbers as strings.
 */
@Parcel
public class ServiceDetail {
    String id;
    String uniqueIdentifier;
    String service;
    String icon;
    String labelName;
    String instructions;
    String labelPrefix;
    String labelMaxLength;
    String labelMinLength;

    public String getId() {
        return id;
    }

    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    public String getService() {
        return service;
    }

    public String getIcon() {
        return icon;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getLabelPrefix() {
        return labelPrefix;
    }

    public String getLabelMaxLength() {
        return labelMaxLength;
    }

    public String getLabelMinLength() {
        return labelMinLength;
    }
}
