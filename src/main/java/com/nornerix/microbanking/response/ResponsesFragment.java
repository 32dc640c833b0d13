/*
 * Dialog that shows a finished payment's status, message, service, amount, recipient, transaction
 * id and icon. getInstance wraps the details with Parceler into the fragment arguments and
 * onCreateView unwraps them, so the fragment must be made through getInstance or there is nothing
 * to read. Glide loads the icon, with the bank logo standing in while it loads or if it fails.
 */
package com.nornerix.microbanking.response;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.response.pojo.CommonResponseDetails;

import org.parceler.Parcels;

/**
 * Shows the result of a finished payment; OK closes it and the screen that made the payment.
 */
public class ResponsesFragment extends DialogFragment {

    private static final String RESPONSE = "response";

    /**
     * Arguments are kept when the system recreates the fragment, while constructor state would be
     * lost, so the details travel in the Bundle.
     */
    public static ResponsesFragment getInstance(CommonResponseDetails details) {
        ResponsesFragment fragment = new ResponsesFragment();
        Bundle args = new Bundle();
        args.putParcelable(RESPONSE, Parcels.wrap(details));
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_response, container, false);
        // getArguments() is null when the fragment was not made through getInstance, and this line
        // would then throw.
        CommonResponseDetails details = Parcels.unwrap(getArguments().getParcelable(RESPONSE));
        ((TextView) view.findViewById(R.id.tvResponseStatus)).setText(details.getStatus());
        ((TextView) view.findViewById(R.id.tvResponseMessage)).setText(details.getMessage());
        ((TextView) view.findViewById(R.id.tvResponseService)).setText(details.getServiceName());
        ((TextView) view.findViewById(R.id.tvResponseAmount)).setText("Amount: " + details.getmAmount());
        // Label and value are joined: a serviceTo of "ABC" shows "To: ABC".
        setRow(view, R.id.tvResponseTo, "To: ", details.getServiceTo());
        setRow(view, R.id.tvResponseTransaction, "Transaction ID: ", details.getTransactionIdentifier());
        // The error drawable also covers a null or empty icon URL, so the icon area always shows
        // an image.
        Glide.with(this)
                .load(details.getServiceIcon())
                .placeholder(R.drawable.mbank_logo)
                .error(R.drawable.mbank_logo)
                .into((ImageView) view.findViewById(R.id.ivResponseIcon));
        view.findViewById(R.id.btnResponseOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                requireActivity().finish();
            }
        });
        return view;
    }

    // A row with no value is left out: a demat payment answers no transaction id, and its demat
    // account number may be empty.
    private static void setRow(View view, int id, String label, String value) {
        TextView row = view.findViewById(id);
        // A null value joins as the text "null", but isEmpty is then true and the row is hidden,
        // so that text never shows.
        row.setText(label + value);
        row.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
    }
}
