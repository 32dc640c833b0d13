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

    public void setId(String id) {
        this.id = id;
    }

    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    public void setUniqueIdentifier(String uniqueIdentifier) {
        this.uniqueIdentifier = uniqueIdentifier;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getLabelPrefix() {
        return labelPrefix;
    }

    public void setLabelPrefix(String labelPrefix) {
        this.labelPrefix = labelPrefix;
    }

    public String getLabelMaxLength() {
        return labelMaxLength;
    }

    public void setLabelMaxLength(String labelMaxLength) {
        this.labelMaxLength = labelMaxLength;
    }

    public String getLabelMinLength() {
        return labelMinLength;
    }

    public void setLabelMinLength(String labelMinLength) {
        this.labelMinLength = labelMinLength;
    }
}
