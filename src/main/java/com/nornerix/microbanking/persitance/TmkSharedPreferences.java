/*
 * Wraps one private SharedPreferences file of small flags and values, read with defaults: an empty
 * mPIN and false for each boolean. Writes use apply, so the new value is visible in memory at once
 * and goes to disk in the background. Favourites are kept per service under keys built from the
 * service identifier.
 */
package com.nornerix.microbanking.persitance;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings. The mPIN and the fingerprint choice are written by sign-in and the
 * settings screens, which live outside this code.
 */
public class TmkSharedPreferences {

    private final SharedPreferences preferences;

    public TmkSharedPreferences(Context context) {
        preferences = context.getSharedPreferences("tmk_preferences", Context.MODE_PRIVATE);
    }

    public void setTokenExpired(boolean expired) {
        preferences.edit().putBoolean("token_expired", expired).apply();
    }

    public String getMpin() {
        return preferences.getString("mpin", "");
    }

    public boolean isAccountsFirstCall() {
        return preferences.getBoolean("accounts_first_call", false);
    }

    public void setFingerPrintDialog(boolean shown) {
        preferences.edit().putBoolean("finger_print_dialog", shown).apply();
    }

    public boolean getFingerPrintPaymentEnableClicked() {
        return preferences.getBoolean("finger_print_payment_enabled", false);
    }

    public void setFavourite(String serviceIdentifier, boolean favourite) {
        // The key is "favourite_" plus the identifier, so "X1" gives "favourite_X1"; a null
        // identifier gives "favourite_null".
        preferences.edit().putBoolean("favourite_" + serviceIdentifier, favourite).apply();
    }

    public boolean isFavourite(String serviceIdentifier) {
        return preferences.getBoolean("favourite_" + serviceIdentifier, false);
    }
}
