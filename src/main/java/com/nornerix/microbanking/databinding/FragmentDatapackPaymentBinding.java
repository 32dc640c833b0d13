// Stands in for the class the data-binding generator would write for layout/fragment_datapack_payment.xml.
package com.nornerix.microbanking.databinding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.nornerix.microbanking.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Holds the views of the data pack payment layout, which includes a sliding panel and the detail
 * rows for amount and pay amount.
 */
public class FragmentDatapackPaymentBinding extends ViewDataBinding {
    public final FrameLayout rootLayout;
    public final SlidingUpPanelLayout slidingLayout;
    public final ImageView ivImage;
    public final TextView ivTitle1;
    public final TextView tvMobileNumber;
    /**
     * The input layout that wraps etMobileNumber.
     */
    public final TextInputLayout tilMobileNUmber;
    /**
     * An AutoCompleteTextView, so it can show suggestions while the number is typed.
     */
    public final AutoCompleteTextView etMobileNumber;
    public final Button btnPickContacts;
    /**
     * Found by the id spinner_Account, not spinnerAccount as in the other bindings.
     */
    public final Spinner spinnerAccount;
    public final Spinner spinnerPackages;
    public final EditText etselectDataPack;
    public final TextView tvPackageDisc;
    public final LinearLayout detailsPart;
    public final LinearLayout layoutAmount;
    public final TextView amount;
    public final LinearLayout layoutPayAmount;
    public final TextView payAmount;
    public final CheckBox cbFavourite;
    /**
     * An ImageButton, unlike the Buttons below it.
     */
    public final ImageButton imageButtonShowInstructions;
    public final Button btnproceed;
    public final Button btnCancel;
    public final Button btnSavePayments;

    /**
     * Every field is set here by one findViewById under root. A field is null when the layout has
     * no view with its id. If the view at an id is not the declared type, the implied cast throws
     * while the binding is built.
     */
    public FragmentDatapackPaymentBinding(View root) {
        super(root);
        rootLayout = root.findViewById(R.id.rootLayout);
        slidingLayout = root.findViewById(R.id.slidingLayout);
        ivImage = root.findViewById(R.id.ivImage);
        ivTitle1 = root.findViewById(R.id.ivTitle1);
        tvMobileNumber = root.findViewById(R.id.tvMobileNumber);
        tilMobileNUmber = root.findViewById(R.id.tilMobileNUmber);
        etMobileNumber = root.findViewById(R.id.etMobileNumber);
        btnPickContacts = root.findViewById(R.id.btnPickContacts);
        spinnerAccount = root.findViewById(R.id.spinner_Account);
        spinnerPackages = root.findViewById(R.id.spinnerPackages);
        etselectDataPack = root.findViewById(R.id.etselectDataPack);
        tvPackageDisc = root.findViewById(R.id.tvPackageDisc);
        detailsPart = root.findViewById(R.id.detailsPart);
        layoutAmount = root.findViewById(R.id.layoutAmount);
        amount = root.findViewById(R.id.amount);
        layoutPayAmount = root.findViewById(R.id.layoutPayAmount);
        payAmount = root.findViewById(R.id.payAmount);
        cbFavourite = root.findViewById(R.id.cbFavourite);
        imageButtonShowInstructions = root.findViewById(R.id.imageButtonShowInstructions);
        btnproceed = root.findViewById(R.id.btnproceed);
        btnCancel = root.findViewById(R.id.btnCancel);
        btnSavePayments = root.findViewById(R.id.btnSavePayments);
    }
}
