/*
 * Stateless static helpers that read phone numbers from the contacts provider and normalise them,
 * parse Retrofit error bodies, build the authorization value, fill and read spinners, hide the
 * keyboard, check connectivity and open progress or info dialogs. isNetworkConnected reaches the
 * system through MoboScanApplication.getInstance, so the application must exist before it is
 * called.
 */
package com.nornerix.microbanking.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nornerix.microbanking.MoboScanApplication;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.model.ErrorResponse;
import com.nornerix.microbanking.model.OauthError;
import com.nornerix.microbanking.model.TokenResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;

public class Utility {

    /**
     * Reads the picked contact's number from the contact picker's answer.
     */
    public static String contactPicked(Intent data, Activity activity) {
        String phoneNo = null;
        // data.getData() is the contact URI that the picker returned. Only the NUMBER column is
        // requested, so column 0 is the number.
        Cursor cursor = activity.getContentResolver().query(data.getData(),
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            // Only the first row is read. A null cursor or an empty result returns null.
            if (cursor.moveToFirst()) {
                phoneNo = cursor.getString(0);
            }
            cursor.close();
        }
        return phoneNo;
    }

    /**
     * Drops the country code, spaces and dashes, so "+977 984-1234567" becomes "9841234567".
     */
    public static String deleteCountry(String phoneNumber) {
        // Whitespace and dashes are stripped before the prefix checks, so "+977-9841234567" also
        // matches. A bare 977 prefix is dropped only when the total is 13 characters:
        // "9779841234567" becomes "9841234567", while "9771234" is left as is. A null number
        // throws.
        String number = phoneNumber.replaceAll("[\\s-]", "");
        if (number.startsWith("+977")) {
            number = number.substring(4);
        } else if (number.startsWith("00977")) {
            number = number.substring(5);
        } else if (number.startsWith("977") && number.length() == 13) {
            number = number.substring(3);
        }
        return number;
    }

    public static ArrayList<Map<String, String>> getContactList(Context context) {
        ArrayList<Map<String, String>> contacts = new ArrayList<>();
        // Each phone row becomes one map with keys "Name" and "Phone", sorted by display name, so
        // a contact with two numbers gives two maps. The numbers are returned raw, not passed
        // through deleteCountry. A null cursor gives an empty list.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Map<String, String> contact = new HashMap<>();
                contact.put("Name", cursor.getString(0));
                contact.put("Phone", cursor.getString(1));
                contacts.add(contact);
            }
            cursor.close();
        }
        return contacts;
    }

    /**
     * Parses an error body: an OAuth error (the token was refused), the server's ErrorResponse, or
     * the body's text when it is neither.
     */
    public static Object getErrorObjectFromResponse(Response<?> response, Retrofit retrofit) {
        try {
            // string() consumes the error body, so it can be read only once per response.
            String body = response.errorBody().string();
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            // "error" is checked before "message", so a body with both keys parses as OauthError.
            if (json.has("error")) {
                return new Gson().fromJson(json, OauthError.class);
            }
            if (json.has("message")) {
                return new Gson().fromJson(json, ErrorResponse.class);
            }
            // A JSON object with neither key returns its raw text. A non-object body, a null error
            // body or a read failure lands in the catch and returns null, so callers must handle
            // four kinds of result.
            return body;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getToken(TokenResponse tokenResponse) {
        // Joins type and token with one space; "Bearer" and "abc" give "Bearer abc".
        return tokenResponse.getTokenType() + " " + tokenResponse.getAccessToken();
    }

    public static String getValueFromSpinner(Spinner spinner) {
        // Requires a selection: with none, getSelectedItem gives null and toString throws.
        return spinner.getSelectedItem().toString();
    }

    public static void setValueToSpinner(Context context, Spinner spinner, String[] values, String selected) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.row_spinner_text, R.id.spinnerTextView, values);
        spinner.setAdapter(adapter);
        // A value not found in values leaves the spinner on its first row. With duplicates, the
        // first equal entry wins.
        int position = Arrays.asList(values).indexOf(selected);
        if (position >= 0) {
            spinner.setSelection(position);
        }
    }

    public static void hideKeyboard(Activity activity) {
        // Uses the focused view's window token; with nothing focused, nothing is hidden.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) MoboScanApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result means no active network and counts as offline.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static CustomProgressDialogFragment showCustomDialog(AppCompatActivity activity) {
        CustomProgressDialogFragment dialogFragment = new CustomProgressDialogFragment();
        // show commits the fragment transaction without waiting, so the returned fragment may not
        // be attached yet when this returns.
        dialogFragment.show(activity.getSupportFragmentManager(), "progress");
        return dialogFragment;
    }

    public static MaterialDialog showInfoDialog(Context context, String title, String msg) {
        // Built and shown at once; the caller gets the dialog back in order to dismiss it.
        return new MaterialDialog.Builder(context)
                .title(title)
                .content(msg)
                .positiveText("OK")
                .show();
    }
}
