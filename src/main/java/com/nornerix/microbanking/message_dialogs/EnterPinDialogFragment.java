/*
 * Builds a dialog from dialog_enter_pin whose OK and cancel buttons each report to the same
 * listener. The fragment keeps no PIN state and never dismisses itself. The caller must call
 * setOnPinEnterSuccessListener before any button is pressed, since both handlers call the listener
 * directly.
 */
package com.nornerix.microbanking.message_dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.nornerix.microbanking.R;

/**
 * Asks for the mPIN and hands the typed text to the listener; the caller checks it and dismisses.
 */
public class EnterPinDialogFragment extends DialogFragment {

    /**
     * A plain field, so it is not restored when Android re-creates the fragment; a re-created
     * dialog needs the listener set again.
     */
    OnPinEnterSuccessListener listener;

    public static EnterPinDialogFragment newInstance() {
        return new EnterPinDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside taps do not close the dialog, so leaving it goes through the
        // button handlers.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_enter_pin, container, false);
        final EditText etPin = view.findViewById(R.id.etPin);
        view.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the text exactly as typed, possibly empty. Any check of length or digits
                // is left to the listener.
                listener.onPinFetched(etPin.getText().toString());
            }
        });
        view.findViewById(R.id.btnCancelPin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelClicked();
            }
        });
        return view;
    }

    public void setOnPinEnterSuccessListener(OnPinEnterSuccessListener listener) {
        this.listener = listener;
    }

    public interface OnPinEnterSuccessListener {
        void onPinFetched(String mPin);

        void onCancelClicked();
    }
}
