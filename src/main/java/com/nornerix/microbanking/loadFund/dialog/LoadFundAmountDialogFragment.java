/*
 * Shows a dialog for entering an amount to load. The field starts with the "amount" argument, and
 * three buttons add 500, 1000 or 10000 while keeping the total at most 25000. Done and Cancel are
 * handed to the listener. The dialog never dismisses itself, so the listener decides what follows
 * either button, and it must be set with setOnCargeSetListener before they are tapped.
 */
package com.nornerix.microbanking.loadFund.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.nornerix.microbanking.R;
import com.nornerix.microbanking.databinding.FragmentLoadFundAmountDialogBinding;

public class LoadFundAmountDialogFragment extends DialogFragment {

    FragmentLoadFundAmountDialogBinding binding;
    OnChargeSetListener listener;

    public LoadFundAmountDialogFragment() {
    }

    /**
     * onCreateView reads the arguments without a null check, so instances must carry them, as this
     * factory makes sure.
     */
    public static LoadFundAmountDialogFragment newInstance(String amount) {
        LoadFundAmountDialogFragment fragment = new LoadFundAmountDialogFragment();
        Bundle args = new Bundle();
        args.putString("amount", amount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_load_fund_amount_dialog, container, false);
        // A transparent window background lets the layout draw its own shape.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // A null amount leaves the field as the layout defines it.
        if (getArguments().getString("amount") != null) {
            binding.etMpin.setText(getArguments().getString("amount"));
        }

        binding.lv500Plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateClick(500);
            }
        });
        binding.lv1000Plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateClick(1000);
            }
        });
        binding.lv10000Plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From "20000" this would make 30000, which is over the limit, so the field stays
                // at "20000".
                validateClick(10000);
            }
        });
        binding.btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed as typed, so it may be empty or not a number.
                listener.onDoneClick(binding.etMpin.getText().toString());
            }
        });
        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelClick();
            }
        });

        return binding.getRoot();
    }

    // Adds the increment to the entered amount unless the total would exceed 25000
    private void validateClick(int increment) {
        // An empty field counts as 0; a number that is no int, such as one past the int range, is
        // left as it is.
        int entered;
        try {
            entered = TextUtils.isEmpty(binding.etMpin.getText()) ? 0 : Integer.parseInt(binding.etMpin.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        // The limit is inclusive: 24000 + 1000 = 25000 is written, while 24600 + 500 = 25100 is
        // not.
        if (entered + increment <= 25000)
            binding.etMpin.setText(String.valueOf(entered + increment));
    }

    /**
     * A new listener replaces the previous one; Done and Cancel call whichever is set when tapped.
     */
    public void setOnCargeSetListener(OnChargeSetListener listener) {
        this.listener = listener;
    }

    public interface OnChargeSetListener {
        void onCancelClick();

        /**
         * Receives the field's text as a string, not a parsed amount.
         */
        void onDoneClick(String balance);

    }

}
