/*
 * Holds what a payment's result screen displays: message, status, amount, recipient, transaction
 * identifier, service name and icon, plus an associated id, a service info type and a PDF link.
 * The fields are non-private so that Parceler's generated code can read and write them when the
 * object is wrapped into arguments. The getters and setters only copy values, with no checks.
 */
package com.nornerix.microbanking.response.pojo;

import android.net.Uri;

import org.parceler.Parcel;

/**
 * What the result screen shows after a payment; wrapped with Parceler into its arguments.
 */
@Parcel
public class CommonResponseDetails {
    String message;
    String status;
    /**
     * Kept as text exactly as the caller formats it. Its accessors keep the m prefix in their
     * names (getmAmount / setmAmount).
     */
    String mAmount;
    /**
     * associatedId, serviceInfoType and airlinesPdfUrl have setters but no getters in this class,
     * so nothing here reads them back.
     */
    String associatedId;
    String serviceInfoType;
    String serviceTo;
    String transactionIdentifier;
    String airlinesPdfUrl;
    String serviceName;
    /**
     * The one non-String field; Parceler must carry a Uri across along with the strings.
     */
    Uri serviceIcon;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getmAmount() {
        return mAmount;
    }

    public void setmAmount(String mAmount) {
        this.mAmount = mAmount;
    }

    public void setAssociatedId(String associatedId) {
        this.associatedId = associatedId;
    }

    public void setServiceInfoType(String serviceInfoType) {
        this.serviceInfoType = serviceInfoType;
    }

    public String getServiceTo() {
        return serviceTo;
    }

    public void setServiceTo(String serviceTo) {
        this.serviceTo = serviceTo;
    }

    public String getTransactionIdentifier() {
        return transactionIdentifier;
    }

    public void setTransactionIdentifier(String transactionIdentifier) {
        this.transactionIdentifier = transactionIdentifier;
    }

    public void setAirlinesPdfUrl(String airlinesPdfUrl) {
        this.airlinesPdfUrl = airlinesPdfUrl;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public Uri getServiceIcon() {
        return serviceIcon;
    }

    public void setServiceIcon(Uri serviceIcon) {
        this.serviceIcon = serviceIcon;
    }
}
