package com.nornerix.microbanking.topupAll.selectAccount;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.nornerix.microbanking.model.AccountDetail;
import com.nornerix.microbanking.topupAll.TopUpFragment;

import java.util.ArrayList;

/**
 * Account spinner that hands the chosen account to its listener.
 */
public class CustomAccountSpinner extends AppCompatSpinner {

    public CustomAccountSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the path without a hint entry is written; showHint is not read.
     */
    public void setSelectedAccount(boolean showHint, ArrayList<AccountDetail> accounts) {
        // Each call replaces the adapter and moves the selection back to the first account.
        setAdapter(new TopUpFragment.AccountSpinnerAdapter(getContext(), accounts));
        setSelection(0);
    }

    /**
     * The account selected now, if any, is handed on at once; later choices as they are made.
     */
    public void onAccountSelectedListener(final onAccountSelected listener) {
        // A Spinner holds one listener, so this replaces any set before.
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The cast relies on AccountSpinnerAdapter.getItem returning AccountDetail;
                // another adapter would throw here.
                listener.accountSelected((AccountDetail) getItemAtPosition(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // A selection made before this listener was set is not reported again, so it is handed on
        // here. A pending first layout can still report it, so listeners should accept repeats.
        if (getSelectedItem() != null) {
            listener.accountSelected((AccountDetail) getSelectedItem());
        }
    }

    public interface onAccountSelected {
        void accountSelected(AccountDetail accountDetail);
    }
}
