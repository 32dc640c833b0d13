/*
 * Describes one bank entry in the load-fund bank list, with its code, name, logo URL, type and
 * hash-code flag read from JSON by Gson under the keys given in each annotation. The isChecked
 * field has no annotation, so Gson matches it by its field name. Callers use it to keep a
 * selection state next to the server data.
 */
package com.nornerix.microbanking.loadFund.banklist.model;

import com.google.gson.annotations.SerializedName;

public class Datum {
    @SerializedName("bankCode")
    private String mBankCode;
    @SerializedName("bankName")
    private String mBankName;
    @SerializedName("bankLogo")
    private String mImageUrl;
    @SerializedName("type")
    private String mType;
    @SerializedName("__hashCodeCalc")
    private Boolean m_HashCodeCalc;

    /**
     * Selection state; the constructors that do not take it leave it false.
     */
    private boolean isChecked;


    /**
     * Builds an entry that holds only a bank code; the name, logo, type and flag stay null.
     */
    public Datum(String bankCode) {
        this.mBankCode = bankCode;
    }

    public Datum(String bankCode, String bankName, String imageUrl, String type, Boolean hashCodeCalc, boolean isChecked) {
        this.mBankCode = bankCode;
        this.mBankName = bankName;
        this.mImageUrl = imageUrl;
        this.mType = type;
        this.m_HashCodeCalc = hashCodeCalc;
        this.isChecked = isChecked;
    }

    /**
     * Takes the same values as the six-argument constructor except the selection state, which
     * stays false.
     */
    public Datum(String bankCode, String bankName, String imageUrl, String type, Boolean hashCodeCalc) {
        this.mBankCode = bankCode;
        this.mBankName = bankName;
        this.mImageUrl = imageUrl;
        this.mType = type;
        this.m_HashCodeCalc = hashCodeCalc;
    }

    public String getBankCode() {
        return mBankCode;
    }

    public void setBankCode(String bankCode) {
        mBankCode = bankCode;
    }

    public String getBankName() {
        return mBankName;
    }

    public void setBankName(String bankName) {
        mBankName = bankName;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public Boolean get_HashCodeCalc() {
        return m_HashCodeCalc;
    }

    public void set_HashCodeCalc(Boolean hashCodeCalc) {
        m_HashCodeCalc = hashCodeCalc;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
