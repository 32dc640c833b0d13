/*
 * Maps a permission's current state to exactly one PermissionAskListener callback per
 * checkPermission call. Whether a permission was ever requested is kept in a private preferences
 * file, keyed by the permission name.
 */
package com.nornerix.microbanking.utilities.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.nornerix.microbanking.utilities.manager.interfaces.PermissionAskListener;

/**
 * Tells which of the four permission states applies. Android can't tell "never asked" from "never
 * ask again", so the first request is remembered here.
 */
public class PermissionManager {

    private final SharedPreferences preferences;

    public PermissionManager(Context context) {
        preferences = context.getSharedPreferences("permission_manager", Context.MODE_PRIVATE);
    }

    public void checkPermission(Context context, String permission, PermissionAskListener listener) {
        // Tests run in order: granted, then rationale (which needs context to be an Activity, or
        // the cast throws), then the remembered first request.
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionGranted();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
            listener.onPermissionPreviouslyDenied();
        } else if (!preferences.getBoolean(permission, false)) {
            // Marked before the request is made. Any later check that is neither granted nor
            // eligible for a rationale therefore reports never ask again, even if the first
            // request was cancelled.
            preferences.edit().putBoolean(permission, true).apply();
            listener.onNeedPermission();
        } else {
            // Reached only after a recorded earlier request, once the system no longer offers a
            // rationale.
            listener.onPermissionPreviouslyDeniedWithNeverAskAgain();
        }
    }
}
