/*
 * Each time the dialog resumes, it starts a fresh fingerprint authentication with a new
 * CancellationSignal, and onPause cancels it, so scanning runs only while the dialog is in the
 * foreground. All results go to one listener. A match hands over the mPIN read from
 * TmkSharedPreferences, a failed match or a system error hands over a message, and the button
 * hands control back for mPIN entry. An optional "message" argument replaces the prompt text.
 */
package com.nornerix.microbanking.message_dialogs;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.nornerix.microbanking.R;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;

/**
 * Listens for a finger while shown; a recognised finger unlocks the stored mPIN.
 */
public class FingerPrintDialogFragment extends DialogFragment {

    OnFingerPrintListener listener;
    /**
     * Assigned in onResume, so onPause relies on a preceding onResume. A new one is made on every
     * resume, so each authentication is cancelled on its own.
     */
    CancellationSignal cancellationSignal;

    public FingerPrintDialogFragment() {
    }

    /**
     * If message is null or empty, the layout's own prompt text stays.
     */
    public static FingerPrintDialogFragment newInstance(String message) {
        FingerPrintDialogFragment fragment = new FingerPrintDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside taps do not close the dialog.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_finger_print, container, false);
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("message"))) {
            ((TextView) view.findViewById(R.id.tvMessage)).setText(getArguments().getString("message"));
        }
        view.findViewById(R.id.btnUseMpin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUsemPin();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The callback tests this local signal, not the field, so a later resume replacing the
        // field cannot change which session counts as cancelled.
        final CancellationSignal signal = new CancellationSignal();
        cancellationSignal = signal;
        // No crypto object, no flags and a null handler, so the callbacks run on the main looper.
        requireContext().getSystemService(FingerprintManager.class).authenticate(null, signal, 0,
                new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        // The stored mPIN is read at the moment of success, so the listener gets
                        // whatever the preferences hold then.
                        listener.onPinAccessSuccess(new TmkSharedPreferences(requireContext()).getMpin());
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        // Cancelling the signal ourselves also ends here; that is no failure.
                        if (!signal.isCanceled()) {
                            listener.onPinAccessFaild(errString.toString());
                        }
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        // Called for a finger that was read but not matched. Android keeps
                        // listening afterwards, so this can fire several times in one session.
                        listener.onPinAccessFaild("Fingerprint not recognised");
                    }
                }, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the sensor when the dialog leaves the foreground. The error callback this causes
        // is skipped because the signal is cancelled.
        cancellationSignal.cancel();
    }

    public void setOnFingerPrintListener(OnFingerPrintListener listener) {
        this.listener = listener;
    }

    public interface OnFingerPrintListener {
        void onPinAccessSuccess(String mPin);

        void onPinAccessFaild(String message);

        void onUsemPin();
    }
}
