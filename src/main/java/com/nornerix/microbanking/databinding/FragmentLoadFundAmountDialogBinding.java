// Stands in for the class the data-binding generator would write for layout/fragment_load_fund_amount_dialog.xml.
package com.nornerix.microbanking.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import com.nornerix.microbanking.R;

/**
 * Holds the mPIN field, the three fixed-amount buttons, and the done and cancel buttons.
 */
public class FragmentLoadFundAmountDialogBinding extends ViewDataBinding {
    public final EditText etMpin;
    public final Button lv500Plus;
    public final Button lv1000Plus;
    public final Button lv10000Plus;
    public final Button btnDone;
    public final Button btnCancel;

    /**
     * Each view is looked up by id under root once. A missing id leaves its field null.
     */
    public FragmentLoadFundAmountDialogBinding(View root) {
        super(root);
        etMpin = root.findViewById(R.id.etMpin);
        lv500Plus = root.findViewById(R.id.lv500Plus);
        lv1000Plus = root.findViewById(R.id.lv1000Plus);
        lv10000Plus = root.findViewById(R.id.lv10000Plus);
        btnDone = root.findViewById(R.id.btnDone);
        btnCancel = root.findViewById(R.id.btnCancel);
    }
}
