// Stands in for the class the data-binding generator would write for layout/fragment_input_accout_amount.xml.
package com.nornerix.microbanking.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerix.microbanking.R;

/**
 * Holds the account spinner, preset amount list, amount and remarks fields, and the proceed and
 * cancel buttons.
 */
public class FragmentInputAccoutAmountBinding extends ViewDataBinding {
    public final Spinner spinnerAccount;
    public final RecyclerView rvStaticPrice;
    public final EditText etAmounts;
    public final EditText etRemarks;
    public final Button btnProceed;
    public final Button cancelButton;

    /**
     * Each field is found once under root by its id and is null if the id is absent.
     */
    public FragmentInputAccoutAmountBinding(View root) {
        super(root);
        spinnerAccount = root.findViewById(R.id.spinnerAccount);
        rvStaticPrice = root.findViewById(R.id.rvStaticPrice);
        etAmounts = root.findViewById(R.id.etAmounts);
        etRemarks = root.findViewById(R.id.etRemarks);
        btnProceed = root.findViewById(R.id.btnProceed);
        cancelButton = root.findViewById(R.id.cancelButton);
    }
}
