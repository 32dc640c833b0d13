/*
 * An amount string with a checked flag. Only the flag has a setter, so the amount stays as it was
 * given to the constructor.
 */
package com.nornerix.microbanking.loadFund.accountselectiondialog;

public class AmountModel {
    String amount;
    private boolean isChecked;

    public AmountModel(String amount, boolean isChecked) {
        this.amount = amount;
        this.isChecked = isChecked;
    }

    public String getAmount() {
        return amount;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
