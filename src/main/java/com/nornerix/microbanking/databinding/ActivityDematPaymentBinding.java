// Stands in for the class the data-binding generator would write for layout/activity_demat_payment.xml.
package com.nornerix.microbanking.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.nornerix.microbanking.R;

/**
 * Holds the demat payment views: title, account and rate spinners, number field, amount text and
 * proceed button.
 */
public class ActivityDematPaymentBinding extends ViewDataBinding {
    public final TextView tvTitle;
    public final Spinner spinnerAccount;
    public final EditText etDematNumber;
    public final Spinner spinnerRates;
    public final TextView tvAmount;
    public final Button btnProceed;

    /**
     * Looks up each view by id under root once. A field stays null if that id is missing.
     */
    public ActivityDematPaymentBinding(View root) {
        super(root);
        tvTitle = root.findViewById(R.id.tvTitle);
        spinnerAccount = root.findViewById(R.id.spinnerAccount);
        etDematNumber = root.findViewById(R.id.etDematNumber);
        spinnerRates = root.findViewById(R.id.spinnerRates);
        tvAmount = root.findViewById(R.id.tvAmount);
        btnProceed = root.findViewById(R.id.btnProceed);
    }
}
