/*
 * Shows a PIN entry dialog and, on each OK tap, compares the typed text with the mPIN read from
 * TmkSharedPreferences. The result is reported through OnFingerSelectionListener: a match passes
 * the typed PIN on, a mismatch passes a fixed message. The listener has to be set with
 * setOnFingerSelectionListener before OK is tapped. OK never closes the dialog on either outcome;
 * only Cancel dismisses it.
 */
package com.nornerix.microbanking.utilities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.nornerix.microbanking.R;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;

/**
 * Asks for the mPIN and tells the listener whether it matches the stored one.
 */
public class DialogAuthenticationFragment extends DialogFragment {

    /**
     * Unset until setOnFingerSelectionListener is called. It isn't saved with the fragment, so a
     * recreated instance starts without it.
     */
    OnFingerSelectionListener listener;

    /**
     * The fragment manager recreates fragments through this empty constructor.
     */
    public DialogAuthenticationFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_enter_pin, container, false);
        final EditText etPin = view.findViewById(R.id.etPin);
        view.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pin = etPin.getText().toString();
                // An exact string match, with the stored value read fresh on every tap. Spaces or
                // an empty entry fail unless the stored mPIN is the same.
                if (pin.equals(new TmkSharedPreferences(requireContext()).getMpin())) {
                    listener.onFingerAcceptSuccess(pin);
                } else {
                    listener.onFingerAcceptFailure("Invalid mPin");
                }
            }
        });
        view.findViewById(R.id.btnCancelPin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    public void setOnFingerSelectionListener(OnFingerSelectionListener listener) {
        this.listener = listener;
    }

    public interface OnFingerSelectionListener {
        void onFingerAcceptSuccess(String mpin);

        void onFingerAcceptFailure(String msg);
    }
}
