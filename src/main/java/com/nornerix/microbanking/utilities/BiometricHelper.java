package com.nornerix.microbanking.utilities;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

public class BiometricHelper {

    // True when the device has a fingerprint sensor and at least one finger is enrolled.
    public static boolean isFingerPrintAvaliable(Context context) {
        // Returns null where the device offers no fingerprint service, hence the null check.
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }
}
