/*
 * The outer class has no members of its own and serves only as a holder for a spinner adapter over
 * a list of accounts.
 */
package com.nornerix.microbanking.topupAll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nornerix.microbanking.R;
import com.nornerix.microbanking.model.AccountDetail;

import java.util.List;

public class TopUpFragment {

    /**
     * Spinner adapter that shows each account's number and main code.
     */
    public static class AccountSpinnerAdapter extends BaseAdapter {
        private final Context context;
        /**
         * Held by reference as passed in, not copied; getCount and getItem read it directly, so an
         * empty list gives a spinner with no rows.
         */
        private final List<AccountDetail> accounts;

        public AccountSpinnerAdapter(Context context, List<AccountDetail> accounts) {
            this.context = context;
            this.accounts = accounts;
        }

        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public AccountDetail getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since rows have no stable key of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when given, and row_spinner_text is inflated only when none
            // is available.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.row_spinner_text, parent, false);
            }
            // The label joins number and main code, e.g. number "001" and code "X" show as "001
            // (X)".
            AccountDetail account = accounts.get(position);
            ((TextView) convertView.findViewById(R.id.spinnerTextView))
                    .setText(account.getAccountNumber() + " (" + account.getMainCode() + ")");
            return convertView;
        }
    }
}
