/*
 * Bottom sheet that collects an account, an amount and remarks, then confirms them with an
 * authentication dialog. The accounts arrive as a JSON string argument, which Gson parses into
 * AccountDetail objects and maps from id to account number behind a "Select Account" placeholder;
 * the values fill the spinner. Five preset amounts appear in a horizontal AmountListAdapter strip.
 * Tapping one writes it into the amount field and marks it as the only checked preset. Proceed
 * checks the account, then the amount, then the remarks, and on success opens
 * DialogAuthenticationFragment, whose success result hands the three values to the interaction
 * listener.
 */
package com.nornerix.microbanking.loadFund.accountselectiondialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.databinding.FragmentInputAccoutAmountBinding;
import com.nornerix.microbanking.model.AccountDetail;
import com.nornerix.microbanking.utilities.DialogAuthenticationFragment;
import com.nornerix.microbanking.utilities.Utility;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class InputAccoutAmountFragment extends BottomSheetDialogFragment {

    AmountListAdapter amountListAdapter;
    FragmentInputAccoutAmountBinding binding;
    ArrayList<AmountModel> amountModelArrayList = new ArrayList<>();
    ArrayList<AccountDetail> accountDetails = new ArrayList<>();
    /**
     * Insertion order sets the spinner order; a repeated account id keeps its first position but
     * takes the later account number.
     */
    Map<Long, String> stringAccountDetailMap = new LinkedHashMap<>();
    OnFragmentInteractionListener listener;

    /**
     * responseBody must be a JSON array that Gson can read as a list of AccountDetail.
     */
    public static InputAccoutAmountFragment newInstance(String responseBody) {

        InputAccoutAmountFragment fragment = new InputAccoutAmountFragment();
        Bundle args = new Bundle();
        args.putString("accounts",responseBody);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the "accounts" argument is absent, the account map stays empty and the spinner gets
        // no entries.
        if(getArguments().getString("accounts")!=null){
            accountDetails = new Gson().fromJson
                    (getArguments()
                            .getString("accounts"), new TypeToken<ArrayList<AccountDetail>>() {
                    }.getType());
            stringAccountDetailMap = new LinkedHashMap<>();
            // Key -1 marks the placeholder; Proceed rejects it by comparing the selected text with
            // "Select Account".
            stringAccountDetailMap.put(-1L,"Select Account");

            for (AccountDetail accountDetail : accountDetails) {
                stringAccountDetailMap.put(accountDetail.getId(),
                        accountDetail.getAccountNumber());
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_input_accout_amount, container, false);

        // The map values, in insertion order, become the spinner entries, so index 0 is always the
        // placeholder when accounts were given.
        Utility.setValueToSpinner(getActivity(), binding.spinnerAccount,
                stringAccountDetailMap.values().toArray(new String[stringAccountDetailMap.size()]),"");
        amountListAdapter=new AmountListAdapter(getContext());
        binding.rvStaticPrice.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL, false));
        binding.rvStaticPrice.setAdapter(amountListAdapter);
        // The presets are added to amountModelArrayList here, and that list is the one the tap
        // handler later updates.
        updateAdapter(getPriceArrayList());
        amountListAdapter.setOnAmountSelectedListener(new AmountListAdapter.OnAmountSelectedListener() {
            @Override
            public void onClick(final AmountModel amountModel) {
                binding.etAmounts.setText(amountModel.getAmount());
                // The adapter holds the same model objects as this list, so tapping "1000" sets
                // the tapped model to checked and the other four to unchecked; updateAdapter then
                // redraws every row.
                for (int i = 0; i < amountModelArrayList.size(); i++) {
                    if (amountModelArrayList.get(i).amount.equalsIgnoreCase(amountModel.amount)) {

                        amountModel.setChecked(true);

                    } else {
                        amountModelArrayList.get(i).setChecked(false);
                    }

                }


                updateAdapter(amountModelArrayList);
            }
        });

        binding.btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order (account, then amount, then remarks), and only the first
                // one that fails is shown as a toast.
                if (!binding.spinnerAccount.getSelectedItem().toString().isEmpty()
                        && !binding.spinnerAccount.getSelectedItem().toString().equalsIgnoreCase("Select Account")) {

                    if (!TextUtils.isEmpty(binding.etAmounts.getText())) {

                        if (!TextUtils.isEmpty(binding.etRemarks.getText())) {
                        // The account value comes from Utility.getValueFromSpinner, not from the
                        // spinner text tested above.
                        showPinAuthenticationDialog(Utility.getValueFromSpinner(binding.spinnerAccount),
                                binding.etAmounts.getText().toString(), binding.etRemarks.getText().toString());

                    } else {
                        showToast("Remarks is Required");
                    }
                    } else {
                        showToast("Amount is Required");

                    }

                } else {
                    showToast("Account Required");

                }
            }
        });
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelClick();
            }
        });

        return binding.getRoot();
    }

    /**
     * On success, only the account, amount and remarks captured when Proceed was tapped are
     * forwarded; the mpin string given to onFingerAcceptSuccess is not passed on.
     */
    private void showPinAuthenticationDialog(final String valueFromSpinner, final String amount, final String remarks) {
        final DialogAuthenticationFragment authenticationFragment=new DialogAuthenticationFragment();
        authenticationFragment.setOnFingerSelectionListener(new DialogAuthenticationFragment.OnFingerSelectionListener() {
            @Override
            public void onFingerAcceptSuccess(String mpin) {
                // dismissAllowingStateLoss avoids an exception if the fragment state is already
                // saved when the result arrives.
                authenticationFragment.dismissAllowingStateLoss();
                listener.onSubmitClick(valueFromSpinner,amount,remarks);

            }

            @Override
            public void onFingerAcceptFailure(String msg) {
                authenticationFragment.dismissAllowingStateLoss();
                showToast(msg);
            }
        });
        // Shown as a child fragment, so the dialog lives in this bottom sheet's own fragment
        // manager.
        authenticationFragment.show(getChildFragmentManager(),"");
    }


    private void updateAdapter(ArrayList<AmountModel> priceArrayList) {
        amountListAdapter.updatePrice(priceArrayList);
    }

    /**
     * Appends five unchecked presets (500, 1000, 2000, 3000 and 4000) to the shared list and
     * returns that same list.
     */
    private ArrayList<AmountModel> getPriceArrayList() {
        amountModelArrayList.add(new AmountModel("500",false));
        amountModelArrayList.add(new AmountModel("1000",false));
        amountModelArrayList.add(new AmountModel("2000",false));
        amountModelArrayList.add(new AmountModel("3000",false));
        amountModelArrayList.add(new AmountModel("4000",false));
        return amountModelArrayList;
    }

    public void setOnFragmentInteractionListener(OnFragmentInteractionListener listener) {
        this.listener = listener;
    }
    public interface OnFragmentInteractionListener{
        void onSubmitClick(String valueFromSpinner, String amount, String remarks);
        void onCancelClick();
    }
    /**
     * Uses the host activity as the context for the toast.
     */
    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
