/*
 * Drives the data-pack purchase screen through its real views, against the bank server that
 * AppTestBase starts. Each test opens DataPackPaymentActivity with a ServiceDetail parsed from a
 * short string and waits for accounts and packages to load. It then taps views, answers started
 * activities by hand, and reads back text, dialogs and server balances. A content provider
 * registered under the contacts authority supplies three fixed contacts, for both autocomplete and
 * the picker. Helpers cover the recurring flows: choosing a package, completing a typed number,
 * picking a contact, answering the permission request and paying through the mPIN dialog.
 */
package com.nornerix.microbanking.datapack;

import static android.Manifest.permission.READ_CONTACTS;
import static android.app.Activity.RESULT_OK;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.nornerix.microbanking.AppTestBase;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.datapack.pojo.DataPackPackage;
import com.nornerix.microbanking.demats.mvp.DematModel;
import com.nornerix.microbanking.model.ServiceDetail;
import com.nornerix.microbanking.model.TokenResponse;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

public class DataPackTest extends AppTestBase {
    /**
     * Gson's lenient parsing accepts the unquoted keys and single quotes, and open adds the
     * braces. NCELL sets a label, three prefixes, a fixed 10-digit length and instructions; NTC
     * sets only identifier and service, so the screen's defaults apply.
     */
    private static final String NCELL = "uniqueIdentifier:ncell_data_pack,service:Ncell,labelName:'Ncell Number',"
            + "labelPrefix:'980,981,982',labelMinLength:10,labelMaxLength:10,instructions:'Dial *17123#'";
    private static final String NTC = "uniqueIdentifier:ntc_data_pack,service:NTC";
    /**
     * The server account whose balance the payment tests read; the assertions take its starting
     * balance as 25000.
     */
    private static final String SAVING = "00101000123456";

    public static class Contacts extends ContentProvider {
        /**
         * Returns every contact for Phone.CONTENT_URI, or only the contact whose name is the URI's
         * last segment. A single requested column, as Utility.contactPicked asks for, gets only
         * the number; otherwise the row is name then number, matching getContactList's projection
         * order.
         */
        public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(columns);
            // The numbers come in three shapes: +977 with a space and a dash, +977 with a dash,
            // and bare. The assertions check that each reaches the field as ten digits.
            for (String[] c : new String[][]{{"Ram", "+977 980-1234567"}, {"Sita", "+977-9841234567"}, {"Hari", "9811234567"}}) {
                if (uri.equals(Phone.CONTENT_URI) || uri.getLastPathSegment().equals(c[0])) {
                    cursor.addRow(columns.length == 1 ? new String[]{c[1]} : c);
                }
            }
            return cursor;
        }

        public boolean onCreate() {
            return true;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Before
    public void contacts() {
        // Registered before each test, so the app's ContactsContract queries reach Contacts.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
    }

    private DataPackPaymentActivity open(String service) {
        ServiceDetail detail = new Gson().fromJson("{" + service + "}", ServiceDetail.class);
        return Robolectric.buildActivity(DataPackPaymentActivity.class,
                new Intent().putExtra("service_detail", Parcels.wrap(detail))).setup().get();
    }

    private DataPackPaymentActivity ready(String service) throws Exception {
        DataPackPaymentActivity a = open(service);
        // Ready once the pay amount shows a value and the account spinner has at least one row.
        waitFor(() -> text(a, R.id.payAmount).length() > 0 && ((Spinner) a.findViewById(R.id.spinner_Account)).getCount() > 0);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(DataPackPaymentActivity a, int index) {
        a.findViewById(R.id.etselectDataPack).performClick();
        // The click starts the package list for a result. The test builds that activity from the
        // same intent, clicks row index and feeds its result back as the system would.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        SelectDatapackActivity picker = Robolectric.buildActivity(SelectDatapackActivity.class, request).setup().get();
        ((ListView) picker.findViewById(R.id.lvDataPacks)).performItemClick(null, index, index);
        // Result code and data come from what the picker set when its row was clicked.
        shadowOf(a).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void complete(DataPackPaymentActivity a, String typed) throws Exception {
        AutoCompleteTextView et = a.findViewById(R.id.etMobileNumber);
        // Focus plus typed text triggers the autocomplete filter, which runs off the main thread;
        // waitFor polls until exactly one suggestion remains.
        et.requestFocus();
        et.setText(typed);
        waitFor(() -> et.getAdapter().getCount() == 1);
        et.showDropDown();
        idle();
        // Commits the first dropdown entry, as an input method would.
        et.onCommitCompletion(new CompletionInfo(0, 0, null));
    }

    private static void pickContact(DataPackPaymentActivity a, String name) {
        a.findViewById(R.id.btnPickContacts).performClick();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        // The returned data URI ends in the contact's name, which Contacts matches to return that
        // contact's number.
        shadowOf(a).receiveResult(request.intent, RESULT_OK, new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, name)));
    }

    private static void answer(ShadowActivity shadow, int result) {
        // Robolectric routes requestPermissions through an activity started for a result. The
        // answer carries the names and one grant result.
        Intent ask = shadow.getNextStartedActivityForResult().intent;
        assertEquals(READ_CONTACTS, ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        shadow.receiveResult(ask, RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES,
                new String[]{READ_CONTACTS}).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    private static void payWithPin(DataPackPaymentActivity a, String pin) {
        ((DataPackPaymentFragment) a.getSupportFragmentManager().findFragmentById(android.R.id.content)).showUsePinOrFingerprint(a);
        idle();
        // The first dialog offers a choice; tapping the mPIN button opens the PIN entry dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnUseMpin).performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.etPin)).setText(pin);
        // the dialog opens wide enough for its OK button to be tapped
        assertTrue(d.findViewById(R.id.btnOk).getWidth() > 0);
        d.findViewById(R.id.btnOk).performClick();
    }

    @Test
    public void screenShowsServiceAccountsAndPackages() throws Exception {
        DataPackPaymentActivity a = ready(NCELL);
        Spinner accounts = a.findViewById(R.id.spinner_Account);
        Spinner packages = a.findViewById(R.id.spinnerPackages);
        // Joined into one string, so a single failure shows every value: the title, the label from
        // labelName, 2 accounts, 3 package rows, and "Weekly 5 GB" at row 1.
        assertEquals("Buy Ncell data pack|Ncell Number|2|3|Weekly 5 GB", text(a, R.id.ivTitle1) + "|"
                + text(a, R.id.tvMobileNumber) + "|" + accounts.getCount() + "|"
                + packages.getCount() + "|" + ((DataPackPackage) packages.getItemAtPosition(1)).getName());
        assertEquals(View.VISIBLE, a.findViewById(R.id.detailsPart).getVisibility());
        a = open(NTC);
        // Without labelName, the label falls back to "Mobile Number*".
        assertEquals("Mobile Number*", text(a, R.id.tvMobileNumber));
    }

    @Test
    public void pickedPackageShowsItsDetails() throws Exception {
        DataPackPaymentActivity a = ready(NCELL);
        // Row 2's name, description and price fill the form, and the price appears as both amount
        // and pay amount.
        pick(a, 2);
        assertEquals("Monthly 20 GB|20 GB data valid for 28 days|999.0|999.0", text(a, R.id.etselectDataPack) + "|"
                + text(a, R.id.tvPackageDisc) + "|" + text(a, R.id.amount) + "|" + text(a, R.id.payAmount));
    }

    @Test
    public void mobileNumberComesFromContacts() throws Exception {
        DataPackPaymentActivity a = ready(NCELL);
        // "Ra" matches only Ram, whose "+977 980-1234567" is stored as 9801234567.
        complete(a, "Ra");
        assertEquals("9801234567", text(a, R.id.etMobileNumber));
        // Granted first, so the button goes straight to ACTION_PICK, which pickContact asserts.
        shadowOf(a.getApplication()).grantPermissions(READ_CONTACTS);
        pickContact(a, "Hari");
        assertEquals("9811234567", text(a, R.id.etMobileNumber));
    }

    @Test
    public void pickedNumberMustBeTheOperators() throws Exception {
        DataPackPaymentActivity a = ready(NCELL);
        complete(a, "Si");
        // Sita's 984 number isn't accepted for NCELL: the field stays empty and an info dialog
        // names the service.
        assertEquals("|Please select Ncell Service", text(a, R.id.etMobileNumber) + "|" + info());
        a = ready(NTC);
        shadowOf(a.getApplication()).grantPermissions(READ_CONTACTS);
        // For NTC, Sita's 984 number is kept, while Ram's 980 number is refused with a message
        // that names a different service.
        pickContact(a, "Sita");
        assertEquals("9841234567", text(a, R.id.etMobileNumber));
        pickContact(a, "Ram");
        assertEquals("|Please select Namaste Service", text(a, R.id.etMobileNumber) + "|" + info());
    }

    @Test
    public void contactsPermissionBranches() throws Exception {
        DataPackPaymentActivity a = ready(NCELL);
        ShadowActivity shadow = shadowOf(a);
        View button = a.findViewById(R.id.btnPickContacts);
        // First click: not granted, no rationale and never asked, so the screen requests the
        // permission, and denying it shows a toast.
        button.performClick();
        answer(shadow, PERMISSION_DENIED);
        assertEquals("Please grant the requested permission", ShadowToast.getTextOfLatestToast());

        // With the rationale flag set, the click shows a rationale dialog. Its positive button
        // asks again, and this time the grant opens the contact picker.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(READ_CONTACTS, true);
        button.performClick();
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.contactRationaleMsg), ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        shadowOf(a.getApplication()).grantPermissions(READ_CONTACTS);
        answer(shadow, PERMISSION_GRANTED);
        assertEquals(Intent.ACTION_PICK, shadow.getNextStartedActivityForResult().intent.getAction());

        // Denied with no rationale after an earlier request is the never-ask-again branch, whose
        // dialog leads to the app's details settings page.
        shadowOf(a.getApplication()).denyPermissions(READ_CONTACTS);
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(READ_CONTACTS, false);
        button.performClick();
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadow.getNextStartedActivity().getAction());
    }

    @Test
    public void proceedValidatesTheNumber() throws Exception {
        // Min 11, max 12 and prefixes 980,981 let each check fail in turn as the number changes.
        DataPackPaymentActivity a = ready("uniqueIdentifier:ncell_data_pack,service:Ncell,labelName:Ncell,"
                + "labelPrefix:'980,981',labelMinLength:11,labelMaxLength:12");
        TextInputLayout til = a.findViewById(R.id.tilMobileNUmber);
        EditText et = a.findViewById(R.id.etMobileNumber);
        View proceed = a.findViewById(R.id.btnproceed);
        // The checks run in this order: empty, ten digits, length range, prefix; each error shows
        // the first check that failed. "9801234567" passes the ten-digit check but fails the 11 to
        // 12 range, and "9841234567" passes only until the prefix.
        proceed.performClick();
        assertEquals("Ncell must not be empty", til.getError().toString());
        et.setText("980123");
        proceed.performClick();
        assertEquals("number should have 10 digit", til.getError().toString());
        et.setText("9801234567");
        proceed.performClick();
        assertEquals("Ncell must be at least 11 and maximum 12 characters long", til.getError().toString());
        et.setText("9841234567");
        proceed.performClick();
        assertEquals("Ncell must begin from [980, 981]", til.getError().toString());
        idle();
        // only the screen's fragment: no confirm dialog opened
        assertEquals(1, a.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void proceedConfirmsAuthenticatesAndPays() throws Exception {
        DataPackPaymentActivity a = ready(NCELL);
        ((EditText) a.findViewById(R.id.etMobileNumber)).setText("9801234567");
        pick(a, 1);
        // a later choice in the packages spinner is the one confirmed and sold
        ((Spinner) a.findViewById(R.id.spinnerPackages)).setSelection(2);
        idle();
        a.findViewById(R.id.btnproceed).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ViewGroup rows = confirm.findViewById(R.id.confirmRows);
        StringBuilder listed = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            listed.append(((TextView) row.getChildAt(0)).getText()).append('=').append(((TextView) row.getChildAt(1)).getText()).append(';');
        }
        // The confirm rows carry the spinner's later choice at index 2 and its 999.0 price, not
        // the package picked at index 1.
        assertEquals("Account Number=001SAV0123456;Mobile Number=9801234567;Data Package=Monthly 20 GB;Amount=999.0;Remark=Ncell;", listed.toString());
        confirm.findViewById(R.id.btnConfirmProceed).performClick();
        // Confirming starts PaymentAuthenticationActivity, and answerWithPin returns the mPIN so
        // the payment reaches the server.
        answerWithPin(a, MPIN);
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("RESPONSE") != null);
        idle();
        View response = a.getSupportFragmentManager().findFragmentByTag("RESPONSE").requireView();
        String shown = "";
        for (int id : new int[]{R.id.tvResponseStatus, R.id.tvResponseMessage, R.id.tvResponseAmount, R.id.tvResponseTo, R.id.tvResponseTransaction}) {
            shown += ((TextView) response.findViewById(id)).getText() + "|";
        }
        // The transaction ID comes from the server, so only its digits are matched.
        assertTrue(shown, shown.matches("SUCCESS\\|Monthly 20 GB purchased for 9801234567\\|Amount: 999.0\\|To: 9801234567\\|Transaction ID: \\d+\\|"));
        // 25000 less the 999 price.
        assertEquals(25000 - 999, server.balance(SAVING), 0.001);
    }

    @Test
    public void fingerprintOrPinPays() throws Exception {
        DataPackPaymentActivity a = ready(NCELL);
        ((DataPackPaymentFragment) a.getSupportFragmentManager().findFragmentById(android.R.id.content)).showUsePinOrFingerprint(a);
        // The shadow's success callback completes the fingerprint path with no PIN typed.
        idle();
        ((ShadowFingerprintManager) Shadow.extract(a.getSystemService(FingerprintManager.class))).authenticationSucceeds();
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("RESPONSE") != null);
        // 99 is deducted for the package selected when the screen loaded, since none was picked.
        assertEquals(25000 - 99, server.balance(SAVING), 0.001);
        payWithPin(a, MPIN);
        // A second payment, this time by mPIN, deducts another 99.
        waitFor(() -> server.balance(SAVING) == 25000 - 2 * 99);
    }

    @Test
    public void refusedPaymentShowsServerMessage() throws Exception {
        DataPackPaymentActivity a = ready(NCELL);
        // The wrong PIN's refusal text is read back from the latest info dialog.
        payWithPin(a, "0000");
        waitFor(() -> info().equals("Invalid mPIN"));
        // a demat payment leaves Rs. 50 in the account
        new DematModel(daoSession, new TmkSharedPreferences(a), a).payDemat(new Gson().fromJson("{uniqueIdentifier:cdsc_demat}", ServiceDetail.class),
                daoSession.getAccountDetailDao().loadAll().get(0), "24950", MPIN, new HashMap<>(), new DematModel.DematPayCallback() {
                    public void onDataPaySuccess(String message) {
                    }

                    public void onDataPayFailed(String msg) {
                    }

                    public void onAccessTokenExpired(boolean isExpired) {
                    }
                });
        // 24950 of the 25000 was paid, so the remaining 50 is below the 99 price.
        waitFor(() -> server.balance(SAVING) == 50);
        payWithPin(a, MPIN);
        waitFor(() -> info().equals("Insufficient balance"));
        // The refused payment leaves the balance unchanged.
        assertEquals(50, server.balance(SAVING), 0.001);
    }

    @Test
    public void favouriteInstructionsAndCancel() throws Exception {
        DataPackPaymentActivity a = ready(NCELL);
        CompoundButton favourite = a.findViewById(R.id.cbFavourite);
        // The choice is stored, so a fresh screen for the same service opens already checked.
        favourite.performClick();
        assertTrue(((CompoundButton) open(NCELL).findViewById(R.id.cbFavourite)).isChecked());
        a.findViewById(R.id.imageButtonShowInstructions).performClick();
        // The instructions button shows NCELL's instructions text in an info dialog.
        assertEquals("Dial *17123#", info());
        a.findViewById(R.id.btnCancel).performClick();
        // Cancel finishes the activity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void expiredTokenLocksTheScreen() throws Exception {
        // Replacing the stored access token makes the screen's first server call meet an expired
        // session.
        TokenResponse token = daoSession.getTokenResponseDao().loadAll().get(0);
        token.setAccessToken("expired");
        daoSession.getTokenResponseDao().update(token);
        DataPackPaymentActivity a = open(NCELL);
        // waitFor polls until the session-expired MaterialDialog appears.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog expired = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Session Expired", expired.getTitleView().getText().toString());
        expired.dismiss();
        idle();
        // Dismissing that dialog finishes the activity.
        assertTrue(a.isFinishing());
    }
}
