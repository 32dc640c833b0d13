/*
 * On first creation, shows the fingerprint dialog when the hardware is available and the user has
 * enabled it, and the PIN dialog otherwise. A fingerprint failure or a choice of the mPIN both
 * fall back to the PIN dialog. A PIN from either dialog ends in authenticated, which returns
 * RESULT_OK with the flag and the PIN. Cancel returns RESULT_CANCELED with the flag false.
 */
package com.nornerix.microbanking.authPayment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.nornerix.microbanking.base.BaseActivity;
import com.nornerix.microbanking.message_dialogs.EnterPinDialogFragment;
import com.nornerix.microbanking.message_dialogs.FingerPrintDialogFragment;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;
import com.nornerix.microbanking.utilities.BiometricHelper;
import com.nornerix.microbanking.utilities.Constant;

/**
 * Gets the mPIN for a payment, by fingerprint when it is available and enabled, else typed, and
 * answers the caller with it. The caller (or the bank's server) checks the PIN.
 */
public class PaymentAuthenticationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When savedInstanceState is not null, the activity is being recreated and no new dialog
        // is shown.
        if (savedInstanceState == null) {
            if (BiometricHelper.isFingerPrintAvaliable(this) && new TmkSharedPreferences(this).getFingerPrintPaymentEnableClicked()) {
                showFingerPrintDialog();
            } else {
                showPinDialog();
            }
        }
    }

    private void showFingerPrintDialog() {
        final FingerPrintDialogFragment fragment = FingerPrintDialogFragment.newInstance("");
        fragment.setOnFingerPrintListener(new FingerPrintDialogFragment.OnFingerPrintListener() {
            @Override
            public void onPinAccessSuccess(String mPin) {
                // dismissAllowingStateLoss does not throw if the activity's state has already been
                // saved.
                fragment.dismissAllowingStateLoss();
                authenticated(mPin);
            }

            @Override
            public void onPinAccessFaild(String message) {
                fragment.dismissAllowingStateLoss();
                // The failure message is shown first, then the PIN dialog opens as the fallback.
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                showPinDialog();
            }

            @Override
            public void onUsemPin() {
                fragment.dismissAllowingStateLoss();
                showPinDialog();
            }
        });
        fragment.show(getSupportFragmentManager(), "");
    }

    private void showPinDialog() {
        final EnterPinDialogFragment fragment = EnterPinDialogFragment.newInstance();
        fragment.setOnPinEnterSuccessListener(new EnterPinDialogFragment.OnPinEnterSuccessListener() {
            @Override
            public void onPinFetched(String mPin) {
                fragment.dismissAllowingStateLoss();
                authenticated(mPin);
            }

            @Override
            public void onCancelClicked() {
                fragment.dismissAllowingStateLoss();
                // The caller gets only the false flag and no PIN.
                setResult(RESULT_CANCELED, new Intent().putExtra(Constant.isAuthenticated, false));
                finish();
            }
        });
        fragment.show(getSupportFragmentManager(), "");
    }

    private void authenticated(String mPin) {
        // The PIN is returned only on this success path, next to a true flag.
        setResult(RESULT_OK, new Intent().putExtra(Constant.isAuthenticated, true).putExtra(Constant.MPIN, mPin));
        finish();
    }
}
